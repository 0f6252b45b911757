/*
 * Builds each row of the function list by reusing or creating a CustomListRowView and binding it
 * to one DrawableFunction. Each row gets remove and select callbacks that act on the shared
 * selectable list, plus a visibility checkbox, a color swatch and the equation text with every x
 * in bold. The selected row is shaded white and the others light grey. Changes to the list come
 * back through the listener methods inherited from DrawableListAdapter, which call
 * notifyDataSetChanged so the rows are rebuilt.
 */
package com.beldetor.lists;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldetor.drawer.DrawableFunction;
import com.beldetor.drawer.PaintFactory;
import com.beldetor.maths.utilities.StringUtilities;
import com.beldetor.types.LimitedNotifyableList;
import com.beldetor.types.SelectableList;
import com.beldetor.types.exceptions.NotSelectedItemException;
import com.beldetor.xgraphing.CustomListRowView;
import com.beldetor.xgraphing.R;

/**
 * Adapter listy funkcji.
 */
public class FunctionListAdapter extends DrawableListAdapter<DrawableFunction>{

	public FunctionListAdapter(Context context, SelectableList<DrawableFunction> functionsList, int selectedColor) {
		super(context, functionsList, selectedColor);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DrawableFunction drawableFunction = drawableList.get(position);
		// Captures the function object rather than the position, so the remove targets this item
		// even if earlier rows were removed first.
		CustomListRowView.RemoveListener listener = new CustomListRowView.RemoveListener() {
			
			@Override
			public void remove(int id) {
				drawableList.remove(drawableFunction);
			}
		};
		CustomListRowView.SelectListener selectListener = new CustomListRowView.SelectListener() {
			
			@Override
			public void select(int id) {
				// Tapping the selected row clears the selection; tapping any other row selects it.
				// For example, with row 2 selected, tapping 2 deselects and tapping 0 selects 0.
				// getSelectionIndex throws when nothing is selected, and that case selects this
				// row.
				try {
					if(drawableList.getSelectionIndex() == position)
						drawableList.deselect();
					else
						setSelection(position);
				} catch (NotSelectedItemException e) {
					setSelection(position);
				}
			}
		};
		// A recycled row still holds callbacks bound to another position and function, so both are
		// replaced on every call.
		if (convertView == null) {
			convertView = new CustomListRowView(context,
					R.layout.function_list_row, listener, selectListener);
		} else {
			((CustomListRowView) convertView).setRemoveListener(listener);
			((CustomListRowView) convertView).setSelectListener(selectListener);
		}
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.row_function_eye);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked means hidden, so visibility is the inverse of the box; the list is then
				// told this element changed, which relies on drawableList being a
				// LimitedNotifyableList.
				drawableFunction.setVisible(!isChecked);
				((LimitedNotifyableList<DrawableFunction>) drawableList).notifyListElementChange(drawableFunction);
			}
		});
		// The new listener is already attached, so if a recycled box had a different state, this
		// call runs it for this row's function, storing the visibility it already has and
		// notifying the list.
		checkBox.setChecked(!drawableFunction.isVisible());
		ImageButton functionColorView = (ImageButton) convertView
				.findViewById(R.id.row_function_color);
		TextView functionEquationView = (TextView) convertView
				.findViewById(R.id.row_function_equation);
		// Keeps the button from taking focus, which inside a list row would stop the row itself
		// from receiving clicks.
		functionColorView.setFocusable(false);
        functionColorView.setFocusableInTouchMode(false);
		functionColorView.setBackgroundColor(drawableFunction.getPaintColor());
		// SPANNABLE makes getText return a Spannable, which the bold loop below casts to and edits
		// in place.
		functionEquationView.setText(StringUtilities
				.addSpacesBeforeSign(drawableFunction.getFunction()
						.getEquation()), TextView.BufferType.SPANNABLE);
		functionEquationView.setTypeface(PaintFactory.getLightTypeface());
		
		// Pogrubienie każdego wystąpienia zmiennej x w równaniu.
		Spannable sText = (Spannable) functionEquationView.getText();
		String text = sText.toString();
		// Searching again from index + 1 moves past the match just found. For the text "x + x",
		// spans cover index 0 and index 4, one character each. Any 'x' character is bolded,
		// including one inside a longer name.
		for (int index = text.indexOf('x'); index >= 0; 
				index = text.indexOf('x', index + 1))
		     sText.setSpan(new StyleSpan(Typeface.BOLD), index, index + 1,
		       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		View slideLayout = convertView.findViewById(R.id.row_slide);
		int grey = Color.parseColor("#f3f3f3");
		// No selection is styled the same as an unselected row.
		try {
			if(drawableList.getSelectionIndex() == position) {
				slideLayout.setBackgroundColor(Color.WHITE);
				functionEquationView.setSelected(true);
			} else {
				slideLayout.setBackgroundColor(grey);
				functionEquationView.setSelected(false);
				
			}
		} catch (NotSelectedItemException e) {
			slideLayout.setBackgroundColor(grey);
			functionEquationView.setSelected(false);
		}
		return convertView;
	}
}
