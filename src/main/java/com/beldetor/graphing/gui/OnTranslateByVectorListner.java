/*
 * Callback that receives the x and y components of a translation vector.
 */
package com.beldetor.graphing.gui;

public interface OnTranslateByVectorListner
{
	public void translateByVector(double x, double y);
}
