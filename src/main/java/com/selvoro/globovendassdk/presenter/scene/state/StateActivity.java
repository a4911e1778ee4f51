/*
 * Renders a three-step state screen whose content comes from a StatePresenter passed in as a
 * Serializable Intent extra. onCreate binds the views and sets fonts. It then lets the presenter
 * fill the screen through the StateView methods, which take string resource IDs and resolve them
 * with getString. Button clicks go to that same presenter instance.
 */
package com.selvoro.globovendassdk.presenter.scene.state;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvoro.globovendassdk.R;
import com.selvoro.globovendassdk.presenter.scene.error.BaseActivity;

public class StateActivity extends BaseActivity implements StateView {

    public static final String EXTRA_PRESENTER = "EXTRA_PRESENTER";

    private TextView titleTextView;
    private TextView messageTextView;
    private Button button;
    private View viewUserState;
    /**
     * Read from EXTRA_PRESENTER in onCreate; it both fills the screen and receives button clicks.
     */
    private StatePresenter presenter;
    private TextView stepDescription1TextView;
    private TextView stepDescription2TextView;
    private TextView stepDescription3TextView;
    private TextView stepNumber1TextView;
    private TextView stepNumber2TextView;
    private TextView stepNumber3TextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);
        // Views must be bound before fonts are applied and before presenter.load, which writes
        // into them.
        findViews();
        setupTypeface();
        // getSerializableExtra returns null when the extra is absent, so starters must always
        // supply EXTRA_PRESENTER or the load call throws a NullPointerException.
        presenter = (StatePresenter) getIntent().getSerializableExtra(EXTRA_PRESENTER);
        presenter.load(this);
        setButtonClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void findViews() {
        viewUserState = findViewById(R.id.view_user_state);
        titleTextView = findViewById(R.id.view_state_title);
        messageTextView = findViewById(R.id.view_state_message);
        button = findViewById(R.id.btn_state_view);

        // Each step container holds children with the same IDs, so the lookups are scoped to the
        // container to reach that step's own views.
        View step1 = findViewById(R.id.state_step_1);
        View step2 = findViewById(R.id.state_step_2);
        View step3 = findViewById(R.id.state_step_3);
        stepDescription1TextView = step1.findViewById(R.id.step_description);
        stepDescription2TextView = step2.findViewById(R.id.step_description);
        stepDescription3TextView = step3.findViewById(R.id.step_description);
        stepNumber1TextView = step1.findViewById(R.id.text_step_number);
        stepNumber2TextView = step2.findViewById(R.id.text_step_number);
        stepNumber3TextView = step3.findViewById(R.id.text_step_number);
    }

    private void setupTypeface() {
        // Four faces are loaded from assets on each onCreate; all step numbers and descriptions
        // share the semibold face.
        Typeface openSansBold = Typeface.createFromAsset(getAssets(), "fonts/open_sans_bold.ttf");
        Typeface openSansRegular = Typeface.createFromAsset(getAssets(), "fonts/open_sans_regular.ttf");
        Typeface openSansSemibold = Typeface.createFromAsset(getAssets(), "fonts/open_sans_semibold.ttf");
        Typeface proximaNovaAltBold = Typeface.createFromAsset(getAssets(), "fonts/proxima_nova_alt_bold.ttf");

        titleTextView.setTypeface(openSansBold);
        messageTextView.setTypeface(openSansRegular);
        button.setTypeface(proximaNovaAltBold);

        stepNumber1TextView.setTypeface(openSansSemibold);
        stepNumber2TextView.setTypeface(openSansSemibold);
        stepNumber3TextView.setTypeface(openSansSemibold);
        stepDescription1TextView.setTypeface(openSansSemibold);
        stepDescription2TextView.setTypeface(openSansSemibold);
        stepDescription3TextView.setTypeface(openSansSemibold);
    }

    /**
     * This also overrides Activity.setTitle(int), so calls on this activity change the title text
     * view instead of the window title.
     */
    @Override
    public void setTitle(int title) {
        titleTextView.setText(getString(title));
    }

    @Override
    public void setMessage(int message) {
        messageTextView.setText(getString(message));
    }

    @Override
    public void setButtonText(int buttonText) {
        button.setText(getString(buttonText));
    }

    @Override
    public void makeStateViewVisible() {
        // The button is shown only together with the container; if view_user_state is absent, both
        // keep their layout visibility.
        if (viewUserState != null) {
            viewUserState.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setStepNumbers(int step1, int step2, int step3) {
        stepNumber1TextView.setText(getString(step1));
        stepNumber2TextView.setText(getString(step2));
        stepNumber3TextView.setText(getString(step3));
    }

    @Override
    public void setStepDescriptions(int step1, int step2, int step3) {
        stepDescription1TextView.setText(getString(step1));
        stepDescription2TextView.setText(getString(step2));
        stepDescription3TextView.setText(getString(step3));
    }

    @Override
    public void highlightStepsWithStep(int step) {
        // Cases fall through, enabling the given step and every lower one: 2 enables steps 2 and
        // 1, 3 enables all three, and any other value changes nothing.
        switch (step) {
            case 3:
                stepNumber3TextView.setEnabled(true);
                stepDescription3TextView.setEnabled(true);
            case 2:
                stepNumber2TextView.setEnabled(true);
                stepDescription2TextView.setEnabled(true);
            case 1:
                stepNumber1TextView.setEnabled(true);
                stepDescription1TextView.setEnabled(true);
                break;
        }
    }

    private void setButtonClickListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity itself is passed so presenters can act on it; the pay presenter
                // hands it to the SDK proxy.
                presenter.onButtonClick(StateActivity.this);
            }
        });
    }
}
