/*
 * On click, either has invalid fields validated or hands the whole field map to the fragment's
 * save callback.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.view.View;

import java.util.HashMap;

class SaveClickListener implements View.OnClickListener {

    final DataEnhancementFormFragment fragment;
    final HashMap fields;

    SaveClickListener(DataEnhancementFormFragment fragment, HashMap fields) {
        this.fragment = fragment;
        this.fields = fields;
    }

    @Override
    public void onClick(View v) {
        // One invalid field blocks saving, and the whole map then goes to validateAllFields
        // instead.
        if (fragment.hasInvalidFields(this.fields.values())) {
            fragment.validateAllFields(this.fields);
        } else {
            fragment.callback.save(fields);
        }
    }
}
