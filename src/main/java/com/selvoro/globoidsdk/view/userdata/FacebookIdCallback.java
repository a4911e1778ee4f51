/*
 * Stores a received Facebook id on DataEnhancementFacebookFragment and asks the fragment's save
 * callback to save the FACEBOOK field.
 */
package com.selvoro.globoidsdk.view.userdata;

import com.selvoro.globoidsdk.model.FacebookId;

class FacebookIdCallback extends DataEnhancementFacebookFragment.FacebookResultCallback {

    final DataEnhancementFacebookFragment fragment;

    FacebookIdCallback(DataEnhancementFacebookFragment fragment, String id) {
        // The inner-class parent needs the fragment as its enclosing instance.
        fragment.super(id);
        this.fragment = fragment;
    }

    @Override
    void onFacebookId(FacebookId id) {
        fragment.facebookId = id;
        fragment.saveCallback.saveField(UserData.FACEBOOK, fragment);
    }
}
