package com.beldetor.main;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Klasa rysująca GUI, ponadto pośrednio dzieje się za sprawą Drawera.
 */
public class MainView extends View {
	
	private Controller controller;
	private boolean isInitialized;
	
	public MainView(Context context) {
		super(context);
		isInitialized = false;
	}
	
	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MainView(Context context, Controller mainController) {
		super(context);
		this.controller = mainController;
	}
	
	public void setController(Controller mainController) {
		this.controller = mainController;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// Draws only after the controller has been initialized with this view's size; the layout
		// editor never reaches the controller.
		if(!isInEditMode() && isControllerInitialized()){
			controller.draw(canvas);
		}
	}
	
	private boolean isControllerInitialized(){
		return isInitialized;
	}
	
	/**
	 * Metoda narzucona wewnątrz Android framework. Wywoływana jest ona gdy widok zostanie pierwszy raz wyświetlony i jest to też wywołane gdy zmienia się rozmiar widoku.
	 */
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh){
		super.onSizeChanged (w, h, oldw, oldh);
		
		if(!isInEditMode()){
			// The first size change with a controller set initializes it; if none is set yet,
			// initialization waits for a later size change.
			if(isInitialized == false){
				// Sprawdzenie czy kontroler został już wcześniej przypisany, warunek jest spełniony gdy pierwszy raz mamy zmianę rozmiaru widoku
				if(controller != null){
					// The flag is set before initialize(), so later size changes go to
					// reinitialize, where controller is known to be non-null.
					isInitialized = true;
					controller.initialize(this);
				}
			} else {
				// Gdy controller != null i onSizeChanged zostanie wywołane to programista "chce" zainicjalizować ponownie kontroler (zmienia się rozmiar ekranu canvasa)
				controller.reinitialize(this);
			}
		}
	}
	
}
