package com.selvoro.globoidsdk.view.userdata;

import android.view.View;

import com.selvoro.globoidsdk.R;

/**
 * The user data the enhancement flow can ask for, each with its field in the form (Facebook has
 * its own screen).
 */
public enum UserData {
    FACEBOOK(View.NO_ID),
    BIRTHDATE(R.id.fragment_user_data_enhancement_birthdate),
    GENDER(R.id.fragment_user_data_enhancement_gender),
    CITY(R.id.fragment_user_data_enhancement_city),
    ADDRESS(R.id.fragment_user_data_enhancement_address);

    private final int viewId;

    UserData(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }
}
