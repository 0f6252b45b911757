/*
 * Edits an existing drawable point. The base dialog's fields start with the point's coordinates,
 * and accepting writes the rounded values back into the point and reports them to the listener.
 */
package com.beldetor.graphing.gui;

import android.content.Context;
import android.view.View;

import com.beldetor.drawer.DrawablePoint;
import com.beldetor.xgraphing.R;

public class EditPointDialog extends BasePointDialog implements View.OnClickListener
{
	private DrawablePoint point;
	
	private OnChangePointListner listener;

	public EditPointDialog(Context context, DrawablePoint point, OnChangePointListner listener)
	{
		super(context);
		
		this.listener = listener;
		
		this.point = point;
		// The base constructor has already built the fields, so their text exists to append to.
		xValue.getText().append(String.valueOf(point.getPoint().getX()));
		yValue.getText().append(String.valueOf(point.getPoint().getY()));
	}
	
	@Override
	protected void initializeUi() 
	{
		// Runs inside the base constructor, before point and listener are assigned.
		super.initializeUi();
		super.setDialogTitle(getContext().getString(R.string.dialog_editpoint_title));
	}
	
	@Override
	public void acceptButtonPressed(double xValue, double yValue) 
	{
		point.getPoint().setX(xValue);
		point.getPoint().setY(yValue);
		listener.setNewPointValues(point, xValue, yValue);
	}

}
