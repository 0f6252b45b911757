/*
 * A list row that inflates a given layout and turns touches on its row_slide child into select or
 * remove requests. A touch that moves under 8 pixels calls the select listener, while a rightward
 * drag fades and shifts the child as the finger moves. onTouchEvent records the start point on
 * DOWN and passes MOVE to dragView. On release it chooses animateToEndAndRemove, removeRow or
 * animateToStart. Both listeners receive mFirstDragPos as the position.
 */
package com.beldetor.xgraphing;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Klasa bazowa wiersza na liście.
 * Wczytuje przesuwane przez dotyk pozycje na liście.
 */
public class CustomListRowView extends LinearLayout {
	/* Linear layout ma umożliwiać przesuwanie. */
	private View swipeLayout;
	/* Kierunki przesuwania usuwającego wiersz. */
	public static final int SLIDE_RIGHT = 1;
	public static final int SLIDE_LEFT = 2;
	/* Pierwsza pozycja przy rozpoczynaniu wciągnięcia. */
	private int mFirstDragPos;
	/* Interfejs usuwający pozycję. */
	public interface RemoveListener {
		void remove(int position);
	}
	public interface SelectListener {
		void select(int position);
	}
	/* Słuchacz usuwania pozycji. */
	private RemoveListener mRemoveListener;
	/* Słuchacz zaznaczania wiersza. */
	private SelectListener mSelectListener;
	/* Efekt usunięcia. */
	private int mRemoveMode = -1;
	private Rect mTempRect = new Rect();
	
	/* Punkt rozpoczęcia dotyku. */
	int startX = 0, startY = 0;
	/**
	 *  Animation Listener
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		// Fires when the slide-off from animateToEndAndRemove ends, so the remove listener is told
		// only after the row has left the view.
		public void onAnimationEnd(Animation animation) {
			removeRow();
		}
		public void onAnimationRepeat(Animation animation) {
		}
		public void onAnimationStart(Animation animation) {
		}
	};
	
	/**
	 * Only SLIDE_RIGHT is set here; the inflated layout needs a view with id row_slide, because
	 * every drag and animation runs on it.
	 */
	public CustomListRowView(Context context, int layoutId, RemoveListener onRemove, SelectListener onSelect) {
		super(context);
		mRemoveMode = SLIDE_RIGHT;
		View.inflate(context, layoutId, this);
		setRemoveListener(onRemove);
		mSelectListener = onSelect;
		swipeLayout = findViewById(R.id.row_slide);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch(action) {
			case MotionEvent.ACTION_DOWN:
				startX = (int)ev.getX();
				startY = (int)ev.getY();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Under 8 pixels on both axes counts as a tap, but the release checks below still
				// run and just spring a small rightward offset back.
				if(Math.abs(ev.getX() - startX) < 8.0f && Math.abs(ev.getY() - startY) < 8.0f) {
					/* Zaznaczanie funkcji... */
					mSelectListener.select(mFirstDragPos);
				}
				Rect r = mTempRect;
				getDrawingRect(r);
				
				// For a 400-pixel row with left 0 the threshold is 400*11/20 = 220: an offset of
				// 300 slides off over 80 ms, one above 400 removes at once, and one from 1 to 220
				// springs back.
				if(mRemoveMode == SLIDE_RIGHT && (ev.getX() - startX) > (r.left + (r.width() * 11 / 20))) {
					if(ev.getX() - startX > (r.left + r.width())) {
						removeRow();
					} else {
						animateToEndAndRemove((int)ev.getX());
					}
				} else if(ev.getX()-startX > 0) {				
					animateToStart((int)ev.getX());
				}
				break;
			case MotionEvent.ACTION_MOVE: {
				int x = (int)ev.getX();
				int y = (int)ev.getY();
				dragView(x, y);
				break;
			}
		}
		// Returning true claims the whole gesture, so the MOVE and UP events after DOWN also reach
		// this view.
		return true;
	}
	
	/**
	 * Faktyczne przesuwanie, abstrahujące pozioma oś.
	 *
	 * @param x
	 */
	private void dragView(int x, int y) {
		int width = getWidth();
		if(mRemoveMode == SLIDE_RIGHT) {
			if(x - startX < 0) {
				/* Jeśli całkowicie z lewej to nie przesuwaj. */
				return;
			}
			/* Transparency */
			float alpha = 1.0f-(float)(x - startX)/width;
			/* Translation */
			AnimationSet set = new AnimationSet(false);
			// Alpha falls linearly with the offset: a 100-pixel drag on a 400-pixel row gives
			// 0.75. A zero-duration set with fill-after holds the offset until the next move.
			AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
			TranslateAnimation xTranslation = new TranslateAnimation(x-startX, x-startX, 0, 0);
			set.addAnimation(alphaAnimation);
			set.addAnimation(xTranslation);
			set.setDuration(0);
			set.setFillAfter(true);
			swipeLayout.startAnimation(set);
		} else if(mRemoveMode == SLIDE_LEFT) {
			if(x < width/2) {
				float alpha = (float)x/(width/2);
			}
		}
	}
	
	/**
	 * Zatrzymaj animację i zmień przezroczystość na stałe.
	 */
	private void stopDragging() {  
		swipeLayout.clearAnimation();
		swipeLayout.invalidate();
	} 
	/**
	 * Przesuń wiersz na koniec.
	 *
	 * @param x
	 */
	private void animateToEndAndRemove(int x) {
		TranslateAnimation translation;
		// Starts at the current finger offset and ends one row width to the right.
		translation  = new TranslateAnimation(x-startX, getWidth(), 0, 0);      
		translation.setDuration(80);
		translation.setAnimationListener(animationListener);
		translation.setFillAfter(true);
		swipeLayout.startAnimation(translation);
	}
	 /**
	 * Usuwanie pozycji. 
	 *
	 */
	private void removeRow() {
		if(mRemoveListener != null) {
			mRemoveListener.remove(mFirstDragPos);
		}
		// Clearing the animation drops the held offset and fade.
		swipeLayout.clearAnimation();
		postInvalidate();
	}
	
	/**
	 * Przesuwa element.
	 *
	 */
	private void animateToStart(int x) {
		TranslateAnimation translation;
		translation  = new TranslateAnimation(x-startX, 0, 0, 0);      
		translation.setDuration(100);
		translation.setFillAfter(true);
		swipeLayout.startAnimation(translation);
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	public void setSelectListener(SelectListener l) {
		mSelectListener = l;
	}
}
