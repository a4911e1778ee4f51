/*
 * Checks that the application's onCreate, which Robolectric runs before the test body, has set up
 * each SDK the app uses. These are Fabric, the player context, Auth, the login SDK's app id, the
 * vending service id, the AppsFlyer key and the Analytics tracker. The session controller is
 * checked only by being constructed.
 */
package br.com.alsavel.android.philos.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.alsavel.android.auth.presentation.Auth;
import br.com.alsavel.android.philos.R;

import com.appsflyer.AppsFlyerProperties;
import com.selvoro.globoidsdk.GloboIDSDK;
import com.selvoro.globovendassdk.GloboVendingSdk;

import io.clappr.player.base.BaseObject;
import io.fabric.sdk.android.Fabric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController;

/** In a sandbox of its own (the extra instrumented package): the SDKs keep their settings in static fields other tests change. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "br.com.alsavel.android.philos.widgets")
public class CustomApplicationTest {

    @Test
    public void onCreateInitialisesEverySdk() {
        // The cast fails unless the application Robolectric created is a CustomApplication.
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        assertTrue(Fabric.isInitialized());
        assertNotNull(BaseObject.Companion.getContext());
        assertNotNull(Auth.getInstance());
        assertEquals("br.tv.horizonte.philos.vod.android", GloboIDSDK.getAppID());
        // Passes as long as constructing the controller throws nothing.
        new MobileSessionController();
        assertEquals(app.getString(R.string.service_id_glive), GloboVendingSdk.getSubscriberServiceID());
        assertEquals(app.getString(R.string.appsflyer_dev_key), AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        // "&tid" is the Analytics tracking-id field, so the default tracker must carry the UA_GA
        // string.
        assertEquals(app.getString(R.string.UA_GA), app.getDefaultTracker().get("&tid"));
    }
}
