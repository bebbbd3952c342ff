package com.bralavel.chhattisgarhbooks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import bookserver.BookServer;

/** Starts the book server stand-in around each test and does what a device would do. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    private static IBinder downloadService;
    protected BookServer server;

    @Before
    public void startServer() throws Exception {
        // Robolectric creates no content provider by itself: create Picasso's, as a device would.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.bralavel.chhattisgarhbooks.com.squareup.picasso");
        server = BookServer.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper in small steps until the condition holds (or 15 s pass). */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last, launched. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the list shows the given number of rows. */
    protected static RecyclerView listed(RecyclerView list, int rows) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        org.junit.Assert.assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    /** Waits until the given activity has started another one, and gives its intent. */
    protected static Intent started(Activity from) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Taps a row of a list as a finger would, once the list shows it. */
    protected static void tapRow(RecyclerView list, int position) {
        idleUntil(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Robolectric binds no service by itself: bind FileDownloader's download service, created once. */
    protected static void bindDownloadService() {
        if (downloadService == null) {
            downloadService = Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent());
        }
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class), downloadService);
    }
}
