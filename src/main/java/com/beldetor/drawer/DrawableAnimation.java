/*
 * Base for animations that draw a T template with a speed.
 */
package com.beldetor.drawer;

import android.graphics.Canvas;

public abstract class DrawableAnimation<T> {

    public double speed;

    protected abstract void drawAnimation(Canvas canvas, T drawableTemplate, int timeLapse);

}
