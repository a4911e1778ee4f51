package standin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void runs() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Philos", app.getString(br.com.alsavel.android.philos.R.string.app_name));
        HttpURLConnection c = (HttpURLConnection) new URL("https://localhost/x").openConnection();
        assertEquals(404, c.getResponseCode());
    }
}
