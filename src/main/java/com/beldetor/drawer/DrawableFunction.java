/*
 * Plots a Function as a polyline across the screen width, with one lookup-table entry per pixel
 * column. refresh picks a sampling stride and refills the table through updateLookupTable, and
 * draw or drawSelected then walk the table at that same stride, so a new view shows only after
 * refresh. Points map to pixels through the shared ScreenSystem, and NaN values leave gaps.
 */
package com.beldetor.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.beldetor.coordinatesystem.ScreenSystem;
import com.beldetor.main.Controller;
import com.beldetor.maths.Function;
import com.beldetor.maths.Point;
import com.beldetor.maths.Vector;

public class DrawableFunction extends Drawable {

    /**
     * Stride through the table; refresh sets it and draw reuses it, so reading matches how entries
     * were filled.
     */
    private int pointJump = 1;

    protected Function function;
    protected LookUpTable lookUpTable;
    protected boolean isVisible;
    protected Paint selectedPaint;

    public DrawableFunction(Paint paint, Function function, ScreenSystem screen) {
        super(paint, screen);
        this.function = function;
        this.isVisible = true;
        // Halo paint: a copy of the line paint at alpha 120 and four times the stroke width, drawn
        // beneath the line when selected.
        selectedPaint = new Paint(this.paint);
        selectedPaint.setAlpha(120);
        selectedPaint.setStrokeWidth(this.paint.getStrokeWidth() * 4);
        lookUpTable = new LookUpTable();
    }

    /**
     * This method should be called by global refresh to update
     * look up table
     */
    public void refresh(Controller.RefreshMode refreshMode) {
        // FAST_JUMP keeps cached entries so the table updates incrementally; FULL_JUMP and every
        // other mode mark it stale for a full recompute, the latter sampling each column.
        if (refreshMode == Controller.RefreshMode.FAST_JUMP) {
            pointJump = screen.getMoveJump();
        } else if (refreshMode == Controller.RefreshMode.FULL_JUMP) {
            // recompute lookup table
            lookUpTable.setTableDataStale();
            pointJump = screen.getScaleJump();
        } else {
            lookUpTable.setTableDataStale();
            pointJump = 1;
        }
        updateLookupTable(pointJump);
    }

    public Point getScreenPoint(double x) {
        // x is truncated to a table index, so it counts pixel columns from the left edge, not
        // coordinate units.
        return screen.transformToScreen(lookUpTable.getLookUpTablePoint((int)x));
    }

    public Point getValuePointPix(double xPix) {
        // Evaluates the function directly at this pixel column instead of reading the table.
        double coordinateX = screen.transformToCoordinateX(xPix);
        Point coordinateFunctionPoint = function.getValuePoint(coordinateX);
        return screen.transformToScreen(coordinateFunctionPoint);
    }

    public void translateFunction(Vector screenMove) {
        // Pixels become units by dividing by the mapping scale, and y flips because screen y grows
        // downward; e.g. scale 50 px/unit turns a (100, 50) px drag into (2, -1).
        Vector coordinateMove = Vector.createNewPrescaled(screenMove, 1.0/screen.getMappingScale());
        coordinateMove.setY(-1.0 * coordinateMove.getY());
        function.translate(coordinateMove);
    }

    @Override
    public void draw(Canvas canvas) {
        drawPath(canvas, this.paint, pointJump, false);
    }

    public void drawSelected(Canvas canvas) {
        drawPath(canvas, this.paint, pointJump, true);
    }

    protected void updateLookupTable(int pointJump) {
        double leftCoordinateBoundary = screen.getCoordinateSystem().getVisibleSector().getLeft();
        double rightCoordinateBoundary = screen.getCoordinateSystem().getVisibleSector().getRight();

        lookUpTable.initializeLookUpTable((int) screen.getWidth());
        lookUpTable.updateLookUpTable(leftCoordinateBoundary, rightCoordinateBoundary, screen.getXStep(), function,
                pointJump);
    }

    protected void drawPath(Canvas canvas, Paint paint, int pointJump, boolean isSelected) {
        Path path = new Path();

        int height = canvas.getHeight();

        boolean startNewPath = false;

        // Starting one pixel left of the screen lets the line enter from the edge.
        Point lastPoint = getValuePointPix(-1.0);
        // Off-screen y is pinned 10 px beyond the edge, so the segment still runs past the canvas
        // border. NaN fails both comparisons and passes through unchanged.
        if (lastPoint.getY() < 0.0) {
            lastPoint.setY(-10.0);
        } else if (lastPoint.getY() > height) {
            lastPoint.setY(height + 10);
        }
        if (Double.isNaN(lastPoint.getY())) {
            startNewPath = true;
        } else {
            path.moveTo((float) lastPoint.getX(), (float) lastPoint.getY());
        }

        // Reads every pointJump-th entry, the same stride the table was filled with.
        for (int i = 0; i < lookUpTable.getSize(); i+=pointJump) {
            Point screenPoint = screen.transformToScreen(lookUpTable.getLookUpTablePoint(i));

            if (screenPoint.getY() < 0.0) {
                screenPoint.setY(-10.0);
            } else if (screenPoint.getY() > height) {
                screenPoint.setY(height + 10);
            }

            // NaN marks a gap. The current path is drawn once, with its halo when selected, and a
            // new path starts at the next defined point.
            if (Double.isNaN(screenPoint.getY())) {
                if (!startNewPath) {
                    if (isSelected) {
                        canvas.drawPath(path, selectedPaint);
                    }
                    canvas.drawPath(path, paint);
                    startNewPath = true;
                }
            } else {
                if (startNewPath) {
                    path = new Path();
                    path.moveTo((float) screenPoint.getX(), (float) screenPoint.getY());
                    startNewPath = false;
                }
                path.lineTo((float) screenPoint.getX(), (float) screenPoint.getY());
          }
        }
        // Draws the last open path; with isSelected the halo goes first so the line stays on top.
        if (isSelected) {
            canvas.drawPath(path, selectedPaint);
        }
        canvas.drawPath(path, paint);
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public String toString() {
        return function.getEquation();
    }

    @Override
    public void drawMoving(Canvas canvas) {
        // Moving previews use the moving paint and sample every column whatever the refresh
        // stride.
        drawPath(canvas, PaintFactory.getFunctionMovingPaint(paint), 1, false);
    }

    public Function getFunction() {
        return function;
    }
}
