/*
 * Draws a ring of evenly spaced arcs around a point, turns it a little on each frame, and draws
 * the point on top. The constructor splits 360 degrees by the arc count into equal slots and trims
 * a gap from both ends of each slot. drawAnimation then advances the rotation from the elapsed
 * time, lays one arc per slot, and lets the point draw itself last.
 */
package com.beldetor.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class PointAnimation extends DrawableAnimation<DrawablePoint> {
    private Parameters animationParameters;

    private Paint animationPaint;
    private float phase;
    private float phaseEnd;
    private double speed = 0.1;
    private float arcBetween;
    private float sweepOfArc;

    public PointAnimation(Parameters animParameters) {
        this.animationParameters = animParameters;
        this.animationPaint = PaintFactory.getPointAnimPaint();

        phase = 0;

        arcBetween = 360.0f / (float) animationParameters.arcsNumber;

        float doubledSpaceBetweenArcs = 2.0f * animationParameters.spaceBetweenArcs;
        sweepOfArc = arcBetween - doubledSpaceBetweenArcs;

        // phaseEnd equals arcBetween, one slot; with 5 arcs and a space of 15, arcBetween is 72,
        // sweepOfArc is 72 - 30 = 42 and phaseEnd is 72.
        phaseEnd = sweepOfArc + doubledSpaceBetweenArcs;
    }

    @Override
    public void drawAnimation(Canvas canvas, DrawablePoint drawable, int timeLapse) {
        recalculatePhase(timeLapse);
        drawCircleArcs(canvas, drawable);
        drawable.draw(canvas);
    }

    private void recalculatePhase(int timeLapse) {
        // The offset keeps its fraction, so short frames still turn the ring. At speed 0.1, a
        // timeLapse of 16 ms adds 1.6 degrees.
        float offset = (float)(timeLapse * speed);
        // Wrapping after one slot keeps phase small while looking continuous, because a turn of
        // exactly one slot draws the same ring again.
        phase = (phase + offset) % phaseEnd;
    }

    private void drawCircleArcs (Canvas canvas, DrawablePoint drawable) {
        RectF drawRectangle = calculateDrawRectangleBoundaries(drawable);

        for (int i = 0; i < animationParameters.arcsNumber; i++) {
            // Each arc starts spaceBetweenArcs into its slot, so a gap of twice that value lies
            // between neighbours; with the numbers above, arc 1 at phase 0 runs from 87 to 129
            // degrees.
            float arcStart = (float) i * arcBetween + animationParameters.spaceBetweenArcs + phase;
            canvas.drawArc(drawRectangle, arcStart, sweepOfArc, false, animationPaint);
        }
    }

    private RectF calculateDrawRectangleBoundaries (DrawablePoint drawable) {
        float lineWidth = animationPaint.getStrokeWidth();
        // Insetting by half the stroke keeps the stroke's outer edge on the radius: radius 18 with
        // the 4 px stroke gives a 32 px oval centred on the point, whose stroke reaches 18 px out.
        float realRadius = animationParameters.radius - lineWidth / 2.0f;
        float rectangleWidth = 2.0f * animationParameters.radius - lineWidth;

        float xPos = (float)drawable.getScreenPoint().getX() - realRadius;
        float yPos = (float)drawable.getScreenPoint().getY() - realRadius;

        return new RectF(xPos,
                yPos,
                xPos + rectangleWidth,
                yPos + rectangleWidth
        );
    }

    public static class Parameters {
        private float spaceBetweenArcs = 15.0f;
        private int arcsNumber = 5;
        private float radius = 18.0f;

        public Parameters(float spaceBetweenArcs, int arcsNumber, float radius) {
            this.spaceBetweenArcs = spaceBetweenArcs;
            this.arcsNumber = arcsNumber;
            this.radius = radius;
        }
    }
}
