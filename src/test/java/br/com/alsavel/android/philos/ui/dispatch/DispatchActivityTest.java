package br.com.alsavel.android.philos.ui.dispatch;

import static android.os.Looper.getMainLooper;
import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DispatchActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    private static boolean openedHome(DispatchActivity dispatch) {
        return shadowOf(dispatch).peekNextStartedActivity() != null;
    }

    @Test
    public void onlineTheVersionCheckOpensHome() {
        DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class).setup().get();
        await(() -> openedHome(dispatch));
        assertEquals(MainActivity.class.getName(),
                shadowOf(dispatch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dispatch.isFinishing());
    }

    @Test
    public void offlineShowsNoConnectionAndTryAgainChecksAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);

        DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class).setup().get();
        assertEquals(View.VISIBLE, dispatch.findViewById(R.id.sem_conexao).getVisibility());
        assertEquals(dispatch.getString(R.string.without_connection_message),
                ((TextView) dispatch.findViewById(R.id.try_again_text)).getText().toString());
        assertNull(shadowOf(dispatch).peekNextStartedActivity());

        network.setActiveNetworkInfo(online);
        dispatch.findViewById(R.id.try_again).performClick();
        assertEquals(View.VISIBLE, dispatch.findViewById(R.id.loading).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> openedHome(dispatch));
        assertEquals(MainActivity.class.getName(),
                shadowOf(dispatch).getNextStartedActivity().getComponent().getClassName());
    }
}
