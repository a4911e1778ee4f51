/*
 * Configures the state screen for finishing registration before joining: shared steps from the
 * base class first, then title, message and button text, with steps one and two highlighted.
 */
package com.selvoro.globovendassdk.presenter.scene.state;

import com.selvoro.globovendassdk.R;

public class StatePresenterRegistrationToJoin extends BaseStatePresenter {

    @Override
    public void load(StateView view) {
        super.load(view);
        view.setTitle(R.string.state_view_finish_registration_title);
        view.setMessage(R.string.state_view_finish_registration_to_join_message);
        view.setButtonText(R.string.state_view_finish_registration_to_join_button);
        view.highlightStepsWithStep(2);
    }

    @Override
    public void onButtonClick(StateActivity activity) {
    }
}
