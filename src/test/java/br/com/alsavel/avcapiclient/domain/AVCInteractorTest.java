/*
 * Robolectric tests of the app-version check. Each version number gets the level the server
 * assigns, and a failed request is reported as text. check passes AVCInteractor the platform and
 * minimum player version from the app's string resources and turns either callback into one value.
 * The second test builds the death screen from the intent that AVCNavigation.goToDeath starts. It
 * then checks where the screen's button leads, for a site and for an app.
 */
package br.com.alsavel.avcapiclient.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.Wait;
import br.com.alsavel.avcapiclient.domain.level.AVCEntity;
import br.com.alsavel.avcapiclient.domain.level.AVCLevel;
import br.com.alsavel.avcapiclient.domain.redirect.AVCRedirectType;
import br.com.alsavel.avcapiclient.presentation.AVCNavigation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AVCInteractorTest {

    /**
     * The Robolectric application, which supplies the string resources and the context that
     * activities are started from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        // Started before any test so the version check has a server to answer it.
        standin.StandInServer.start();
    }

    /** What the check answers for the given app version, as the dispatch screen asks it: an AVCEntity or the failure text. */
    private Object check(int product, int version) throws InterruptedException {
        // The callback may run on another thread, so its answer is handed over through an
        // AtomicReference.
        AtomicReference<Object> answer = new AtomicReference<>();
        // The platform is the AVC_PLATAFORMA resource parsed as an integer; a non-numeric value
        // would throw NumberFormatException here.
        new AVCInteractor.Builder().create(app).execute(Integer.valueOf(app.getString(R.string.AVC_PLATAFORMA)), product, version,
                app.getString(R.string.avc_minimum_player_version), new AVCCallback() {
                    @Override public void onSuccess(AVCEntity avcEntity) {
                        answer.set(avcEntity);
                    }

                    @Override public void onFailure(String errorMessage) {
                        // The "failure " prefix keeps failure text apart from an entity and gives
                        // an exact string to compare, for example "failure HTTP 404".
                        answer.set("failure " + errorMessage);
                    }
                });
        // Hands back whatever one of the two callbacks stored.
        return Wait.until(answer);
    }

    @Test
    public void eachLevelAsTheServerSaysAndAFailure() throws Exception {
        int product = Integer.valueOf(app.getString(R.string.AVC_PRODUTO));
        // Levels as the server grades each version: 33 up to date, 31 simple, 25 medium, then 15
        // critical below.
        assertEquals(AVCLevel.UP_TO_DATE, ((AVCEntity) check(product, 33)).avcLevel);
        assertEquals(AVCLevel.SIMPLE, ((AVCEntity) check(product, 31)).avcLevel);
        assertEquals(AVCLevel.MEDIUM, ((AVCEntity) check(product, 25)).avcLevel);
        AVCEntity critical = (AVCEntity) check(product, 15);
        assertEquals(AVCLevel.CRITICAL, critical.avcLevel);
        assertEquals("Atualize para continuar assistindo.", critical.message);
        // A critical level carries a message but no redirect.
        assertNull(critical.redirectEntity);

        AVCEntity death = (AVCEntity) check(product, 5);
        assertEquals(AVCLevel.DEATH, death.avcLevel);
        // Version 5 is ended with a redirect to another app, identified by its package name.
        assertEquals(AVCRedirectType.APP, death.redirectEntity.type);
        assertEquals("br.tv.horizonte.philos.play.android", death.redirectEntity.path);
        assertEquals("Philos Play", death.redirectEntity.productName);
        // Version 11 is also redirected, but to a web address; only the redirect is checked, not
        // the level.
        AVCEntity deathToSite = (AVCEntity) check(product, 11);
        assertEquals(AVCRedirectType.SITE, deathToSite.redirectEntity.type);
        assertEquals("https://tvsite.example/philos", deathToSite.redirectEntity.path);

        // An unknown product gets a 404, reported through onFailure rather than as a level.
        assertEquals("failure HTTP 404", check(99, 33));
    }

    @Test
    public void theDeathScreenSendsTheUserWhereTheRedirectSays() throws Exception {
        // Robolectric records the intent that goToDeath starts, and the death activity is then
        // built from it.
        AVCNavigation.goToDeath(app, "Esta versão foi encerrada.", "", AVCRedirectType.SITE, "https://tvsite.example/philos", "site");
        Intent screen = shadowOf(app).getNextStartedActivity();
        android.app.Activity death = org.robolectric.Robolectric.buildActivity(
                br.com.alsavel.avcapiclient.presentation.AVCDeathActivity.class, screen).setup().get();
        // For a site redirect, the button opens a VIEW intent carrying the address.
        death.findViewById(R.id.avc_button).performClick();
        Intent opened = shadowOf(death).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://tvsite.example/philos", opened.getDataString());

        // an app that is not installed is found in the store
        AVCNavigation.goToDeath(app, "", "", AVCRedirectType.APP, "br.tv.horizonte.philos.play.android", "Philos Play");
        death = org.robolectric.Robolectric.buildActivity(br.com.alsavel.avcapiclient.presentation.AVCDeathActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        death.findViewById(R.id.avc_button).performClick();
        // No app with that package is installed on the test device, so the button leads to the
        // store page for that package id.
        assertEquals("https://play.google.com/store/apps/details?id=br.tv.horizonte.philos.play.android",
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
