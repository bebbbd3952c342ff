/*
 * Checks the chapter list's view and download buttons against the book server. Viewing must put
 * the file in ChhattisGarhBooks under filesDir, send the saved auth token and open the viewer at
 * the page last read. It also covers the open-with dialog and its no-app toast, a download retried
 * after the server goes down, and a chapter file name that climbs out of the folder, which must be
 * neither fetched nor opened.
 */
package com.bralavel.chhattisgarhbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralavel.chhattisgarhbooks.utill.Prefs;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import bookserver.BookServer;

public class ChapterPdfTest extends AppHarness {
    ListChapterActivity chapters;
    RecyclerView list;

    /**
     * Every test starts from the Hindi chapter list of class 387-h6 with book 387 and an auth
     * token saved, and with the download service bound before the list can start a download.
     */
    @Before
    public void openChapterList() {
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.addBookId("387");
        prefs.addAuth("stand-in-token");
        bindDownloadService();
        chapters = launch(ListChapterActivity.class, new Intent().putExtra("sid", "387-h6-hin").putExtra("title", "Hindi"));
        list = listed(chapters.findViewById(R.id.recyclerChapter), 2);
    }

    @Test
    public void viewDownloadsAndShowsPagesFromTheLastRead() {
        list.getChildAt(0).findViewById(R.id.btnViewPDF).performClick();
        Intent view = started(chapters);
        assertEquals("387-h6-hin-1.pdf", view.getStringExtra("fname"));
        // The file has to exist by the time the viewer is started.
        assertTrue(new File(chapters.getFilesDir(), "ChhattisGarhBooks/387-h6-hin-1.pdf").isFile());
        // The download carries the saved token in its Authorization header.
        assertEquals("stand-in-token", server.lastAuthorization());

        PDFViewActivity viewer = (PDFViewActivity) follow(chapters);
        assertEquals("Vah Chidiya Jo", viewer.getSupportActionBar().getTitle().toString());
        ViewPager pager = viewer.findViewById(R.id.pdfPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0, since no page has been saved for this file yet.
        assertEquals(0, pager.getCurrentItem());
        ImageView page = pager.getChildAt(0).findViewById(R.id.image);
        // showPage doubles the page size, hence 600 pixels.
        assertEquals(600, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        // This fires onPageSelected, which saves page 2 for this file name; a new viewer from the
        // same intent must open there.
        pager.setCurrentItem(2);

        PDFViewActivity again = launch(PDFViewActivity.class, view);
        assertEquals(2, ((ViewPager) again.findViewById(R.id.pdfPager)).getCurrentItem());
    }

    @Test
    public void downloadOffersToOpenTheFileElsewhere() {
        list.getChildAt(1).findViewById(R.id.btnDownPDF).performClick();
        // The title, with its two leading spaces, is matched exactly.
        idleUntil(() -> "  Open".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("  Open", shadowOf(open).getTitle().toString());
        open.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent target = shadowOf(chapters).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        // The file is handed out through the app's content provider, not as a file path.
        assertEquals("content://com.bralavel.chhattisgarhbooks.provider/books/387-h6-hin-2.pdf", target.getDataString());
        assertEquals("application/pdf", target.getType());

        // With checkActivities on, starting an intent that no activity resolves throws, and the
        // app must answer with the no-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No App found to open PDF file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadIsRetried() throws Exception {
        // Bound and connected first so the download starts at once while the server is down.
        FileDownloader.getImpl().bindService();
        idleUntil(FileDownloader.getImpl()::isServiceConnected);
        server.stop();
        list.getChildAt(0).findViewById(R.id.btnViewPDF).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first attempt fails meanwhile; its error callback waits on the main looper, so the
        // retry it starts finds the server up again.
        Thread.sleep(1500);
        // Restarted on the same port before the retry runs.
        server = BookServer.start();
        assertEquals(PDFViewActivity.class.getName(), started(chapters).getComponent().getClassName());
        // The retry task goes without the Authorization header of the first one.
        assertTrue(server.hits("/api/387-h6-hin-1.pdf") > 0);
        assertNull(server.lastAuthorization());

        // The next chapter goes to the address that worked, on the first try, with the header.
        shadowOf(chapters).getNextStartedActivity();
        list.getChildAt(1).findViewById(R.id.btnViewPDF).performClick();
        assertEquals("387-h6-hin-2.pdf", started(chapters).getStringExtra("fname"));
        assertEquals("stand-in-token", server.lastAuthorization());
    }

    @Test
    public void fileNameLeavingTheFolderIsRefused() {
        chapters.chapList.get(0).setChapPDF("../outside.pdf");
        list.getChildAt(0).findViewById(R.id.btnViewPDF).performClick();
        // A condition that never holds runs the full 15 seconds, giving any download or start time
        // to happen.
        idleUntil(() -> false);
        assertNull(shadowOf(chapters).getNextStartedActivity());
        // Nothing may be written one level above ChhattisGarhBooks, and the server must see
        // neither form of the path.
        assertFalse(new File(chapters.getFilesDir(), "outside.pdf").exists());
        assertEquals(0, server.hits("/api/../outside.pdf") + server.hits("/outside.pdf"));
    }
}
