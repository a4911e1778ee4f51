/*
 * Reports success with the parsed FormFields, or requestError with no details.
 */
package com.selvoro.globovendassdk;

import com.selvoro.globovendassdk.domain.entity.FormFields;

public interface RequestFormFieldCallback {
    void requestSuccess(FormFields formFields);

    void requestError();
}
