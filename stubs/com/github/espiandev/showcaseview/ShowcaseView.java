/*
 * Stand-in for the ShowcaseView tutorial overlay library, served by no registry in the form the
 * app calls. A small working replacement written from GraphActivity's calls: it dims the screen,
 * shows a title and a detail text, rings the showcased view or position, marks the point the
 * "hand" points to, and has two buttons (ids R.id.showcase_button and R.id.skip_button) that call
 * the listeners handed in.
 */
package com.github.espiandev.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowcaseView extends FrameLayout {

    /**
     * Only noButton and hideOnClickOutside exist here; the library's ConfigOptions carries more,
     * such as blockTouches.
     */
    public static class ConfigOptions {
        public boolean noButton = false;
        public boolean hideOnClickOutside = false;
    }

    private final ConfigOptions options;
    private final TextView title;
    private final TextView detail;
    private final Button button;
    private final Button skipButton;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private boolean showcaseShown = true;
    private View showcaseTarget;
    private float[] showcasePoint;
    private boolean handShown = false;
    private View handTarget;
    private float[] handPoint;

    private ShowcaseView(Context context, ConfigOptions options) {
        super(context);
        this.options = options;
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.WHITE);
        handPaint.setColor(0xFFFFA000);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * density);
        texts.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        detail = new TextView(context);
        detail.setTextColor(0xFFE0E0E0);
        detail.setTextSize(16);
        texts.addView(title);
        texts.addView(detail);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout buttons = new LinearLayout(context);
        skipButton = new Button(context);
        skipButton.setId(R.id.skip_button);
        button = new Button(context);
        button.setId(R.id.showcase_button);
        button.setVisibility(options.noButton ? GONE : VISIBLE);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hide();
            }
        });
        buttons.addView(skipButton);
        buttons.addView(button);
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    public static ShowcaseView createShowcaseView(View target, Activity activity, int titleRes, int detailRes,
                                                  ConfigOptions options) {
        return createShowcaseView(target, activity, activity.getString(titleRes), activity.getString(detailRes), options);
    }

    /**
     * Adds the overlay over the activity's content, showcasing target.
     */
    public static ShowcaseView createShowcaseView(View target, Activity activity, String title, String detail,
                                                  ConfigOptions options) {
        ShowcaseView view = new ShowcaseView(activity, options);
        view.setShowcaseView(target);
        view.setTextAndRedraw(title, detail);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setSkipButtonText(String text) {
        skipButton.setText(text);
    }

    public void setSkipButtonVisibility(int visibility) {
        skipButton.setVisibility(visibility);
    }

    public void overrideButtonClick(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void overrideSkipButtonClick(OnClickListener listener) {
        skipButton.setOnClickListener(listener);
    }

    public void hide() {
        // Goes to GONE at once; the library's hide() can fade the overlay out first.
        setVisibility(GONE);
    }

    /**
     * Detaches the overlay from the activity.
     */
    public void clean() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void hideShowcase() {
        showcaseShown = false;
        invalidate();
    }

    public void showShowcase() {
        showcaseShown = true;
        invalidate();
    }

    public void setShowcaseView(View view) {
        showcaseTarget = view;
        showcasePoint = null;
        invalidate();
    }

    /**
     * Showcases a position given in screen coordinates.
     */
    public void setShowcasePosition(float x, float y) {
        showcaseTarget = null;
        showcasePoint = new float[] {x, y};
        invalidate();
    }

    public void setTextAndRedraw(String titleText, String detailText) {
        title.setText(titleText);
        detail.setText(detailText);
        invalidate();
    }

    public void initializeHandHidden() {
        hideHand();
    }

    public void pointHandTo(View view) {
        handTarget = view;
        handPoint = null;
        handShown = true;
        invalidate();
    }

    /**
     * Points the hand at a position given in screen coordinates.
     */
    public void pointHandTo(float x, float y) {
        handTarget = null;
        handPoint = new float[] {x, y};
        handShown = true;
        invalidate();
    }

    public void hideHand() {
        handShown = false;
        invalidate();
    }

    /**
     * Positions are read from the showcased views at each draw, so a redraw follows their moves.
     */
    public void refreshShowcaseView() {
        invalidate();
    }

    public void refreshPointTo() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When hideOnClickOutside is set, any lifted touch hides the overlay, and every touch is
        // consumed. The library hides only for touches outside the showcase ring and lets touches
        // inside it through unless blockTouches is set.
        if (options.hideOnClickOutside && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        // The overlay takes every touch, so the app below waits for the buttons.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(0xB0000000);
        float[] ring = position(showcaseTarget, showcasePoint);
        if (showcaseShown && ring != null) {
            float radius = showcaseTarget != null
                    ? Math.max(showcaseTarget.getWidth(), showcaseTarget.getHeight()) / 2f + 8 * density
                    : 40 * density;
            canvas.drawCircle(ring[0], ring[1], radius, ringPaint);
        }
        super.dispatchDraw(canvas);
        float[] hand = position(handTarget, handPoint);
        if (handShown && hand != null) {
            canvas.drawCircle(hand[0], hand[1], 12 * density, handPaint);
        }
    }

    /**
     * The centre of the view, or the screen point, in this overlay's coordinates.
     */
    private float[] position(View view, float[] screenPoint) {
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return new float[] {location[0] - origin[0] + view.getWidth() / 2f,
                    location[1] - origin[1] + view.getHeight() / 2f};
        }
        if (screenPoint != null) {
            return new float[] {screenPoint[0] - origin[0], screenPoint[1] - origin[1]};
        }
        return null;
    }
}
