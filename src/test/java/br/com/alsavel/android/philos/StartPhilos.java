/*
 * Walks the app from SplashActivity to MainActivity and prints each screen's class name, then
 * prints the home screen's on-air title and each rail with its visible cards. Each hop idles the
 * main looper for 3 s of Robolectric time, waits for the current screen to start another, and
 * builds that activity from the started intent. The walk stops at the first screen whose simple
 * name is MainActivity.
 */
package br.com.alsavel.android.philos;

import static android.os.Looper.getMainLooper;
import static br.com.alsavel.android.philos.Screens.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.alsavel.android.philos.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

/**
 * The start: launches the app at its launcher (splash), lets it go through dispatch to home, and
 * prints what home shows. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPhilos {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        while (!screen.getClass().getSimpleName().equals("MainActivity")) {
            // A final copy, because the lambda below cannot capture screen, which is reassigned.
            Activity current = screen;
            // idleFor moves the looper's clock forward, so posts delayed by up to 3 s run.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            // If no screen is started within 15 s, await fails the run.
            await(() -> shadowOf(current).peekNextStartedActivity() != null);
            Intent next = shadowOf(current).getNextStartedActivity();
            // The class comes from the intent's component, so any activity the app starts can be
            // built this way.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
        }

        TextView title = screen.findViewById(R.id.simulcast_title);
        ViewGroup rails = screen.findViewById(R.id.tracks_container);
        await(() -> title.length() > 0 && rails.getChildCount() > 0);
        System.out.println("Now on air: " + title.getText());
        for (int i = 0; i < rails.getChildCount(); i++) {
            ViewGroup rail = (ViewGroup) rails.getChildAt(i);
            TextView name = rail.findViewById(R.id.track_name);
            RecyclerView cards = rail.findViewById(R.id.track_recycler);
            await(() -> cards.getAdapter().getItemCount() > 0);
            StringBuilder shown = new StringBuilder();
            // Only cards laid out as children are listed, which can be fewer than the adapter
            // holds.
            for (int c = 0; c < cards.getChildCount(); c++) {
                shown.append(c == 0 ? "" : ", ").append(((TextView) cards.getChildAt(c).findViewById(R.id.item_name)).getText());
            }
            System.out.println("Rail: " + name.getText() + ": " + shown);
        }
    }
}
