/*
 * Reads raw touches to pan with one finger and pinch-zoom with two. Every event goes to a
 * GestureDetector first, so a double tap can start a half-scale smooth zoom. Mode remembers which
 * gesture is running between events: ACTION_DOWN starts DRAG, a second finger far enough away
 * switches to ZOOM, and lifting any finger returns to NONE and asks for a full refresh. onTouch
 * returns false, so the event is not consumed here.
 */
package com.beldetor.main;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.beldetor.maths.GeometricOperations;
import com.beldetor.maths.Point;
import com.beldetor.maths.Vector;

public class MoveScaleListener implements View.OnTouchListener, GestureDetector.OnDoubleTapListener {

	public enum Mode {ZOOM, DRAG, NONE}

	private Point fingerDown;
	private Point fingerUp;
	private double temporaryScaleDistance;
	private double startScaleDistance;


	private Mode mode;
	private IMoveScaleController controller;

	GestureDetector gestureScanner;

	public MoveScaleListener(Context context, IMoveScaleController controller){
		this.controller = controller;
		this.gestureScanner = new GestureDetector(context, new GestureDetector.OnGestureListener()
		{
			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e)
			{ }

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {  }

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
		this.gestureScanner.setOnDoubleTapListener(this);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		gestureScanner.onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		if(action == MotionEvent.ACTION_POINTER_DOWN)
		{
			this.startScaleDistance = distanceBetweenLastTwoTouches(event);

			// Fingers 10 px apart or closer leave the mode unchanged.
			if (this.startScaleDistance > 10f) {
				this.mode = Mode.ZOOM;
				this.temporaryScaleDistance = this.startScaleDistance;
			}
		} else if(action == MotionEvent.ACTION_DOWN) {
			this.fingerDown = new Point(event.getX(), event.getY());
			this.controller.draggingStarted();
			this.mode = Mode.DRAG;
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (mode == Mode.DRAG) {
				this.fingerUp = new Point(event.getX(), event.getY());
				this.changeVisibleWindowMove(v);
				fingerDown = new Point(fingerUp);
			} else if (mode == Mode.ZOOM) {
				double endScaleDistance = distanceBetweenLastTwoTouches(event);
				if (endScaleDistance > 10f) {
					// This is the ratio of the previous spread to the current one: fingers
					// spreading from 100 px to 125 px give 0.8. Storing the new spread makes each
					// move scale only by its own change.
					double scale = temporaryScaleDistance / endScaleDistance;
					this.controller.scaleCoordinateSystem(scale);
					this.temporaryScaleDistance = endScaleDistance;
				}
			}
		} else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
			// Lifting either of two fingers ends the whole gesture, so the remaining finger does
			// not resume dragging until a new ACTION_DOWN.
			mode = Mode.NONE;
			this.controller.draggingEnd();
			this.controller.fullRefresh();
		} else {
			// Other actions, such as a cancel, reset the mode without calling draggingEnd or a
			// refresh.
			mode = Mode.NONE;
		}

		return false;
	}

	private double distanceBetweenLastTwoTouches(MotionEvent event){
		Point first = new Point(event.getX(), event.getY());
		// Reads pointer indexes 0 and 1, so the event must carry at least two pointers.
		Point second = new Point(event.getX(1), event.getY(1));
		return GeometricOperations.distanceBetween(first, second);
	}

	private void changeVisibleWindowMove(View v){
		Vector translateV = new Vector(this.fingerDown, this.fingerUp);
		// Screen y grows downward, so the y part is negated: a drag 20 px down the screen gives a
		// vector with y = -20.
		translateV.setY(-translateV.getY());

		this.controller.moveCoordinateSystem(translateV);
	}


	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		double scale =  1.0/2;
		this.controller.scaleCoordinateSystemSmooth(scale);

		// Doubles the stored pinch spread alongside the 0.5 zoom.
		this.temporaryScaleDistance = this.temporaryScaleDistance * 2;
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		return false;
	}
}
