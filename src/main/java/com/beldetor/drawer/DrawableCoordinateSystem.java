package com.beldetor.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.beldetor.coordinatesystem.ScreenSystem;
import com.beldetor.coordinatesystem.Sector;

public class DrawableCoordinateSystem {

    /**
     * Coordinate System is drawn based on two elements - ScreenSystem and ScaleDrawer.
     * ScreenSystem provides the visible sector, the mapping scale and the transformations
     * between coordinates and screen pixels.
     * ScaleDrawer draws the values next to the axes.
     */
    private ScaleDrawer drawer;
    private ScreenSystem screen;

    /**
     * Constructor.
     *
     * @param screen - ScreenSystem containing parameters of coordinate system including
     *               transformation functions
     * @param drawer - ScaleDrawer used for drawing the axis scales
     */
    public DrawableCoordinateSystem(ScreenSystem screen, ScaleDrawer drawer) {
        this.drawer = drawer;
        this.screen = screen;
    }

    /**
     * Draw coordinate system onto the canvas. Function sets the background first and then plots
     * the coordinate system and its values next to the axis.
     *
     * @param canvas - Canvas on which we want to draw.
     */
    public void draw(Canvas canvas) {
        // The background fill clears the previous frame, so it must come before the grid, scales
        // and axes.
        canvas.drawColor(PaintFactory.getCoordinateSystemBackground());

        drawCoordinateSystem(canvas,
                PaintFactory.getMainAxisPaint(),
                PaintFactory.getSmallAxisPaint());
    }

    /**
     * Draw coordinate system on the canvas - grid lines, axis scales and axes.
     *
     * @param canvas    - Canvas on which we want to draw.
     * @param paintMain - Paint used for drawing x and y axes.
     * @param paintSmall - Paint used for drawing the grid lines.
     */
    private void drawCoordinateSystem(Canvas canvas, Paint paintMain, Paint paintSmall) {
        Sector windowSegment = screen.getCoordinateSystem().getVisibleSector();

        double realSpacing = screen.getCoordinateSystem().getRealSpacing();    // in units
        double mappingScale = screen.getMappingScale();    // pixels per unit
        double spacingScaleMultiply = realSpacing * mappingScale;        // in pixels

        // The cast truncates toward zero. With spacing 1, a left edge of 2.5 starts the grid at 2,
        // just off-screen. A left edge of -2.5 starts it at -2.
        long stripesNoToWindowLeft = (long) (windowSegment.getLeft() / realSpacing) ;
        // Whole stripes across the width plus 2. A width of 10.5 units at spacing 1 gives 12
        // lines, covering a partial stripe at each edge.
        long stripesNoInWindowVert = Math.abs((long) ((windowSegment.getLeft() - windowSegment.getRight()) /
                realSpacing)) + 2;


        double firstLeftStripe = stripesNoToWindowLeft * realSpacing;
        double screen_firstLeftStripePix = screen.transformToScreenPxX(firstLeftStripe);

        for (int i = 0; i < stripesNoInWindowVert; i++) {
            // Lines are placed by adding the pixel spacing to the first stripe instead of
            // transforming each one. This relies on the x mapping being linear.
            double fitToScreen = screen_firstLeftStripePix + i * spacingScaleMultiply;
            canvas.drawLine((float) fitToScreen, 0, (float) fitToScreen, (float) screen.getHeight(), paintSmall);
        }

        // Horizontal lines start at the top stripe at or below the top edge, so none is spent
        // off-screen above. Each next line is one pixel spacing lower, since canvas y grows
        // downward. Here the count adds 1, not 2.
        long stripesNoToWindowTop = (long) Math.floor(windowSegment.getTop() / realSpacing) ;
        long stripesNoInWindowHor = Math.abs((long) ((windowSegment.getTop() - windowSegment.getBottom()) /
                realSpacing)) + 1;

        double firstTopStripe = stripesNoToWindowTop * realSpacing;
        double screen_firstTopStripePix = screen.transformToScreenPxY(firstTopStripe);

        for (int i = 0; i < stripesNoInWindowHor; i++) {
            double fitToScreen = screen_firstTopStripePix + i * spacingScaleMultiply;
            canvas.drawLine(0, (float) fitToScreen, (float) screen.getWidth(), (float) fitToScreen, paintSmall);
        }

        // Scales are drawn after the grid, so their labels land on top of the grid lines.
        drawer.DrawXScale(canvas, (int) stripesNoInWindowVert, screen_firstLeftStripePix,
                spacingScaleMultiply, stripesNoToWindowLeft * realSpacing, realSpacing,
                screen.transformToScreenPxY(0.0), screen.getHeight()
        );
        drawer.DrawYScale(canvas, (int) stripesNoInWindowHor, screen_firstTopStripePix,
                spacingScaleMultiply, stripesNoToWindowTop * realSpacing, realSpacing,
                screen.transformToScreenPxX(0.0), screen.getWidth()
        );

        // The axes at coordinate 0 are drawn last, over the grid and labels. They are drawn even
        // when 0 lies outside the visible sector.
        canvas.drawLine(0, (float) screen.transformToScreenPxY(0.0), (float) screen.getWidth(), (float) screen.transformToScreenPxY(0.0), paintMain);
        canvas.drawLine((float) screen.transformToScreenPxX(0.0), 0, (float) screen.transformToScreenPxX(0.0), (float) screen.getHeight(), paintMain);
    }
}
