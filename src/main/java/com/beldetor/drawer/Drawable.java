/*
 * Base for items drawn on a canvas, holding a Paint and the ScreenSystem that subclasses use to
 * map coordinates to pixels; drawMoving does nothing unless overridden.
 */
package com.beldetor.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.beldetor.coordinatesystem.ScreenSystem;

public abstract class Drawable {

    protected Paint paint;
    protected ScreenSystem screen;

    Drawable(Paint paint, ScreenSystem screen) {
        this.paint = paint;
        this.screen = screen;
    }

    public void drawMoving(Canvas canvas) {

    }

    public abstract void draw(Canvas canvas);

    public int getPaintColor() {
        return paint.getColor();
    }

    public Paint getPaint() {
        return paint;
    }
}
