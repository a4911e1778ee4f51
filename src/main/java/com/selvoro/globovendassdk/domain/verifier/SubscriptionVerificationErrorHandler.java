/*
 * Shows an error screen for a purchase that is already tied to an email, by handing an InAppError
 * to the scene factory. execute reads four strings from the activity's resources and fills the
 * message with the purchase's associated email. It then parses the code resource to an Integer,
 * leaves the remaining InAppError fields null, and calls startError with the stored activity and
 * sign-up entry point.
 */
package com.selvoro.globovendassdk.domain.verifier;

import android.app.Activity;
import android.content.res.Resources;

import com.selvoro.globovendassdk.R;
import com.selvoro.globovendassdk.data.service.network.InAppError;
import com.selvoro.globovendassdk.domain.entity.Purchase;
import com.selvoro.globovendassdk.features.user.register.SignUpEntryPoint;
import com.selvoro.globovendassdk.presenter.scene.SceneFactory;

public class SubscriptionVerificationErrorHandler implements SubscriptionVerificationAction {

    private Activity activity;
    private Purchase purchase;
    private SceneFactory sceneFactory;
    private SignUpEntryPoint signUpEntryPoint;

    public SubscriptionVerificationErrorHandler(Activity activity, Purchase purchase,
                                                SceneFactory sceneFactory, SignUpEntryPoint signUpEntryPoint) {
        this.activity = activity;
        this.purchase = purchase;
        this.sceneFactory = sceneFactory;
        this.signUpEntryPoint = signUpEntryPoint;
    }

    @Override
    public void execute() {
        Resources resources = this.activity.getResources();
        String errorCode = resources.getString(R.string.associated_subscription_error_cod);
        String title = resources.getString(R.string.associated_subscription_error_title);
        String message = resources.getString(R.string.associated_subscription_error_message,
                this.purchase.getAssociatedEmail());
        String buttonText = resources.getString(R.string.associated_subscription_error_btn);
        // Integer.valueOf throws NumberFormatException if the code string resource does not hold a
        // decimal number.
        InAppError inAppError = new InAppError(Integer.valueOf(errorCode), title, message,
                null, null, buttonText, null);
        this.sceneFactory.startError(this.activity, inAppError, this.signUpEntryPoint);
    }

}
