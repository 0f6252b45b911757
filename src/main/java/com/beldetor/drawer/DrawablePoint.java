/*
 * Draws a coordinate-space point as a circle at its screen position, labelled "P" followed by its
 * index, with radii from a shared Parameters object. draw uses the item's paint and normal radius,
 * drawMoving the moving paint and moving radius.
 */
package com.beldetor.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.beldetor.coordinatesystem.ScreenSystem;
import com.beldetor.maths.Point;

public class DrawablePoint extends Drawable {

    private Point point;
    /**
     * Index shown in the label; it stays 0 until setPointIndex is called.
     */
    private int pointIndex;
    private Parameters parameters;

    public DrawablePoint(Paint paint, Point point, ScreenSystem screen, Parameters parameters) {
        super(paint, screen);
        this.parameters = parameters;
        this.point = point;
        this.pointIndex = 0;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    protected Point getScreenPoint() {
        return screen.transformToScreen(point);
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(int index) {
        pointIndex = index;
    }

    @Override
    public void draw(Canvas canvas) {
        drawCircle(canvas, this.paint, parameters.normalRadius);
    }

    protected void drawCircle(Canvas canvas, Paint paint, float radius) {
        Point screenPoint = screen.transformToScreen(point);
        canvas.drawCircle((float)screenPoint.getX(), (float)screenPoint.getY(), radius, paint);

        // The label sits up-left of the circle; e.g. radius 10 at (200, 300) puts the text at
        // (175, 272).
        canvas.drawText("P" + pointIndex, (float)screenPoint.getX() - radius - 15.0f,
                (float)screenPoint.getY() - radius - 18.0f, PaintFactory.getPointTextPaint());
    }

    @Override
    public void drawMoving(Canvas canvas) {
        drawCircle(canvas, PaintFactory.getPointMovingPaint(), parameters.movingRadius);
    }

    /**
     * Radii in pixels, read on each draw, so changing these fields resizes every point sharing the
     * object.
     */
    public static class Parameters {
        public int movingRadius;
        public int normalRadius;

        public Parameters(int movingRadius, int normalRadius) {
            this.movingRadius = movingRadius;
            this.normalRadius = normalRadius;
        }
    }
}
