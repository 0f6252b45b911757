/*
 * Shows a dialog with two numeric fields for an x and a y value, and leaves it to subclasses to
 * decide what accepting them does. The constructor inflates the layout and then calls the
 * overridable initializeUi, which finds the views, sets fonts and filters, and registers this
 * dialog as the click listener for both buttons. On accept, only input that passes
 * checkVectorValidity is rounded and handed to acceptButtonPressed before the dialog closes.
 */
package com.beldetor.graphing.gui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetor.drawer.PaintFactory;
import com.beldetor.maths.utilities.DoubleUtilities;
import com.beldetor.xgraphing.R;

public abstract class BasePointDialog extends Dialog implements android.view.View.OnClickListener
{
	protected EditText xValue;

	protected EditText yValue;

	private TextView title;

	protected Button accept;

	protected Button cancel;

	/**
	 * Rebuilds the dialog by calling onCreate with no saved state, saving the text of both fields
	 * first and writing it back afterwards.
	 */
	public void refreshView()
	{
		String currentXValue = xValue.getText().toString();
		String currentYValue = yValue.getText().toString();
		this.onCreate(null);
		xValue.setText(currentXValue);
		yValue.setText(currentYValue);
	}

	public BasePointDialog(Context context)
	{
		this(context, R.style.DialogWithoutBackground);
	}

	private BasePointDialog(Context context, int theme)
	{
		super(context, theme);
		// The layout must be set before initializeUi, because every findViewById there searches
		// it; initializeUi runs here, before any subclass constructor body.
		setContentView(R.layout.point_vector_dialog);
		initializeUi();
	}

	protected void initializeUi()
	{
		title = (TextView) findViewById(R.id.title);
		xValue = (EditText) findViewById(R.id.translate_x);
		yValue = (EditText) findViewById(R.id.translate_y);
		Typeface typefaceRegular = PaintFactory.getRegularTypeface();
		Typeface typefaceLight = PaintFactory.getLightTypeface();
		xValue.setTypeface(typefaceLight);
		yValue.setTypeface(typefaceLight);
		
		final int maxDecimalLength = 6;
		final int maxFractionalLength = 5;
		// Both fields share one filter array and one DecimalInputFilter instance.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new DecimalInputFilter(maxDecimalLength, maxFractionalLength);
		xValue.setFilters(filters);
		yValue.setFilters(filters);
		
		accept = (Button) findViewById(R.id.accept_button);
		cancel = (Button) findViewById(R.id.cancel_button);
		accept.setTypeface(typefaceRegular);
		cancel.setTypeface(typefaceRegular);
		title.setTypeface(typefaceLight);
		accept.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	
	public void setDialogTitle(String title)
	{
		this.title.setText(title);
	}

	@Override
	public void onClick(View clickedView)
	{
		switch (clickedView.getId())
		{
			case R.id.cancel_button:
				this.dismiss();
				return;
			case R.id.accept_button:
				// The validation shows its own message, so on failure the dialog simply stays
				// open.
				if (checkVectorValidity())
				{
					int accuracy = 5;
					// The locals shadow the fields, so this.xValue is the EditText; each field is
					// parsed again and passed with accuracy 5 to DoubleUtilities.round.
					double xValue = DoubleUtilities.round(Double.parseDouble(this.xValue.getText().toString()), accuracy);
					double yValue = DoubleUtilities.round(Double.parseDouble(this.yValue.getText().toString()), accuracy);
					acceptButtonPressed(xValue, yValue);
					this.dismiss();
				}
				return;
		}
	}

	public abstract void acceptButtonPressed(double xValue, double yValue);

	private void showDialogboxWithInfo(String title, String info)
	{
		InfoDialog dlgAlert = new InfoDialog(accept.getContext(), title, info);
		dlgAlert.show();
	}

	/**
	 * Returns true only when both fields parse and each value lies strictly between -1e7 and 1e7;
	 * otherwise it shows an info dialog and returns false. The x and y messages are joined, so x =
	 * 2e7 and y = -3e7 give the x-big then y-small strings. A parse failure, such as an empty
	 * field, skips the range checks and reports invalid values.
	 */
	private boolean checkVectorValidity()
	{
		boolean isValid = false;
		try
		{
			double xValue = Double.parseDouble(this.xValue.getText().toString());
			double yValue = Double.parseDouble(this.yValue.getText().toString());
			boolean errorExist = false;
			String errorMessage = "";
			if (!isNotTooBig(xValue))
			{
				errorExist = true;
				errorMessage += getContext().getString(R.string.dialog_vector_x_big);
			}
			else if (!isNotTooSmall(xValue))
			{
				errorExist = true;
				errorMessage += getContext().getString(R.string.dialog_vector_x_small);
			}
			if (!isNotTooBig(yValue))
			{
				errorExist = true;
				errorMessage += getContext().getString(R.string.dialog_vector_y_big);
			}
			else if (!isNotTooSmall(yValue))
			{
				errorExist = true;
				errorMessage += getContext().getString(R.string.dialog_vector_y_small);
			}
			if (errorExist)
			{
				showDialogboxWithInfo(getContext().getString(R.string.dialog_vector_info), errorMessage);
			}
			else
			{
				isValid = true;
			}
		}
		catch (Exception e)
		{
			showDialogboxWithInfo(getContext().getString(R.string.dialog_vector_info),
					getContext().getString(R.string.dialog_vector_invalid_values));
		}
		return isValid;
	}

	private boolean isNotTooSmall(double value)
	{
		// The bound is exclusive, so -1e7 itself counts as too small.
		double minValue = -1 * 1e7;
		return value > minValue;
	}

	private boolean isNotTooBig(double value)
	{
		double maxValue = 1 * 1e7;
		return value < maxValue;
	}

	

}
