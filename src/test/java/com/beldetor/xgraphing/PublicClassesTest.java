/*
 * Builds HelpDialog and CollapseExpandAnimation in the test itself, not through the app's own
 * buttons, and checks what they do to views and started intents.
 */
package com.beldetor.xgraphing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetor.graphing.gui.HelpDialog;
import com.beldetor.sgraph.gui.animation.CollapseExpandAnimation;

import org.junit.Test;

/** The public HelpDialog and CollapseExpandAnimation, from a caller of their own. */
public class PublicClassesTest extends AppHarness {

    @Test
    public void helpDialogShowsItsTextAndOpensThePlaylist() throws Exception {
        start();
        // The dialog is built on the activity and shown by hand.
        HelpDialog help = new HelpDialog(activity);
        help.show();
        assertEquals(activity.getString(R.string.info_about_videos),
                help.<TextView>findViewById(R.id.help_info).getText().toString());
        // The tutorial3 button starts an ACTION_VIEW intent for a fixed playlist address.
        click(help.findViewById(R.id.tutorial3));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.youtube.com/playlist?list=PL1AF5367F14C3B529", link.getDataString());
    }

    @Test
    public void animationCollapsesAndHidesThenExpandsAgain() throws Exception {
        start();
        // Adding the view to a LinearLayout gives it default layout params, whose height the
        // animation then sets.
        LinearLayout parent = new LinearLayout(activity);
        View view = new View(activity);
        parent.addView(view);
        // A collapse from a start height of 120 over 100 ms.
        CollapseExpandAnimation animation = new CollapseExpandAnimation(view, true);
        animation.setStartHeight(120);
        animation.setDuration(100);
        Transformation transformation = new Transformation();

        // The first call at 1000 sets the start time; at 1050, halfway, the height is half of 120,
        // so 60.
        animation.getTransformation(1000, transformation);
        animation.getTransformation(1050, transformation);
        assertEquals(60, view.getLayoutParams().height);
        // At the end the height reaches 0 and the view is GONE.
        animation.getTransformation(1100, transformation);
        assertEquals(0, view.getLayoutParams().height);
        assertEquals(View.GONE, view.getVisibility());

        // Run again, the same animation expands: the view is visible at its first frame and back
        // at 120 by the end.
        animation.start();
        animation.getTransformation(2000, transformation);
        assertEquals(View.VISIBLE, view.getVisibility());
        animation.getTransformation(2100, transformation);
        assertEquals(120, view.getLayoutParams().height);
        assertTrue(animation.hasEnded());
    }
}
