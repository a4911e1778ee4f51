/*
 * Forwards each click to the activity's openSite with the path fixed at construction; the clicked
 * view is ignored.
 */
package br.com.alsavel.avcapiclient.presentation;

import android.view.View;

class SiteClickListener implements View.OnClickListener {

    final AVCDeathActivity activity;
    final String path;

    SiteClickListener(AVCDeathActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        activity.openSite(path);
    }
}
