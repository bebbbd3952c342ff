/*
 * Tests of the web page fragments and two menu screens. The page helper clicks a menu item, waits
 * until the container holds the wanted fragment and returns its WebView. A page must load its URL
 * after a connectivity check that hits "/", and must show a toast when the server is down. If the
 * page is left before its check ends, it must close its dialog, and the late result must do
 * nothing. Each menu button must show a ProgressDialog that closes once its check has hit the
 * server.
 */
package com.bralavel.chhattisgarhbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.chhattisgarhbooks.fragment.DisclaimerOpenFragment;
import com.bralavel.chhattisgarhbooks.fragment.LinkOpenFragment;
import com.bralavel.chhattisgarhbooks.fragment.MainFragment;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class WebAndMenuScreensTest extends AppHarness {

    /**
     * Both page fragments use the same webAdvertise id, so the view is looked up only after the
     * wait, when it belongs to the requested fragment.
     */
    static WebView page(MainActivity home, int menuItem, Class<?> fragment) {
        shadowOf(home).clickMenuItem(menuItem);
        idleUntil(() -> fragment.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.container)));
        return home.findViewById(R.id.webAdvertise);
    }

    @Test
    public void menuOpensBothPagesAndBackReturnsHome() {
        MainActivity home = launch(MainActivity.class, new Intent());
        WebView link = page(home, R.id.action_link, LinkOpenFragment.class);
        // The URL is loaded only after the check completes, so this waits for it.
        idleUntil(() -> shadowOf(link).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:18089/page/link.html", shadowOf(link).getLastLoadedUrl());
        // Exactly one hit on "/": the check made before the page loads.
        assertEquals(1, server.hits("/"));

        // Back pops the page and must restore the Home title.
        home.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertEquals("Home", home.getTitle().toString());

        WebView disclaimer = page(home, R.id.action_disclaimer, DisclaimerOpenFragment.class);
        idleUntil(() -> shadowOf(disclaimer).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:18089/page/disclaimer.html", shadowOf(disclaimer).getLastLoadedUrl());
    }

    @Test
    public void pageWithoutNetworkSaysSo() {
        server.stop();
        MainActivity home = launch(MainActivity.class, new Intent());
        WebView link = page(home, R.id.action_link, LinkOpenFragment.class);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No internet connection...", ShadowToast.getTextOfLatestToast());
        // When the check fails, no URL is loaded at all.
        assertNull(shadowOf(link).getLastLoadedUrl());
    }

    @Test
    public void leavingAPageBeforeItsCheckEndsClosesItsDialogQuietly() {
        // A paused executor holds every AsyncTask's background work until runAll, so each check is
        // still pending when back is pressed.
        PausedExecutorService checks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(checks);
        MainActivity home = launch(MainActivity.class, new Intent());
        int[] items = {R.id.action_link, R.id.action_disclaimer};
        Class<?>[] pages = {LinkOpenFragment.class, DisclaimerOpenFragment.class};
        for (int i = 0; i < 2; i++) {
            page(home, items[i], pages[i]);
            // The latest dialog is the one the page opened while its check runs.
            Dialog connecting = ShadowDialog.getLatestDialog();
            assertTrue(connecting.isShowing());
            home.getOnBackPressedDispatcher().onBackPressed();
            idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
            assertFalse(connecting.isShowing());
            // The check ends after the page has gone: no toast, no crash.
            checks.runAll();
            // Idling the main looper delivers the finished check's result after its page has gone.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void menuScreensShowTitleAdAndButtonsThatCheckTheNetwork() {
        Object[][] screens = {
                {AllIcseActivity.class, "ICSE Solutions", new int[]{R.id.btnIcseAllied, R.id.btnIcseGoyal, R.id.btnIcseDorothy}},
                {ChemDppActivity.class, "Chemistry DPP", new int[]{R.id.btnInorg, R.id.btnOrg, R.id.btnPhy}}};
        // A running count of clicks across both screens. Each click must add exactly one hit on
        // "/", so the totals go from 1 to 3 on the first screen and from 4 to 6 on the second.
        int checks = 0;
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            AppCompatActivity menu = launch((Class<AppCompatActivity>) screen[0], new Intent());
            assertEquals(screen[1], menu.getSupportActionBar().getTitle().toString());
            assertTrue(((ViewGroup) menu.findViewById(R.id.rlContainer)).getChildAt(0) instanceof AdView);
            for (int button : (int[]) screen[2]) {
                menu.findViewById(button).performClick();
                Dialog loading = ShadowDialog.getLatestDialog();
                assertTrue(loading instanceof ProgressDialog && loading.isShowing());
                // The dialog closes once the check has ended, so its hit is counted by then.
                idleUntil(() -> !loading.isShowing());
                assertFalse(loading.isShowing());
                assertEquals(++checks, server.hits("/"));
            }
        }
    }
}
