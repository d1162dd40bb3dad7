package com.PeldaTro.Girlfriend.Photoeditor.filters;

/** Sobel edge magnitude per colour channel: flat areas turn black, edges bright. */
public class EdgeFilter {
    private static final int[] SOBEL_X = {-1, 0, 1, -2, 0, 2, -1, 0, 1};
    private static final int[] SOBEL_Y = {-1, -2, -1, 0, 0, 0, 1, 2, 1};

    public int[] filter(int[] src, int w, int h) {
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] rgb = new int[3];
                for (int c = 0; c < 3; c++) {
                    // The shift 16 - 8 * c gives 16, 8 and 0 for c = 0, 1 and 2, which are red,
                    // green and blue in rgb's order.
                    int gx = Pixels.convolve(src, w, h, x, y, 16 - 8 * c, SOBEL_X);
                    int gy = Pixels.convolve(src, w, h, x, y, 16 - 8 * c, SOBEL_Y);
                    // The gradient's length, sqrt(gx² + gy²): gx = 3 and gy = 4 give 5. Results
                    // above 255 are passed on to withRgb unchanged.
                    rgb[c] = (int) Math.sqrt(gx * gx + gy * gy);
                }
                dst[y * w + x] = Pixels.withRgb(src[y * w + x], rgb[0], rgb[1], rgb[2]);
            }
        }
        return dst;
    }
}
