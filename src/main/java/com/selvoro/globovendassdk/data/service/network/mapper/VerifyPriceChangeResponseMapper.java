/*
 * Converts the server's list of per-product notifications into a VerifyPriceChangeResponse,
 * pairing each SKU with a PriceChangePeriod constant. The conversion is all-or-nothing: any
 * exception makes it return null instead of a partial list.
 */
package com.selvoro.globovendassdk.data.service.network.mapper;

import com.selvoro.globovendassdk.VerifyPriceChangeResponse;
import com.selvoro.globovendassdk.data.service.network.response.UserPeriodNotificationResponse;
import com.selvoro.globovendassdk.domain.entity.PriceChangePeriod;
import com.selvoro.globovendassdk.domain.entity.ProductPriceChangePeriod;

import java.util.ArrayList;
import java.util.List;

public class VerifyPriceChangeResponseMapper {

    public static VerifyPriceChangeResponse map(List<UserPeriodNotificationResponse> userPeriodResponse) {
        try {
            List<ProductPriceChangePeriod> productPriceChangePeriod  = new ArrayList<>();
            // A null list throws here and is caught as well. An empty list yields a response with
            // no products.
            for (UserPeriodNotificationResponse r: userPeriodResponse) {
                // valueOf needs the exact, case-sensitive constant name, so a null or unknown
                // string throws and the whole map returns null.
                PriceChangePeriod priceChagePeriod = PriceChangePeriod.valueOf(r.userPeriodNotification);
                String sku = r.skuProductId;

                ProductPriceChangePeriod product = new ProductPriceChangePeriod(sku, priceChagePeriod);
                productPriceChangePeriod.add(product);
            }

            return new VerifyPriceChangeResponse(productPriceChangePeriod);
        } catch (Exception e) {
            return null;
        }
    }

}
