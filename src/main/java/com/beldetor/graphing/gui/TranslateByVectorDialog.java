/*
 * Point-entry dialog that starts both fields at 0.0 and passes the two accepted numbers to the
 * translate listener as a vector.
 */
package com.beldetor.graphing.gui;

import android.content.Context;

import com.beldetor.xgraphing.R;

public class TranslateByVectorDialog extends BasePointDialog {

	private OnTranslateByVectorListner translateListener;

	public TranslateByVectorDialog(Context context, OnTranslateByVectorListner interfaceHandler) {
		super(context);
		translateListener = interfaceHandler;
	}

	@Override
	protected void initializeUi() {
		super.initializeUi();
		// With both components defaulting to 0.0, accepting the dialog unchanged translates by the
		// zero vector.
		xValue.getText().append("0.0");
		yValue.getText().append("0.0");
		setDialogTitle(getContext().getString(R.string.dialog_translatebyvector_title));
	}

	@Override
	public void acceptButtonPressed(double xValue, double yValue) {
		translateListener.translateByVector(xValue, yValue);
	}

}
