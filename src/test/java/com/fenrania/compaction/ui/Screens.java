/*
 * Static helpers that drive Robolectric screens the way a tester would: click a list row and find
 * the one page left visible in the container, type into and read text views, tap views, pick
 * spinner items through the latest dialog. Every action that posts work to the main looper is
 * followed by idle(), so the caller's next assertion sees its effect. backgroundOnly is the
 * exception: it runs only the AsyncTask background parts and leaves their main-looper results
 * queued.
 */
package com.fenrania.compaction.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrania.compaction.R;

import org.angmarch.views.NiceSpinner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What a tester does on the screens: pick a row, type, tap, pick from a spinner.
 */
final class Screens {

    private Screens() {
    }

    /**
     * Runs everything queued on the paused main looper up to now, so the effects a click posts
     * have happened before the caller asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a host's page list and returns the page then shown. */
    static View pickRow(Activity host, int position) {
        // The list and the container share the one page host, so pickRow and shownPage only work
        // on activities that lay out both ids.
        ListView list = host.findViewById(R.id.lv_calibration_table_cfg);
        shadowOf(list).performItemClick(position);
        idle();
        return shownPage(host);
    }

    /**
     * Scans the container's children and returns the single VISIBLE one. Pages are switched by
     * hiding the others, not removing them, so two visible children fail the test, and none
     * visible returns null.
     */
    static View shownPage(Activity host) {
        ViewGroup container = host.findViewById(R.id.frame_calibration_container_cfg);
        View shown = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                if (shown != null) {
                    fail("two pages shown");
                }
                shown = container.getChildAt(i);
            }
        }
        return shown;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view found by id under root, then idles the main looper so listeners' posted work
     * and any dialog they open are in place.
     */
    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * The dialog Robolectric saw shown most recently; callers rely on the action just taken having
     * opened it.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Runs what starts background tasks, then waits until their background parts have run; what
     * they post to the main looper has not run yet.
     */
    static void backgroundOnly(Runnable start) throws InterruptedException {
        // A blocker task is queued first on the serial executor and holds it while start runs, so
        // every task start queues lines up behind the blocker. Releasing the gate in finally lets
        // them run even if start throws. The done task is queued last and, since the serial
        // executor runs one task at a time, it counts down only after all of them have finished.
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            start.run();
        } finally {
            gate.countDown();
        }
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test if the queued background work does not finish within 30 seconds.
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    /**
     * The click is expected to open an AlertDialog, which the cast requires; its item at index is
     * clicked, then the looper idles so the selection reaches the spinner's listeners.
     */
    static void pick(NiceSpinner spinner, int index) {
        spinner.performClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(index);
        idle();
    }
}
