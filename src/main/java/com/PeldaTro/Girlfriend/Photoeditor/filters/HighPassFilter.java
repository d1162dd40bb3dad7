package com.PeldaTro.Girlfriend.Photoeditor.filters;

/** High pass: the image minus its blur over radius pixels, about mid-grey, so flat areas turn grey. */
public class HighPassFilter {
    private int radius = 10;

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int[] filter(int[] src, int w, int h) {
        // A threshold of 255 keeps every neighbour, so this is a plain blur.
        int[] blurred = Pixels.blur(src, w, h, radius, 255);
        int[] dst = new int[w * h];
        for (int i = 0; i < dst.length; i++) {
            int p = src[i];
            int q = blurred[i];
            // Example: red 200 over a blurred 180 gives 148, equal values give 128, and withRgb
            // clamps the result to 0..255.
            dst[i] = Pixels.withRgb(p,
                    ((p >> 16) & 255) - ((q >> 16) & 255) + 128,
                    ((p >> 8) & 255) - ((q >> 8) & 255) + 128,
                    (p & 255) - (q & 255) + 128);
        }
        return dst;
    }
}
