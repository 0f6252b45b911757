/*
 * Animates a DrawableFunction by redrawing its whole path on each call.
 */
package com.beldetor.drawer;

import android.graphics.Canvas;

/**
 * Concrete animation class.
 * This animation represents drawing functions.
 */
public class FunctionAnimation extends DrawableAnimation<DrawableFunction> {

    private final int pointJump = 1;

    public FunctionAnimation(int dashedLineLength, double speed) {
        this.speed = speed;
    }

    @Override
    public void drawAnimation(Canvas canvas, DrawableFunction drawableFunction, int timeLapse) {
        // Draws every table entry at stride 1 in the function's own paint, without the selection
        // halo.
        drawableFunction.drawPath(canvas, drawableFunction.paint, pointJump, false);
    }
}
