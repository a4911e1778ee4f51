/*
 * Starts a Facebook login from the fragment's activity when its view is clicked.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.view.View;

import com.facebook.login.LoginManager;

import java.util.Arrays;

class FacebookLoginClickListener implements View.OnClickListener {

    final DataEnhancementFacebookFragment fragment;
    final LoginManager fbLoginManager;

    FacebookLoginClickListener(DataEnhancementFacebookFragment fragment, LoginManager fbLoginManager) {
        this.fragment = fragment;
        this.fbLoginManager = fbLoginManager;
    }

    @Override
    public void onClick(View v) {
        // Only read permissions are asked for: the email address and the friends list.
        fbLoginManager.logInWithReadPermissions(fragment.getActivity(),
                Arrays.asList("email", "user_friends"));
    }
}
