/* Stand-in for the Cast framework (not served here): sets up route buttons. */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        // Only enables the button; the library also gives it CastContext's route selector.
        button.setEnabled(true);
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (!(item.getActionView() instanceof MediaRouteButton)) item.setActionView(new MediaRouteButton(context));
        setUpMediaRouteButton(context, (MediaRouteButton) item.getActionView());
        return item;
    }
}
