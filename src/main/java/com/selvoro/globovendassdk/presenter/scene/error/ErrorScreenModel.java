/*
 * Immutable holder for the data of one error screen: title, message, appendix, numeric code,
 * button label and URL, and a GloboId callback. Lombok's @ToString and @EqualsAndHashCode generate
 * toString, equals and hashCode from these seven fields, so two models with equal contents compare
 * equal.
 */
package com.selvoro.globovendassdk.presenter.scene.error;

import com.selvoro.globovendassdk.presenter.scene.callback.InitGloboIdSdkCallBack;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
final public class ErrorScreenModel {

    private final String errorTitle;
    private final String message;
    private final String appendix;
    /**
     * Boxed so a missing code can be null, matching how ErrorActivity maps code 0 to null.
     */
    private final Integer errorCode;
    private final String buttonText;
    private final String buttonUrl;
    private final InitGloboIdSdkCallBack initGloboIdSdkCallBack;

    public ErrorScreenModel(String errorTitle, String message, String appendix, Integer errorCode, String buttonText, String buttonUrl, InitGloboIdSdkCallBack initGloboIdSdkCallBack) {
        this.errorTitle = errorTitle;
        this.message = message;
        this.appendix = appendix;
        this.errorCode = errorCode;
        this.buttonText = buttonText;
        this.buttonUrl = buttonUrl;
        this.initGloboIdSdkCallBack = initGloboIdSdkCallBack;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getAppendix() {
        return appendix;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public InitGloboIdSdkCallBack getInitGloboIdSdkCallBack() {
        return initGloboIdSdkCallBack;
    }


}
