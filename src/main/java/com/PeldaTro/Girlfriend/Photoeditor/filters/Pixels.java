package com.PeldaTro.Girlfriend.Photoeditor.filters;

import java.util.Arrays;

/**
 * Steps shared by the filters. Pixels are packed ARGB ints stored row after row with stride w;
 * positions outside the image are read from the nearest edge.
 */
final class Pixels {
    private Pixels() {
    }

    static int clamp(int v) {
        // Any int maps into 0..255: -5 gives 0 and 300 gives 255.
        return v < 0 ? 0 : Math.min(v, 255);
    }

    /** The alpha of argb with new colour channels, each clamped to 0..255. */
    static int withRgb(int argb, int r, int g, int b) {
        return (argb & 0xFF000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /** Luminance 0..255; white gives 255. */
    static int brightness(int argb) {
        // The weights add up to 256, so the shift divides by their sum: white gives 255 * 256 >> 8
        // = 255.
        return (((argb >> 16) & 255) * 77 + ((argb >> 8) & 255) * 150 + (argb & 255) * 29) >> 8;
    }

    static int pixel(int[] src, int w, int h, int x, int y) {
        // Both coordinates are clamped, so any position reads the nearest edge pixel.
        return src[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }

    /** Bilinear sample of all four channels at (x, y). */
    static int sample(int[] src, int w, int h, float x, float y) {
        // floor rather than a cast, so negative positions round down: x = -0.5 gives x0 = -1 and
        // fx = 0.5.
        int x0 = (int) Math.floor(x);
        int y0 = (int) Math.floor(y);
        float fx = x - x0;
        float fy = y - y0;
        int p00 = pixel(src, w, h, x0, y0);
        int p10 = pixel(src, w, h, x0 + 1, y0);
        int p01 = pixel(src, w, h, x0, y0 + 1);
        int p11 = pixel(src, w, h, x0 + 1, y0 + 1);
        int out = 0;
        // All four channels, alpha included; the unsigned shift keeps alpha from sign extension.
        for (int shift = 0; shift < 32; shift += 8) {
            float top = ((p00 >>> shift) & 255) * (1 - fx) + ((p10 >>> shift) & 255) * fx;
            float bottom = ((p01 >>> shift) & 255) * (1 - fx) + ((p11 >>> shift) & 255) * fx;
            out |= Math.round(top + (bottom - top) * fy) << shift;
        }
        return out;
    }

    /** One colour channel (shift 16, 8 or 0) of the 3x3 neighbourhood of (x, y) weighted by kernel. */
    static int convolve(int[] src, int w, int h, int x, int y, int shift, int[] kernel) {
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            // i % 3 and i / 3 walk the kernel row by row from the top left: i = 5 is (x + 1, y).
            // The sum is returned unclamped.
            sum += kernel[i] * ((pixel(src, w, h, x + i % 3 - 1, y + i / 3 - 1) >> shift) & 255);
        }
        return sum;
    }

    /** Each colour channel looked up in a 256-entry table, alpha kept. */
    static int[] mapChannels(int[] src, int[] table) {
        int[] dst = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            int p = src[i];
            dst[i] = withRgb(p, table[(p >> 16) & 255], table[(p >> 8) & 255], table[p & 255]);
        }
        return dst;
    }

    /** Each pixel replaced by the colour its brightness indexes in a 256-entry table, alpha kept. */
    static int[] mapBrightness(int[] src, int[] colours) {
        int[] dst = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = (src[i] & 0xFF000000) | (colours[brightness(src[i])] & 0xFFFFFF);
        }
        return dst;
    }

    /**
     * Gaussian blur of the colour channels over radius pixels, alpha kept. A neighbour whose channel
     * differs from the centre's by more than threshold is left out; 255 gives a plain blur.
     */
    static int[] blur(int[] src, int w, int h, int radius, int threshold) {
        float[] kernel = new float[2 * radius + 1];
        // Example: radius 10 gives sigma 3.67. The kernel is not normalised; blurRows divides by
        // the weights actually used.
        float sigma = (radius + 1) / 3f;
        for (int k = -radius; k <= radius; k++) {
            kernel[k + radius] = (float) Math.exp(-k * k / (2 * sigma * sigma));
        }
        int[] columns = new int[w * h];
        // The first pass blurs rows and stores them transposed, so the second pass blurs columns
        // as rows and transposes back.
        blurRows(src, columns, w, h, kernel, threshold);
        int[] dst = new int[w * h];
        // Width and height are swapped because columns holds the transposed image.
        blurRows(columns, dst, h, w, kernel, threshold);
        return dst;
    }

    /** Blurs the rows of in (w by h) and writes each as a column of out (h by w). */
    private static void blurRows(int[] in, int[] out, int w, int h, float[] kernel, int threshold) {
        int radius = kernel.length / 2;
        float[] sum = new float[3];
        float[] weight = new float[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int centre = in[y * w + x];
                Arrays.fill(sum, 0);
                Arrays.fill(weight, 0);
                for (int k = -radius; k <= radius; k++) {
                    int p = in[y * w + Math.max(0, Math.min(w - 1, x + k))];
                    for (int c = 0; c < 3; c++) {
                        int v = (p >> (8 * c)) & 255;
                        // For a threshold of 0 or more the centre always passes, so weight[c] is
                        // never 0 at the division.
                        if (Math.abs(v - ((centre >> (8 * c)) & 255)) <= threshold) {
                            sum[c] += v * kernel[k + radius];
                            weight[c] += kernel[k + radius];
                        }
                    }
                }
                int argb = centre & 0xFF000000;
                for (int c = 0; c < 3; c++) {
                    argb |= Math.round(sum[c] / weight[c]) << (8 * c);
                }
                // Written transposed: row y of in becomes column y of out.
                out[x * h + y] = argb;
            }
        }
    }
}
