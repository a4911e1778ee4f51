/*
 * Shows an error screen built from Intent extras and can report a failed transaction when the user
 * backs out. The static start overloads pack the title, message, appendix, code, button text and
 * URL into extras. onCreate reads the fail-on-close flag and inflates the layout, then
 * populateScreen reads the extras back and hands them to the inherited onError or
 * onErrorInitGloboId. The second is chosen when a sign-up or sign-in entry point arrives as a
 * Serializable extra. onBackPressed either navigates back normally or finishes and delivers a
 * VendingError to the SDK's transaction callback.
 */
package com.selvoro.globovendassdk.presenter.scene.error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selvoro.globovendassdk.AppendixVisiblityWhenUnavailable;
import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.R;
import com.selvoro.globovendassdk.data.service.network.InAppError;
import com.selvoro.globovendassdk.domain.entity.VendingError;
import com.selvoro.globovendassdk.features.user.register.SignInEntryPoint;
import com.selvoro.globovendassdk.features.user.register.SignUpEntryPoint;
import com.selvoro.globovendassdk.presenter.scene.callback.InitGloboIdSdkCallBack;

public class ErrorActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static final String EXTRA_APPENDIX = "EXTRA_APPENDIX";
    public static final String EXTRA_BUTTON_TEXT = "EXTRA_BUTTON_TEXT";
    public static final String EXTRA_BUTTON_URL = "EXTRA_BUTTON_URL";
    public static final String EXTRA_ERROR_CODE = "EXTRA_ERROR_CODE";
    public static final String GLOBO_ID_SDK_SIGN_UP_CALLBACK = "GLOBO_ID_SDK_SIGN_UP_CALLBACK";
    public static final String GLOBO_ID_SDK_SIGN_IN_CALLBACK = "GLOBO_ID_SDK_SIGN_IN_CALLBACK";
    /**
     * The key string differs from the constant's name, so senders must use this constant rather
     * than retyping the name.
     */
    public static final String EXTRA_SHOULD_FAIL_TRANSACTION_ON_CLOSE = "EXTRA_SHOULD_FAIL_TRANSACTION";
    public static final String EXTRA_FAIL_TRANSACTION_ERROR_MESSAGE = "EXTRA_FAIL_TRANSACTION_ERROR_MESSAGE";

    /**
     * Set once in onCreate from the Intent; onBackPressed uses it to decide whether leaving the
     * screen fails the pending transaction.
     */
    private boolean shouldFailTransactionOnClose = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the screen is populated so onBackPressed always sees it; a missing extra
        // defaults to false, meaning plain back navigation.
        shouldFailTransactionOnClose = getIntent().getBooleanExtra(EXTRA_SHOULD_FAIL_TRANSACTION_ON_CLOSE, false);
        setContentView(R.layout.activity_registration);
        prepareViewError();
        populateScreen();
    }

    @Override
    public void onBackPressed() {
        if (shouldFailTransactionOnClose) {
            // finish() is requested before the callback runs, so the screen closes even if the
            // callback starts other UI.
            finish();

            String errorMessage = getIntent().getStringExtra(EXTRA_FAIL_TRANSACTION_ERROR_MESSAGE);

            // A missing message becomes an empty string, so the VendingError built with code
            // UNKNOWN always gets a non-null message.
            if (errorMessage == null) {
                errorMessage = "";
            }
            VendingError vendingError = new VendingError(VendingError.UNKNOWN, errorMessage);
            GloboVendingSdk.getTransactionCallback().transactionFailed(vendingError);
        } else {
            // Only this branch runs the default back handling; on the fail path the failure
            // callback takes its place.
            super.onBackPressed();
        }
    }

    private void populateScreen() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        String appendix = getIntent().getStringExtra(EXTRA_APPENDIX);
        Integer errorCode = getErrorCodeIntegerExtra();
        String buttonText = getIntent().getStringExtra(EXTRA_BUTTON_TEXT);
        String buttonUrl = getIntent().getStringExtra(EXTRA_BUTTON_URL);

        // Either extra may be absent and then reads as null; the casts require any stored object
        // to be of these types.
        SignUpEntryPoint signUpCallback = (SignUpEntryPoint) getIntent().getSerializableExtra(GLOBO_ID_SDK_SIGN_UP_CALLBACK);
        SignInEntryPoint signInCallback = (SignInEntryPoint) getIntent().getSerializableExtra(GLOBO_ID_SDK_SIGN_IN_CALLBACK);

        InitGloboIdSdkCallBack initGloboIdSdkCallBack = verifyAuthenticationMethod(
                signUpCallback, signInCallback);

        // With an entry point the GloboId variant is used, which takes no button URL; otherwise
        // the generic path gets the URL and shows default text when the appendix is unavailable.
        if (initGloboIdSdkCallBack != null) {
            onErrorInitGloboId(
                    title,
                    message,
                    appendix,
                    errorCode,
                    buttonText,
                    initGloboIdSdkCallBack
            );
        } else {
            onError(
                    title,
                    message,
                    appendix,
                    errorCode,
                    buttonText,
                    buttonUrl,
                    AppendixVisiblityWhenUnavailable.SHOW_DEFAULT_TEXT
            );
        }
    }

    private Integer getErrorCodeIntegerExtra() {
        // Zero doubles as "absent": an Intent without the code and one carrying 0 both give null,
        // while start(context), which stores 100, gives 100.
        int errorCode = getIntent().getIntExtra(EXTRA_ERROR_CODE, 0);
        if (errorCode == 0) {
            return null;
        }
        return errorCode;
    }

    /**
     * A null errorCode is stored under the key too; getIntExtra then falls back to 0, which
     * getErrorCodeIntegerExtra turns into null.
     */
    public static void start(Context context, String title, String message, String appendix,
                             Integer errorCode, String buttonText, String buttonUrl) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_APPENDIX, appendix);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(EXTRA_BUTTON_TEXT, buttonText);
        intent.putExtra(EXTRA_BUTTON_URL, buttonUrl);
        context.startActivity(intent);
    }

    public static void start(Context context, InAppError error) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra(EXTRA_TITLE, error.getTitulo());
        intent.putExtra(EXTRA_MESSAGE, error.getMensagemAtendimento());
        intent.putExtra(EXTRA_APPENDIX, error.getDevMessage());
        intent.putExtra(EXTRA_ERROR_CODE, error.getCodigoErro());
        intent.putExtra(EXTRA_BUTTON_TEXT, error.getButtonLabel());
        intent.putExtra(EXTRA_BUTTON_URL, error.getUrlAtendimento());
        context.startActivity(intent);
    }

    /**
     * Every text extra is empty and the code is 100, so the code is the only content this variant
     * supplies.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_MESSAGE, "");
        intent.putExtra(EXTRA_APPENDIX, "");
        intent.putExtra(EXTRA_ERROR_CODE, 100);
        intent.putExtra(EXTRA_BUTTON_TEXT, "");
        intent.putExtra(EXTRA_BUTTON_URL, "");
        context.startActivity(intent);
    }

    /**
     * Sign-up takes precedence: when both extras are present the sign-in entry point is ignored;
     * null when neither is set.
     */
    private InitGloboIdSdkCallBack verifyAuthenticationMethod(SignUpEntryPoint signUpCallback,
                                                              SignInEntryPoint signInCallback) {
        if (signUpCallback != null) {
            return signUpCallback;
        }
        if (signInCallback != null) {
            return signInCallback;
        }
        return null;
    }
}
