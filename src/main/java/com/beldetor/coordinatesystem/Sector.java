/*
 * Axis-aligned rectangle in coordinate units, held as a top-left and a bottom-right corner point;
 * width is right - left and height is top - bottom. The getters return the stored Point objects
 * themselves, which is how ScreenSystem moves the visible sector in place through
 * getVisibleSector(). The edge setters mutate those points, while setTopLeft, setBottomRight and
 * scaleSector replace them.
 */
package com.beldetor.coordinatesystem;

import com.beldetor.maths.GeometricOperations;
import com.beldetor.maths.Point;
import com.beldetor.maths.Vector;

/**
 * Visible part of coordinate system.
 */
public class Sector {
    private Point topLeft;
    private Point bottomRight;

    /**
     * Wraps each corner in a new Point, so moving the copy does not move the source's point
     * objects.
     */
    public Sector(Sector sector) {
        this(new Point(sector.getTopLeft()), new Point(sector.getBottomRight()));
    }
    public Sector(Point topLeft, Point bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public void setTopLeft(Point topLeft) {
        this.topLeft = topLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(Point bottomRight) {
        this.bottomRight = bottomRight;
    }

    public double getTop() {
        return topLeft.getY();
    }

    public double getLeft() {
        return topLeft.getX();
    }

    public double getBottom() {
        return bottomRight.getY();
    }

    public double getRight() {
        return bottomRight.getX();
    }

    public double getWidth() {
        return getRight() - getLeft();
    }

    public double getHeight() {
        return getTop() - getBottom();
    }

    public void setTop(double top) {
        topLeft.setY(top);
    }

    public void setLeft(double left) {
        topLeft.setX(left);
    }

    public void setBottom(double bottom) {
        bottomRight.setY(bottom);
    }

    public void setRight(double right) {
        bottomRight.setX(right);
    }

    public Point getCenter() {
        return GeometricOperations.middlePoint(topLeft, bottomRight);
    }

    /**
     * Translate a sector to another coordinates.
     * @param v Vector with direction and how much to translate
     */
    public void moveSector(Vector v) {
        // Both corners shift by the same vector, so width and height are kept.
        topLeft.translate(v);
        bottomRight.translate(v);
    }

    /**
     * Scales both corners about the center: (-10, 5)-(10, -5) with scale 2 becomes (-20, 10)-(20,
     * -10). The center is fetched twice so each new corner is translated from its own center
     * point. The old corner objects are replaced, so references taken earlier no longer follow the
     * sector.
     */
    public void scaleSector(double scale) {
        Point center = getCenter();
        Point center2 = getCenter();
        Vector centerToTopLeft = new Vector(center, topLeft);
        Vector centerToBottomRight = new Vector(center, bottomRight);
        centerToTopLeft.scale(scale);
        center.translate(centerToTopLeft);
        topLeft = center;
        centerToBottomRight.scale(scale);
        center2.translate(centerToBottomRight);
        bottomRight = center2;
    }
}
