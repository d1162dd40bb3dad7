package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Woven cloth: vertical threads xWidth wide with xGap between them cross horizontal threads yWidth
 * wide with yGap between them, going over and under in turn. Threads take the image's colours,
 * shaded round across their width; the gaps are black.
 */
public class WeaveFilter {
    private int xWidth = 16;
    private int yWidth = 16;
    private int xGap = 6;
    private int yGap = 6;

    public void setXWidth(int xWidth) {
        this.xWidth = xWidth;
    }

    public void setYWidth(int yWidth) {
        this.yWidth = yWidth;
    }

    public void setXGap(int xGap) {
        this.xGap = xGap;
    }

    public void setYGap(int yGap) {
        this.yGap = yGap;
    }

    public int[] filter(int[] src, int w, int h) {
        // At least 1 so the modulo never divides by 0 when width and gap are both 0.
        int cellW = Math.max(1, xWidth + xGap);
        int cellH = Math.max(1, yWidth + yGap);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Example with the defaults: cells are 22 wide, x 0..15 is thread and 16..21 gap.
                boolean vertical = x % cellW < xWidth;
                boolean horizontal = y % cellH < yWidth;
                if (vertical && horizontal) {
                    // where threads cross, the vertical one lies on top in every other cell
                    vertical = (x / cellW + y / cellH) % 2 == 0;
                }
                // Gap pixels get shade 0, so their colour is black with the source alpha kept.
                float shade = vertical ? shade(x % cellW, xWidth) : horizontal ? shade(y % cellH, yWidth) : 0;
                int p = src[y * w + x];
                dst[y * w + x] = Pixels.withRgb(p, Math.round(((p >> 16) & 255) * shade),
                        Math.round(((p >> 8) & 255) * shade), Math.round((p & 255) * shade));
            }
        }
        return dst;
    }

    /** 1 in the middle of a thread, darker toward its sides. */
    private static float shade(int position, int width) {
        // The 0.5 centres each pixel in the thread: width 16 gives about 0.55 at the outer pixels
        // and almost 1 in the middle.
        return 0.5f + 0.5f * (float) Math.sin(Math.PI * (position + 0.5) / width);
    }
}
