package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Shifts hue by hFactor degrees (wrapping round) and adds sFactor and bFactor to saturation and
 * brightness (0..1, clamped), in the HSB/HSV model.
 */
public class HSBAdjustFilter {
    private float hFactor;
    private float sFactor;
    private float bFactor;

    public void setHFactor(float hFactor) {
        this.hFactor = hFactor;
    }

    public void setSFactor(float sFactor) {
        this.sFactor = sFactor;
    }

    public void setBFactor(float bFactor) {
        this.bFactor = bFactor;
    }

    public int[] filter(int[] src, int w, int h) {
        int[] dst = new int[w * h];
        for (int i = 0; i < dst.length; i++) {
            int p = src[i];
            int r = (p >> 16) & 255;
            int g = (p >> 8) & 255;
            int b = p & 255;
            int max = Math.max(r, Math.max(g, b));
            int range = max - Math.min(r, Math.min(g, b));
            float hue = 0;
            if (range > 0) {
                // Degrees; the red branch can be negative, e.g. r 255, g 0, b 255 gives -60.
                hue = max == r ? 60f * (g - b) / range : max == g ? 120 + 60f * (b - r) / range : 240 + 60f * (r - g) / range;
            }
            // Java % keeps the dividend's sign, so adding 360 and taking % again maps -60 to 300.
            hue = ((hue + hFactor) % 360 + 360) % 360;
            // A grey pixel has range 0 and hue 0, so a positive sFactor tints it toward hue
            // hFactor.
            float sat = clamp01((max == 0 ? 0 : range / (float) max) + sFactor);
            float val = clamp01(max / 255f + bFactor);
            dst[i] = Pixels.withRgb(p, channel(5, hue, sat, val), channel(3, hue, sat, val), channel(1, hue, sat, val));
        }
        return dst;
    }

    /** One channel of an HSV colour: n is 5 for red, 3 for green, 1 for blue. */
    private static int channel(int n, float hue, float sat, float val) {
        float k = (n + hue / 60) % 6;
        // Example: hue 0 gives k 5 for red, so red = 255 * val; for blue k is 1, so blue = 255 *
        // val * (1 - sat).
        return Math.round(255 * (val - val * sat * Math.max(0, Math.min(1, Math.min(k, 4 - k)))));
    }

    private static float clamp01(float v) {
        return Math.max(0, Math.min(1, v));
    }
}
