/*
 * Animates a view's height frame by frame. Each step replaces the view's LinearLayout params with
 * full width and a height that falls from startHeight to 0 when collapsing, or rises from 0 to
 * startHeight when expanding. The direction flag and the listener always change together through
 * setActionFlag. Expanding makes the view visible at the start. Collapsing sets it GONE at the end
 * and switches the flag to expand, so the next run of the same instance expands.
 */
package com.beldetor.sgraph.gui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class CollapseExpandAnimation extends Animation {
	private View view;
	private int startHeight;
	private boolean collapse;

	public CollapseExpandAnimation(View viewToCollapse, boolean startWithCollapsing) {
		this.view = viewToCollapse;
		// Height in pixels, used until setStartHeight changes it.
		this.startHeight = 85;
		this.collapse = startWithCollapsing;
		this.setActionFlag(collapse);
	}
	
	public void setStartHeight(int startHeight) {
		this.startHeight = startHeight;
	}
	
	public void setActionFlag(boolean collapse) {
		this.collapse  = collapse;
		setListener();
	}
	
	private void setListener() {		
		if (collapse) {
			this.setAnimationListener(collapseListener);
		} else {
			this.setAnimationListener(expandListener);
		}
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		makeAction(interpolatedTime);
	}
	
	private void makeAction(float interpolatedTime) {
		if (collapse) {
			makeCollapse(interpolatedTime);
		} else {
			makeExpand(interpolatedTime);
		}
	}
	
	private void makeCollapse(float interpolatedTime) {
		// With startHeight 85, an interpolatedTime of 0.5 gives 42.5, truncated to 42; at 1.0 the
		// height is 0.
		int computedHeight = (int) (startHeight * (1 - interpolatedTime));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, computedHeight);
		view.setLayoutParams(params);
	}

	private void makeExpand(float interpolatedTime) {	
		int computedHeight = (int) (startHeight * interpolatedTime);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, computedHeight);
		view.setLayoutParams(params);
	}
	
	private AnimationListener expandListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			view.setVisibility(View.VISIBLE);
		}

		@Override public void onAnimationRepeat(Animation animation) { }

		// Nothing happens at the end of an expansion, so the flag stays on expand until
		// setActionFlag(true) is called.
		@Override
		public void onAnimationEnd(Animation animation) {
		}

	};  
	
	private AnimationListener collapseListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) { }

		@Override public void onAnimationRepeat(Animation animation) { }

		@Override
		public void onAnimationEnd(Animation animation) {
			view.setVisibility(View.GONE);
			// This also swaps the listener to expandListener through setListener.
			setActionFlag(false);
		}

	};
}
