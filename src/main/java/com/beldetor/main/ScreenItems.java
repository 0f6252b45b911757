/*
 * Holds the drawable objects shared by the controllers as public mutable fields: the function and
 * point lists, the coordinate system, the function previewed while points are added, and the drag
 * arrow.
 */
package com.beldetor.main;

import com.beldetor.drawer.Arrow;
import com.beldetor.drawer.DrawableCoordinateSystem;
import com.beldetor.drawer.DrawableFunction;
import com.beldetor.drawer.DrawablePoint;
import com.beldetor.types.LimitedNotifyableList;

public class ScreenItems {
	public LimitedNotifyableList<DrawableFunction> functionsList;
	public LimitedNotifyableList<DrawablePoint> pointsList;
	public DrawableCoordinateSystem drawableCoordinateSystem;
	public DrawableFunction temporaryNewFunction;
	/**
	 * TouchController sets this while a function is dragged and sets it back to null once the move
	 * is applied.
	 */
	public Arrow movingVector;
	
	
	public ScreenItems(LimitedNotifyableList<DrawableFunction> functionsList, LimitedNotifyableList<DrawablePoint> pointsList, DrawableCoordinateSystem drawableCoordinateSystem, DrawableFunction tmpFunction, Arrow movingVector){
		this.functionsList = functionsList;
		this.pointsList = pointsList;
		this.drawableCoordinateSystem = drawableCoordinateSystem;
		this.temporaryNewFunction = tmpFunction;
		this.movingVector = movingVector;
	}
}
