/*
 * Links the user's Facebook account. onCreateView registers a Facebook login callback tagged with
 * the logged-in user's GloboID, and the button starts the Facebook login. The login result comes
 * back through onActivityResult, which forwards it to callbackManager so the registered callback
 * fires. FacebookResultCallback turns a success into a FacebookId, and the fragment exposes
 * facebookId as its ValueField value.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.R;
import com.selvoro.globoidsdk.model.FacebookId;
import com.selvoro.globoidsdk.model.GloboUser;

/**
 * Links the user's Facebook account: a Facebook login, whose id the host activity saves.
 */
public class DataEnhancementFacebookFragment extends Fragment implements ValueField<FacebookId> {

    /**
     * The host activity must implement this; onAttach casts to it, so any other activity fails
     * with ClassCastException.
     */
    public interface SaveCallback {
        void saveField(UserData data, ValueField field);
    }

    SaveCallback saveCallback;
    FacebookId facebookId;
    private CallbackManager callbackManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        saveCallback = (SaveCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_data_enhancement_facebook, container, false);
        // With no logged-in user the GloboID passed on is null, so any FacebookId built later
        // carries a null id.
        GloboUser user = GloboIDManager.getInstance().getLoggedUser(getActivity());
        // A new CallbackManager is made each time the view is created, and it is the one that
        // onActivityResult feeds.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookIdCallback(this, user == null ? null : user.globoID()));
        view.findViewById(R.id.fragment_user_data_enhancement_facebook_button)
                .setOnClickListener(new FacebookLoginClickListener(this, LoginManager.getInstance()));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook login's result never reaches the registered
        // callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public FacebookId getValue() {
        return facebookId;
    }

    @Override
    public boolean isValid() {
        // Valid only once a FacebookId is set; validate has nothing to check because there is no
        // typed input.
        return facebookId != null;
    }

    @Override
    public void validate() {
    }

    /** A Facebook login of the GloboID account `id`, handed on as its FacebookId. */
    abstract class FacebookResultCallback implements FacebookCallback<LoginResult> {
        private final String id;

        FacebookResultCallback(String id) {
            this.id = id;
        }

        abstract void onFacebookId(FacebookId id);

        @Override
        public void onSuccess(LoginResult result) {
            // Combines the GloboID with the Facebook user id and access token taken from the login
            // result.
            onFacebookId(new FacebookId(id, result.getAccessToken().getUserId(), result.getAccessToken().getToken()));
        }

        /**
         * A cancel does nothing and an error is only printed, so neither one produces a
         * FacebookId.
         */
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            error.printStackTrace();
        }
    }
}
