/*
 * A titled list panel that inflates object_list, wires its TouchListView, title and info text, and
 * shows a hint when the list is empty. setListAdapter must run before refreshTipInfo, which reads
 * the adapter back from the list.
 */
package com.beldetor.xgraphing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetor.lists.FunctionListAdapter;
import com.beldetor.lists.PointListAdapter;

import java.lang.reflect.Method;

/**
 * Rozszerzenie z bliższym interfejsem, niż tylko ListView.
 */

public class CustomListView extends LinearLayout {
	private TouchListView elements;
	private TextView title;
	private TextView information;
	
	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation is skipped in the layout editor, so the fields stay null there.
		if(!isInEditMode()) {
			View.inflate(context, R.layout.object_list, this);
			this.elements = (TouchListView) findViewById(R.id.window_list);
			this.title = (TextView) findViewById(R.id.window_title);
			this.information = (TextView) findViewById(R.id.window_list_info);
			disableOverscroll(elements);
			elements.setScrollbarFadingEnabled(false);
		}
	}
	public void setListAdapter(BaseAdapter adapter) {
		elements.setAdapter(adapter);
		refreshTipInfo();
		requestLayout();
	}
	public void refreshTipInfo() {
		BaseAdapter adapter = (BaseAdapter) elements.getAdapter();
		// A non-empty list hides the hint. An empty one shows the function or point hint by
		// adapter type, and any other adapter keeps the hint hidden.
		if(adapter.getCount() > 0)
			information.setVisibility(View.INVISIBLE);
		else {
			information.setVisibility(View.VISIBLE);
			if(adapter instanceof FunctionListAdapter) {
				information.setText(getContext().getString(R.string.function_list_info));
			} else if (adapter instanceof PointListAdapter) {
				information.setText(getContext().getString(R.string.point_list_info));
			} else {
				/* Widok pusty. */
				information.setVisibility(View.INVISIBLE);
			}
		}
	}
	public void setTitle(String title) {
		this.title.setText(title);
	}
	@SuppressWarnings("rawtypes")
	public static void disableOverscroll(View view) {
		Class viewCls = view.getClass();
		try {
			// Reflection looks up setOverScrollMode and OVER_SCROLL_NEVER by name; if either is
			// missing or the call fails, the exception is swallowed and the view keeps its
			// default.
			Method m = viewCls.getMethod("setOverScrollMode", new Class[] { int.class } );
			int OVER_SCROLL_NEVER = viewCls.getField("OVER_SCROLL_NEVER").getInt(view);
			m.invoke(view, new Object[] { OVER_SCROLL_NEVER });
		} catch (Exception e) {
		}
	}
}
