/*
 * Base class for Robolectric tests that need the running app. Before each test it clears a storage
 * singleton. start launches GraphActivity and dismisses the welcome screen. The clicks, canvas
 * touches, swipes and waits all run the main looper's pending work, so assertions see the settled
 * state. The activity's controller and the zoom timer are read through reflection.
 */
package com.beldetor.xgraphing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetor.coordinatesystem.Sector;
import com.beldetor.main.Controller;
import com.beldetor.storage.StorageHandler;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts GraphActivity in Robolectric as a user meets it and gives the tests a few shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * All three are set by start() and stay null until a test calls it.
     */
    protected ActivityController<GraphActivity> activityController;
    protected GraphActivity activity;
    protected Controller controller;

    @Before
    public void resetStorage() throws Exception {
        // The storage singleton keeps the folders of the test that created it.
        Field instance = StorageHandler.class.getDeclaredField("instance");
        // The field is private and static, so it is opened first and then set with a null
        // receiver.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the app and closes the first-run welcome with its button. */
    protected void start() throws Exception {
        // setup() takes the activity through create, start and resume, and makes it visible.
        activityController = Robolectric.buildActivity(GraphActivity.class).setup();
        activity = activityController.get();
        // Runs what the launch posted before looking for the welcome button. When the welcome is
        // not shown, the button is absent and the click is skipped.
        idle();
        View welcome = activity.findViewById(R.id.showcase_button);
        if (welcome != null) {
            click(welcome);
        }
        // The controller is a private field of GraphActivity, so it is read by reflection.
        Field field = GraphActivity.class.getDeclaredField("controller");
        field.setAccessible(true);
        controller = (Controller) field.get(activity);
    }

    /** Waits until a smooth zoom has run all its steps and its final refresh. */
    protected void awaitZoom() throws Exception {
        Field field = Controller.class.getDeclaredField("moveScaleController");
        field.setAccessible(true);
        final Object moveScaleController = field.get(controller);
        // The timer field is looked up on the runtime class of the object held in
        // moveScaleController.
        final Field timer = moveScaleController.getClass().getDeclaredField("smoothZoomTimer");
        timer.setAccessible(true);
        // A null timer is taken to mean the zoom is over; the extra idle runs the refresh it
        // posted last.
        runUntil(() -> timer.get(moveScaleController) == null);
        idle();
    }

    protected static void idle() {
        // Runs every task queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        // performClick calls the listener directly; the idle lets any work the listener posted
        // finish.
        view.performClick();
        idle();
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet.
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    protected Sector sector() {
        return controller.getScreenSystem().getCoordinateSystem().getVisibleSector();
    }

    /** Sends a touch to the canvas at pixel (x, y) of the canvas. */
    protected void touch(int action, float x, float y) {
        touch(action, x, y, 0);
    }

    /** The same, with the event time later than now by the given milliseconds. */
    protected void touch(int action, float x, float y, long later) {
        long now = SystemClock.uptimeMillis();
        // The down time is now and the event time is later by the given delay; metaState is 0.
        MotionEvent event = MotionEvent.obtain(now, now + later, action, x, y, 0);
        activity.canvasView.dispatchTouchEvent(event);
        // Returns the event to the MotionEvent pool once it has been dispatched.
        event.recycle();
    }

    /** Taps the canvas at the screen position of coordinate (x, y). */
    protected void tapAt(double x, double y) {
        float px = (float) controller.getScreenSystem().transformToScreenPxX(x);
        float py = (float) controller.getScreenSystem().transformToScreenPxY(y);
        // Down and up are sent at the same place and time, with no move between them.
        touch(MotionEvent.ACTION_DOWN, px, py);
        touch(MotionEvent.ACTION_UP, px, py);
        idle();
    }

    /** A finger on row `row` that moves right by `dx` pixels and lifts. */
    protected static void swipe(ListView list, int row, int dx) {
        View child = list.getChildAt(row);
        // The touches go at the row's vertical middle, in the list's own coordinates.
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Three events 20 ms apart share one down time; with dx = 200, the x values are 20, 120
        // and 220.
        float[] xs = {20, 20 + dx / 2f, 20 + dx};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 20, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /**
     * The smooth zoom and the keypad's held keys run on java.util.Timer threads that post to the
     * main looper, so this runs the looper until the condition holds (three seconds at most).
     */
    protected static void runUntil(Callable<Boolean> condition) throws Exception {
        // At most 150 rounds of a 20 ms sleep and a looper run. The condition is checked before
        // each round and once more in the final assert.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("condition not reached", condition.call());
    }
}
