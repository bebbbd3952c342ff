/*
 * Robolectric tests run directly by RobolectricTestRunner, without AppHarness. One test writes an
 * ad id straight into the appdata preferences and checks that Prefs reads it, then stores and
 * reads back a page number per file name. The other calls each static helper of
 * NetworkApi23ExternalSyntheticApiModelOutline0 and checks that the platform object it returns or
 * changes carries the values passed.
 */
package com.bralavel.chhattisgarhbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.view.WindowManager;

import androidx.work.impl.utils.NetworkApi23ExternalSyntheticApiModelOutline0;

import com.bralavel.chhattisgarhbooks.utill.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndPlatformTest {

    @Test
    public void prefsReadBackWhatTheyStore() {
        Context app = RuntimeEnvironment.getApplication();
        Prefs prefs = new Prefs(app);
        // commit writes synchronously, so the value is in place before Prefs reads it.
        app.getSharedPreferences("appdata", Context.MODE_PRIVATE).edit().putString("ads1", "stored-ad-id").commit();
        assertEquals("stored-ad-id", prefs.getAds1());
        prefs.addPage(4, "a.pdf");
        assertEquals(4, prefs.getPage("a.pdf"));
        // A file name that was never stored reads as page 0.
        assertEquals(0, prefs.getPage("b.pdf"));
    }

    @Test
    public void platformWrappersReturnThePlatformObjects() {
        Uri uri = Uri.parse("content://media/external");
        assertEquals(uri, NetworkApi23ExternalSyntheticApiModelOutline0.createTriggerContentUri(uri, 1).getUri());
        // The arguments are 1 block to encrypt and 9 blocks to skip; only the skip count is
        // checked.
        MediaCodec.CryptoInfo.Pattern pattern = NetworkApi23ExternalSyntheticApiModelOutline0.createPattern(1, 9);
        assertEquals(9, pattern.getSkipBlocks());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        NetworkApi23ExternalSyntheticApiModelOutline0.setLayoutInDisplayCutoutMode(params, 1);
        assertEquals(1, params.layoutInDisplayCutoutMode);
        assertNotNull(NetworkApi23ExternalSyntheticApiModelOutline0.createNetworkEventBuilder().build());
        assertNotNull(NetworkApi23ExternalSyntheticApiModelOutline0.createDelegateLastClassLoader("", getClass().getClassLoader()));
    }
}
