/*
 * Drives the running graph activity through the harness to check function jobs end to end: the
 * equation keypad dialog, the slide-out list panel, the bottom toolbar's edit and translate,
 * dragging a curve on the canvas, and saving when the activity is destroyed. Each test calls
 * start() first. It then reads results back through the controller's functions list rather than
 * from drawn pixels. Keys that act on touch get raw MotionEvents through press and send. Waits
 * that hang on timers use either the main looper's idleFor or a real sleep followed by idle().
 */
package com.beldetor.xgraphing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetor.drawer.DrawableFunction;
import com.beldetor.graphing.gui.EquationDialog;
import com.beldetor.graphing.gui.InfoDialog;
import com.beldetor.graphing.gui.TranslateByVectorDialog;
import com.beldetor.main.Controller;
import com.beldetor.maths.Function;
import com.beldetor.storage.StorageHandler;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;

/** Functions from the keypad, the list panel, edit, move, save and reload. */
public class FunctionJobsTest extends AppHarness {

    @Test
    public void keypadBuildsAnEquationAndAcceptAddsItInTheNextColour() throws Exception {
        start();
        // The add button opens a small menu, and choosing the equation item hides that menu again
        // before the dialog appears.
        click(R.id.btn_add_function);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_function_add).getVisibility());
        click(R.id.menu_function_equation);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.menu_function_add).getVisibility());
        EquationDialog dialog = (EquationDialog) latestDialog();
        EditText equation = dialog.findViewById(R.id.equationView);
        // The sqrt key inserts "sqrt()" with the caret at 5, inside the parentheses, so the x
        // typed next becomes its argument.
        click(dialog.findViewById(R.id.e_sqrt));
        assertEquals("sqrt()", equation.getText().toString());
        assertEquals(5, equation.getSelectionStart());
        click(dialog.findViewById(R.id.e_x));
        // e_right moves the caret past the closing parenthesis, so "*3.5" is written after it
        // rather than inside it.
        press(dialog.findViewById(R.id.e_right));
        click(dialog.findViewById(R.id.e_multiply));
        click(dialog.findViewById(R.id.e_3));
        click(dialog.findViewById(R.id.e_dot));
        click(dialog.findViewById(R.id.e_5));
        assertEquals("sqrt(x)*3.5", equation.getText().toString());
        // e_left moves the caret from 11 to 10, between "." and "5", so the delete removes the "."
        // and gives "sqrt(x)*35"; a second delete then removes the "3".
        press(dialog.findViewById(R.id.e_left));
        press(dialog.findViewById(R.id.e_delete));
        assertEquals("sqrt(x)*35", equation.getText().toString());
        click(dialog.findViewById(R.id.e_delete));
        assertEquals("sqrt(x)*5", equation.getText().toString());
        click(dialog.findViewById(R.id.clear_all));
        assertEquals("", equation.getText().toString());
        click(dialog.findViewById(R.id.e_pi));
        click(dialog.findViewById(R.id.e_multiply));
        click(dialog.findViewById(R.id.e_x));
        click(dialog.findViewById(R.id.accept_button));
        assertFalse(dialog.isShowing());
        assertEquals("pi*x", controller.getFunctionsList().get(0).getFunction().getEquation());
        // For pi*x, getValue(3) must give 3 times pi, compared to within 1e-12.
        assertEquals(3 * Math.PI, controller.getFunctionsList().get(0).getFunction().getValue(3), 1e-12);

        click(R.id.btn_add_function);
        click(R.id.menu_function_equation);
        dialog = (EquationDialog) latestDialog();
        // "2*" does not parse, so accept leaves the equation dialog open and shows an InfoDialog
        // above it; after OK, adding x completes a valid "2*x".
        click(dialog.findViewById(R.id.e_2));
        click(dialog.findViewById(R.id.e_multiply));
        click(dialog.findViewById(R.id.accept_button));
        assertTrue(dialog.isShowing());
        InfoDialog info = (InfoDialog) latestDialog();
        assertEquals(activity.getString(R.string.dialog_equation_error),
                info.<TextView>findViewById(R.id.info_text).getText().toString());
        click(info.findViewById(R.id.ok_button));
        click(dialog.findViewById(R.id.e_x));
        click(dialog.findViewById(R.id.accept_button));
        assertEquals(2, controller.getFunctionsList().size());
        // Each new function takes a colour different from the one before it.
        assertNotEquals(controller.getFunctionsList().get(0).getPaintColor(),
                controller.getFunctionsList().get(1).getPaintColor());

        // The loop runs nine times (i = 2 to 10), making 11 attempts in all, but the list stops at
        // 10 and the last attempt shows the cannot-add toast instead.
        for (int i = 2; i < 11; i++) {
            click(R.id.btn_add_function);
            click(R.id.menu_function_equation);
            dialog = (EquationDialog) latestDialog();
            click(dialog.findViewById(R.id.e_x));
            click(dialog.findViewById(R.id.accept_button));
        }
        assertEquals(10, controller.getFunctionsList().size());
        assertEquals(activity.getString(R.string.cannot_add_function), latestToast());
    }

    @Test
    public void heldDeleteRepeatsUntilReleased() throws Exception {
        start();
        click(R.id.btn_add_function);
        click(R.id.menu_function_equation);
        EquationDialog dialog = (EquationDialog) latestDialog();
        EditText equation = dialog.findViewById(R.id.equationView);
        // The text has nine digits, with the caret at the end so each delete removes the last one.
        equation.setText("123456789");
        equation.setSelection(9);
        View delete = dialog.findViewById(R.id.e_delete);
        // The down event deletes one character at once (9 to 8), before any repeat fires.
        send(delete, MotionEvent.ACTION_DOWN);
        assertEquals("12345678", equation.getText().toString());
        // runUntil lets the repeat keep deleting while held, until at most five characters are
        // left.
        runUntil(() -> equation.length() <= 5);
        // After the release, 300 ms of real time and an idle pass must delete nothing more, which
        // shows the repeat stopped.
        send(delete, MotionEvent.ACTION_UP);
        int left = equation.length();
        Thread.sleep(300);
        idle();
        assertEquals(left, equation.length());

        // A second down stops the first repeat, and a cancel ends the gesture as a release does.
        equation.setText("123456789");
        equation.setSelection(9);
        // Each down deletes one character at once, so the three downs here and below take the text
        // from 9 characters to "123456". After the 600 ms wait the text must not have shrunk
        // further, so the single up also ended the first down's repeat.
        send(delete, MotionEvent.ACTION_DOWN);
        send(delete, MotionEvent.ACTION_DOWN);
        send(delete, MotionEvent.ACTION_UP);
        Thread.sleep(600);
        idle();
        send(delete, MotionEvent.ACTION_DOWN);
        // 250 ms after the third down no repeat has fired yet, so only that down's own deletion
        // shows.
        Thread.sleep(250);
        idle();
        assertEquals("123456", equation.getText().toString());
        // Nothing is deleted in the 700 ms after the cancel, so it ends the repeat just as an up
        // does.
        send(delete, MotionEvent.ACTION_CANCEL);
        Thread.sleep(700);
        idle();
        assertEquals("123456", equation.getText().toString());
    }

    /** A touch down and up on a key that acts on touch. */
    private static void press(View key) {
        send(key, MotionEvent.ACTION_DOWN);
        send(key, MotionEvent.ACTION_UP);
        idle();
    }

    private static void send(View view, int action) {
        // Down time and event time are both now; (5, 5) lies inside the key, and meta state is 0.
        // recycle returns the event to the pool once it has been dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void listPanelSelectsHidesAndRemovesFunctions() throws Exception {
        start();
        // Functions are added straight through the controller, skipping the dialog, so the test
        // starts from a known list of two.
        controller.newFunctionCreated(new Function("x^2"));
        controller.newFunctionCreated(new Function("x+1"));
        View panel = activity.findViewById(R.id.dialog_function_list);
        click(R.id.show_list);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ListView list = activity.findViewById(R.id.window_list);
        assertEquals(2, list.getChildCount());

        // A swipe of zero distance on row 0 acts as a tap: the first selects function 0 and shows
        // the bottom toolbar, and the second deselects it and hides the toolbar.
        swipe(list, 0, 0);
        assertEquals(0, controller.getFunctionsList().getSelectionIndex());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bar_bottom_toolbar).getVisibility());
        swipe(list, 0, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.bar_bottom_toolbar).getVisibility());

        // A 100-pixel swipe is too short to remove the row, so both functions stay.
        swipe(list, 0, 100);
        assertEquals(2, controller.getFunctionsList().size());
        // The eye on row 1 toggles that function's visibility off and back on.
        click(list.getChildAt(1).findViewById(R.id.row_function_eye));
        assertFalse(controller.getFunctionsList().get(1).isVisible());
        click(list.getChildAt(1).findViewById(R.id.row_function_eye));
        assertTrue(controller.getFunctionsList().get(1).isVisible());

        // A swipe longer than the list is wide removes row 0, leaving "x+1" as the only function.
        swipe(list, 0, list.getWidth() + 50);
        assertEquals(1, controller.getFunctionsList().size());
        assertEquals("x+1", controller.getFunctionsList().get(0).getFunction().getEquation());

        click(R.id.hide_list);
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void bottomToolbarEditsTheSelectedEquation() throws Exception {
        start();
        controller.newFunctionCreated(new Function("x^2"));
        DrawableFunction selected = controller.getFunctionsList().get(0);
        // A selection must exist so the toolbar's edit button has a function to open.
        controller.getFunctionsList().setSelection(0);
        click(R.id.bar_bottom_toolbar_edit);
        EquationDialog dialog = (EquationDialog) latestDialog();
        EditText equation = dialog.findViewById(R.id.equationView);
        assertEquals("x^2", equation.getText().toString());
        // The caret goes to 3, the end of "x^2", so "+1" is added after it.
        equation.setSelection(3);
        click(dialog.findViewById(R.id.e_plus));
        click(dialog.findViewById(R.id.e_1));
        click(dialog.findViewById(R.id.accept_button));
        // The edit changes the same DrawableFunction in place and keeps it selected; the new curve
        // gives 2^2 + 1 = 5 at x = 2.
        assertSame(selected, controller.getSelectedFunction());
        assertEquals("x^2+1", selected.getFunction().getEquation());
        assertEquals(5, selected.getFunction().getValue(2), 0);
    }

    @Test
    public void selectedFunctionMovesByVectorAndByLongPressDrag() throws Exception {
        start();
        controller.newFunctionCreated(new Function("x^2"));
        controller.getFunctionsList().setSelection(0);
        click(R.id.bar_bottom_toolbar_translate);
        TranslateByVectorDialog dialog = (TranslateByVectorDialog) latestDialog();
        // The translate dialog opens with both offsets at "0.0".
        assertEquals("0.0", dialog.<EditText>findViewById(R.id.translate_x).getText().toString());
        dialog.<EditText>findViewById(R.id.translate_x).setText("1");
        dialog.<EditText>findViewById(R.id.translate_y).setText("2");
        click(dialog.findViewById(R.id.accept_button));
        Function moved = controller.getFunctionsList().get(0).getFunction();
        // Moving x^2 by (1, 2) is written as (x-1)^2+2.
        assertEquals("(x-1)^2+2", moved.getEquation());

        controller.getFunctionsList().deselect();
        // With nothing selected and the canvas in select mode, a touch at (2, 3) lands on the
        // curve, since (2-1)^2+2 = 3, and selects function 0.
        controller.changeCanvasMode(Controller.CanvasMode.SELECT_FUNTION);
        float x = (float) controller.getScreenSystem().transformToScreenPxX(2);
        float y = (float) controller.getScreenSystem().transformToScreenPxY(3);
        touch(MotionEvent.ACTION_DOWN, x, y);
        assertEquals(0, controller.getFunctionsList().getSelectionIndex());
        // Letting the long-press timeout plus 100 ms pass on the main looper turns the press into
        // a move of the curve.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(controller.getIsDrawableMoving());
        // Dragging from y = 3 to y = 1 at the same x lowers the curve by 2 to (x-1)^2, so it gives
        // 0 at 1 and 1 at 2. The 0.02 tolerance allows for pixel rounding.
        float down = (float) controller.getScreenSystem().transformToScreenPxY(1);
        touch(MotionEvent.ACTION_MOVE, x, down);
        touch(MotionEvent.ACTION_UP, x, down);
        assertFalse(controller.getIsDrawableMoving());
        assertEquals(0, moved.getValue(1), 0.02);
        assertEquals(1, moved.getValue(2), 0.02);

        // A long press elsewhere on the curve, released without a move, leaves it in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String equation = moved.getEquation();
        x = (float) controller.getScreenSystem().transformToScreenPxX(3);
        // The touch y comes from the current curve at x = 3, (3-1)^2 = 4, so it lands on the
        // curve.
        y = (float) controller.getScreenSystem().transformToScreenPxY(moved.getValue(3));
        touch(MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(controller.getIsDrawableMoving());
        touch(MotionEvent.ACTION_UP, x, y);
        assertEquals(equation, moved.getEquation());
    }

    @Test
    public void destroySavesTheFunctionsAndTheNextStartLoadsThem() throws Exception {
        start();
        controller.newFunctionCreated(new Function("sin(x)"));
        int color = controller.getFunctionsList().get(0).getPaintColor();
        // The temporary share file is created first so the test can check that destroying the
        // activity removes it.
        File share = new File(StorageHandler.getInstance().getTemporaryFilePath());
        assertTrue(share.createNewFile());
        // Taking the activity through pause, stop and destroy is what makes it write the save.
        activityController.pause().stop().destroy();

        File save = new File(Environment.getExternalStorageDirectory(), "xGraphing/saves/save.xml");
        String xml = new String(Files.readAllBytes(save.toPath()));
        // The save file must hold the equation and the colour as its integer value; the whole XML
        // is the failure message.
        assertTrue(xml, xml.contains("<equation>sin(x)</equation>") && xml.contains("<color>" + color + "</color>"));
        assertFalse(share.exists());

        // A fresh start must load the saved function back with its equation and colour.
        start();
        assertEquals(1, controller.getFunctionsList().size());
        assertEquals("sin(x)", controller.getFunctionsList().get(0).getFunction().getEquation());
        assertEquals(color, controller.getFunctionsList().get(0).getPaintColor());
    }
}
