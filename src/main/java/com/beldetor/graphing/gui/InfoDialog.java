/*
 * A titled message box with a single OK button that dismisses it. The public constructor first
 * runs the private one, which inflates the layout and looks up the views in initializeUi, and only
 * then sets the texts, because setDialogTitle and setDialogInfo need those views.
 */
package com.beldetor.graphing.gui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldetor.drawer.PaintFactory;
import com.beldetor.xgraphing.R;

public class InfoDialog extends Dialog implements View.OnClickListener
{
	private Button ok;
	private TextView title, info;

	public InfoDialog(Context context, String title, String info)
	{
		this(context, R.style.ChangeBoundariesDialogTheme);
		this.setDialogTitle(title);
		this.setDialogInfo(info);
	}

	private InfoDialog(Context context, int theme)
	{
		super(context, theme);
		setContentView(R.layout.dialog_alert);

		initializeUi();

	}

	/**
	 * Binds the OK button and the two text views; it must run after setContentView, or
	 * findViewById finds nothing.
	 */
	protected void initializeUi()
	{
		ok = (Button) findViewById(R.id.ok_button);
		title = (TextView) findViewById(R.id.title);
		info = (TextView) findViewById(R.id.info_text);

		Typeface regularTypeface = PaintFactory.getRegularTypeface();
		Typeface lightTypeface = PaintFactory.getLightTypeface();
		info.setTypeface(regularTypeface);
		title.setTypeface(lightTypeface);
		info.setTypeface(lightTypeface);

		ok.setOnClickListener(this);
	}

	public void setDialogTitle(String text)
	{
		title.setText(text);
	}

	public void setDialogInfo(String text)
	{
		info.setText(text);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ok_button:
			{
				this.dismiss();
				break;
			}
			default:
				break;
		}
	}
}
