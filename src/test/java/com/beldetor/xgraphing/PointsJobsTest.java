/*
 * Tests the add-by-points mode: taps on the canvas become points, and the panel text previews the
 * line or polynomial through them until accept adds it as a function. points() reaches the touch
 * controller's private screenItems field by reflection and reads its public pointsList, so the
 * assertions see the points the canvas holds. The magnet box starts checked and snaps taps to
 * whole coordinates, and clicking it turns snapping off. The last test walks the help tutorial
 * with its next button and checks the state it leaves.
 */
package com.beldetor.xgraphing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetor.drawer.DrawablePoint;
import com.beldetor.graphing.gui.EditPointDialog;
import com.beldetor.graphing.gui.InfoDialog;
import com.beldetor.graphing.gui.TranslateByVectorDialog;
import com.beldetor.types.LimitedNotifyableList;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

/** A function from tapped points, working with the points, the guided tutorial. */
public class PointsJobsTest extends AppHarness {

    /**
     * Reflection reads the private field, then the public pointsList on the object it holds; the
     * cast is unchecked.
     */
    private LimitedNotifyableList<DrawablePoint> points() throws Exception {
        Field field = controller.getTouchController().getClass().getDeclaredField("screenItems");
        field.setAccessible(true);
        Object items = field.get(controller.getTouchController());
        return (LimitedNotifyableList<DrawablePoint>) items.getClass().getField("pointsList").get(items);
    }

    private void enterPointsMode() {
        click(R.id.btn_add_function);
        click(R.id.menu_function_points);
    }

    private String equationText() {
        return activity.<TextView>findViewById(R.id.add_function_panel_text).getText().toString();
    }

    private static void assertPoint(double x, double y, DrawablePoint point) {
        assertEquals(x, point.getPoint().getX(), 1e-9);
        assertEquals(y, point.getPoint().getY(), 1e-9);
    }

    @Test
    public void tappedPointsPreviewALineOrPolynomialAndAcceptAddsIt() throws Exception {
        start();
        enterPointsMode();
        assertTrue(controller.isInAddFunctionMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_function_panel).getVisibility());
        // The add button is hidden while the points panel is up.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add_function).getVisibility());
        CheckBox magnet = activity.findViewById(R.id.bar_top_toolbar_magnet);
        assertTrue(magnet.isShown() && magnet.isChecked());
        assertEquals(activity.getString(R.string.add_tip_no_points), equationText());
        View accept = activity.findViewById(R.id.add_function_panel_accept);
        // With no points yet, the tip asks for points and accept is disabled.
        assertFalse(accept.isEnabled());

        // The magnet snaps (1.2, 0.9) to (1, 1) and (-1, 0.1) to (-1, 0).
        tapAt(1.2, 0.9);
        tapAt(-1, 0.1);
        assertPoint(1, 1, points().get(0));
        assertPoint(-1, 0, points().get(1));
        // Through (1, 1) and (-1, 0) the slope is 1 / 2 = 0.5 and the intercept is 0.5.
        assertEquals("0.5*x +0.5", equationText());
        // The preview carries one bold span, starting at index 4, the x.
        Spanned text = (Spanned) activity.<TextView>findViewById(R.id.add_function_panel_text).getText();
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(4, text.getSpanStart(bold[0]));
        assertTrue(accept.isEnabled());

        // Through (1, 1), (-1, 0) and (2, 3) the fit is 0 + 0.5x + 0.5x^2; at 2 this gives 1 + 2 =
        // 3.
        tapAt(2, 3);
        assertEquals("0 +0.5*x +0.5*x^2", equationText());
        // (1, -3) shares x = 1 with (1, 1), so no function passes through both: the tip changes
        // and accept is disabled.
        tapAt(1, -3);
        assertEquals(activity.getString(R.string.add_tip_cannot_create), equationText());
        assertFalse(accept.isEnabled());
        // A fifth tap is refused with a toast and the list stays at four points.
        tapAt(4, 4);
        assertEquals(4, points().size());
        assertEquals(activity.getString(R.string.error_cannot_add_more_points), latestToast());

        // Cancel leaves the mode without adding a function.
        click(R.id.add_function_panel_cancel);
        assertFalse(controller.isInAddFunctionMode());
        assertEquals(0, controller.getFunctionsList().size());

        enterPointsMode();
        // With the magnet off, the tap keeps its exact (2.3, 1.4).
        click(magnet);
        tapAt(2.3, 1.4);
        assertPoint(2.3, 1.4, points().get(0));
        tapAt(0, 0);
        // The back key also leaves the mode without adding anything.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(controller.isInAddFunctionMode());
        assertEquals(0, controller.getFunctionsList().size());

        enterPointsMode();
        tapAt(1, 1);
        tapAt(-1, 0);
        click(accept);
        assertFalse(controller.isInAddFunctionMode());
        assertEquals(View.GONE, activity.findViewById(R.id.add_function_panel).getVisibility());
        // The accepted equation drops the spaces the preview text shows.
        assertEquals("0.5*x+0.5", controller.getFunctionsList().get(0).getFunction().getEquation());
    }

    @Test
    public void polynomialTextSortsThePointsAndWritesNegativeCoefficientsWithTheirSign() throws Exception {
        start();
        enterPointsMode();
        click(R.id.bar_top_toolbar_magnet);
        tapAt(4, 1);
        tapAt(-2, 7);
        tapAt(2, -1);
        assertEquals(3, points().size());
        // Through (4, 1), (-2, 7) and (2, -1) the fit is 1 - 2x + 0.5x^2, written from the lowest
        // power with the minus sign in place of the plus; at -2 it gives 1 + 4 + 2 = 7.
        assertEquals("1 -2*x +0.5*x^2", equationText());
    }

    @Test
    public void pointsAreSelectedDraggedEditedTranslatedAndRemovedFromTheList() throws Exception {
        start();
        enterPointsMode();
        tapAt(1, 1);
        tapAt(-1, 0);
        // (1.3, 0.8) snaps onto the existing (1, 1), so instead of adding a point it selects point
        // 0 and shows the bottom toolbar.
        tapAt(1.3, 0.8);
        assertEquals(2, points().size());
        assertEquals(0, points().getSelectionIndex());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bar_bottom_toolbar).getVisibility());

        float x = (float) controller.getScreenSystem().transformToScreenPxX(-1);
        float y = (float) controller.getScreenSystem().transformToScreenPxY(0);
        // A long press on (-1, 0) and a drag to (-2, 2) move that point. Through (1, 1) and (-2,
        // 2) the slope is -1/3 and the intercept 4/3, shown to five decimals.
        touch(MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        float toX = (float) controller.getScreenSystem().transformToScreenPxX(-2);
        float toY = (float) controller.getScreenSystem().transformToScreenPxY(2);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
        assertPoint(-2, 2, points().get(1));
        assertEquals("-0.33333*x +1.33333", equationText());

        // Edit opens on the dragged point, which is now selected, showing its x as "-2.0".
        click(R.id.bar_bottom_toolbar_edit);
        EditPointDialog edit = (EditPointDialog) latestDialog();
        EditText editX = edit.findViewById(R.id.translate_x);
        assertEquals("-2.0", editX.getText().toString());
        // An empty x is refused with an InfoDialog, and the edit dialog stays open for another
        // try.
        editX.setText("");
        click(edit.findViewById(R.id.accept_button));
        InfoDialog info = (InfoDialog) latestDialog();
        assertEquals(activity.getString(R.string.dialog_vector_invalid_values),
                info.<TextView>findViewById(R.id.info_text).getText().toString());
        click(info.findViewById(R.id.ok_button));
        // Moving the point to (3, -1) with (1, 1) gives slope -1 and intercept 2.
        editX.setText("3");
        edit.<EditText>findViewById(R.id.translate_y).setText("-1");
        click(edit.findViewById(R.id.accept_button));
        assertFalse(edit.isShowing());
        assertPoint(3, -1, points().get(1));
        assertEquals("-1*x +2", equationText());

        // Translating by (-1, 0.5) moves (3, -1) to (2, -0.5).
        click(R.id.bar_bottom_toolbar_translate);
        TranslateByVectorDialog translate = (TranslateByVectorDialog) latestDialog();
        translate.<EditText>findViewById(R.id.translate_x).setText("-1");
        translate.<EditText>findViewById(R.id.translate_y).setText("0.5");
        click(translate.findViewById(R.id.accept_button));
        assertPoint(2, -0.5, points().get(1));

        click(R.id.show_list);
        ListView list = activity.findViewById(R.id.window_list);
        // List rows are titled from P0.
        assertEquals("P0", list.getChildAt(0).<TextView>findViewById(R.id.row_point_title).getText().toString());
        swipe(list, 0, 0);
        assertEquals(0, points().getSelectionIndex());
        // A swipe past the list's width on row 1 removes that point; one point makes no function,
        // so the no-points tip returns.
        swipe(list, 1, list.getWidth() + 50);
        assertEquals(1, points().size());
        assertPoint(1, 1, points().get(0));
        assertEquals(activity.getString(R.string.add_tip_no_points), equationText());
    }

    @Test
    public void tutorialWorksTheRealInterfaceThroughItsStages() throws Exception {
        start();
        click(R.id.bar_top_menu);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_main).getVisibility());
        click(R.id.menu_help);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.menu_main).getVisibility());
        TextView next = activity.findViewById(R.id.showcase_button);
        assertEquals(activity.getString(R.string.tutorial_next), next.getText().toString());
        // Stages 1 to 5 lead to the add menu being open; stage 6 enters points mode.
        for (int stage = 1; stage <= 5; stage++) {
            click(next);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_function_add).getVisibility());
        click(next);
        assertTrue(controller.isInAddFunctionMode());
        // Stages 7 to 10 place the points (1, 1) and (-1, 0).
        for (int stage = 7; stage <= 10; stage++) {
            click(next);
        }
        assertEquals(2, points().size());
        assertPoint(1, 1, points().get(0));
        assertPoint(-1, 0, points().get(1));
        // Stages 11 to 16 accept the line, leaving points mode with it added.
        for (int stage = 11; stage <= 16; stage++) {
            click(next);
        }
        assertFalse(controller.isInAddFunctionMode());
        assertEquals("0.5*x+0.5", controller.getFunctionsList().get(0).getFunction().getEquation());
        // The next stage opens the list panel and relabels the button as exit. The click after
        // that keeps the showcase; the one after removes it.
        click(next);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dialog_function_list).getVisibility());
        assertEquals(activity.getString(R.string.tutorial_exit), next.getText().toString());
        click(next);
        assertNotNull(activity.findViewById(R.id.showcase_button));
        click(next);
        assertNull(activity.findViewById(R.id.showcase_button));

        click(R.id.bar_top_menu);
        click(R.id.menu_help);
        // Skip removes the showcase at once, from the first stage.
        click(activity.findViewById(R.id.skip_button));
        assertNull(activity.findViewById(R.id.showcase_button));
    }
}
