/*
 * Renders the app's window into a bitmap at two moments and writes each as a PNG under target, for
 * viewing rather than asserting.
 */
package com.beldetor.xgraphing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the app in its host, Robolectric, at a phone's size, and writes PNGs of its window: the
 * first-run welcome, then the main screen once the welcome's button is pressed. Run it with
 * mvn test -Dtest=Launch (the name keeps it out of the default test run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Launch {

    @Test
    public void start() throws IOException {
        GraphActivity activity = Robolectric.buildActivity(GraphActivity.class).setup().get();
        // With the looper paused, posted work waits until this idle runs it, so the first picture
        // shows a settled window.
        shadowOf(Looper.getMainLooper()).idle();
        write(activity, "xgraphing-welcome.png");
        View welcomeButton = activity.findViewById(R.id.showcase_button);
        // When no welcome button is in the window the click is skipped, and both pictures show the
        // same screen.
        if (welcomeButton != null) {
            welcomeButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        write(activity, "xgraphing-main.png");
    }

    private static void write(GraphActivity activity, String name) throws IOException {
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing the view into a Canvas over
        // it captures the whole window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
