/*
 * Touch events a touch handler receives: a tap point, movement from the last to the current point,
 * the move's end, and long-touch state.
 */
package com.beldetor.main;

import com.beldetor.maths.Point;

public interface ITouchController {

    public void touchedPoint(Point actualTouchPoint);
    
    public void objectMoving(Point actualTouchPoint, Point lastTouchPoint);
    
    public void afterFunctionMoved(Point actualTouchPoint, Point lastTouchPoint);
    
    public void longTouch(boolean isLongTouch);
}
