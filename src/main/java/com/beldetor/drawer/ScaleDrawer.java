/*
 * Draws the numeric labels along the two axes of a coordinate grid. Each Draw call gets the first
 * grid line's screen position, the spacing and the value step from its caller, formats each value,
 * and places the label beside the axis on the side facing the middle of the view. When the axis
 * lies near or past a view edge, labels are pinned inside that edge at viewMargin instead of
 * following the axis. The Draw calls reset the sign of the axisMargin field and change the
 * alignment of the Paint they were given, and the placement helpers read that sign.
 */
package com.beldetor.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ScaleDrawer {
    private double axisMargin;
    private double viewMargin;
    private Paint paint;
    private DecimalFormat df;

    public ScaleDrawer(double axisMargin, double viewMargin, Paint paint) {
        this.axisMargin = axisMargin;
        this.viewMargin = viewMargin;
        this.paint = paint;

        DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.US);
        // US symbols keep a dot as the decimal point whatever the device locale; the pattern
        // prints up to six decimals and drops trailing zeros, so 0.125 prints as 0.125 and 1/3 as
        // 0.333333.
        df = new DecimalFormat("#.######", sym);
    }

    public void DrawYScale(Canvas canvas,
                           int numberOfLines, double startOnScreen, double spaceBetween,
                           double startNumber, double incrementation,
                           double leftMarginOfYAxisOnScreen, double viewWidth) {

        // Values count down from startNumber as the labels go down the screen; the width is
        // measured on String.valueOf of the first and last values, which can differ from the
        // printed label, since 3.0 is measured as "3.0" but prints as 3.
        double maxTextWidth = getMaxWidthOfScaleText(startNumber, startNumber - (numberOfLines - 1) * incrementation);

        // An axis in the right half puts labels on its left: a negative margin plus right
        // alignment makes the x passed to drawText the right end of the text.
        if (leftMarginOfYAxisOnScreen > viewWidth / 2) {
            axisMargin = -Math.abs(axisMargin);
            paint.setTextAlign(Paint.Align.RIGHT);
        } else {
            axisMargin = Math.abs(axisMargin);
            paint.setTextAlign(Paint.Align.LEFT);
        }

        for (int i = 0; i < numberOfLines; ++i) {
            String textToDraw = getAxisText(startNumber - i * incrementation);

            // The result does not depend on i, so every label shares one x.
            double leftMargin = getLeftMarginOfScale(leftMarginOfYAxisOnScreen, maxTextWidth, viewWidth);
            // Adding half the text size lowers the baseline so each label sits roughly centred on
            // its grid line.
            double topMargin = i * spaceBetween + startOnScreen + (paint.getTextSize() / 2);

            canvas.drawText(textToDraw, (float) leftMargin, (float) topMargin, paint);
        }
    }


    /**
     * Clamps the label x into the view. With viewMargin 10, axisMargin 5, maxTextWidth 30 and
     * viewWidth 400, an axis at 3 is under 10 - 5 + 0 = 5, so the label pins at 10, and an axis at
     * 100 gives 105. With a right-side axis (axisMargin -5) the right limit is 395, so an axis at
     * 398 pins the text's right end at 390.
     */
    private double getLeftMarginOfScale(double leftMarginOfYAxisOnScreen, double maxTextWidth, double viewWidth) {
        double textWidthFactorLeft = 0, textWidthFactorRight = 0;
        if (axisMargin < 0) textWidthFactorLeft = maxTextWidth;
        else textWidthFactorRight = maxTextWidth;

        return leftMarginOfYAxisOnScreen < viewMargin - axisMargin + textWidthFactorLeft ? viewMargin :
                (leftMarginOfYAxisOnScreen > viewWidth - viewMargin - axisMargin - textWidthFactorRight ? viewWidth - viewMargin :
                        axisMargin + leftMarginOfYAxisOnScreen);
    }

    private String getAxisText(double number) {
        // Whole values print without a decimal part, so 4.0 prints as 4; the (int) cast truncates,
        // so values outside the int range fail the test and go through df.
        return (number - (int) number == 0) ? String.valueOf((int)number) : df.format(number);
    }

    public void DrawXScale(Canvas canvas,
                           int numberOfLines, double startOnScreen, double spaceBetween,
                           double startNumber, double incrementation,
                           double topMarginOfXAxisOnScreen, double viewHeight) {

        // CENTER alignment puts the middle of each label on its grid line's x, and the values
        // count up from left to right.
        paint.setTextAlign(Paint.Align.CENTER);

        // An axis in the lower half gets a negative margin so the labels go above it; otherwise
        // they go below it.
        if (topMarginOfXAxisOnScreen > viewHeight / 2) {
            axisMargin = -Math.abs(axisMargin);
        } else {
            axisMargin = Math.abs(axisMargin);
        }

        Rect textBounds = new Rect();
        for (int i = 0; i < numberOfLines; ++i) {
            String textToDraw = getAxisText(i * incrementation + startNumber);

            paint.getTextBounds(textToDraw,0, textToDraw.length(), textBounds);

            double topMargin = getTopMarginOfScale(topMarginOfXAxisOnScreen, paint.getTextSize(), viewHeight);
            double leftMargin = startOnScreen + i * spaceBetween;

            canvas.drawText(textToDraw, (float) leftMargin, (float) topMargin, paint);
        }
    }

    /**
     * Returns a baseline y. Below the axis the text height is added, so the top of the text, not
     * its baseline, sits axisMargin under the axis. With viewMargin 10, axisMargin 5, text size 20
     * and viewHeight 600, an axis at 200 gives 225 and an axis at 2 pins the baseline at 30. An
     * axis at 400 gets margin -5 and a baseline at 395, above it; at 598 it passes 595 and pins at
     * 590.
     */
    private double getTopMarginOfScale(double topMarginOfXAxisOnScreen, double textHeight, double viewHeight) {
        double textWidthFactorLeft = 0, textWidthFactorRight = 0;
        if (axisMargin < 0) textWidthFactorLeft = textHeight;
        else textWidthFactorRight = textHeight;

        return topMarginOfXAxisOnScreen < viewMargin - axisMargin + textWidthFactorLeft ? viewMargin + textHeight:
                (topMarginOfXAxisOnScreen > viewHeight - viewMargin - axisMargin - textWidthFactorRight ? viewHeight - viewMargin :
                        axisMargin + topMarginOfXAxisOnScreen + textWidthFactorRight);
    }

    private double getMaxWidthOfScaleText(double first, double last) {
        return getMaxWidthOfScaleText(String.valueOf(first), String.valueOf(last));
    }

    /**
     * Measures both strings with the current paint and returns the larger width.
     */
    private double getMaxWidthOfScaleText(String first, String last) {
        return (paint.measureText(first) > paint.measureText(last)) ? paint.measureText(first) :
                paint.measureText(last);
    }
}
