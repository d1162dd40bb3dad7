package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Shear about the image centre: rows slide sideways by tan(xAngle) per row and columns slide up or
 * down by tan(yAngle) per column (angles in radians). Areas uncovered take the nearest edge pixels.
 */
public class ShearFilter {
    private float xAngle;
    private float yAngle;

    public float getXAngle() {
        return xAngle;
    }

    public void setXAngle(float xAngle) {
        this.xAngle = xAngle;
    }

    public float getYAngle() {
        return yAngle;
    }

    public void setYAngle(float yAngle) {
        this.yAngle = yAngle;
    }

    public int[] filter(int[] src, int w, int h) {
        float shiftX = (float) Math.tan(xAngle);
        float shiftY = (float) Math.tan(yAngle);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Each output pixel reads back from the source; the centre row and column stay
                // put. Example: xAngle of pi / 4 makes a row 10 above centre read 10 pixels to its
                // right.
                dst[y * w + x] = Pixels.sample(src, w, h, x - (y - (h - 1) / 2f) * shiftX, y - (x - (w - 1) / 2f) * shiftY);
            }
        }
        return dst;
    }
}
