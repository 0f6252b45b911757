/*
 * Callback EquationDialog uses on accept: newFunctionCreated when adding, functionChanged when
 * editing.
 */
package com.beldetor.graphing.gui;

import com.beldetor.maths.Function;

public interface OnChangeFunctionListner
{
	public void functionChanged();
	
	public void newFunctionCreated(Function f);
}
