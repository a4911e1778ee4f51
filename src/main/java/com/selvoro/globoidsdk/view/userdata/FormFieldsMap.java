package com.selvoro.globoidsdk.view.userdata;

import android.view.View;

import java.util.Collection;
import java.util.HashMap;

class FormFieldsMap extends HashMap<UserData, ValueField> {
    final DataEnhancementFormFragment fragment;
    final Collection dataToRequest;
    final View view;

    /**
     * go through data to request setting the views on the map
     *
     * @param dataToRequest
     * @param view
     */
    FormFieldsMap(DataEnhancementFormFragment fragment, Collection dataToRequest, View view) {
        this.fragment = fragment;
        this.dataToRequest = dataToRequest;
        this.view = view;
        // Each requested UserData maps to the view with its id. A missing id stores null, a view
        // that isn't a ValueField throws ClassCastException, and duplicate entries keep one key.
        for (Object d : dataToRequest) {
            UserData userData = (UserData) d;
            this.put(userData, (ValueField) view.findViewById(userData.getViewId()));
        }
    }
}
