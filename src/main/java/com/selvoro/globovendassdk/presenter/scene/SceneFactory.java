/*
 * Launches the SDK's state and error screens by building explicit Intents for StateActivity or
 * ErrorActivity and starting them from the given Context. Each error screen built from an
 * InAppError gets the same six extras from putDefaultExtras. The entry-point overloads also attach
 * a Serializable InitGloboIdSdkCallBack, so the error button can start sign-up or sign-in.
 * startErrorWithFailTransactionMessage instead sends only the
 * EXTRA_SHOULD_FAIL_TRANSACTION_ON_CLOSE flag and the message.
 */
package com.selvoro.globovendassdk.presenter.scene;

import android.content.Context;
import android.content.Intent;

import com.selvoro.globovendassdk.data.service.network.InAppError;
import com.selvoro.globovendassdk.features.user.register.SignInEntryPoint;
import com.selvoro.globovendassdk.features.user.register.SignUpEntryPoint;
import com.selvoro.globovendassdk.presenter.scene.error.ErrorActivity;
import com.selvoro.globovendassdk.presenter.scene.state.StateActivity;
import com.selvoro.globovendassdk.presenter.scene.state.StatePresenterRegistrationToJoin;
import com.selvoro.globovendassdk.presenter.scene.state.StatePresenterRegistrationToPay;

/**
 * This factory represent the responsible to open the required action while the transaction is made.
 */
public class SceneFactory {

    /**
     * The flag picks the presenter: true sends StatePresenterRegistrationToJoin and false sends
     * StatePresenterRegistrationToPay, in both cases as the EXTRA_PRESENTER extra object.
     */
    public void startFinishedRegistration(Context context, boolean isJoinTransaction){
        Intent i = new Intent(context,StateActivity.class);
        if(isJoinTransaction){
            i.putExtra(StateActivity.EXTRA_PRESENTER, new StatePresenterRegistrationToJoin());
        } else {
            i.putExtra(StateActivity.EXTRA_PRESENTER, new StatePresenterRegistrationToPay());
            }
        context.startActivity(i);
    }

    public void startErrorWithFailTransactionMessage(Context context, String errorMessage){
        Intent i = new Intent(context, ErrorActivity.class);
        i.putExtra(ErrorActivity.EXTRA_SHOULD_FAIL_TRANSACTION_ON_CLOSE, true);
        i.putExtra(ErrorActivity.EXTRA_FAIL_TRANSACTION_ERROR_MESSAGE, errorMessage);
        context.startActivity(i);
    }

    /**
     * Starts the error screen with no extras at all.
     */
    public void startError(Context context){
        Intent i = new Intent(context, ErrorActivity.class);
        context.startActivity(i);
    }

    public void startError(Context context, InAppError error){
        context.startActivity(this.putDefaultExtras(context, error));
    }

    /**
     * The entry point goes under GLOBO_ID_SDK_SIGN_UP_CALLBACK, and the sign-in overload below
     * uses GLOBO_ID_SDK_SIGN_IN_CALLBACK. Java picks the overload from the entry point's static
     * type.
     */
    public void startError(Context context, InAppError error, SignUpEntryPoint entryPoint){
        Intent i = this.putDefaultExtras(context, error);
        i.putExtra(ErrorActivity.GLOBO_ID_SDK_SIGN_UP_CALLBACK, entryPoint);
        context.startActivity(i);
    }

    public void startError(Context context, InAppError error, SignInEntryPoint entryPoint){
        Intent i = this.putDefaultExtras(context, error);
        i.putExtra(ErrorActivity.GLOBO_ID_SDK_SIGN_IN_CALLBACK, entryPoint);
        context.startActivity(i);
    }

    /**
     * Copies six InAppError fields into a fresh Intent. The appendix comes from getDevMessage and
     * the button URL from getUrlAtendimento, and the caller adds any further extras before
     * starting it.
     */
    private Intent putDefaultExtras(Context context, InAppError error){
        Intent i = new Intent(context, ErrorActivity.class);
        i.putExtra(ErrorActivity.EXTRA_TITLE, error.getTitulo());
        i.putExtra(ErrorActivity.EXTRA_MESSAGE, error.getMensagemAtendimento());
        i.putExtra(ErrorActivity.EXTRA_APPENDIX, error.getDevMessage());
        i.putExtra(ErrorActivity.EXTRA_ERROR_CODE, error.getCodigoErro());
        i.putExtra(ErrorActivity.EXTRA_BUTTON_TEXT, error.getButtonLabel());
        i.putExtra(ErrorActivity.EXTRA_BUTTON_URL, error.getUrlAtendimento());
        return i;
    }
}
