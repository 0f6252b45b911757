/*
 * A menu bar that inflates main_menu, gives its save, note, share and help buttons the regular
 * typeface and routes their clicks to one OnMenuButtonPressed listener. Each of the four buttons
 * uses this view as its click listener, and onClick maps the sender's id to a listener callback.
 * The note and help buttons can be hidden through the visibility setters.
 */
package com.beldetor.xgraphing;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beldetor.drawer.PaintFactory;
import com.beldetor.graphing.gui.OnMenuButtonPressed;

public class MainMenuView extends LinearLayout implements View.OnClickListener {
	private OnMenuButtonPressed listener;
	private Button saveImage;
	private Button makeNote;
	private Button share;
	private Button help;

	public MainMenuView(Context context) {
		super(context);
		setLayoutAndGetUI(context);
	}
	public MainMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// From XML in the layout editor inflation is skipped and the buttons stay null; the
		// code-only constructor always inflates.
		if(!isInEditMode()) {
			setLayoutAndGetUI(context);
		}
	}
	/**
	 * Ustawia layout i uzyskuje przyciski z niego.
	 * @param context
	 */
	private void setLayoutAndGetUI(Context context) {
		inflate(context, R.layout.main_menu, this);
		/* Uzyskaj przyciski. */
		saveImage = (Button) findViewById(R.id.menu_save);
		makeNote = (Button) findViewById(R.id.menu_note);
		share = (Button) findViewById(R.id.menu_share);
		help = (Button) findViewById(R.id.menu_help);
		/* Ustaw czcionki na regular. */
		Typeface regular = PaintFactory.getRegularTypeface();
		saveImage.setTypeface(regular);
		makeNote.setTypeface(regular);
		share.setTypeface(regular);
		help.setTypeface(regular);
		/* Ustawienie przyciskom nasłuchiwacza. */
		saveImage.setOnClickListener(this);
		makeNote.setOnClickListener(this);
		share.setOnClickListener(this);
		help.setOnClickListener(this);
	}
	/**
	 * Ustawia nasłuchwiacz przycisków.
	 * @param listener
	 */
	public void setOnMenuButtonPressedListener(OnMenuButtonPressed listener) {
		this.listener = listener;
	}
	/**
	 * Ukrywa przycisk do dodawania notatki.
	 */
	public void hideAddNoteButton() {
		// GONE, unlike INVISIBLE, also frees the button's space in the layout.
		setMakeNoteButtonVisibility(GONE);
	}
	/**
	 * Ustawia widoczność przycisku notatki.
	 * @param visibility
	 */
	public void setMakeNoteButtonVisibility(int visibility) {
		makeNote.setVisibility(visibility);
	}
	public void setHelpButtonVisibility(int visibility) {
		help.setVisibility(visibility);
	}
	/**
	 * Obsługa kliknięcia przycisku menu.
	 */
	@Override
	public void onClick(View sender) {
		// Clicks before a listener is set are dropped, and an id outside the four menu buttons
		// matches no case and does nothing.
		if(listener != null) {
			/* Sprawdź, którego przycisku 'sender' to dotyczy. */
			switch(sender.getId()) {
			case R.id.menu_note:
				listener.makeNotePressed();
				break;
			case R.id.menu_share:
				listener.sharePressed();
				break;
			case R.id.menu_save:
				listener.saveAsBitmapPressed();
				break;
			case R.id.menu_help:
				listener.showHelpPressed();
				break;
			}
		}
	}
}
