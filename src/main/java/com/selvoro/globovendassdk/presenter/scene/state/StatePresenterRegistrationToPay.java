/*
 * Configures the state screen for finishing registration before paying, highlighting steps one and
 * two.
 */
package com.selvoro.globovendassdk.presenter.scene.state;

import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.R;

public class StatePresenterRegistrationToPay extends BaseStatePresenter {

    @Override
    public void load(StateView view) {
        super.load(view);
        view.setTitle(R.string.state_view_finish_registration_title);
        view.setMessage(R.string.state_view_finish_registration_to_pay_message);
        view.setButtonText(R.string.state_view_finish_registration_to_pay_button);
        view.highlightStepsWithStep(2);
    }

    @Override
    public void onButtonClick(StateActivity activity) {
        // The click hands the current activity to the SDK proxy's buyGoogleInAppSubs, which needs
        // the activity to run.
        GloboVendingSdk.getProxy().buyGoogleInAppSubs(activity);
    }
}
