/*
 * A Serializable button action for the error screen that finishes the hosting activity and asks
 * the SDK proxy to open the sign-up form for the stored product and item type.
 */
package com.selvoro.globovendassdk.features.user.register;

import android.app.Activity;

import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.presenter.scene.callback.InitGloboIdSdkCallBack;

public class SignUpEntryPoint implements InitGloboIdSdkCallBack {

    private final String productId;
    private final String itemType;

    public SignUpEntryPoint(String productId, String itemType) {
        this.productId = productId;
        this.itemType = itemType;
    }

    @Override
    public void onButtonClickSuccess(Activity activity) {
        // finish() only schedules the close, so the same activity is still passed to
        // openSignUpForm.
        activity.finish();
        GloboVendingSdk.getProxy().openSignUpForm(productId, itemType, activity);
    }
}
