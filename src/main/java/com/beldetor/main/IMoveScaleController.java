/*
 * Operations of a move and scale handler: drag start and end notices, refresh requests, and smooth
 * or direct scaling and moving of the coordinate system.
 */
package com.beldetor.main;

import com.beldetor.maths.Vector;

public interface IMoveScaleController {

	public void draggingStarted();

	public void draggingEnd();

	public void fullRefresh();

	public void selectedFunctionRefresh();

	public void scaleCoordinateSystemSmooth(double scale);

	public boolean scaleCoordinateSystem(double scale);

	public void moveCoordinateSystem(Vector vector);

}
