/*
 * Builds and hands out the Paint objects and typefaces that the drawer classes use for function
 * curves, points, axes, arrows, animations and scale text. A single lazily created instance loads
 * three font files from the app assets and then configures each paint once, reading stroke and
 * text sizes from dimension resources. Every static getter goes through getInstance(), so the
 * first call from anywhere runs that setup and needs App.context() to be ready. Function paints
 * are returned as fresh copies with a chosen colour, while the other getters return the shared
 * instances themselves, so a change one caller makes is seen by all.
 */
package com.beldetor.drawer;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;

import com.beldetor.xgraphing.App;
import com.beldetor.xgraphing.R;

import java.util.Random;

public class PaintFactory {

    /**
     * Created by the first getInstance() call and never reset in this class; refreshColorFactory()
     * swaps its colour source but does not rebuild the paints.
     */
    private static PaintFactory instance = null;
    private Paint functionPaint;
    private Paint tmpFunctionPaint;
    private Paint smallAxisPaint;
    private Paint mainAxisPaint;
    private Paint pointPaint;
    private Paint pointTextPaint;
    private Paint pointMovingPaint;
    private int coordinateSystemBackground;
    private Paint functionMovingPaint;
    private Paint arrowPaint;
    private Paint functionAnimPaint;
    private Paint pointAnimPaint;
    private Paint coordinateScaleTextPaint;

    /**
     * Source of the colours that getNextFunctionPaint() applies; refreshColorFactory() replaces it
     * with a new instance.
     */
    private ColorFactory colorFactory;

    // Fonts
    Typeface lightFont;
    Typeface regularFont;
    Typeface blackItalicFont;

    private PaintFactory() {
        // Starts with a first argument of 0; refreshColorFactory() later replaces that argument
        // with a random value in 0..359 and keeps the other two.
        colorFactory = new ColorFactory(0, 20, 70);

        // The fonts must be loaded before the initializers below, because the point text and scale
        // text paints read lightFont; moving these lines after them would leave those paints
        // without the light font.
        lightFont = Typeface.createFromAsset(App.context().getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(App.context().getAssets(), "fonts/Roboto-Regular.ttf");
        blackItalicFont = Typeface.createFromAsset(App.context().getAssets(), "fonts/Roboto-BlackItalic.ttf");

        initializeFunctionPaint();
        initializeTmpFunctionPaint();
        initializeSmallAxisPaint();
        initializeMainAxisPaint();
        initializePointPaint();
        initializePointMovingPaint();
        initializePointTextPaint();
        initializeFunctionMovingPaint();
        initializeArrowPaint();
        initializeFunctionAnimPaint();
        initializePointAnimPaint();
        initializeCoordinateScaleTextPaint();

        coordinateSystemBackground = Color.WHITE;
    }

    /**
     * The first caller, through any static getter, pays for the font loading and resource lookups
     * done in the constructor.
     */
    public static PaintFactory getInstance() {
        if (instance == null) {
            instance = new PaintFactory();
        }

        return instance;
    }

    /**
     * Affects only paints made by later getNextFunctionPaint() calls; paints already handed out
     * keep their colour because they are copies.
     */
    public void refreshColorFactory() {
        Random random = new Random();
        int hue = random.nextInt(360);
        colorFactory = new ColorFactory(hue, 20, 70);
    }

    /**
     * Template for function curves; it is never returned itself, only copied by
     * getNextFunctionPaint() and getFunctionPaint(int), which both overwrite its red colour.
     */
    private void initializeFunctionPaint() {
        functionPaint = new Paint();
        int strokeSize = App.context().getResources().getDimensionPixelSize(R.dimen.functionStrokeSize);
        functionPaint.setStrokeWidth(strokeSize);
        functionPaint.setColor(Color.RED);
        functionPaint.setStyle(Paint.Style.STROKE);
        functionPaint.setAntiAlias(true);
    }

    /**
     * Template copied by getFunctionMovingPaint(Paint); its fixed 12 px stroke, not a dimension
     * resource, is kept while the colour is replaced.
     */
    private void initializeFunctionMovingPaint() {
        functionMovingPaint = new Paint();
        functionMovingPaint.setStrokeWidth(12.0f);
        functionMovingPaint.setColor(Color.RED);
        functionMovingPaint.setStyle(Paint.Style.STROKE);
        functionMovingPaint.setAntiAlias(true);
    }

    private void initializeTmpFunctionPaint() {
        tmpFunctionPaint = new Paint();
        int strokeSize = App.context().getResources().getDimensionPixelSize(R.dimen.functionStrokeSize);
        tmpFunctionPaint.setStrokeWidth(strokeSize);
        tmpFunctionPaint.setColor(Color.BLUE);
        tmpFunctionPaint.setStyle(Paint.Style.STROKE);
        tmpFunctionPaint.setAntiAlias(true);
        // Alternates 25 px dashes with 25 px gaps, starting at phase 0.
        PathEffect pathEffect = new DashPathEffect(new float[]{25, 25}, 0);
        tmpFunctionPaint.setPathEffect(pathEffect);
    }

    private void initializeArrowPaint() {
        arrowPaint = new Paint();
        arrowPaint.setStrokeWidth(4.0f);
        arrowPaint.setColor(Color.BLUE);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setAntiAlias(true);
        // Round joins and caps smooth the corners where arrow strokes meet and the ends of each
        // line.
        arrowPaint.setStrokeJoin(Paint.Join.ROUND);
        arrowPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initializePointPaint() {
        pointPaint = new Paint();
        int strokeSize = App.context().getResources().getDimensionPixelSize(R.dimen.pointStrokeSize);
        pointPaint.setStrokeWidth(strokeSize);
        pointPaint.setColor(Color.BLUE);
        // FILL_AND_STROKE fills the shape and also widens it by half the stroke width on each
        // side.
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setAntiAlias(true);
    }

    /**
     * Same settings as pointPaint but a separate object, so changing one does not change the
     * other.
     */
    private void initializePointMovingPaint() {
        pointMovingPaint = new Paint();
        int strokeSize = App.context().getResources().getDimensionPixelSize(R.dimen.pointStrokeSize);
        pointMovingPaint.setStrokeWidth(strokeSize);
        pointMovingPaint.setColor(Color.BLUE);
        pointMovingPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointMovingPaint.setAntiAlias(true);
    }

    private void initializePointTextPaint() {
        pointTextPaint = new Paint();
        pointTextPaint.setStrokeWidth(1.0f);
        int textSize = App.context().getResources().getDimensionPixelSize(R.dimen.pointFontSize);
        pointTextPaint.setTextSize(textSize);
        pointTextPaint.setColor(Color.BLACK);
        // Relies on lightFont having been loaded earlier in the constructor.
        pointTextPaint.setTypeface(lightFont);
        pointTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointTextPaint.setAntiAlias(true);
    }


    private void initializeSmallAxisPaint() {
        smallAxisPaint = new Paint();
        int strokeSize = App.context().getResources().getDimensionPixelSize(R.dimen.coordinateSystemStrokeSize);
        smallAxisPaint.setStrokeWidth(strokeSize);
        smallAxisPaint.setColor(0xAA33B2E0);
        smallAxisPaint.setStyle(Paint.Style.STROKE);
    }

    private void initializeMainAxisPaint() {
        mainAxisPaint = new Paint();
        int strokeSize = App.context().getResources().getDimensionPixelSize(R.dimen.coordinateSystemMainStrokeSize);
        mainAxisPaint.setStrokeWidth(strokeSize);
        mainAxisPaint.setColor(0xFF1B8FB8);
        mainAxisPaint.setStyle(Paint.Style.STROKE);
    }

    private void initializeFunctionAnimPaint() {
        functionAnimPaint = new Paint();
        functionAnimPaint.setColor(Color.BLACK);

        int strokeSize = App.context().getResources().getDimensionPixelSize(R.dimen.functionAnimationStrokeSize);
        int strokeDashLength = App.context().getResources().getDimensionPixelSize(R.dimen.functionAnimationStrokeDashLength);

        functionAnimPaint.setStrokeWidth(strokeSize);
        functionAnimPaint.setStyle(Paint.Style.STROKE);
        functionAnimPaint.setAntiAlias(true);
        // Dash and gap both use the resource length, so the pattern repeats every two dash
        // lengths.
        functionAnimPaint.setPathEffect(new DashPathEffect(new float[]{strokeDashLength, strokeDashLength}, 0));
    }

    private void initializePointAnimPaint() {
        pointAnimPaint = new Paint();
        pointAnimPaint.setColor(Color.BLACK);
        pointAnimPaint.setStyle(Paint.Style.STROKE);
        pointAnimPaint.setAntiAlias(true);
        pointAnimPaint.setStrokeWidth(4.0f);
    }

    private void initializeCoordinateScaleTextPaint() {
        coordinateScaleTextPaint = new Paint();
        coordinateScaleTextPaint.setColor(Color.BLACK);
        coordinateScaleTextPaint.setAntiAlias(true);
        coordinateScaleTextPaint.setDither(true);
        // The pixel size is an int and widens to the float that setTextSize takes.
        coordinateScaleTextPaint.setTextSize(App.context().getResources().getDimensionPixelSize(R.dimen.coordinateSystemScaleTextSize));
        coordinateScaleTextPaint.setTypeface(lightFont);
    }

    /**
     * Copies the template so each curve owns its own Paint, then takes its colour from whichever
     * colorFactory is current at the time of the call.
     */
    public static Paint getNextFunctionPaint() {
        Paint returnPaint = new Paint(getInstance().functionPaint);
        returnPaint.setColor(getInstance().colorFactory.getNextColor());
        return returnPaint;
    }

    /**
     * Same copy as getNextFunctionPaint() but with a colour chosen by the caller, so the colour
     * sequence is left untouched.
     */
    public static Paint getFunctionPaint(int color) {
        Paint returnPaint = new Paint(getInstance().functionPaint);
        returnPaint.setColor(color);
        return returnPaint;
    }

    /**
     * Keeps the moving template's 12 px stroke but takes basePaint's colour, so a dragged curve
     * keeps its colour; basePaint must not be null.
     */
    public static Paint getFunctionMovingPaint(Paint basePaint) {
        Paint returnPaint = new Paint(getInstance().functionMovingPaint);
        returnPaint.setColor(basePaint.getColor());
        return returnPaint;
    }

    /**
     * Returns the shared instance, not a copy; any change a caller makes applies to every later
     * user of this paint, and the same holds for the getters below.
     */
    public static Paint getTmpFunctionPaint() {
        return getInstance().tmpFunctionPaint;
    }

    public static Paint getPointPaint() {
        return getInstance().pointPaint;
    }

    public static Paint getPointMovingPaint() {
        return getInstance().pointMovingPaint;
    }

    public static Paint getPointTextPaint() {
        return getInstance().pointTextPaint;
    }

    public static Paint getSmallAxisPaint() {
        return getInstance().smallAxisPaint;
    }

    public static Paint getMainAxisPaint() {
        return getInstance().mainAxisPaint;
    }

    public static Paint getArrowPaint() {
        return getInstance().arrowPaint;
    }

    public static Paint getFunctionAnimPaint() {
        return getInstance().functionAnimPaint;
    }

    public static Paint getPointAnimPaint() {
        return getInstance().pointAnimPaint;
    }

    public static Paint getCoordinateScaleTextPaint() {
        return getInstance().coordinateScaleTextPaint;
    }

    /**
     * A plain colour int, not a Paint, so callers cannot alter the stored value.
     */
    public static int getCoordinateSystemBackground() {
        return getInstance().coordinateSystemBackground;
    }

    public static Typeface getLightTypeface() {
        return getInstance().lightFont;
    }

    public static Typeface getRegularTypeface() {
        return getInstance().regularFont;
    }

    public static Typeface getBlackItalicTypeface() {
        return getInstance().blackItalicFont;
    }
}
