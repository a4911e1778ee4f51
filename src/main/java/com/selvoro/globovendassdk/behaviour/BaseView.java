/*
 * Screen callbacks that let request code show and clear a loading state and report failures as a
 * plain message, a toast or a full error screen with title, appendix, code and button.
 */
package com.selvoro.globovendassdk.behaviour;

import com.selvoro.globovendassdk.AppendixVisiblityWhenUnavailable;
import com.selvoro.globovendassdk.presenter.scene.callback.InitGloboIdSdkCallBack;

public interface BaseView {

    void onRequestStart();

    void onRequestFinish();

    void onError(String message);

    /**
     * No-argument form, used by callbacks that have no message of their own to show.
     */
    void onError();

    void onError(String errorTitle, String message, String appendixMessage, Integer errorCode, String buttonLabel, String buttonUrl, AppendixVisiblityWhenUnavailable appendixVisiblityWhenUnavailable);

    void showErrorToast(String message);

    void onErrorInitGloboId(String errorTitle, String message, String appendixMessage, Integer errorCode, String buttonLabel, InitGloboIdSdkCallBack initGloboIdSdkCallBack);
}
