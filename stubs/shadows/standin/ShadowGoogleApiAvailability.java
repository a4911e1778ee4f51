/* Stand-in for the device's Google Play services as GoogleApiAvailability sees it (a Robolectric shadow of
   isGooglePlayServicesAvailable): installed and up to date unless a test says otherwise. */
package standin;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    private static int status = ConnectionResult.SUCCESS;

    /** What the device's Play services answer from now on (a ConnectionResult code); kept until set back. */
    public static void setStatus(int connectionResult) {
        status = connectionResult;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return status;
    }
}
