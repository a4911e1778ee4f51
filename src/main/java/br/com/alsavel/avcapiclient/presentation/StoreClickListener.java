/*
 * Forwards each click to the activity's openStore with the path fixed at construction; the clicked
 * view is ignored.
 */
package br.com.alsavel.avcapiclient.presentation;

import android.view.View;

class StoreClickListener implements View.OnClickListener {

    final AVCDeathActivity activity;
    final String path;

    StoreClickListener(AVCDeathActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        activity.openStore(path);
    }
}
