package com.PeldaTro.Girlfriend.Photoeditor.filters;

/** Emboss: a 3x3 kernel that lights edges from the lower right; flat areas keep their colour. */
public class BumpFilter {
    /**
     * Row-major 3x3 whose weights sum to 1, so a flat value of 100 stays 100.
     */
    private static final int[] KERNEL = {-1, -1, 0, -1, 1, 1, 0, 1, 1};

    public int[] filter(int[] src, int w, int h) {
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Shifts 16, 8 and 0 pick red, green and blue.
                dst[y * w + x] = Pixels.withRgb(src[y * w + x],
                        Pixels.convolve(src, w, h, x, y, 16, KERNEL),
                        Pixels.convolve(src, w, h, x, y, 8, KERNEL),
                        Pixels.convolve(src, w, h, x, y, 0, KERNEL));
            }
        }
        return dst;
    }
}
