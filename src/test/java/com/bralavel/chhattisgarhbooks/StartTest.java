/*
 * Tests of the start screen. A normal run checks the label fonts, then, once the screen has
 * finished, checks the launch count, the stored app version, the values saved from a single config
 * request, and that MainActivity was started. A second launch with a version name that is not a
 * number must still fetch config and open home. With the server stopped, the screen must finish
 * with a toast and start nothing.
 */
package com.bralavel.chhattisgarhbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bralavel.chhattisgarhbooks.utill.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppHarness {

    @Test
    public void startStoresConfigAndOpensHome() {
        StartScreen start = launch(StartScreen.class, new Intent());
        assertNotNull(((TextView) start.findViewById(R.id.txtLblNCERT)).getTypeface());
        // This label shares the Typeface held in StartScreen's static custom_font.
        assertEquals(StartScreen.custom_font, ((TextView) start.findViewById(R.id.txtLblCbse)).getTypeface());
        idleUntil(start::isFinishing);

        Prefs prefs = new Prefs(start);
        assertEquals(1, prefs.getAppCount());
        // The delta is 0, so the stored version must be exactly 2.4f.
        assertEquals(2.4f, prefs.getAppVersion(), 0f);
        assertEquals(1, server.hits("/config"));
        assertEquals(1.3f, prefs.getMinVersion(), 0f);
        assertEquals("stand-in-token", prefs.getAuth());
        assertEquals("http://127.0.0.1:18089/api/", prefs.getDownloadUrl3());
        assertEquals(1, prefs.getType());
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // A version name that is no number still leaves the config request its address.
        shadowOf(start.getPackageManager()).getInternalMutablePackageInfo(start.getPackageName()).versionName = "2.4.1";
        StartScreen again = launch(StartScreen.class, new Intent());
        // This is checked before idling, so the count rises during the launch itself, not after
        // the config reply.
        assertEquals(2, prefs.getAppCount());
        idleUntil(again::isFinishing);
        assertEquals(2, server.hits("/config"));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutServerSaysTurnOnInternet() {
        // The server is stopped before launch so that the config request fails.
        server.stop();
        StartScreen start = launch(StartScreen.class, new Intent());
        idleUntil(start::isFinishing);
        assertTrue(start.isFinishing());
        assertEquals("Turn on internet", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }
}
