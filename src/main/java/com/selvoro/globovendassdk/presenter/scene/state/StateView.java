/*
 * Package-private contract that StateActivity implements for presenters; every int is a string
 * resource ID, except the step number in highlightStepsWithStep.
 */
package com.selvoro.globovendassdk.presenter.scene.state;

interface StateView {

    void setTitle(int title);

    void setMessage(int message);

    void setButtonText(int buttonText);

    void makeStateViewVisible();

    void setStepNumbers(int step1, int step2, int step3);

    void setStepDescriptions(int step1, int step2, int step3);

    void highlightStepsWithStep(int step);
}
