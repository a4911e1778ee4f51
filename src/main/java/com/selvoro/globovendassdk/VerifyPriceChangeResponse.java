/*
 * Holds the list of product price change periods read from a price change verification response.
 * Jackson builds it through the annotated constructor, so the field can stay final. Equality and
 * hashing depend only on that list.
 */
package com.selvoro.globovendassdk;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selvoro.globovendassdk.domain.entity.ProductPriceChangePeriod;

import java.util.List;

public class VerifyPriceChangeResponse {

    @JsonProperty("productPriceChangePeriodList")
    private final List<ProductPriceChangePeriod> productPriceChangePeriodList;

    @JsonCreator
    public VerifyPriceChangeResponse(
            @JsonProperty("productPriceChangePeriodList") List<ProductPriceChangePeriod> productPriceChangePeriodList) {
        this.productPriceChangePeriodList = productPriceChangePeriodList;
    }

    public List<ProductPriceChangePeriod> getProductPriceChangePeriodList() {
        return productPriceChangePeriodList;
    }

    /**
     * A subclass can override this to refuse equality with plain instances. Because equals asks
     * the other object too, the relation stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof VerifyPriceChangeResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof VerifyPriceChangeResponse)) return false;
        final VerifyPriceChangeResponse other = (VerifyPriceChangeResponse) o;
        if (!other.canEqual(this)) return false;
        final Object this$productPriceChangePeriodList = this.getProductPriceChangePeriodList();
        final Object other$productPriceChangePeriodList = other.getProductPriceChangePeriodList();
        // Two null lists are equal; otherwise the lists' own equals compares their elements in
        // order.
        if (this$productPriceChangePeriodList == null ? other$productPriceChangePeriodList != null : !this$productPriceChangePeriodList.equals(other$productPriceChangePeriodList))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $productPriceChangePeriodList = this.getProductPriceChangePeriodList();
        // A null list hashes to 59 + 43 = 102; otherwise the result is 59 plus the list's hash.
        result = result * PRIME + ($productPriceChangePeriodList == null ? 43 : $productPriceChangePeriodList.hashCode());
        return result;
    }

}
