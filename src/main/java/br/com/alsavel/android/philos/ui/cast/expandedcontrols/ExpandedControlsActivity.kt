/*
 * An expanded cast controller screen that adds a cast item to its options menu and points that
 * item's button at the themed dialogs.
 */
package br.com.alsavel.android.philos.ui.cast.expandedcontrols

import android.support.v7.app.MediaRouteButton
import android.view.Menu
import android.view.MenuItem

import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.ui.cast.dialog.CustomMediaRouteDialogFactory

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

class ExpandedControlsActivity : ExpandedControllerActivity() {
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        // The menu is inflated after super, so the cast item is added to whatever the parent put
        // in the menu. Returning true makes the menu show.
        menuInflater.inflate(R.menu.menu_cast, menu)
        setUpMediaRouteButton(menu)
        return true
    }

    private fun setUpMediaRouteButton(menu: Menu?) {
        val mediaRouteMenuItem: MenuItem = CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        // This cast is unchecked, so menu_cast must give this item a MediaRouteButton action view
        // or it throws here.
        val mediaRouteButton = mediaRouteMenuItem.actionView as MediaRouteButton
        mediaRouteButton.dialogFactory = CustomMediaRouteDialogFactory()
    }
}
