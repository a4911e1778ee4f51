/*
 * Reports success with the parsed city list, or requestError with no details.
 */
package com.selvoro.globovendassdk;

import java.util.List;

public interface RequestCityByStateCallback {
    void requestSuccess(List<BaseCityInfo> cityList);

    void requestError();
}
