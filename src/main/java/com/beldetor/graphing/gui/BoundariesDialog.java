/*
 * Lets the user set the visible area of a coordinate system by typing either the left and right
 * boundaries or the top and bottom ones, and recomputes the other pair live through the screen. A
 * text watcher is attached only to the focused field, so user typing triggers handleChangeOfValues
 * while programmatic updates to the other fields do not. Each change validates the edited pair: a
 * failure shows an error and disables accept, and a success stores a new working sector computed
 * by the screen. Accept applies the edited pair to the screen and notifies the listener; reset
 * only refills the fields.
 */
package com.beldetor.graphing.gui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beldetor.coordinatesystem.ScreenSystem;
import com.beldetor.coordinatesystem.Sector;
import com.beldetor.drawer.PaintFactory;
import com.beldetor.maths.Point;
import com.beldetor.maths.utilities.DoubleUtilities;
import com.beldetor.xgraphing.R;

public class BoundariesDialog extends Dialog implements android.view.View.OnClickListener,
		android.view.View.OnFocusChangeListener, TextWatcher
{

	private ScreenSystem screen;

	/**
	 * Working sector shown in the fields; its centre supplies the coordinate held fixed when the
	 * other axis is rescaled.
	 */
	private Sector sector;

	private EditText leftBoundary;

	private EditText rightBoundary;

	private EditText topBoundary;

	private EditText bottomBoundary;

	private Button accept;

	private Button cancel;

	private Button reset;

	private RadioButton horizontalMode;

	private RadioButton verticalMode;

	private TextView errorView;

	private OnChangeBoundariesListener listener;

	/**
	 * The field that currently carries this dialog as its text watcher, or null.
	 */
	private EditText oldFocusedView;
	
	/**
	 * Height supplied by the caller; the reset button uses it to size the default sector.
	 */
	private double viewHeight;
	
	private TextView title;

	public BoundariesDialog(Context context, ScreenSystem screen, OnChangeBoundariesListener listener, double viewHeight)
	{
		// The chained constructor inflates the layout and wires the views; screen must be assigned
		// before initializeValuesFromOldSector reads its visible sector.
		this(context, R.style.ChangeBoundariesDialogTheme);
		
		this.listener = listener;
		this.screen = screen;
		initializeValuesFromOldSector();
		// Clicks the horizontal radio button, which through onClick enables left and right and
		// reloads the fields.
		setStartMode();
		this.viewHeight = viewHeight;
		
		title = (TextView) findViewById(R.id.title);
		title.setTypeface(PaintFactory.getLightTypeface());
	}

	public BoundariesDialog(Context context, int theme)
	{
		super(context, theme);
		setContentView(R.layout.change_boundaries);
		// Keeps the soft keyboard hidden when the dialog opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initializeUi();
	}

	private void initializeValuesFromOldSector()
	{
		sector = screen.getCoordinateSystem().getVisibleSector();
		initializeAllValues(sector);
		hideErrorTextView();

	}

	/**
	 * Writes the sector's boundaries, rounded to 5 digits by roundToString, into every field
	 * except the one being edited, so the user's own text and cursor are left alone.
	 */
	private void initializeNotFocusedValues(Sector sector)
	{
		if (oldFocusedView != leftBoundary)
		{
			leftBoundary.setText(DoubleUtilities.roundToString(sector.getLeft(), 5));
		}
		if (oldFocusedView != rightBoundary)
		{
			rightBoundary.setText(DoubleUtilities.roundToString(sector.getRight(), 5));
		}
		if (oldFocusedView != topBoundary)
		{
			topBoundary.setText(DoubleUtilities.roundToString(sector.getTop(), 5));
		}
		if (oldFocusedView != bottomBoundary)
		{
			bottomBoundary.setText(DoubleUtilities.roundToString(sector.getBottom(), 5));
		}
	}

	/**
	 * Fills all four fields, the focused one included. The watcher is removed and oldFocusedView
	 * cleared first, so the setText calls don't re-enter handleChangeOfValues and no field is
	 * skipped; both are restored afterwards.
	 */
	private void initializeAllValues(Sector sector)
	{
		if (oldFocusedView != null)
		{
			EditText focusedView = oldFocusedView;
			focusedView.removeTextChangedListener(this);
			oldFocusedView = null;
			initializeNotFocusedValues(sector);
			focusedView.addTextChangedListener(this);
			oldFocusedView = focusedView;
		}
		else
		{
			initializeNotFocusedValues(sector);
		}
	}

	private void initializeUi()
	{
		leftBoundary = (EditText) findViewById(R.id.left);
		rightBoundary = (EditText) findViewById(R.id.right);
		topBoundary = (EditText) findViewById(R.id.top);
		bottomBoundary = (EditText) findViewById(R.id.bottom);
		leftBoundary.setOnFocusChangeListener(this);
		rightBoundary.setOnFocusChangeListener(this);
		topBoundary.setOnFocusChangeListener(this);
		bottomBoundary.setOnFocusChangeListener(this);
		
		final int maxDecimalLength = 6;
		final int maxFractionalLength = 5;
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new DecimalInputFilter(maxDecimalLength, maxFractionalLength);
		leftBoundary.setFilters(filters);
		rightBoundary.setFilters(filters);
		topBoundary.setFilters(filters);
		bottomBoundary.setFilters(filters);

		accept = (Button) findViewById(R.id.accept_button);
		cancel = (Button) findViewById(R.id.cancel_button);
		reset = (Button) findViewById(R.id.reset_button);
		horizontalMode = (RadioButton) findViewById(R.id.radio_horizontal);
		verticalMode = (RadioButton) findViewById(R.id.radio_vertical);

		Typeface lightTypeface = PaintFactory.getLightTypeface();
		Typeface regularTypeface = PaintFactory.getRegularTypeface();
		horizontalMode.setTypeface(lightTypeface);
		verticalMode.setTypeface(lightTypeface);
		leftBoundary.setTypeface(lightTypeface);
		rightBoundary.setTypeface(lightTypeface);
		topBoundary.setTypeface(lightTypeface);
		bottomBoundary.setTypeface(lightTypeface);

		accept.setOnClickListener(this);
		cancel.setOnClickListener(this);
		reset.setOnClickListener(this);

		accept.setTypeface(regularTypeface);
		cancel.setTypeface(regularTypeface);
		reset.setTypeface(regularTypeface);

		horizontalMode.setOnClickListener(this);
		verticalMode.setOnClickListener(this);

		errorView = (TextView) findViewById(R.id.boundaries_error);
		hideErrorTextView();
		oldFocusedView = null;
		rightBoundary.clearFocus();

	}

	private void hideErrorTextView()
	{
		accept.setEnabled(true);
		errorView.setText("");
		errorView.setVisibility(View.INVISIBLE);
	}

	private void showErrorTextView(String message)
	{
		accept.setEnabled(false);
		errorView.setText(message);
		errorView.setVisibility(View.VISIBLE);
	}

	private void setStartMode()
	{
		horizontalMode.performClick();
	}
	
	@Override
	public void onClick(View clickedView)
	{
		switch (clickedView.getId())
		{
			case R.id.radio_horizontal:
				// Switching mode discards edits, because the fields and working sector are
				// reloaded from the screen's visible sector.
				setHorizontalSettingsMode();
				initializeValuesFromOldSector();
				break;
			case R.id.radio_vertical:
				setVerticalSettingsMode();
				initializeValuesFromOldSector();
				break;
			case R.id.cancel_button:
				dismiss();
				break;
			case R.id.reset_button:
				// The half height measured in squares becomes the vertical extent, and the visible
				// width-to-height ratio scales it horizontally. For example, viewHeight 800 and
				// 40-pixel squares give 10, and a ratio of 1.5 gives a sector from (-15, 10) to
				// (15, -10). Nothing reaches the screen until accept.
				int sizeOfSquare = getContext().getResources().getDimensionPixelSize(R.dimen.coordinateSystem_rectangle);
				double numberOfSquares = viewHeight / 2. / sizeOfSquare;
				Sector s = screen.getCoordinateSystem().getVisibleSector();
				double screenRatio = s.getWidth() / s.getHeight();
				double xLeft = screenRatio * numberOfSquares;
				Point p1 = new Point(-xLeft, numberOfSquares);
				Point p2 = new Point(xLeft, -numberOfSquares);
				sector = new Sector(p1, p2);
				initializeAllValues(sector);
				hideErrorTextView();
				break;
			case R.id.accept_button:
				// Only the pair of the checked mode is parsed; the working sector's centre
				// supplies the other axis.
				if (horizontalMode.isChecked())
				{
					double centerY = this.sector.getCenter().getY();
					double left = Double.parseDouble(this.leftBoundary.getText().toString());
					double right = Double.parseDouble(this.rightBoundary.getText().toString());
					screen.setCoordinateSystemSectorByHorizontal(left, right, centerY);
				}
				else if (verticalMode.isChecked())
				{
					double top = Double.parseDouble(this.topBoundary.getText().toString());
					double bottom = Double.parseDouble(this.bottomBoundary.getText().toString());
					double centerX = this.sector.getCenter().getX();
					screen.setCoordinateSystemSectorByVertical(top, bottom, centerX);
				}
				listener.boundariesChanged();
				dismiss();
				break;
		}
	}

	/**
	 * Makes left and right editable and disables top and bottom; focus moves down from left to
	 * right.
	 */
	private void setHorizontalSettingsMode()
	{
		leftBoundary.setEnabled(true);
		rightBoundary.setEnabled(true);
		rightBoundary.setFocusable(true);
		rightBoundary.setFocusableInTouchMode(true);
		topBoundary.setEnabled(false);
		bottomBoundary.setEnabled(false);
		bottomBoundary.setFocusable(false);
		leftBoundary.setNextFocusDownId(R.id.right);
	}

	/**
	 * Mirror of the horizontal mode: top and bottom are editable, left and right are disabled, and
	 * focus moves from top to bottom.
	 */
	private void setVerticalSettingsMode()
	{
		leftBoundary.setEnabled(false);
		rightBoundary.setEnabled(false);
		topBoundary.setEnabled(true);
		bottomBoundary.setFocusable(true);
		bottomBoundary.setFocusableInTouchMode(true);
		bottomBoundary.setEnabled(true);
		topBoundary.setNextFocusDownId(R.id.bottom);
	}

	/**
	 * Moves the single text watcher to the newly focused EditText and puts the cursor at the end
	 * of its text. Focus loss is ignored, so the watcher stays on the last focused field until
	 * another field gains focus.
	 */
	@Override
	public void onFocusChange(View sender, boolean hasFocus)
	{
		if (hasFocus)
		{
			if (oldFocusedView != null)
			{
				oldFocusedView.removeTextChangedListener(this);
			}
			if (sender instanceof EditText)
			{
				oldFocusedView = (EditText) sender;
				oldFocusedView.addTextChangedListener(this);
				oldFocusedView.setSelection(oldFocusedView.getText().length());
			}
			else
			{
				oldFocusedView = null;
			}
		}
	}

	/**
	 * Returns true when both fields parse and right exceeds left by an amount within the screen's
	 * minimum and maximum visible width, both limits included; left 2 with right 2 fails the order
	 * check. Each failure shows its message through showErrorTextView, and an unparsable field,
	 * such as an empty one, shows the set-all-values message.
	 */
	private boolean isValidHorizontally()
	{
		boolean isValid = false;
		try
		{
			double left = Double.parseDouble(leftBoundary.getText().toString());
			double right = Double.parseDouble(rightBoundary.getText().toString());
			if (left < right)
			{
				double difference = right - left;
				if (difference < screen.getMinVisibleWidthBoundaries())
				{
					showErrorTextView(getContext().getString(R.string.dialog_boundaries_difference_small));
				}
				else if (difference > screen.getMaxVisibleWidthBoundaries())
				{
					showErrorTextView(getContext().getString(R.string.dialog_boundaries_difference_big));
				}
				else
				{
					isValid = true;
				}
			}
			else
			{
				showErrorTextView(getContext().getString(R.string.dialog_boundaries_greater_right_boundary));
			}
		}
		catch (Exception e)
		{
			showErrorTextView(getContext().getString(R.string.dialog_boundaries_set_all_values));
		}
		return isValid;
	}

	private void handleChangeOfValues()
	{
		// Clearing the error first re-enables accept; a failed check below disables it again.
		hideErrorTextView();
		if (horizontalMode.isChecked())
		{
			if (isValidHorizontally())
			{
				double left = Double.parseDouble(leftBoundary.getText().toString());
				double right = Double.parseDouble(rightBoundary.getText().toString());
				double centerY = this.sector.getCenter().getY();
				// The edited pair fixes the width and the current centre keeps the vertical
				// position; the resulting sector replaces the working one before the other fields
				// are refreshed.
				sector = screen.computeSectorByHorizontalScale(left, right, centerY);
				initializeNotFocusedValues(sector);
			}
			else
			{
				// On invalid input the dependent pair is blanked rather than left showing stale
				// values.
				topBoundary.setText("");
				bottomBoundary.setText("");
			}
		}
		else if (verticalMode.isChecked())
		{
			if (isValidVertically())
			{

				double top = Double.parseDouble(topBoundary.getText().toString());
				double bottom = Double.parseDouble(bottomBoundary.getText().toString());
				double centerX = this.sector.getCenter().getX();
				sector = screen.computeSectorByVerticalScale(top, bottom, centerX);
				initializeNotFocusedValues(sector);
			}
			else
			{
				leftBoundary.setText("");
				rightBoundary.setText("");
			}
		}
	}

	/**
	 * Same scheme for top and bottom: top must be strictly greater, and the difference is checked
	 * against the same width limits from screen.
	 */
	private boolean isValidVertically()
	{
		boolean isValid = false;
		try
		{
			double top = Double.parseDouble(topBoundary.getText().toString());
			double bottom = Double.parseDouble(bottomBoundary.getText().toString());
			if (top > bottom)
			{
				double difference = top - bottom;
				if (difference < screen.getMinVisibleWidthBoundaries())
				{
					showErrorTextView(getContext().getString(R.string.dialog_boundaries_difference_small));
				}
				else if (difference > screen.getMaxVisibleWidthBoundaries())
				{
					showErrorTextView(getContext().getString(R.string.dialog_boundaries_difference_big));
				}
				else
				{
					isValid = true;
				}
			}
			else
			{
				showErrorTextView(getContext().getString(R.string.dialog_boundaries_greater_top_boundary));
			}
		}
		catch (Exception e)
		{
			showErrorTextView(getContext().getString(R.string.dialog_boundaries_set_all_values));
		}
		return isValid;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Fires only for the focused field, since it is the only field carrying this watcher.
		handleChangeOfValues();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

}
