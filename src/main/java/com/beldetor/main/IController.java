/*
 * Callbacks that the touch and scale handlers use on the Controller: drag state, canvas mode, and
 * the refresh chain from refreshing the functions to invalidating the view.
 */
package com.beldetor.main;

public interface IController {
	
	public void setIsDrawableMoving(boolean value);
	
	public boolean getIsDrawableMoving();
	
    public Controller.CanvasMode getActiveCanvasMode();
    
	public void refreshAllFunctionsAndRedrawAllItems(Controller.RefreshMode refreshMode);
	
	public void refreshSelectedFunction(Controller.RefreshMode refreshMode);
	
	public void bitmapUpdate();
	
	public void refreshTemporaryFunctionAndRedraw(Controller.RefreshMode refreshMode);
	
	public void redrawCanvasView();


	public void draggingStarted();

	public void draggingEnd();

	public MainView getCanvasView();

}
