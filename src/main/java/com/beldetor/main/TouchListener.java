package com.beldetor.main;

import android.view.MotionEvent;
import android.view.View;

import com.beldetor.maths.Point;

public class TouchListener implements View.OnTouchListener, View.OnLongClickListener {

	private ITouchController controller;
	private Point fingerDown;
	private Point fingerUp;
	
	public TouchListener(ITouchController controller){
		this.controller = controller;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Unlike in MoveScaleListener, fingerDown stays fixed for the whole gesture, so moves
		// report the offset from the first touch.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if(action == MotionEvent.ACTION_DOWN){
			Point point = new Point(event.getX(), event.getY());
			this.controller.touchedPoint(point);
			this.fingerDown = point;
			// No end point until this gesture moves.
			this.fingerUp = null;
		} else if (action == MotionEvent.ACTION_MOVE) {	
			this.fingerUp = new Point(event.getX(), event.getY());
			this.controller.objectMoving(this.fingerUp, this.fingerDown);
		} else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
			// The move is applied before the moving flag is cleared, since afterFunctionMoved acts
			// only while the flag is set. A gesture that never moved moves nothing.
			if (this.fingerUp != null) {
				this.controller.afterFunctionMoved(this.fingerUp, this.fingerDown);
			}
			this.controller.longTouch(false);
		}
		// Returning false lets the view's own handling run, which is what detects the long click.
		return false;
	}


	@Override
	public boolean onLongClick(View v) {
		this.controller.longTouch(true);
		return true;
	}
	
	
}
