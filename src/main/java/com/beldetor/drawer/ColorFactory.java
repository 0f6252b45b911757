/*
 * Produces a sequence of HSV colors by stepping the hue. Each getNextColor call returns one color
 * and advances shared hue state, so call order fixes the sequence.
 */
package com.beldetor.drawer;

import android.graphics.Color;

public class ColorFactory {

    private int startHue;
    private int startHueOffset;
    private int hueComponentOffset;
    private int hueComponent;
    private float saturationComponent;
    private float valueComponent;

    public ColorFactory(int startHue, int startHueOffset, int hueComponentOffset) {
        this(startHue, startHueOffset, hueComponentOffset, 0.9f, 0.9f);
    }

    public ColorFactory(int startHue, int startHueOffset, int hueComponentOffset, float saturation, float value) {
        this.startHue = startHue;
        this.startHueOffset = startHueOffset;
        this.hueComponentOffset = hueComponentOffset;
        hueComponent = this.startHue;
        saturationComponent = saturation;
        valueComponent = value;
    }

    public int getNextColor() {
        float[] components = {hueComponent, saturationComponent, valueComponent};

        int newColor = Color.HSVToColor(components);

        hueComponent += hueComponentOffset;
        // Past 360 the hue restarts at a shifted start; e.g. start 0, step 100 and start offset 30
        // yield hues 0, 100, 200, 300, then 30, 130, 230, 330, then 60.
        if (hueComponent > 360) {
            startHue += startHueOffset;
            startHue %= 360;
            hueComponent = startHue;
        }

        return newColor;
    }

}
