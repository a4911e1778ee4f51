/*
 * The factory given to each MediaRouteButton here, so the chooser and controller dialogs both use
 * the themed fragments. A new fragment is made on each call.
 */
package br.com.alsavel.android.philos.ui.cast.dialog

import android.support.v7.app.MediaRouteChooserDialogFragment
import android.support.v7.app.MediaRouteControllerDialogFragment
import android.support.v7.app.MediaRouteDialogFactory

class CustomMediaRouteDialogFactory : MediaRouteDialogFactory() {
    override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment {
        return CustomMediaRouteChooserDialogFragment()
    }

    override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment {
        return CustomMediaRouteControllerDialogFragment()
    }
}
