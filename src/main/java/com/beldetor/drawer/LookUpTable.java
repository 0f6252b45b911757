/*
 * Caches function points for one screen width in a ring buffer, so panning recomputes only the
 * columns that scroll into view. initializeLookUpTable must run before updateLookUpTable; it sizes
 * the buffer and marks it stale, which forces a full fill.
 */
package com.beldetor.drawer;

import com.beldetor.maths.Function;
import com.beldetor.maths.Point;

public class LookUpTable {

    private Point[] values;
    private boolean isStale;
    private int tableBegin;
    private boolean isInitialized;

    /**
     * Running sub-pixel pan not yet turned into table entries; its remainder carries across calls.
     */
    private double widthToRecomputePixSum;

    private double oldLeftBoundary;
    private double oldRightBoundary;

    public LookUpTable() {
        values = new Point[0];
        tableBegin = 0;

        isInitialized = false;
    }

    public void setTableDataStale() {
        isStale = true;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public int getSize() {
        return values.length;
    }


    public Point getLookUpTablePoint(int number) {
        // tableBegin is the slot holding logical entry 0, so indexes wrap around the ring; on an
        // empty table the modulo throws ArithmeticException.
        int index = (tableBegin + number) % values.length;
        return values[index];
    }

    public void initializeLookUpTable(int width) {
        // Reallocates only on the first call or a width change, so refreshes at the same width
        // keep cached points.
        if (values.length != width || !isInitialized()) {
            isInitialized = true;
            values = new Point[width];
            tableBegin = 0;
            isStale = true;
        }
    }

    public void updateLookUpTable(double leftBound, double rightBound, double xStep,
                                  Function function, int pointJump) {
        if (isStale) {
            tableBegin = 0;

            double x = leftBound;

            // Full fill from leftBound at the given stride; e.g. width 4 and jump 2 write slots 0
            // and 2 at leftBound and leftBound + 2·xStep.
            for (int i = 0; i < values.length; i+= pointJump) {
                values[tableBegin] = function.getValuePoint(x);
                x += pointJump * xStep;
                tableBegin += pointJump;
            }
            tableBegin = 0;
            widthToRecomputePixSum = 0.0;
            isStale = false;

        } else {

            // View moved right: the pan accumulates as negative pixels, and once its whole part
            // exceeds pointJump, points past oldRightBoundary overwrite the oldest slots while
            // tableBegin advances. E.g. xStep 0.01 and a 0.035 pan give -3.5, so three points are
            // written and -0.5 carries over.
            if (oldLeftBoundary < leftBound) {
                double widthToRecompute = (leftBound - oldLeftBoundary);
                double widthToRecomputePix = widthToRecompute / xStep;
                double x = oldRightBoundary;

                widthToRecomputePixSum -= widthToRecomputePix;

                int widthToRecomputePixSumInt = (int) Math.abs(widthToRecomputePixSum);

                if (widthToRecomputePixSumInt > pointJump) {

                    for (int i = 0; i < widthToRecomputePixSumInt; i += pointJump) {
                        x += pointJump * xStep;
                        values[tableBegin] = function.getValuePoint(x);
                        tableBegin += pointJump;
                        if (tableBegin >= values.length) tableBegin -= values.length;
                        widthToRecomputePixSum += pointJump;
                    }
                }

            } else {
                // View moved left or stayed: the mirror case steps tableBegin back and fills slots
                // with points below oldLeftBoundary.
                double widthToRecompute = (oldLeftBoundary - leftBound);
                double widthToRecomputePix = widthToRecompute / xStep;
                double x = oldLeftBoundary;

                widthToRecomputePixSum += widthToRecomputePix;

                int widthToRecomputePixSumInt = (int) widthToRecomputePixSum;

                if (widthToRecomputePixSum > pointJump) {
                    for (int i = 0; i < widthToRecomputePixSumInt; i+= pointJump) {
                        tableBegin -= pointJump;
                        if (tableBegin < 0) tableBegin += values.length;
                        x -= pointJump * xStep;
                        values[tableBegin] = function.getValuePoint(x);
                        widthToRecomputePixSum -= pointJump;
                    }
                }
            }
        }
        oldLeftBoundary = leftBound;
        oldRightBoundary = rightBound;
    }
}
