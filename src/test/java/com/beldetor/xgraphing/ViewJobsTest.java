/*
 * Exercises GraphActivity under Robolectric and checks what a user would see. It covers the first
 * drawing with a saved function loaded, the first-run welcome overlay, the zoom buttons and their
 * limit, drag, pinch and double-tap gestures, the boundaries dialog's checks, and state kept
 * across rotation. The tests rest on the inherited fields activity, controller and
 * activityController and on helpers such as click, touch, sector and latestDialog. Each test that
 * uses them calls start() first, while the welcome test builds its own activities so that it sees
 * a first run.
 */
package com.beldetor.xgraphing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetor.coordinatesystem.ScreenSystem;
import com.beldetor.graphing.gui.BoundariesDialog;
import com.beldetor.graphing.gui.EditPointDialog;
import com.beldetor.graphing.gui.EquationDialog;
import com.beldetor.main.Controller;
import com.beldetor.maths.Point;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start, the welcome, zooming, canvas gestures, the sector dialog, rotation. */
public class ViewJobsTest extends AppHarness {

    /**
     * Native graphics mode makes the canvas really render, so pixels read from its bitmap carry
     * the drawn colours. The save file is written before start(), so it is already in place when
     * the app loads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startDrawsGridAxesLabelsAndSavedFunctions() throws Exception {
        // mkdirs returns true only when it created the folder, so this assert also requires that
        // the saves folder did not exist yet.
        File saves = new File(Environment.getExternalStorageDirectory(), "xGraphing/saves");
        assertTrue(saves.mkdirs());
        try (FileWriter writer = new FileWriter(new File(saves, "save.xml"))) {
            // One function, x^2, with colour -65536, which is 0xFFFF0000 as an ARGB int, opaque
            // red; the curve check below relies on that red.
            writer.write("<xGraphing><functionList class=\"java.util.ArrayList\"><function>"
                    + "<equation>x^2</equation><color>-65536</color></function></functionList></xGraphing>");
        }
        start();

        // The saved entry came through intact: exactly one function, with its equation text
        // unchanged.
        assertEquals(1, controller.getFunctionsList().size());
        assertEquals("x^2", controller.getFunctionsList().get(0).getFunction().getEquation());
        ScreenSystem screen = controller.getScreenSystem();
        Bitmap picture = Controller.getBitmapFromView(activity.canvasView);
        // The screen system turns world coordinates into pixel positions, which are rounded
        // because getPixel takes ints; x0 and y0 are the pixel column and row of the origin.
        int x0 = (int) Math.round(screen.transformToScreenPxX(0));
        int y0 = (int) Math.round(screen.transformToScreenPxY(0));
        // The y axis is sampled at row 10 and the x axis at column 10, far from the origin, and
        // both must have the same exact axis colour.
        assertEquals(0xFF1B8FB8, picture.getPixel(x0, 10));
        assertEquals(0xFF1B8FB8, picture.getPixel(10, y0));
        // The grid line at x = 2 only has to be clearly bluish: its blue must exceed its red by
        // more than 50.
        int gridX = (int) Math.round(screen.transformToScreenPxX(2));
        int grid = picture.getPixel(gridX, 10);
        assertTrue(Color.blue(grid) > Color.red(grid) + 50);
        // The point (1, 1) lies on y = x^2, so its pixel must be mostly red with little green,
        // matching the saved colour.
        int x1 = (int) Math.round(screen.transformToScreenPxX(1));
        int curve = picture.getPixel(x1, (int) Math.round(screen.transformToScreenPxY(1)));
        assertTrue(Color.red(curve) > 200 && Color.green(curve) < 100);
        // Looks for any near-black pixel, with all three channels under 90, in a box 40 px wide
        // around x = 1 and 5 to 100 px below the x axis, where the scale number is expected. The
        // box must lie inside the bitmap, or getPixel throws.
        boolean label = false;
        for (int x = x1 - 20; x < x1 + 20; x++) {
            for (int y = y0 + 5; y < y0 + 100; y++) {
                int c = picture.getPixel(x, y);
                label |= Color.red(c) < 90 && Color.green(c) < 90 && Color.blue(c) < 90;
            }
        }
        assertTrue("a scale number under the x axis at 1", label);
    }

    /**
     * Builds two activities in turn with Robolectric: the first sees a first run and shows the
     * welcome overlay, and the second reuses the preferences the first one wrote.
     */
    @Test
    public void welcomeShowsOnceAndClosesWithItsButton() {
        GraphActivity first = Robolectric.buildActivity(GraphActivity.class).setup().get();
        Button exit = first.findViewById(R.id.showcase_button);
        assertEquals(first.getString(R.string.tutorial_exit), exit.getText().toString());
        // The isFirstRun flag is already false while the overlay is still open, so it is cleared
        // when the welcome is shown, not when it is closed.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("isFirstRun", true));
        click(exit);
        // findViewById also finds views that are GONE, so null here means the overlay was taken
        // out of the view tree, not only hidden.
        assertNull(first.findViewById(R.id.showcase_button));

        // Shared preferences outlive the first activity within the test, so the second launch
        // finds isFirstRun false and shows no overlay.
        GraphActivity second = Robolectric.buildActivity(GraphActivity.class).setup().get();
        assertNull(second.findViewById(R.id.showcase_button));
    }

    @Test
    public void zoomButtonsHalveAndDoubleTheWidthAndStopAtTheLimit() throws Exception {
        start();
        // Each zoom step is checked after awaitZoom. Zoom in halves the width and takes the grid's
        // real spacing from 1 to 0.5, and zoom out restores both.
        double width = sector().getWidth();
        click(R.id.zoomIn);
        awaitZoom();
        assertEquals(width / 2, sector().getWidth(), 1e-9);
        assertEquals(0.5, controller.getScreenSystem().getCoordinateSystem().getRealSpacing(), 0);
        click(R.id.zoomOut);
        awaitZoom();
        assertEquals(width, sector().getWidth(), 1e-9);
        assertEquals(1, controller.getScreenSystem().getCoordinateSystem().getRealSpacing(), 0);

        // With the minimum visible width set to 0.75 of the start width, a zoom in that would
        // halve the width is clamped there: for a width of 10 the result is 7.5, not 5. A further
        // zoom in leaves the width unchanged and shows the minimal-zoom toast.
        controller.getScreenSystem().setMinVisibleWidthBoundaries(width * 0.75);
        click(R.id.zoomIn);
        awaitZoom();
        assertEquals(width * 0.75, sector().getWidth(), 1e-9);
        click(R.id.zoomIn);
        awaitZoom();
        assertEquals(width * 0.75, sector().getWidth(), 1e-9);
        assertEquals(activity.getString(R.string.minimal_zoom_reached), latestToast());
    }

    @Test
    public void dragPansPinchScalesDoubleTapZoomsIn() throws Exception {
        start();
        // The mapping scale acts as pixels per world unit. A 100 px drag to the right moves the
        // left edge 100 / scale units to the left, so with a scale of 50 a left edge at -10
        // becomes -12. The 50 px vertical move is not checked.
        double scale = controller.getScreenSystem().getMappingScale();
        double left = sector().getLeft();
        touch(MotionEvent.ACTION_DOWN, 500, 800);
        touch(MotionEvent.ACTION_MOVE, 600, 750);
        touch(MotionEvent.ACTION_UP, 600, 750);
        assertEquals(left - 100 / scale, sector().getLeft(), 1e-9);

        double width = sector().getWidth();
        // The second finger's down action carries pointer index 1 shifted by
        // ACTION_POINTER_INDEX_SHIFT, as Android encodes pointer actions. The fingers start 200 px
        // apart and move to 400 px apart, and that doubled span halves the visible width.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        pinch(MotionEvent.ACTION_MOVE, 200);
        assertEquals(width / 2, sector().getWidth(), 1e-9);
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
        // Lifting the second finger and then the first ends the pinch before the taps below.
        touch(MotionEvent.ACTION_UP, 500, 800);

        width = sector().getWidth();
        // Two taps on one spot, spaced in time by the last argument, make a double tap, which
        // halves the width as the zoom-in button does.
        touch(MotionEvent.ACTION_DOWN, 500, 800, 0);
        touch(MotionEvent.ACTION_UP, 500, 800, 50);
        touch(MotionEvent.ACTION_DOWN, 500, 800, 150);
        touch(MotionEvent.ACTION_UP, 500, 800, 200);
        awaitZoom();
        assertEquals(width / 2, sector().getWidth(), 1e-9);
    }

    /** Two fingers at (500 -+ half, 800). */
    private void pinch(int action, float half) {
        // Pointer 0 sits at 500 - half and pointer 1 at 500 + half on row 800; with half = 100
        // they are at 400 and 600, a span of 200 px.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 500 + (i == 0 ? -half : half);
            coords[i].y = 800;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant. After the two pointers, obtain takes meta
        // state 0, button state 0, x and y precision 1, device id 0, edge flags 0, source 0 and
        // flags 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.canvasView.dispatchTouchEvent(event);
        // recycle hands the event back to MotionEvent's pool, so it must not be read after this
        // line.
        event.recycle();
    }

    @Test
    public void sectorDialogRecomputesShowsErrorsResetsAndAccepts() throws Exception {
        start();
        // A fixed minimum of 0.5 and maximum of 1000 for the visible width make the dialog's size
        // errors below predictable.
        controller.getScreenSystem().setMinVisibleWidthBoundaries(0.5);
        controller.getScreenSystem().setMaxVisibleWidthBoundaries(1000);
        click(R.id.bar_top_toolbar_boundaries);
        BoundariesDialog dialog = (BoundariesDialog) latestDialog();
        EditText left = dialog.findViewById(R.id.left);
        EditText right = dialog.findViewById(R.id.right);
        EditText top = dialog.findViewById(R.id.top);
        EditText bottom = dialog.findViewById(R.id.bottom);
        Button accept = dialog.findViewById(R.id.accept_button);
        TextView error = dialog.findViewById(R.id.boundaries_error);
        // This height-to-width ratio links a typed width to the height the dialog derives.
        double ratio = sector().getHeight() / sector().getWidth();

        // Each field gets focus before its text is set, as when a user types into it. With left -2
        // and right 2 the width is 4, so the height is 4 * ratio and top shows 2 * ratio: with a
        // ratio of 1.5, top is 3.
        assertTrue(left.requestFocus());
        left.setText("-2");
        right.requestFocus();
        right.setText("2");
        assertEquals(2 * ratio, Double.parseDouble(top.getText().toString()), 1e-4);
        assertTrue(accept.isEnabled());

        // A right bound below the left one shows the order error, disables accept and clears the
        // derived top.
        right.setText("-3");
        assertEquals(activity.getString(R.string.dialog_boundaries_greater_right_boundary), error.getText().toString());
        assertFalse(accept.isEnabled());
        assertEquals("", top.getText().toString());
        right.setText("");
        assertEquals(activity.getString(R.string.dialog_boundaries_set_all_values), error.getText().toString());
        // -1.6 - (-2) = 0.4 is under the 0.5 minimum width, and 999 - (-2) = 1001 is over the 1000
        // maximum, so each gives its own error and accept stays disabled.
        right.setText("-1.6");
        assertEquals(activity.getString(R.string.dialog_boundaries_difference_small), error.getText().toString());
        right.setText("999");
        assertEquals(activity.getString(R.string.dialog_boundaries_difference_big), error.getText().toString());
        assertFalse(accept.isEnabled());

        // Reset hides the error and fills in a valid sector whose left bound is the negated right
        // one, so it is centred on x = 0.
        click(dialog.findViewById(R.id.reset_button));
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertTrue(accept.isEnabled());
        assertEquals(-Double.parseDouble(right.getText().toString()), Double.parseDouble(left.getText().toString()), 1e-9);

        // Accepting -2 to 2 closes the dialog and applies the sector with its height scaled to
        // keep the ratio: a width of 4 gives a height of 4 * ratio.
        right.setText("2");
        left.requestFocus();
        left.setText("-2");
        click(accept);
        assertFalse(dialog.isShowing());
        assertEquals(-2, sector().getLeft(), 1e-9);
        assertEquals(2, sector().getRight(), 1e-9);
        assertEquals(4 * ratio, sector().getHeight(), 1e-9);

        // Choosing the vertical radio disables the horizontal fields and lets top and bottom drive
        // the sector. Top 3 and bottom -1 are applied as given, and the centre's x stays at 0, the
        // centre of the -2 to 2 sector set above.
        click(R.id.bar_top_toolbar_boundaries);
        dialog = (BoundariesDialog) latestDialog();
        click(dialog.findViewById(R.id.radio_vertical));
        // Top and bottom are looked up again in the newly opened dialog, because the earlier
        // references belong to the first one.
        top = dialog.findViewById(R.id.top);
        bottom = dialog.findViewById(R.id.bottom);
        assertFalse(dialog.<EditText>findViewById(R.id.left).isEnabled());
        top.requestFocus();
        top.setText("3");
        bottom.requestFocus();
        bottom.setText("-1");
        click(dialog.findViewById(R.id.accept_button));
        assertEquals(3, sector().getTop(), 1e-9);
        assertEquals(-1, sector().getBottom(), 1e-9);
        assertEquals(0, sector().getCenter().getX(), 1e-9);
    }

    @Test
    public void rotationKeepsCentreScaleAndOpenDialogText() throws Exception {
        start();
        // A drag of -200 px across and +100 px down moves the centre first, so keeping the centre
        // after rotation is a real check.
        touch(MotionEvent.ACTION_DOWN, 500, 800);
        touch(MotionEvent.ACTION_MOVE, 300, 900);
        touch(MotionEvent.ACTION_UP, 300, 900);
        Point centre = sector().getCenter();
        double width = sector().getWidth();
        // The equation dialog is left open with typed text that has not been accepted, to see that
        // rotation keeps both the dialog and its text.
        click(R.id.btn_add_function);
        click(R.id.menu_function_equation);
        EquationDialog dialog = (EquationDialog) latestDialog();
        dialog.<EditText>findViewById(R.id.equationView).setText("x*2");

        // Adding the land qualifier and calling configurationChange makes Robolectric deliver a
        // landscape configuration; idle is called before the asserts read the new layout.
        RuntimeEnvironment.setQualifiers("+land");
        activityController.configurationChange();
        idle();
        // A canvas wider than it is tall confirms the landscape layout. The centre and the width
        // are kept, so the visible height is what changes.
        assertTrue(activity.canvasView.getWidth() > activity.canvasView.getHeight());
        assertEquals(centre.getX(), sector().getCenter().getX(), 1e-9);
        assertEquals(centre.getY(), sector().getCenter().getY(), 1e-9);
        assertEquals(width, sector().getWidth(), 1e-9);
        assertTrue(dialog.isShowing());
        assertEquals("x*2", dialog.<EditText>findViewById(R.id.equationView).getText().toString());
        dialog.dismiss();

        // In point mode, two taps at world (1, 1) and then the edit button open the point dialog.
        // After rotating back to portrait, the typed -4.5 must remain, and the untouched x field
        // still shows 1.0, Double.toString's form of the point's x.
        click(R.id.btn_add_function);
        click(R.id.menu_function_points);
        tapAt(1, 1);
        tapAt(1, 1);
        click(R.id.bar_bottom_toolbar_edit);
        EditPointDialog edit = (EditPointDialog) latestDialog();
        edit.<EditText>findViewById(R.id.translate_y).setText("-4.5");
        RuntimeEnvironment.setQualifiers("+port");
        activityController.configurationChange();
        idle();
        assertEquals("-4.5", edit.<EditText>findViewById(R.id.translate_y).getText().toString());
        assertEquals("1.0", edit.<EditText>findViewById(R.id.translate_x).getText().toString());
    }
}
