/*
 * Screen logic for StateActivity; Serializable so it can travel as an Intent extra.
 */
package com.selvoro.globovendassdk.presenter.scene.state;

import java.io.Serializable;

public interface StatePresenter extends Serializable {
    void load(StateView view);

    void onButtonClick(StateActivity activity);
}
