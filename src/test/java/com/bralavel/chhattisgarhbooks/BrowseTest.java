/*
 * Drives the browsing screens under Robolectric against the book server started by AppHarness. It
 * follows the home cover through classes, subjects and chapters and checks the ids each screen
 * passes on, the offline toast, the content-flag routing of class rows on all three language
 * pages, and a subject list opened by class id. One test swaps in a server answering HTML and
 * checks that each list screen shows one error toast and that Volley threads end once the screens
 * are destroyed.
 */
package com.bralavel.chhattisgarhbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralavel.chhattisgarhbooks.fragment.EnglishBookFrag;
import com.bralavel.chhattisgarhbooks.fragment.HindiBooksFrag;
import com.bralavel.chhattisgarhbooks.fragment.UrduBookFrag;
import com.bralavel.chhattisgarhbooks.utill.Prefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import bookserver.BookServer;

public class BrowseTest extends AppHarness {

    /**
     * Finds a pager page by the tag FragmentPagerAdapter gives it; null when that page was never
     * created.
     */
    static Fragment page(ListClassActivity classes, int position) {
        return classes.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.classPager + ":" + position);
    }

    @Test
    public void coverLeadsToClassesSubjectsAndChapters() {
        MainActivity home = launch(MainActivity.class, new Intent());
        // The cover must start the class list with limit "3" and save book id 387 in Prefs rather
        // than in the intent.
        home.findViewById(R.id.ivDKGoel).performClick();
        Intent open = started(home);
        assertEquals("3", open.getStringExtra("limit"));
        assertEquals("Old NCERT Books", open.getStringExtra("title"));
        assertEquals("387", new Prefs(home).getBookId());

        ListClassActivity classes = (ListClassActivity) follow(home);
        assertEquals("Old NCERT Books", classes.getSupportActionBar().getTitle().toString());
        assertEquals(3, ((ViewPager) classes.findViewById(R.id.classPager)).getAdapter().getCount());
        Class<?>[] kinds = {HindiBooksFrag.class, EnglishBookFrag.class, UrduBookFrag.class};
        String[] firstClass = {"6th Class", "6th Class English", "6th Class Urdu"};
        // Every page must get the "sub" type and list two classes whose first name matches its
        // language.
        for (int i = 0; i < 3; i++) {
            Fragment fragment = page(classes, i);
            assertEquals(kinds[i], fragment.getClass());
            assertEquals("sub", fragment.getArguments().getString("type"));
            RecyclerView list = listed(fragment.getView().findViewById(R.id.listClassRecycle), 2);
            assertEquals(firstClass[i], ((TextView) list.getChildAt(0).findViewById(R.id.txtClassName)).getText().toString());
        }

        // Ids nest: class 387-h6, then subject 387-h6-mat; each screen passes its row's id on as
        // cid or sid.
        tapRow(page(classes, 0).getView().findViewById(R.id.listClassRecycle), 0);
        assertEquals(ListSubjectActivity.class.getName(), started(classes).getComponent().getClassName());
        // started only peeks, so calling it twice reads the same intent and follow still finds it.
        assertEquals("387-h6", started(classes).getStringExtra("cid"));
        ListSubjectActivity subjects = (ListSubjectActivity) follow(classes);
        assertEquals("6th Class", subjects.getSupportActionBar().getTitle().toString());
        RecyclerView subjectList = listed(subjects.findViewById(R.id.recyclerSubject), 2);
        assertEquals("Maths", ((TextView) subjectList.getChildAt(1).findViewById(R.id.txtClassName)).getText().toString());

        tapRow(subjectList, 1);
        assertEquals("387-h6-mat", started(subjects).getStringExtra("sid"));
        ListChapterActivity chapters = (ListChapterActivity) follow(subjects);
        RecyclerView chapterList = listed(chapters.findViewById(R.id.recyclerChapter), 2);
        assertEquals("Whole Numbers", ((TextView) chapterList.getChildAt(1).findViewById(R.id.txtClassName)).getText().toString());
        assertEquals("2", ((TextView) chapterList.getChildAt(1).findViewById(R.id.txtClassNum)).getText().toString());
    }

    @Test
    public void coverWithoutNetworkSaysSo() {
        // With the server down the cover's request fails, so a toast appears and no activity may
        // start.
        server.stop();
        MainActivity home = launch(MainActivity.class, new Intent());
        home.findViewById(R.id.ivChattiHindi).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void classesOfOtherBooksRouteByTheirContentFlagInEveryLanguage() {
        // The class lists read the book id from Prefs, so saving 9542 here selects that book
        // without going through home.
        new Prefs(org.robolectric.RuntimeEnvironment.getApplication()).addBookId("9542");
        ListClassActivity classes = launch(ListClassActivity.class, new Intent()
                .putExtra("limit", "3").putExtra("type", "sub").putExtra("title", "English Class"));
        String[] flagged = {"9542-h10", "9542-e10", "9542-u10"};
        Intent[] chapters = new Intent[3];
        for (int i = 0; i < 3; i++) {
            RecyclerView list = listed(page(classes, i).getView().findViewById(R.id.listClassRecycle), 2);
            // Row 1 carries the content flag and opens chapters directly, passing the class id as
            // sid; row 0 opens subjects.
            tapRow(list, 1);
            // getNextStartedActivity consumes the intent, so the row 0 check below sees only its
            // own start.
            chapters[i] = shadowOf(classes).getNextStartedActivity();
            assertEquals(ListChapterActivity.class.getName(), chapters[i].getComponent().getClassName());
            assertEquals(flagged[i], chapters[i].getStringExtra("sid"));
            tapRow(list, 0);
            assertEquals(ListSubjectActivity.class.getName(), shadowOf(classes).getNextStartedActivity().getComponent().getClassName());
        }

        // Replays the English page's intent to check that the chapter list accepts a class id as
        // sid.
        ListChapterActivity chapterList = launch(ListChapterActivity.class, chapters[1]);
        listed(chapterList.findViewById(R.id.recyclerChapter), 2);
    }

    /**
     * Counts live threads whose class is in Volley's package, to see whether the request queues
     * have stopped.
     */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void listScreensReportBadAnswersAndStopTheirRequestThreadsWhenClosed() throws Exception {
        server.stop();
        // Same port as BookServer, so every app request gets this HTML body with status 200.
        HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", BookServer.PORT), 0);
        garbled.createContext("/", exchange -> {
            byte[] body = "<html>not a list</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbled.start();
        bindDownloadService();
        // A baseline, so Volley threads alive before these screens start do not count.
        long before = volleyThreads();
        List<ActivityController<?>> screens;
        try {
            screens = List.of(
                    Robolectric.buildActivity(StartScreen.class, new Intent()).setup(),
                    Robolectric.buildActivity(ListClassActivity.class, new Intent().putExtra("limit", "3").putExtra("type", "sub").putExtra("title", "Old NCERT Books")).setup(),
                    Robolectric.buildActivity(ListSubjectActivity.class, new Intent().putExtra("cid", "387-h6").putExtra("title", "6th Class")).setup(),
                    Robolectric.buildActivity(ListSubjectActivitySup.class, new Intent().putExtra("cid", "9542-e9").putExtra("title", "9th Class English")).setup(),
                    Robolectric.buildActivity(ListChapterActivity.class, new Intent().putExtra("sid", "387-h6-hin").putExtra("title", "Hindi")).setup());
            // Every list screen says so when the answer is no list: three class pages, subjects twice, chapters.
            idleUntil(() -> ShadowToast.shownToastCount() == 6);
            // Exactly six: a seventh toast would mean some screen reported twice.
            assertEquals(6, ShadowToast.shownToastCount());
            assertEquals("Turn on internet", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            garbled.stop(0);
        }

        for (ActivityController<?> screen : screens) {
            // Each screen goes through to destroy, after which its request threads are expected to
            // end.
            screen.pause().stop().destroy();
        }
        // Threads end some time after the screens are destroyed, so this waits instead of checking
        // at once.
        idleUntil(() -> volleyThreads() <= before);
        assertTrue(volleyThreads() <= before);
    }

    @Test
    public void subjectListByClassIdOpensChapters() {
        // Opened directly with a class id; tapping row 0 must open chapters with subject id
        // 9542-e9-rdr.
        ListSubjectActivitySup subjects = launch(ListSubjectActivitySup.class, new Intent()
                .putExtra("cid", "9542-e9").putExtra("title", "9th Class English"));
        RecyclerView list = listed(subjects.findViewById(R.id.recyclerSubject), 2);
        assertEquals("English Grammar", ((TextView) list.getChildAt(1).findViewById(R.id.txtClassName)).getText().toString());
        tapRow(list, 0);
        Intent chapters = shadowOf(subjects).getNextStartedActivity();
        assertEquals(ListChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("9542-e9-rdr", chapters.getStringExtra("sid"));
    }
}
