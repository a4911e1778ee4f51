/*
 * Shared base for the SDK's screens that drives a progress overlay and a full-screen error panel
 * from BaseView callbacks. A subclass must call prepareViewProgress and prepareViewError after
 * setting a layout with those view ids; until then, progress and error calls do nothing because
 * the view fields stay null. Each onError variant ends in showError, which builds an
 * ErrorScreenModel and fills the panel on the UI thread, using the given text or a string-resource
 * default for each field. The error button either opens a support URL in a browser or, when an
 * InitGloboIdSdkCallBack is given, runs that action. Back presses, the error close button and
 * start/stop events also notify the SDK proxy or ApplicationStateMonitor.
 */
package com.selvoro.globovendassdk.presenter.scene.error;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvoro.globovendassdk.AppendixVisiblityWhenUnavailable;
import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.R;
import com.selvoro.globovendassdk.behaviour.BaseView;
import com.selvoro.globovendassdk.data.service.network.InAppError;
import com.selvoro.globovendassdk.presenter.scene.callback.InitGloboIdSdkCallBack;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public abstract class BaseActivity extends AppCompatActivity implements BaseView, TraceFieldInterface {

    /**
     * Holds the Trace handed in through _nr_setTrace for the TraceFieldInterface instrumentation.
     */
    public Trace _nr_trace;

    private View viewProgress;
    private View viewError;
    private TextView textViewErrorTitle;
    private TextView textViewErrorMessage;
    private TextView textViewErrorCode;
    private Button btnError;
    private TextView textViewAppendix;

    /**
     * Tells the SDK proxy the activity is closing before the normal back handling runs. hideError
     * also ends up here.
     */
    @Override
    public void onBackPressed() {
        GloboVendingSdk.getProxy().closeActivity();
        super.onBackPressed();
    }

    @Override
    public void onRequestStart() {
        showProgress();
    }

    @Override
    public void onRequestFinish() {
        hideProgress();
    }

    /**
     * With all arguments null and SHOW_DEFAULT_TEXT, the panel shows the default title, message
     * and appendix, with the button and error code hidden.
     */
    @Override
    public void onError() {
        onError(null, null, null, null, null, null, AppendixVisiblityWhenUnavailable.SHOW_DEFAULT_TEXT);
    }

    @Override
    public void onError(String errorTitle) {
        onError(errorTitle, null, null, null, null, null, AppendixVisiblityWhenUnavailable.SHOW_DEFAULT_TEXT);
    }

    @Override
    public void onError(String errorTitle, String message, String appendixMessage, Integer errorCode, String buttonLabel, String buttonUrl,
                        AppendixVisiblityWhenUnavailable appendixVisiblityWhenUnavailable) {
        showError(errorTitle, message, appendixMessage, errorCode, buttonLabel, buttonUrl, null, appendixVisiblityWhenUnavailable);
    }

    /**
     * Passes no button URL, so the button runs the given callback instead of opening a browser,
     * and the appendix keeps whatever text it already had.
     */
    @Override
    public void onErrorInitGloboId(String errorTitle, String message, String appendixMessage, Integer errorCode,
                                   String buttonLabel, InitGloboIdSdkCallBack initGloboIdSdkCallBack) {
        showError(errorTitle, message, appendixMessage, errorCode, buttonLabel, null, initGloboIdSdkCallBack, AppendixVisiblityWhenUnavailable.SHOW_DEFAULT_TEXT);
    }


    /**
     * Maps an InAppError onto the long onError, using getDescricao as the appendix and
     * SHOW_DEFAULT_TEXT for when it is empty.
     */
    public void onError(InAppError inAppError) {
        onError(inAppError.getTitulo(),
                inAppError.getMensagemAtendimento(),
                inAppError.getDescricao(),
                inAppError.getCodigoErro(),
                inAppError.getButtonLabel(),
                inAppError.getUrlAtendimento(), AppendixVisiblityWhenUnavailable.SHOW_DEFAULT_TEXT);
    }

    @Override
    public void showErrorToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Must run after setContentView. If the layout lacks view_progress, the field stays null and
     * showProgress and hideProgress do nothing.
     */
    public void prepareViewProgress() {
        viewProgress = findViewById(R.id.view_progress);
    }

    /**
     * Loads three fonts from assets on each call. All five error views must already be assigned,
     * which is why it runs last in prepareViewError.
     */
    private void setTypeFaceErrorLayout() {
        Typeface openSansBold = Typeface.createFromAsset(this.getAssets(), "fonts/open_sans_bold.ttf");
        Typeface openSansLight = Typeface.createFromAsset(this.getAssets(), "fonts/open_sans_regular.ttf");
        Typeface proximaNova = Typeface.createFromAsset(this.getAssets(), "fonts/proxima_nova_alt_bold.ttf");

        textViewErrorTitle.setTypeface(openSansBold);
        textViewAppendix.setTypeface(openSansLight);
        textViewErrorMessage.setTypeface(openSansLight);
        btnError.setTypeface(proximaNova);
        textViewErrorCode.setTypeface(openSansLight);
    }

    /**
     * Posts to the UI thread so request callbacks from other threads can call it. The GONE check
     * makes repeated calls harmless, and making the overlay clickable lets it take taps while it
     * is shown.
     */
    protected final void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewProgress != null && viewProgress.getVisibility() == View.GONE) {
                    viewProgress.setClickable(true);
                    viewProgress.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Mirrors showProgress and acts only when the overlay is currently visible.
     */
    protected final void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewProgress != null && viewProgress.getVisibility() == View.VISIBLE) {
                    viewProgress.setVisibility(View.GONE);
                    viewProgress.setClickable(false);
                }
            }
        });
    }

    /**
     * The model is built on the calling thread and the panel is filled later on the UI thread, so
     * a call from a background thread returns before the screen changes.
     */
    protected final void showError(String errorTitle, String message, String appendixMessage, Integer errorCode, String buttonLabel, String buttonUrl,
                                   InitGloboIdSdkCallBack initGloboIdSdkCallBack, AppendixVisiblityWhenUnavailable appendixVisiblityWhenUnavailable) {
        final ErrorScreenModel errorScreenModel = new ErrorScreenModel(errorTitle, message, appendixMessage, errorCode, buttonLabel, buttonUrl, initGloboIdSdkCallBack);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateErrorScreen(errorScreenModel, appendixVisiblityWhenUnavailable);
            }
        });
    }

    public void prepareViewError() {
        viewError = findViewById(R.id.view_error);
        // Consumes every touch on the error panel so taps never reach the views beneath it.
        viewError.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ImageView btnClose = findViewById(R.id.view_error_close);
        textViewErrorTitle = findViewById(R.id.view_error_title);
        textViewErrorMessage = findViewById(R.id.view_error_message);
        textViewAppendix = findViewById(R.id.view_error_message_footer);
        textViewErrorCode = findViewById(R.id.view_error_cod);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideError();
            }
        });
        // btnError must be assigned before setTypeFaceErrorLayout, which sets its font.
        btnError = findViewById(R.id.btn_sac);
        setTypeFaceErrorLayout();
    }

    /**
     * Does nothing when prepareViewError was never called. A null or empty title or message falls
     * back to its string resource, and the message is parsed as HTML.
     */
    private void populateErrorScreen(ErrorScreenModel errorScreenModel, AppendixVisiblityWhenUnavailable appendixVisiblityWhenUnavailable) {
        if (viewError != null) {
            viewError.setVisibility(View.VISIBLE);

            populateWithValueOrDefault(textViewErrorTitle, errorScreenModel.getErrorTitle(), R.string.error_screen_default_title);
            populateElementWithHtml(textViewErrorMessage, errorScreenModel.getMessage(),R.string.error_screen_default_message);

            // The button is shown only with a non-empty label. The URL check below can hide it
            // again.
            if (!TextUtils.isEmpty(errorScreenModel.getButtonText())) {
                btnError.setText(errorScreenModel.getButtonText());
                btnError.setVisibility(View.VISIBLE);
            } else {
                btnError.setVisibility(View.GONE);
            }

            // A non-null code, for example 42, is shown through the error_screen_error_code format
            // string. A null code hides the field.
            if(errorScreenModel.getErrorCode() != null){
                textViewErrorCode.setText(getFormattedErrorCode(errorScreenModel.getErrorCode()));
                textViewErrorCode.setVisibility(View.VISIBLE);
            } else {
                textViewErrorCode.setVisibility(View.GONE);
            }

            // A button URL of exactly one space hides the button even when it has a label. Null or
            // any other value leaves the label rule above in force.
            if(errorScreenModel.getButtonUrl() != null && " ".equals(errorScreenModel.getButtonUrl())){
                btnError.setVisibility(View.GONE);
            }

            // With a callback, the button runs it and the appendix is not touched. Otherwise the
            // appendix is filled and the button opens the URL.
            if(errorScreenModel.getInitGloboIdSdkCallBack() != null){
                setBtnAuthenticationClickListener(errorScreenModel.getInitGloboIdSdkCallBack());
            } else {
                //appendix pode receber um provavel erro do dev, quando ausente, irá receber um texto padronizado
                if (!TextUtils.isEmpty(errorScreenModel.getAppendix())) {
                    textViewAppendix.setText(errorScreenModel.getAppendix());
                } else {
                    // Consulted only when the appendix is empty: HIDE removes the footer, and
                    // SHOW_DEFAULT_TEXT shows the default string and makes the footer visible.
                    switch (appendixVisiblityWhenUnavailable) {
                        case SHOW_DEFAULT_TEXT:
                            textViewAppendix.setText(R.string.error_screen_default_appendix);
                            textViewAppendix.setVisibility(View.VISIBLE);
                            break;
                        case HIDE:
                            textViewAppendix.setVisibility(View.GONE);
                            break;
                    }
                }

                setBtnSacClickListener(errorScreenModel.getButtonUrl());
            }


        }
    }

    private String getFormattedErrorCode(Integer errorCode) {
        return String.format(getString(R.string.error_screen_error_code), errorCode);
    }

    private void populateWithValueOrDefault(TextView textView, String valor, int defaultValue) {
        if (!TextUtils.isEmpty(valor)) {
            textView.setText(valor);
        } else {
            textView.setText(defaultValue);
        }
    }


    /**
     * API levels from N up parse with FROM_HTML_MODE_COMPACT. Older levels use the single-argument
     * fromHtml, and empty input shows the default resource instead.
     */
    private void populateElementWithHtml(TextView textView, String valor, int defaultValue) {
        if (!TextUtils.isEmpty(valor)) {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
               // noinspection ResourceType
               textView.setText(Html.fromHtml(valor, android.text.Html.FROM_HTML_MODE_COMPACT));
            } else {
               // noinspection deprecation
               textView.setText(Html.fromHtml(valor));

            }
        } else {
            textView.setText(defaultValue);
        }
    }

    private void setBtnSacClickListener(final String url) {
        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline()) {
                    if (url != null && !url.isEmpty()) {
                        String newUrl = url;
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            newUrl = "http://" + url;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                        startActivity(browserIntent);
                    }
                } else {
                    Snackbar.make(view, "Sem conexão no momento. Tente mais tarde!", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Hands this activity to the callback. The entry points finish it and open the sign-in or
     * sign-up form.
     */
    private void setBtnAuthenticationClickListener(final InitGloboIdSdkCallBack initGloboIdSdkCallBack){
        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initGloboIdSdkCallBack.onButtonClickSuccess(BaseActivity.this);
            }
        });
    }

    /**
     * Acts only when the panel is visible, then goes through onBackPressed, so closing the error
     * also notifies the SDK proxy and runs the normal back handling.
     */
    protected final void hideError() {
        if (viewError != null && viewError.getVisibility() == View.VISIBLE) {
            viewError.setVisibility(View.GONE);
            onBackPressed();
        }
    }

    /**
     * True only when an active network exists and reports connected or connecting.
     * getActiveNetworkInfo is queried twice.
     */
    public boolean isOnline() {

        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(
                CONNECTIVITY_SERVICE);

        return (connectMgr.getActiveNetworkInfo()!= null &&
                connectMgr.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Stores the Trace handed in by the instrumentation; the catch swallows any exception.
     */
    @Override
    public void _nr_setTrace(Trace trace) {
        try {
            this._nr_trace = trace;
        } catch (Exception e) {

        }
    }

    /**
     * Reports each start, and each stop below, to ApplicationStateMonitor after the superclass
     * call.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
