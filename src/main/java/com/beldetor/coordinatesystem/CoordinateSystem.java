package com.beldetor.coordinatesystem;

import com.beldetor.maths.Point;

/**
 * Main class for storing and handling move and scale operation of an coordinate system.
 * First handled unit is Sector, which represents an visible part
 * @code #visibleSector - Current displayed area on coordinate system
 * @code #realSpacing - distance between axis lines. Lesser -> greater density of information (less information per pixel)
 */
public class CoordinateSystem {
    private Sector visibleSector;
    private double realSpacing;


    /**
     * Constructor requires information about visible area of the coordinate systems
     * @param top - normally first and the biggest value for Y-axis
     * @param sizeRatio - size ratio of the visible area
     * @param realSpacing - real spacing between stripes
     */
    public CoordinateSystem(double top, double sizeRatio, double realSpacing) {
        initialize(top, sizeRatio, realSpacing);
    }

    public void initialize(double top, double sizeRatio, double realSpacing) {
        // Replaces the sector object; anything still holding the old one no longer follows moves
        // or zooms.
        visibleSector = calculateSectorFromDimensions(sizeRatio, top);
        this.realSpacing = realSpacing;
    }

    /**
     * Constructor see starting with visibleSector
     * @param visibleSector - sector in coordinate unit which you have to see at first
     * @param realSpacing - real spacing between stripes
     */
    public CoordinateSystem(Sector visibleSector, double realSpacing) {
        // Kept by reference, so later moves and zooms change the caller's sector.
        this.visibleSector = visibleSector;
        this.realSpacing = realSpacing;
    }

    /**
     * Creating sector centered at the origin from the top boundary and size ratio.
     * @param sizeRatio - size ratio of the visible area
     * @param top - normally first and the biggest value for Y-axis
     *                Width attribute of the screen is correlated with height
     * @return Sector spanning from -sizeRatio * top to sizeRatio * top horizontally
     *         and from top to -top vertically
     */
    private Sector calculateSectorFromDimensions(double sizeRatio, double top) {
        // Width follows height through sizeRatio: top 5, ratio 2 gives (-10, 5) to (10, -5).
        double xLeft = sizeRatio * top;
        Point p1 = new Point(-xLeft, top);
        Point p2 = new Point(xLeft, -top);
        return new Sector(p1, p2);
    }

    /**
     *
     * @return visibleSector
     */
    public Sector getVisibleSector() {
        return visibleSector;
    }

    /**
     *
     * @return realSpacing
     */
    public double getRealSpacing() {
        return realSpacing;
    }

    public void setRealSpacing(double realSpacing) {
        this.realSpacing = realSpacing;
    }

    /**
     * Pulls Point to stripes crossings on coordinateSystem.
     * @param p - input point
     * @return New point pulled and rounded to coordinateSystem stripes.
     */
    public Point pullToStripes(Point p) {
        double x = p.getX(), y = p.getY();
        double halfStripeSpacing = realSpacing / 2;
        // Casting to int truncates toward zero, so fullX is the nearest stripe on the origin side
        // of x; ratios beyond the int range clamp at its limit.
        double fullX = (int) (x / realSpacing) * realSpacing;
        double fullY = (int) (y / realSpacing) * realSpacing;

        // More than half a spacing past that stripe, step one spacing away from zero. Spacing 2, x
        // = -3.5: -1.75 truncates to -1, fullX -2, distance 1.5 > 1, so -4. Exactly half (x = 3)
        // stays at 2.
        if (Math.abs(x - fullX) > halfStripeSpacing) {
            if (x < 0) fullX -= realSpacing;
            else fullX += realSpacing;
        }

        if (Math.abs(y - fullY) > halfStripeSpacing) {
            if (y < 0) fullY -= realSpacing;
            else fullY += realSpacing;
        }
        return new Point(fullX, fullY);
    }

    /**
     * Pull point to stripes on CoordinateSystem and overrides it.
     * @param p Input point
     */
    public void pullToStripesSelf(Point p) {
        double x = p.getX(), y = p.getY();
        double halfStripeSpacing = realSpacing / 2;
        // Same snapping as pullToStripes, but written back into p, so every holder of that Point
        // sees the snapped value.
        double fullX = (int) (x / realSpacing) * realSpacing;
        double fullY = (int) (y / realSpacing) * realSpacing;

        if (Math.abs(x - fullX) > halfStripeSpacing) {
            if (x < 0) fullX -= realSpacing;
            else fullX += realSpacing;
        }

        if (Math.abs(y - fullY) > halfStripeSpacing) {
            if (y < 0) fullY -= realSpacing;
            else fullY += realSpacing;
        }
        p.setX(fullX);
        p.setY(fullY);
    }
}
