/*
 * Builds the data-enhancement form from its layout, showing only the fields whose UserData appears
 * in the dataToRequest argument and hiding the rest. onAttach binds the host activity as Callback
 * before any view is made. The requested data and the inflated view go into a FormFieldsMap, which
 * the save button's SaveClickListener receives along with this fragment. The two helpers below
 * check and validate collections and maps of ValueField.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvoro.globoidsdk.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The form with the fields of the data asked for (argument "dataToRequest", a list of UserData);
 * saving hands the valid fields to the host activity.
 */
public class DataEnhancementFormFragment extends Fragment {
    public static final String ARG_DATA_TO_REQUEST = "dataToRequest";

    public interface Callback {
        void save(HashMap<UserData, ValueField> fields);
    }

    Callback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement Callback makes this cast throw
        // ClassCastException on attach.
        callback = (Callback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_data_enhancement_form, container, false);
        ArrayList<?> dataToRequest = (ArrayList<?>) getArguments().getSerializable(ARG_DATA_TO_REQUEST);
        for (UserData data : UserData.values()) {
            View field = view.findViewById(data.getViewId());
            // FACEBOOK's View.NO_ID finds no view, so it is skipped here and never shown in this
            // form.
            if (field != null) field.setVisibility(dataToRequest.contains(data) ? View.VISIBLE : View.GONE);
        }
        FormFieldsMap fields = new FormFieldsMap(this, dataToRequest, view);
        view.findViewById(R.id.fragment_user_data_enhancement_save_button).setOnClickListener(new SaveClickListener(this, fields));
        return view;
    }

    /**
     * Returns true at the first field that is not valid; an empty collection gives false.
     */
    boolean hasInvalidFields(Collection fields) {
        for (Object field : fields) {
            if (!((ValueField) field).isValid()) return true;
        }
        return false;
    }

    /**
     * Unlike hasInvalidFields, this never stops early, so every field shows or hides its error.
     */
    void validateAllFields(HashMap fields) {
        for (Object field : fields.values()) {
            ((ValueField) field).validate();
        }
    }
}
