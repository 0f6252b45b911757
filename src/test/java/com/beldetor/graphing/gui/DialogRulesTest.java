/*
 * Drives the real dialogs through AppHarness. It types into the translate dialog's fields under
 * DecimalInputFilter, checks the error report for out-of-range vector values, and checks the live
 * validation in BoundariesDialog's vertical mode.
 */
package com.beldetor.graphing.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetor.xgraphing.AppHarness;
import com.beldetor.xgraphing.R;

import org.junit.Test;

/** Validation in BoundariesDialog and BasePointDialog, and DecimalInputFilter on their fields. */
public class DialogRulesTest extends AppHarness {

    @Test
    public void decimalFilterKeepsTheFieldsANumberAsTheyAreTyped() throws Exception {
        start();
        click(R.id.bar_bottom_toolbar_translate);
        TranslateByVectorDialog dialog = (TranslateByVectorDialog) latestDialog();
        EditText x = dialog.findViewById(R.id.translate_x);
        // The field starts as 0.0. The appends below show that five digits are allowed after the
        // point and a sixth is refused.
        assertEquals("0.0", x.getText().toString());
        x.getText().append("1234");
        assertEquals("0.01234", x.getText().toString());
        x.getText().append("5");
        assertEquals("0.01234", x.getText().toString());
        // setText passes the whole new text through the filter. Seven digits before the point are
        // refused, so the field ends up empty; the later 123456.5 shows that six are allowed.
        x.setText("1234567");
        assertEquals("", x.getText().toString());
        // Each key is checked against the current text: the second minus, the letter and the
        // second point are refused, and the other keys are kept.
        for (String typed : new String[] {"-", "-", "1", "a", "2", ".", ".", "5"}) {
            x.getText().append(typed);
        }
        assertEquals("-12.5", x.getText().toString());
        x.setText("123456.5");
        // Deleting the point would join the digits into seven before it, so the filter hands back
        // the deleted character and the text stays whole. A leading 9 is refused for the same
        // reason.
        x.getText().delete(6, 7);
        assertEquals("123456.5", x.getText().toString());
        x.getText().insert(0, "9");
        assertEquals("123456.5", x.getText().toString());

        click(R.id.bar_top_toolbar_boundaries);
        BoundariesDialog boundaries = (BoundariesDialog) latestDialog();
        EditText left = boundaries.findViewById(R.id.left);
        // The sector starts centred on x = 0, so the left field shows minus half the width.
        assertEquals(-sector().getWidth() / 2, Double.parseDouble(left.getText().toString()), 1e-5);
    }

    @Test
    public void pointDialogReportsEachOutOfRangeCoordinate() throws Exception {
        start();
        click(R.id.bar_bottom_toolbar_translate);
        TranslateByVectorDialog dialog = (TranslateByVectorDialog) latestDialog();
        EditText x = dialog.findViewById(R.id.translate_x);
        EditText y = dialog.findViewById(R.id.translate_y);
        // With the filters removed, exponent notation can be entered, so the dialog's own range
        // check is what runs.
        x.setFilters(new InputFilter[0]);
        y.setFilters(new InputFilter[0]);
        x.setText("1e7");
        y.setText("-2e7");
        click(dialog.findViewById(R.id.accept_button));
        InfoDialog info = (InfoDialog) latestDialog();
        // Both faults are reported in one message, x first, while the translate dialog stays open
        // behind the info dialog.
        assertEquals(activity.getString(R.string.dialog_vector_x_big) + activity.getString(R.string.dialog_vector_y_small),
                info.<TextView>findViewById(R.id.info_text).getText().toString());
        assertTrue(dialog.isShowing());
        click(info.findViewById(R.id.ok_button));
        // A lone minus is not a number, so the message switches to the invalid-values one.
        x.setText("-");
        click(dialog.findViewById(R.id.accept_button));
        info = (InfoDialog) latestDialog();
        assertEquals(activity.getString(R.string.dialog_vector_invalid_values),
                info.<TextView>findViewById(R.id.info_text).getText().toString());
    }

    @Test
    public void verticalSectorNeedsTopAboveBottomWithinTheLimits() throws Exception {
        start();
        // A 100-unit width cap makes the too-large case below reachable.
        controller.getScreenSystem().setMaxVisibleWidthBoundaries(100);
        click(R.id.bar_top_toolbar_boundaries);
        BoundariesDialog dialog = (BoundariesDialog) latestDialog();
        click(dialog.findViewById(R.id.radio_vertical));
        EditText top = dialog.findViewById(R.id.top);
        EditText left = dialog.findViewById(R.id.left);
        TextView error = dialog.findViewById(R.id.boundaries_error);
        Button accept = dialog.findViewById(R.id.accept_button);
        top.requestFocus();
        // Validation runs as the text changes. A top of -20 below the bottom gives the
        // top-boundary error, disables accept and leaves left empty.
        top.setText("-20");
        assertEquals(activity.getString(R.string.dialog_boundaries_greater_top_boundary), error.getText().toString());
        assertFalse(accept.isEnabled());
        assertEquals("", left.getText().toString());
        // A top of 200 gives the difference error under the 100-unit cap set above.
        top.setText("200");
        assertEquals(activity.getString(R.string.dialog_boundaries_difference_big), error.getText().toString());
        top.setText("2");
        assertTrue(accept.isEnabled());
        // Once the top is valid, the dialog fills left and right symmetrically around x = 0. Their
        // distance is the height times the screen's width-to-height ratio.
        double bottom = number(dialog, R.id.bottom);
        double width = number(dialog, R.id.right) - number(dialog, R.id.left);
        assertEquals(0, number(dialog, R.id.right) + number(dialog, R.id.left), 1e-4);
        assertEquals((2 - bottom) * controller.getScreenSystem().getWidth() / controller.getScreenSystem().getHeight(), width, 1e-4);
    }

    private static double number(BoundariesDialog dialog, int field) {
        return Double.parseDouble(dialog.<EditText>findViewById(field).getText().toString());
    }
}
