/*
 * Shows the success layout and hands its finish button a FinishClickListener that holds this
 * fragment. The host activity, bound as Callback on attach, supplies finishWithSuccess.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvoro.globoidsdk.R;

/**
 * Tells the user the data was saved; its button ends the flow.
 */
public class DataEnhancementSuccessFragment extends Fragment {

    public interface Callback {
        void finishWithSuccess();
    }

    Callback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement Callback, so
        // the mismatch shows on attach.
        callback = (Callback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_data_enhancement_success, container, false);
        view.findViewById(R.id.fragment_user_data_enhancement_finish_button).setOnClickListener(new FinishClickListener(this));
        return view;
    }
}
