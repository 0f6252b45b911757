/*
 * Turns pan and zoom requests into changes of the shared ScreenSystem, then asks the main
 * controller to recompute and redraw. It uses a fast refresh mode while a gesture runs and FULL
 * once the view settles. A smooth zoom runs a Timer whose ticks post small scale steps to the
 * canvas view's thread. Only one smooth zoom runs at a time, because a new one starts only when
 * smoothZoomTimer is null.
 */
package com.beldetor.main;

import com.beldetor.coordinatesystem.ScreenSystem;
import com.beldetor.maths.Point;
import com.beldetor.maths.Vector;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class MoveScaleController implements IMoveScaleController {

	private final ScreenSystem screenSystem;
	private final IController controller;
	/**
	 * Non-null only while a smooth zoom is running; it is volatile because the timer thread clears
	 * it and the UI thread tests it.
	 */
	volatile Timer smoothZoomTimer;
	private Runnable afterSmoothZoom = new Runnable() {
		public void run() { fullRefresh(); }
	};


	public MoveScaleController(ScreenSystem screenSystem, IController controller){
		this.screenSystem = screenSystem;
		this.controller = controller;
	}

	@Override
	public void draggingStarted() {
		this.controller.draggingStarted();
	}

	@Override
	public void draggingEnd() {
		this.controller.draggingEnd();
	}

	@Override
	public void moveCoordinateSystem(Vector vector) {
		this.screenSystem.moveCoordinateSystem(vector);
		this.controller.refreshAllFunctionsAndRedrawAllItems(Controller.RefreshMode.FAST_JUMP);
	}

	@Override
	public void scaleCoordinateSystemSmooth(final double scale) {

		if(smoothZoomTimer == null) {
			smoothZoomTimer = new Timer();
			// The first tick fires at once, then one follows every 60 ms.
			smoothZoomTimer.schedule(new TimerTask() {
				// Written on the UI thread and counted on the timer thread.
				private final AtomicInteger counter = new AtomicInteger();

				@Override
				public void run() {
					controller.getCanvasView().post(new Runnable() {
						@Override
						public void run() {
							// Each of the ten ticks applies the tenth root of the target: 0.5
							// gives about 0.933 per step, and 0.933 to the tenth power is back to
							// 0.5.
							double stepScale = Math.pow(scale, 0.1);
							boolean isScaleDone = screenSystem.scaleCoordinateSystem(stepScale);
							if (isScaleDone) {
								controller.refreshAllFunctionsAndRedrawAllItems(Controller.RefreshMode.FULL_JUMP);
								selectedFunctionRefresh();
							} else {
								// A refused step sets the counter to 10, so the next tick ends the
								// animation.
								counter.set(10);
							}
						}
					});
					// The tenth tick stops the timer. afterSmoothZoom is posted after that tick's
					// own step, so the full refresh runs after the last step on the view's queue.
					if (counter.incrementAndGet() >= 10) {
						//Ustawianie zoomu ostatecznego
						smoothZoomTimer.cancel();
						smoothZoomTimer = null;
						controller.getCanvasView().post(afterSmoothZoom);
					}
				}
				}, 0, 60);
		}
	}


	@Override
	public boolean scaleCoordinateSystem(double scaleDistance) {
		// Returns whether ScreenSystem accepted the scale, and only an accepted scale triggers a
		// redraw.
		boolean isScaleDone = this.screenSystem.scaleCoordinateSystem(scaleDistance);
		if(isScaleDone) {
			this.controller.refreshAllFunctionsAndRedrawAllItems(Controller.RefreshMode.FULL_JUMP);
		}
		return isScaleDone;
	}

	public void setSectorHorizontal(double xLeft, double xRight, double centerCoordinateSystemY) {
		this.screenSystem.setCoordinateSystemSectorByHorizontal(xLeft, xRight, centerCoordinateSystemY);
		this.fullRefresh();
	}

	public void setSectorVertical(double yTop, double yDown, double centerCoordinateSystemX) {
		this.screenSystem.setCoordinateSystemSectorByVertical(yTop, yDown, centerCoordinateSystemX);
		this.fullRefresh();
	}

	public void setCoordinateCenter(Point newCenter){
		this.screenSystem.moveCoordinateSystem(newCenter);
		this.fullRefresh();
	}

	@Override
	public void selectedFunctionRefresh(){

	}

	@Override
	public void fullRefresh() {
		this.controller.refreshAllFunctionsAndRedrawAllItems(Controller.RefreshMode.FULL);
	}
}
