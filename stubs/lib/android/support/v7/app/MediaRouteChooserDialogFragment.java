/* Stand-in for mediarouter-v7 (not served here): the fragment holding the route chooser dialog. */
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MediaRouteChooserDialogFragment extends DialogFragment {
    public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
        return new MediaRouteChooserDialog(context, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return onCreateChooserDialog(getContext(), savedInstanceState);
    }
}
