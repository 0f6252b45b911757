/*
 * Activity that only shows the make_note layout when created, with no behaviour of its own.
 */
package com.beldetor.xgraphing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Aktywność zapięcia notatki.
 */

public class MakeNoteActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_note);
		
	}

}
