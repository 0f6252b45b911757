/*
 * Holds the pixel width and height of the drawing area as two public, mutable fields.
 */
package com.beldetor.coordinatesystem;

/**
 * Width and height of the drawing area, in pixels.
 */
public class Size {
    public double width;
    public double height;

    public Size(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
