package com.PeldaTro.Girlfriend.Photoeditor.filters;

import java.util.Arrays;

/**
 * Oil painting: per channel, the values of the (2 * range + 1)-square neighbourhood are sorted
 * into levels bins, and the pixel takes the average of the fullest bin. The bins are kept for a
 * window sliding along each row.
 */
public class OilFilter {
    private int levels = 3;
    private int range = 3;

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int[] filter(int[] src, int w, int h) {
        // At least one bin, so levels of 0 or less still give a usable table.
        int bins = Math.max(1, levels);
        int[][] count = new int[3][bins];
        int[][] total = new int[3][bins];
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int c = 0; c < 3; c++) {
                Arrays.fill(count[c], 0);
                Arrays.fill(total[c], 0);
            }
            // Each row starts with a fresh window of columns -range..range. Columns off the image
            // read the edge pixels, so those count more than once.
            for (int x = -range; x <= range; x++) {
                addColumn(src, w, h, x, y, count, total, 1);
            }
            for (int x = 0; x < w; x++) {
                // From x = 1 the window slides: the column entering at x + range is added and the
                // one leaving at x - range - 1 removed.
                if (x > 0) {
                    addColumn(src, w, h, x + range, y, count, total, 1);
                    addColumn(src, w, h, x - range - 1, y, count, total, -1);
                }
                int argb = src[y * w + x] & 0xFF000000;
                for (int c = 0; c < 3; c++) {
                    int best = 0;
                    // On equal counts the lower bin wins.
                    for (int bin = 1; bin < bins; bin++) {
                        if (count[c][bin] > count[c][best]) {
                            best = bin;
                        }
                    }
                    // Division binds tighter than the shift, so the bin's average is taken before
                    // it is moved into place.
                    argb |= total[c][best] / count[c][best] << (8 * c);
                }
                dst[y * w + x] = argb;
            }
        }
        return dst;
    }

    /** Adds (sign 1) or removes (sign -1) the window's column at x to or from the bins. */
    private void addColumn(int[] src, int w, int h, int x, int y, int[][] count, int[][] total, int sign) {
        int bins = count[0].length;
        for (int dy = -range; dy <= range; dy++) {
            int p = Pixels.pixel(src, w, h, x, y + dy);
            for (int c = 0; c < 3; c++) {
                int v = (p >> (8 * c)) & 255;
                // v * bins / 256 maps 0..255 onto 0..bins - 1. Example with 3 bins: 0..85, 86..170
                // and 171..255.
                count[c][v * bins / 256] += sign;
                total[c][v * bins / 256] += sign * v;
            }
        }
    }
}
