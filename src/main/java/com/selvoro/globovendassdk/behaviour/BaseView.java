package com.selvoro.globovendassdk.behaviour;

import com.selvoro.globovendassdk.AppendixVisiblityWhenUnavailable;
import com.selvoro.globovendassdk.presenter.scene.callback.InitGloboIdSdkCallBack;

/**
 * Callbacks a screen receives around remote requests. Each request opened with onRequestStart is
 * expected to end with onRequestFinish.
 */
public interface BaseView {

    void onRequestStart();

    void onRequestFinish();

    void onError(String message);

    void onError();

    void onError(String title, String subtitle, String message, Integer statusCode, String url, String openInBrowser, AppendixVisiblityWhenUnavailable showAppendix);

    void showErrorToast(String message);

    void onErrorInitGloboId(String title, String subscriptionSubtitle, String errorMessage, Integer errorCode, String url, InitGloboIdSdkCallBack callback);
}
