/*
 * onCreate requires a logged user, builds the event tracker and cross-auth service for the SDK's
 * environment, and shows the code form. startActivation sends the code to the service, moves the
 * reply to the UI thread, and on success opens StartActivationFragment to confirm the device.
 * Confirming either activates at once or first runs the login flow for the device's service; a
 * successful activation shows a toast and finishes. The fragments and listeners reach this
 * activity through the GloboIDCrossAuthConnector they cast it to, and share the static
 * eventTracker.
 */
package com.selvoro.globoidsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvoro.globoid.crossauth.CrossAuthService;
import com.selvoro.globoid.crossauth.Environment;
import com.selvoro.globoid.crossauth.InvalidUserCodeException;
import com.selvoro.globoid.crossauth.SessionRequestData;
import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.GloboIDSDK;
import com.selvoro.globoidsdk.GloboLoginCallback;
import com.selvoro.globoidsdk.R;
import com.selvoro.globoidsdk.eventtracker.CrossAuthEventTracker;
import com.selvoro.globoidsdk.eventtracker.TrackedUser;
import com.selvoro.globoidsdk.model.GloboUser;

import java.util.regex.Pattern;

import kotlin.Unit;

/**
 * Logs a remote device (a TV) in with the logged user's account: the user types the code the TV
 * shows, confirms the device, and the service activates it.
 */
public class GloboIDCrossAuthActivity extends Activity implements GloboIDCrossAuthConnector {
    public static final String EXTRA_SERVICE_ID = "com.selvoro.globoidsdk.SERVICE_ID";
    public static final String EXTRA_REFERRER = "com.selvoro.globoidsdk.REFERRER";
    public static final String EXTRA_USER_CODE = "com.selvoro.globoidsdk.USER_CODE";

    /**
     * Static so the dialog and form listeners can send events without a reference; each onCreate
     * that finds a user replaces it with one bound to that user's glbId.
     */
    static CrossAuthEventTracker eventTracker;

    private CrossAuthService crossAuthService;
    /**
     * Where the flow began, sent with every confirm and cancel event; a missing referrer extra
     * means USER_CODE.
     */
    private CrossAuthEventTracker.Referrer startedBy;
    private String serviceId;
    private String glbId;
    /**
     * Kept so service callbacks can show errors on the form.
     */
    private UserCodeFormFragment form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GloboUser user = GloboIDManager.getInstance().getLoggedUser(this);
        // Activation signs a device into this account, so without a logged user the activity
        // closes before setting anything up.
        if (user == null) {
            Toast.makeText(this, "Entre com sua conta para ativar um dispositivo.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_globoid_crossauth);
        glbId = user.getGlbId();
        serviceId = getIntent().getStringExtra(EXTRA_SERVICE_ID);
        String referrer = getIntent().getStringExtra(EXTRA_REFERRER);
        // valueOf throws if the extra is not the name of a Referrer constant.
        startedBy = referrer == null ? CrossAuthEventTracker.Referrer.USER_CODE : CrossAuthEventTracker.Referrer.valueOf(referrer);
        eventTracker = new CrossAuthEventTracker(GloboIDSDK.getEnvironment().getHorizonURL(), new TrackedUser(true, glbId));
        crossAuthService = CrossAuthService.Builder.withContext(this);
        // Maps the SDK environment to the library's by constant name, so QA01 becomes the
        // library's QA01; a name missing there throws.
        crossAuthService.setEnvironment(Environment.valueOf(GloboIDSDK.getEnvironment().name()));

        form = new UserCodeFormFragment();
        // commit runs asynchronously, so the form may have no view yet when an early activation
        // reply arrives; showError guards against that.
        getFragmentManager().beginTransaction().replace(R.id.globoid_crossauth_container, form).commit();
        // A device found on the network brings its code along: no need to type it.
        switch (ReferrerSwitchMap.CASES[startedBy.ordinal()]) {
            // The referrer mapped to case 1 starts activation at once with the code from the
            // intent; every other referrer waits for the form.
            case 1:
                startActivation(getIntent().getStringExtra(EXTRA_USER_CODE));
                break;
            default:
                break;
        }
    }

    @Override
    public CrossAuthEventTracker.Referrer getStartedBy() {
        return startedBy;
    }

    @Override
    public void startActivation(final String userCode) {
        // The library's callback may arrive off the UI thread, so the result is posted to it;
        // returning Unit satisfies the Kotlin function type.
        crossAuthService.startActivation(glbId, userCode, serviceId, (session, error) -> {
            runOnUiThread(() -> onActivationStarted(userCode, session, error));
            return Unit.INSTANCE;
        });
    }

    private void onActivationStarted(String userCode, SessionRequestData session, Exception error) {
        // A reply that arrives after the window started closing is dropped.
        if (isFinishing()) return;
        // A code the service rejects gets the invalid-code message, and any other failure gets a
        // generic retry message.
        if (error instanceof InvalidUserCodeException) {
            form.showError("Código inválido.");
        } else if (error != null) {
            form.showError("Não foi possível ativar o dispositivo. Tente novamente.");
        } else {
            // On success the confirmation dialog receives the code along with the session's
            // product, device, service and authorization flag.
            StartActivationFragment.newInstance(userCode, session).show(getFragmentManager(), "start-activation");
        }
    }

    @Override
    public void activate(final String userCode, final String productName) {
        // Same threading as startActivation; here the callback carries only an error, with null
        // meaning success.
        crossAuthService.activate(glbId, userCode, serviceId, error -> {
            runOnUiThread(() -> onActivated(productName, error));
            return Unit.INSTANCE;
        });
    }

    private void onActivated(String productName, Exception error) {
        if (isFinishing()) return;
        if (error != null) {
            form.showError("Não foi possível ativar o dispositivo. Tente novamente.");
            return;
        }
        // On success the user sees which product was activated and the window closes.
        Toast.makeText(this, productName + " ativado.", Toast.LENGTH_LONG).show();
        finish();
    }

    /** The account lacks the device's service: the login flow authorizes it, then activation goes on. */
    @Override
    public void authorizeForActivation(String userCode, String productName, String serviceId) {
        // The service id passed here comes from the session; the callback resumes activation with
        // the same code and product.
        GloboIDManager.getInstance().logIn(this, serviceId, new AuthorizationCallback(userCode, productName));
    }

    private class AuthorizationCallback implements GloboLoginCallback {
        private final String userCode;
        private final String productName;

        AuthorizationCallback(String userCode, String productName) {
            this.userCode = userCode;
            this.productName = productName;
        }

        @Override
        public void onCompleted(GloboUser user) {
            // Once the service is authorized, activation runs with the kept code.
            activate(userCode, productName);
        }

        @Override
        public void onFailure(Exception exception) {
            form.showError("Não foi possível autorizar o serviço. Tente novamente.");
        }

        @Override
        public void onCancel() {
            // Leaving the login flow also closes the cross-auth window.
            finish();
        }
    }

    /** Asks the user to confirm the device that showed the code. */
    public static class StartActivationFragment extends DialogFragment {
        /**
         * Set in onAttach from the host activity, and null before attachment.
         */
        GloboIDCrossAuthConnector connector;
        /**
         * The session's flag for an account that may already use the service; it decides which
         * path ConfirmActivationClickListener takes.
         */
        boolean authorized;
        String userCode;
        String productName;
        String serviceId;
        private String deviceName;

        static StartActivationFragment newInstance(String userCode, SessionRequestData session) {
            // Values go into arguments, which the framework keeps when it recreates the fragment,
            // whereas plain fields would be lost.
            Bundle arguments = new Bundle();
            arguments.putString("userCode", userCode);
            arguments.putString("productName", session.getProductName());
            arguments.putString("deviceName", session.getDeviceName());
            arguments.putString("serviceId", session.getServiceID());
            arguments.putBoolean("authorized", session.getAuthorized());
            StartActivationFragment fragment = new StartActivationFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The host must implement the connector, or this cast throws.
            connector = (GloboIDCrossAuthConnector) activity;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Fields are refilled from the arguments each time the dialog is built, so a recreated
            // dialog still has them.
            Bundle arguments = getArguments();
            userCode = arguments.getString("userCode");
            productName = arguments.getString("productName");
            deviceName = arguments.getString("deviceName");
            serviceId = arguments.getString("serviceId");
            authorized = arguments.getBoolean("authorized");
            return new AlertDialog.Builder(getActivity())
                    .setTitle("Ativar " + productName)
                    .setMessage("Deseja entrar com sua conta em " + deviceName + "?")
                    .setPositiveButton("Ativar", new ConfirmActivationClickListener(this))
                    .setNegativeButton("Cancelar", new CancelActivationClickListener(this))
                    .create();
        }

        /** DialogFragment keeps the dialog's cancel listener for itself and calls this. */
        @Override
        public void onCancel(DialogInterface dialog) {
            // super runs first, then the shared finish logic of ActivationDialogCancelListener.
            super.onCancel(dialog);
            new ActivationDialogCancelListener(this).onCancel(dialog);
        }
    }

    /** The form where the user types the device's 8-character code. */
    public static class UserCodeFormFragment extends Fragment {
        /**
         * Exactly 8 ASCII letters or digits in either case: ab12CD34 matches, but a 7- or
         * 9-character code or one with a hyphen does not.
         */
        static Pattern userCodePattern = Pattern.compile("[A-Za-z0-9]{8}");

        GloboIDCrossAuthConnector connector;
        private View errorContainer;
        private TextView errorMessage;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            connector = (GloboIDCrossAuthConnector) activity;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_crossauth_user_code_form, container, false);
            EditText userCodeInput = view.findViewById(R.id.fragment_crossauth_form_user_code_input);
            Button activateButton = view.findViewById(R.id.fragment_crossauth_form_activate_button);
            errorContainer = view.findViewById(R.id.fragment_crossauth_form_error_container);
            errorMessage = view.findViewById(R.id.fragment_crossauth_form_error_message);
            // Starts disabled; UserCodeWatcher is handed the button and the error container.
            activateButton.setEnabled(false);
            userCodeInput.addTextChangedListener(new UserCodeWatcher(this, activateButton, errorContainer));
            activateButton.setOnClickListener(new ActivateClickListener(this, userCodeInput, errorContainer, view));
            return view;
        }

        void showError(String message) {
            // Before onCreateView the error views do not exist, so an early message is dropped.
            if (errorContainer == null) return;
            errorMessage.setText(message);
            errorContainer.setVisibility(View.VISIBLE);
        }
    }
}
