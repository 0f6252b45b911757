/*
 * Callback that hands over a DrawablePoint along with new x and y coordinates.
 */
package com.beldetor.graphing.gui;

import com.beldetor.drawer.DrawablePoint;

public interface OnChangePointListner
{
	public void setNewPointValues(DrawablePoint point, double x, double y);
}
