/*
 * Times the drawing animation of functions and points against one clock, lastStopTime. draw passes
 * the milliseconds since that moment to the matching animator. startAnimation schedules a single
 * postInvalidate of the view on a fresh Timer. stopAnimation cancels the pending timer and resets
 * the clock, so each start measures elapsed time from when it was called.
 */
package com.beldetor.main;

import android.graphics.Canvas;
import android.view.View;

import com.beldetor.drawer.Drawable;
import com.beldetor.drawer.DrawableFunction;
import com.beldetor.drawer.DrawablePoint;
import com.beldetor.drawer.FunctionAnimation;
import com.beldetor.drawer.PointAnimation;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Klasa obsługująca animację funkcji i punktów.
 *
 * <p>Utrzymuje wewnętrzny timer do zmiany stanu.
 */
public class AnimatorHandler {

    private FunctionAnimation functionAnimator;
    private PointAnimation pointAnimator;
    private long period, lastStopTime = 0;
    private Timer timer;
    private TimerTask task;

    /**
     * @param period    Czas animacji.
     * @param functionAnimation Odpowiednie animatory rysowania funkcji itp
     */
    public AnimatorHandler(long period, FunctionAnimation functionAnimation, PointAnimation pointAnimation) {
        this.period = period;
        this.functionAnimator = functionAnimation;
        this.pointAnimator = pointAnimation;
    }

    public void startAnimation(final View view) {
        long t = System.currentTimeMillis();
        // The delay is computed before stopAnimation below overwrites lastStopTime. With period
        // 1000 and a stop 300 ms ago, animationTime is 1000 - 300 = 700, then 1000 - 700 = 300 ms.
        // A stop 1500 ms ago gives -500, so the delay is 5 ms. Before any stop, lastStopTime is 0,
        // so the delay is also 5 ms.
        long stopDeltaTime = (t - lastStopTime);
        long animationTime = (period - stopDeltaTime);

            // jeśli od ostatniego zatrzymania minęło więcej niż period,
            // funkcja narysowana zostanie niemal natychmiast

        if (animationTime < 0)
            animationTime = 5;
        else
            animationTime = period - animationTime;

        stopAnimation();
        task = new TimerTask() {
            @Override
            public void run() {
                view.postInvalidate();
            }
        };
        timer = new Timer();
        // Runs once. postInvalidate can be called from the timer's own thread, unlike invalidate.
        timer.schedule(task, animationTime);

    }

    public void stopAnimation() {
        // A cancelled Timer drops its pending task and cannot be scheduled again, which is why
        // startAnimation creates a new one.
        if (timer != null)
            timer.cancel();
        lastStopTime = System.currentTimeMillis();
    }

    public void draw(Canvas canvas, Drawable drawable) {
        long currentTime = System.currentTimeMillis();
        long animationTime = (currentTime - lastStopTime);
        // Drawables that are neither functions nor points are not drawn.
        if (drawable instanceof DrawableFunction) {
            functionAnimator.drawAnimation(canvas, (DrawableFunction) drawable, (int) animationTime);
        } else if (drawable instanceof DrawablePoint) {
            pointAnimator.drawAnimation(canvas, (DrawablePoint) drawable, (int) animationTime);
        }
    }

}
