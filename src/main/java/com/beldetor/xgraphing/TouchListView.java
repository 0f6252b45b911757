/*
 * A plain ListView subclass that only passes the (Context, AttributeSet) constructor, the one used
 * for layout inflation, through to ListView.
 */
package com.beldetor.xgraphing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside CustomListView; its rows (CustomListRowView) handle their own touches.
 */
public class TouchListView extends ListView {

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
