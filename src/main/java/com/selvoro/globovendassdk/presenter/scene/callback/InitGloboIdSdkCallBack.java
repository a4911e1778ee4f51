/*
 * A Serializable error-screen button action, so it can travel as an Intent extra.
 */
package com.selvoro.globovendassdk.presenter.scene.callback;

import android.app.Activity;

import java.io.Serializable;

public interface InitGloboIdSdkCallBack extends Serializable {

    void onButtonClickSuccess(Activity activity);
}
