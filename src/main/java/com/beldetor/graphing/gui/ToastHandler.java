/*
 * Keeps one process-wide Toast with a custom layout, built once and reused: showToast swaps the
 * message text and shows the toast again, and hideToast cancels it. initialize always replaces the
 * instance, getInstance(Context) creates it only if it is missing, and getInstance() just returns
 * it, which is null until one of those has run.
 */
package com.beldetor.graphing.gui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetor.sgraphres.R;

public class ToastHandler
{
	private Toast toast;
	private static ToastHandler instance = null;

	public static ToastHandler getInstance()
	{
		if (instance != null)
		{
			return instance;
		}
		else
		{
			return null;
		}
	}

	public static void initialize(Context context)
	{
		instance = new ToastHandler(context);
	}

	public static ToastHandler getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ToastHandler(context);
		}
		return instance;
	}

	private ToastHandler(Context context)
	{
		createToast(context);
	}

	private void createToast(Context context)
	{
		// The message view starts empty and centred, and LENGTH_LONG applies to every later show.
		toast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.transient_notification, null);
		TextView text = (TextView) layout.findViewById(android.R.id.message);

		text.setText("");
		text.setGravity(Gravity.CENTER);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_LONG);
	}

	public void showToast(String msg)
	{
		TextView tv = (TextView) (toast.getView().findViewById(android.R.id.message));
		tv.setText(msg);
		toast.show();
	}

	public void hideToast()
	{
		toast.cancel();
	}
}
