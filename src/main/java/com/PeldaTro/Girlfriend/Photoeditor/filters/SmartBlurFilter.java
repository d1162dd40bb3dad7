package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Edge-preserving blur over radius pixels: neighbours whose channel differs from the pixel's by
 * more than threshold are left out, so edges and details stay sharp.
 */
public class SmartBlurFilter {
    private int radius = 5;
    private int threshold = 10;

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int[] filter(int[] src, int w, int h) {
        // The threshold is per channel against the centre pixel; 255 gives a plain blur, radius 0
        // leaves colours unchanged.
        return Pixels.blur(src, w, h, radius, threshold);
    }
}
