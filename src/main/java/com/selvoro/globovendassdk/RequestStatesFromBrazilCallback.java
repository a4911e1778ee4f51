/*
 * Reports success with the parsed state list, or requestError with no details.
 */
package com.selvoro.globovendassdk;

import java.util.List;

public interface RequestStatesFromBrazilCallback {
    void requestSuccess(List<BaseStateInfo> stateList);

    void requestError();
}
