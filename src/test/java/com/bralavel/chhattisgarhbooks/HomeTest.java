/*
 * Robolectric tests of the home screen, built on AppHarness's launch, idleUntil and follow. The
 * first test runs the start screen until it finishes and follows it to MainActivity. It then
 * checks the fragment, the title, every cover bitmap and both ad views, and that no alert dialog
 * appeared. The second test stores versions in Prefs before each launch and reads the update
 * dialog's message. The third clicks menu items and checks the rating intent and the night mode,
 * which is both stored in Prefs and applied globally through AppCompatDelegate.
 */
package com.bralavel.chhattisgarhbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import com.bralavel.chhattisgarhbooks.fragment.MainFragment;
import com.bralavel.chhattisgarhbooks.utill.Prefs;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppHarness {
    /**
     * The twelve cover image ids. The wait and the assertions below both walk this array, so a
     * cover is only checked once its id is listed here.
     */
    static final int[] COVERS = {R.id.ivChattiHindi, R.id.ivChattiEnglish, R.id.ivChattiModel1, R.id.ivSyllabus,
            R.id.ivPrevPaper, R.id.ivModelPaper, R.id.ivUpSolClass10, R.id.ivNotes, R.id.ivTSGrewal, R.id.ivDKGoel,
            R.id.ivChattiHindiNew, R.id.ivChattiEnglishNew};

    @Test
    public void homeShowsCoversAdsAndTitleAfterStart() {
        StartScreen start = launch(StartScreen.class, new Intent());
        // The start screen is idled until it finishes before it is followed, and the cast fails
        // unless the activity it started is a MainActivity.
        idleUntil(start::isFinishing);
        MainActivity home = (MainActivity) follow(start);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertEquals("Home", home.getTitle().toString());
        // Covers load asynchronously, so this waits until each ImageView holds a BitmapDrawable
        // 120 pixels high. The check returns false at the first cover that is not there yet.
        idleUntil(() -> {
            for (int id : COVERS) {
                ImageView cover = home.findViewById(id);
                if (!(cover.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight() != 120) {
                    return false;
                }
            }
            return true;
        });
        for (int id : COVERS) {
            assertEquals(120, ((BitmapDrawable) ((ImageView) home.findViewById(id)).getDrawable()).getBitmap().getHeight());
        }
        // Only the AdView's presence as first child of each container is checked; no ad content is
        // expected.
        assertTrue(((ViewGroup) home.findViewById(R.id.rlAdContainer)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) home.findViewById(R.id.rlAdContainer1)).getChildAt(0) instanceof AdView);
        // No alert dialog may be showing, so this path must raise no update prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateDialogsFollowTheServerVersions() {
        Prefs prefs = new Prefs(org.robolectric.RuntimeEnvironment.getApplication());
        // An app version of 2.4 is below the minimum of 3.0, so the forced message is expected.
        prefs.setAppVersion(2.4f);
        prefs.setMinVersion(3.0f);
        prefs.setCurVersion(3.0f);
        launch(MainActivity.class, new Intent());
        assertEquals("Please update app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Without the reset, the second assertion could read the first dialog.
        ShadowAlertDialog.reset();
        // With the minimum lowered to 1.3, the app's 2.4 passes it but stays under the current
        // 3.0, which gives the softer update message.
        prefs.setMinVersion(1.3f);
        launch(MainActivity.class, new Intent());
        assertEquals("Update available please update app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void menuRatesAndTogglesNightMode() {
        MainActivity home = launch(MainActivity.class, new Intent());
        shadowOf(home).clickMenuItem(R.id.action_star);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rating intent opens the store page for the app's own package.
        assertEquals("market://details?id=com.bralavel.chhattisgarhbooks", rate.getDataString());

        Prefs prefs = new Prefs(home);
        // Each click on action_addgroup flips the stored flag and the global mode together: first
        // to night, then back.
        shadowOf(home).clickMenuItem(R.id.action_addgroup);
        assertTrue(prefs.getNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        shadowOf(home).clickMenuItem(R.id.action_addgroup);
        assertFalse(prefs.getNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        prefs.setNightMode(true);
        // A fresh launch with the flag stored as true must apply night mode by itself, without a
        // click.
        launch(MainActivity.class, new Intent());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is static in AppCompatDelegate and outlives this test, so it is
        // set back to MODE_NIGHT_NO for the tests that follow.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
