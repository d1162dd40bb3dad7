package com.PeldaTro.Girlfriend.Photoeditor.filters;

/** Mosaic: each blockSize by blockSize tile takes the average colour of its pixels. */
public class BlockFilter {
    private int blockSize = 2;

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    /**
     * src is w * h packed pixels, row by row; a new array is returned and src is left as it was.
     */
    public int[] filter(int[] src, int w, int h) {
        int[] dst = new int[w * h];
        for (int top = 0; top < h; top += blockSize) {
            for (int left = 0; left < w; left += blockSize) {
                // Tiles at the border are cut short: with w = 5 and blockSize 2, the last tile
                // column holds x = 4 only.
                int bottom = Math.min(h, top + blockSize);
                int right = Math.min(w, left + blockSize);
                int r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int p = src[y * w + x];
                        r += (p >> 16) & 255;
                        g += (p >> 8) & 255;
                        b += p & 255;
                    }
                }
                // n counts only the tile's real pixels, so a clipped 1 by 2 tile divides by 2, not
                // by 4.
                int n = (bottom - top) * (right - left);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        dst[y * w + x] = Pixels.withRgb(src[y * w + x], r / n, g / n, b / n);
                    }
                }
            }
        }
        return dst;
    }
}
