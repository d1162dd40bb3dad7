package com.PeldaTro.Girlfriend.Photoeditor.filters;

/** Glow: a copy blurred over radius pixels is added to the image, scaled by amount. */
public class GlowFilter {
    private float amount = 0.5f;
    private int radius = 2;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int[] filter(int[] src, int w, int h) {
        int[] blurred = Pixels.blur(src, w, h, radius, 255);
        int[] dst = new int[w * h];
        for (int i = 0; i < dst.length; i++) {
            int p = src[i];
            int q = blurred[i];
            // The blur is added on top, not blended in: red 200 with blurred red 100 and amount
            // 0.5 gives 250. Bright areas can sum past 255 before withRgb.
            dst[i] = Pixels.withRgb(p,
                    ((p >> 16) & 255) + Math.round(((q >> 16) & 255) * amount),
                    ((p >> 8) & 255) + Math.round(((q >> 8) & 255) * amount),
                    (p & 255) + Math.round((q & 255) * amount));
        }
        return dst;
    }
}
