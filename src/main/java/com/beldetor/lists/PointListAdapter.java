/*
 * Builds each row of the point list in the same way as the function list. A CustomListRowView is
 * reused or created, and its remove and select callbacks act on the shared selectable list. The
 * row shows "P" plus the point index and its x and y coordinates, with the selected row shaded
 * white and the rest light grey.
 */
package com.beldetor.lists;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetor.drawer.DrawablePoint;
import com.beldetor.types.SelectableList;
import com.beldetor.types.exceptions.NotSelectedItemException;
import com.beldetor.xgraphing.CustomListRowView;
import com.beldetor.xgraphing.R;

public class PointListAdapter extends DrawableListAdapter<DrawablePoint> {

	Typeface plain;
	
	public PointListAdapter(Context context,
			SelectableList<DrawablePoint> pointsList, int selectedColor) {
		super(context, pointsList, selectedColor);
		// The font is loaded from the app assets once, in the constructor, and shared by every row
		// this adapter builds.
		plain = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Light.ttf");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DrawablePoint drawablePoint = drawableList.get(position);
		// Removes by the captured point object, not by position, so the right point goes even
		// after the list has shifted.
		CustomListRowView.RemoveListener listener = new CustomListRowView.RemoveListener() {
			
			@Override
			public void remove(int id) {
				drawableList.remove(drawablePoint);
			}
		};
		CustomListRowView.SelectListener selectListener = new CustomListRowView.SelectListener() {
			
			@Override
			public void select(int id) {
				// Toggles the selection: the selected row deselects, and any other row becomes
				// selected, including when getSelectionIndex throws because nothing is selected.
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
		
		// Recycled rows are rebound to this position's callbacks because their old ones refer to a
		// different point.
		if (convertView == null) {
			convertView = new CustomListRowView(context, R.layout.point_list_row,
					listener, selectListener);
		} else {
			((CustomListRowView) convertView).setRemoveListener(listener);
			((CustomListRowView) convertView).setSelectListener(selectListener);
		}
		TextView pointTitleText = (TextView) convertView
				.findViewById(R.id.row_point_title);
		TextView pointDataText = (TextView) convertView
				.findViewById(R.id.row_point_data);
		// A point with index 3 shows as "P3". The non-breaking spaces in the data text keep each
		// label on the same line as its value when the text wraps.
		pointTitleText.setText("P" + drawablePoint.getPointIndex());
		pointDataText.setText("x:\u00a0" + drawablePoint.getPoint().getX() + ", y:\u00a0"
				+ drawablePoint.getPoint().getY());
		pointDataText.setTypeface(plain);
		View slideLayout = convertView.findViewById(R.id.row_slide);
		
		int grey = Color.parseColor("#f3f3f3");
		// Without a selection the exception path uses the same grey, unselected styling.
		try {
			if(drawableList.getSelectionIndex() == position) {
				slideLayout.setBackgroundColor(Color.WHITE);
				pointDataText.setSelected(true);
			} else {
				slideLayout.setBackgroundColor(grey);
				pointDataText.setSelected(false);
				
			}
		} catch (NotSelectedItemException e) {
			slideLayout.setBackgroundColor(grey);
			pointDataText.setSelected(false);
		}
		return convertView;
	}

}
