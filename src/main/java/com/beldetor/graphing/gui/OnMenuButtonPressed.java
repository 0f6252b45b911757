/*
 * Callback with four no-argument notifications: save bitmap, help, note, share.
 */
package com.beldetor.graphing.gui;

public interface OnMenuButtonPressed
{
	public void saveAsBitmapPressed();
	
	public void showHelpPressed();
	
	public void makeNotePressed();
	
	public void sharePressed();
}
