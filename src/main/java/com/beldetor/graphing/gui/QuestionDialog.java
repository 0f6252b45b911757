/*
 * A prompt whose six buttons open store pages, start a feedback email, or close through the owning
 * GraphActivity. The constructor inflates and wires the views, and the activity is stored only
 * after that, which is safe because only the click handlers use it. The two close buttons cast it
 * to GraphActivity. Each outside launch sits in a try block, so on a device with no matching app
 * the dialog simply stays open. Don't show again also writes a preference flag before closing.
 */
package com.beldetor.graphing.gui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldetor.drawer.PaintFactory;
import com.beldetor.xgraphing.GraphActivity;
import com.beldetor.xgraphing.R;

public class QuestionDialog extends Dialog implements View.OnClickListener
{	
	/**
	 * Starts the intents and handles closing; it must be a GraphActivity because the close paths
	 * cast it.
	 */
	Activity activity;
	private Button close, comment, share, buyPro, seeOther, dontshow;
	private TextView title, info;

	public QuestionDialog(Context context, Activity activity)
	{
		this(context, R.style.ChangeBoundariesDialogTheme);
		this.activity = activity;

	}

	private QuestionDialog(Context context, int theme)
	{
		super(context, theme);
		setContentView(R.layout.dialog_question);

		initializeUi();
	}

	protected void initializeUi()
	{
		close = (Button) findViewById(R.id.close_ap);
		comment = (Button) findViewById(R.id.add_comment);
		share = (Button) findViewById(R.id.share_opinion);
		buyPro = (Button) findViewById(R.id.buy_pro);
		seeOther = (Button) findViewById(R.id.see_other);
		dontshow = (Button) findViewById(R.id.dont_show_again);
		title = (TextView) findViewById(R.id.title);
		info = (TextView) findViewById(R.id.info_text);

		PaintFactory.getRegularTypeface();
		Typeface lightTypeface = PaintFactory.getLightTypeface();
		title.setTypeface(lightTypeface);
		info.setTypeface(lightTypeface);

		dontshow.setOnClickListener(this);
		close.setOnClickListener(this);
		comment.setOnClickListener(this);
		share.setOnClickListener(this);
		buyPro.setOnClickListener(this);
		seeOther.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.buy_pro: {
				try {
					// Opens a fixed store listing by package id through the market scheme.
					Intent buyPage = new Intent(Intent.ACTION_VIEW);
					buyPage.setData(Uri.parse("market://details?id=com.beldetor.xgraphingplus"));
					activity.startActivity(buyPage);
				} catch (Exception e) {
					// store app not available
				}
				break;
			}
			case R.id.add_comment:
			{
				try {
					// Uses this app's own package name, so the store opens the listing of the
					// running app.
					final String appPackageName = activity.getPackageName();
					Intent goToMarket = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + appPackageName));
					// NO_HISTORY keeps the store activity out of the back stack once the user
					// leaves it.
					goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					activity.startActivity(goToMarket);
				}
				catch (Exception e) {
					// store app not available
				}

				break;
			}
			case R.id.see_other: {
				try {
					Intent goToMarket = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:Example+Studio"));
					goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					activity.startActivity(goToMarket);
				}
				catch (Exception e) {
					// store app not available
				}
				break;

			}
			case R.id.share_opinion: {
				try {
					// Sets the email MIME type so the send is aimed at mail apps; the recipient
					// and subject are fixed.
					Intent email = new Intent(Intent.ACTION_SEND);
					email.setType("vnd.android.cursor.item/email");
					email.putExtra(Intent.EXTRA_EMAIL,
							new String[] { "feedback@mail.example" });
					email.putExtra(Intent.EXTRA_SUBJECT, "xGraphing app - opinion");
					activity.startActivity(email);
				} catch (Exception e) {
					// no mail app available
				}
				break;
			}
			case R.id.dont_show_again: {
				// The preference is written before the activity's close routine runs.
				this.setDontShowAgain();
				((GraphActivity)this.activity).showAdvertAtTheEndAndClose();
				break;
			}
			case R.id.close_ap: {
				((GraphActivity)this.activity).showAdvertAtTheEndAndClose();
			}
			default:
				break;
		}
	}
	
	/**
	 * Stores false under showQuestionDialog in the default shared preferences; commit writes
	 * synchronously, so the value is saved by the time this returns.
	 */
	private void setDontShowAgain() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("showQuestionDialog", false);
		editor.commit();
	}
}
