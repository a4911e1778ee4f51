/* Stand-in for mediarouter-v7 (not served here): the route chooser dialog, a plain dialog here. */
package android.support.v7.app;

import android.content.Context;

public class MediaRouteChooserDialog extends AppCompatDialog {
    public MediaRouteChooserDialog(Context context, int theme) {
        super(context, theme);
    }
}
