/*
 * Immutable pairing of a SKU id with its price-change state, compared by both fields.
 */
package com.selvoro.globovendassdk.domain.entity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class ProductPriceChangePeriod {
  @JsonProperty("skuId")
  private final String skuId;
  @JsonProperty("priceChangePeriod")
  private final PriceChangePeriod priceChangePeriod;

  /**
   * Jackson builds instances through this constructor from the skuId and priceChangePeriod keys,
   * and it matches the period to an enum constant by name.
   */
  @JsonCreator
  public ProductPriceChangePeriod(@JsonProperty("skuId") String skuId, @JsonProperty("priceChangePeriod") PriceChangePeriod priceChangePeriod) {
    this.skuId = skuId;
    this.priceChangePeriod = priceChangePeriod;
  }
}
