/*
 * Shares an image file by building an ACTION_SEND intent with a file URI stream and showing a
 * chooser titled from resources, so the user picks the receiving app.
 */
package com.beldetor.graphing.gui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beldetor.xgraphing.R;

public class ShareUtilities
{
	public static void startShareImageMenu(Context context, String filePath)
	{
		final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.setType("image/*");
		Uri uri = Uri.parse("file://" + filePath);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.how_to_share_question)));
	}
}
