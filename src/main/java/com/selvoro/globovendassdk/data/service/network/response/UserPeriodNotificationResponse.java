/*
 * Carries a SKU product id and its user period notification value read from JSON, built through
 * the @JsonCreator constructor; extra keys are ignored.
 */
package com.selvoro.globovendassdk.data.service.network.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Value;

@Value
@JsonIgnoreProperties(ignoreUnknown=true)
public class UserPeriodNotificationResponse {

    @JsonProperty("sku_product_id")
    public final String skuProductId;

    @JsonProperty("user_period_notification")
    public final String userPeriodNotification;

    @JsonCreator
    public UserPeriodNotificationResponse(@JsonProperty("sku_product_id") String skuProductId,
            @JsonProperty("user_period_notification") String userPeriodNotification) {
        this.skuProductId = skuProductId;
        this.userPeriodNotification = userPeriodNotification;
    }

}
