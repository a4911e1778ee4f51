/*
 * Robolectric tests of the splash screen's timing. The screen shows one of four background images
 * and logs a screen event under the "FA" tag. After three seconds of main-looper time it starts
 * DispatchActivity and finishes. The second test checks that pausing and resuming do not start it
 * twice, and that a user who leaves before the delay ends gets no later start.
 */
package br.com.alsavel.android.philos.ui.splash;

import static android.os.Looper.getMainLooper;
import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.ui.dispatch.DispatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsABackgroundSendsTheScreenEventAndOpensDispatchAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ImageView background = splash.findViewById(R.id.backgroundSplash);
        List<Integer> backgrounds = Arrays.asList(R.drawable.splash_dalai, R.drawable.splash_elvis,
                R.drawable.splash_monalisa, R.drawable.splash_rushmore);
        assertTrue(backgrounds.contains(shadowOf(background.getDrawable()).getCreatedFromResId()));
        // The screen event is found in the log output captured by ShadowLog, matched on its tag
        // and text.
        await(() -> ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.contains("Splash")));

        // The clock is virtual: after 2900 ms nothing has started, and the next 100 ms reach the
        // 3000 ms mark.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DispatchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensDispatchOnceAndNotAfterTheUserLeft() {
        ActivityController<SplashActivity> shown = Robolectric.buildActivity(SplashActivity.class).setup();
        // Each pause and resume pair must not schedule a second start.
        shown.pause().resume().pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(DispatchActivity.class.getName(), shadowOf(shown.get()).getNextStartedActivity().getComponent().getClassName());
        // After one pop the queue is empty, so exactly one intent was sent despite the repeated
        // resumes.
        assertNull(shadowOf(shown.get()).getNextStartedActivity());

        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back first, then the rest of the lifecycle through destroy; the pending start must be
        // dropped by the time the delay runs out.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
