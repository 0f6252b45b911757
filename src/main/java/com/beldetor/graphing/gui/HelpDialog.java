/*
 * Help dialog whose layout, typefaces and click wiring are all set up in the constructor; its one
 * button opens a fixed link with an ACTION_VIEW intent and leaves the choice of app to the system.
 * The static isAppInstalled helper works on its own with a Context and needs no dialog instance.
 */
package com.beldetor.graphing.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldetor.drawer.PaintFactory;
import com.beldetor.xgraphing.R;

public class HelpDialog extends Dialog implements View.OnClickListener
{
	private Button tutorial3;

	/**
	 * Uses the same dialog theme that InfoDialog and QuestionDialog use.
	 */
	public HelpDialog(Context context)
	{
		this(context, R.style.ChangeBoundariesDialogTheme);
	}

	public HelpDialog(Context context, int theme)
	{
		super(context, theme);
		setContentView(R.layout.help_menu);

		Typeface regularTypeface = PaintFactory.getRegularTypeface();
		Typeface lightTypeface = PaintFactory.getLightTypeface();
		TextView title = (TextView)findViewById(R.id.title);
		title.setTypeface(lightTypeface);
		TextView helpInfo = (TextView)findViewById(R.id.help_info);
		helpInfo.setTypeface(lightTypeface);
		tutorial3 = (Button)findViewById(R.id.tutorial3);
		tutorial3.setTypeface(regularTypeface);
		tutorial3.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tutorial3:
				showYoutube("http://www.youtube.com/playlist?list=PL1AF5367F14C3B529");
				break;
			default:
				break;
		}
		
	}
	
	
	private void showYoutube(String link)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		getContext().startActivity(browserIntent);
	}

	/**
	 * Treats the given string as a package name: getPackageInfo throws NameNotFoundException when
	 * no such package exists, and that exception is caught and turned into false.
	 */
	public static boolean isAppInstalled(String uri, Context context) {
		PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
               pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
               app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
               app_installed = false;
        }
        return app_installed ;
	}
}
