/* Stand-in for mediarouter-v7 (not served here): the route controller dialog, a plain dialog here. */
package android.support.v7.app;

import android.content.Context;

public class MediaRouteControllerDialog extends AlertDialog {
    public MediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
    }
}
