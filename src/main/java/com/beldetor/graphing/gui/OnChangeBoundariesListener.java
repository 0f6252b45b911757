/*
 * Callback with one no-argument notification that the boundaries have changed.
 */
package com.beldetor.graphing.gui;

public interface OnChangeBoundariesListener
{
	public void boundariesChanged();
}
