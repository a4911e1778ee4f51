/*
 * Shared first step for state presenters: load stores the view, makes the state panel visible and
 * fills the three step numbers and descriptions from fixed string resources.
 */
package com.selvoro.globovendassdk.presenter.scene.state;

import com.selvoro.globovendassdk.R;

public abstract class BaseStatePresenter implements StatePresenter {

    private StateView view;

    @Override
    public void load(StateView view) {
        this.view = view;
        view.makeStateViewVisible();
        view.setStepNumbers(R.string.state_view_step1_number, R.string.state_view_step2_number, R.string.state_view_step3_number);
        view.setStepDescriptions(R.string.state_view_step1_value, R.string.state_view_step2_value, R.string.state_view_step3_value);
    }

}
