/*
 * Draws an arrow as three canvas lines: a shaft from the begin point to the end point and two head
 * strokes fanning back from the end point. Points go to the canvas as given, so they must already
 * be in screen pixels.
 */
package com.beldetor.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.beldetor.coordinatesystem.ScreenSystem;
import com.beldetor.maths.Point;

public class Arrow extends Drawable {

    private Point arrowBegin;
    private Point arrowEnd;
    private double headLength;
    private double fullHeadAngle;

    public Arrow(Point arrowBegin, Point arrowEnd, Paint paint, double headLength, double fullHeadAngle,
                 ScreenSystem screen) {
        super(paint, screen);
        this.arrowBegin = arrowBegin;
        this.arrowEnd = arrowEnd;
        this.headLength = headLength;
        this.fullHeadAngle = fullHeadAngle;
    }

    @Override
    public void draw(Canvas canvas) {
        // Angle pointing from the end back toward the begin point, in radians; e.g. begin (0,0)
        // and end (10,0) give 0 + PI = PI, and with fullHeadAngle PI/2 the strokes end at (10 -
        // 0.71·headLength, ±0.71·headLength).
        double angle = Math.atan2(arrowEnd.getY() - arrowBegin.getY(), arrowEnd.getX() - arrowBegin.getX()) + Math.PI;

        double x1 = arrowEnd.getX() + headLength * Math.cos(angle - fullHeadAngle / 2.0);
        double y1 = arrowEnd.getY() + headLength * Math.sin(angle - fullHeadAngle / 2.0);

        double x2 = arrowEnd.getX() + headLength * Math.cos(fullHeadAngle / 2.0 + angle);
        double y2 = arrowEnd.getY() + headLength * Math.sin(fullHeadAngle / 2.0 + angle);

        canvas.drawLine((float) arrowBegin.getX(), (float) arrowBegin.getY(), (float) arrowEnd.getX(), (float) arrowEnd.getY(), paint);
        canvas.drawLine((float) arrowEnd.getX(), (float) arrowEnd.getY(), (float) x1, (float) y1, paint);
        canvas.drawLine((float) arrowEnd.getX(), (float) arrowEnd.getY(), (float) x2, (float) y2, paint);
    }

}
