package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Contour lines: brightness is cut into levels bands, shifted by offset (in bands), and a pixel
 * whose band differs from its right or lower neighbour's is darkened by scale (1 = black). With 0
 * or 1 levels there is at most one band edge.
 */
public class ContourFilter {
    private int levels = 5;
    private float offset;
    private float scale = 1;

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int[] filter(int[] src, int w, int h) {
        int[] band = new int[w * h];
        for (int i = 0; i < band.length; i++) {
            // floor, not truncation, so a negative offset still gives evenly spaced bands;
            // brightness 128 with 5 levels and no offset gives 2.5, band 2.
            band[i] = (int) Math.floor(Pixels.brightness(src[i]) / 256f * levels + offset);
        }
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int p = src[i];
                // Checking only the right and lower neighbours marks each boundary once; the last
                // column checks only below, the last row only right.
                boolean line = (x + 1 < w && band[i + 1] != band[i]) || (y + 1 < h && band[i + w] != band[i]);
                // Example: scale 0.5 halves the channels of a line pixel.
                float keep = line ? 1 - scale : 1;
                dst[i] = Pixels.withRgb(p, Math.round(((p >> 16) & 255) * keep),
                        Math.round(((p >> 8) & 255) * keep), Math.round((p & 255) * keep));
            }
        }
        return dst;
    }
}
