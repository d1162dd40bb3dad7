package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Base of the distortions inside a circle (twirl, sphere, water). The centre is relative to the
 * image size (0.5 = middle pixel); a radius of 0 means half the shorter side. Pixels on or outside the
 * circle are copied unchanged.
 */
abstract class RadialDistortion {
    private float centreX = 0.5f;
    private float centreY = 0.5f;
    private int radius;

    public void setCentreX(float centreX) {
        this.centreX = centreX;
    }

    public void setCentreY(float centreY) {
        this.centreY = centreY;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Writes into out the offset from the centre to read from, for the pixel at offset (dx, dy),
     * distance d &lt; r from the centre.
     */
    abstract void source(float dx, float dy, float d, float r, float[] out);

    public int[] filter(int[] src, int w, int h) {
        // Example: 0.5 on an image 101 wide gives cx 50, the middle pixel.
        float cx = centreX * (w - 1);
        float cy = centreY * (h - 1);
        // Example: radius 0 on a 200 by 100 image gives r = 50.
        float r = radius > 0 ? radius : Math.min(w, h) / 2f;
        int[] dst = new int[w * h];
        float[] offset = new float[2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = x - cx;
                float dy = y - cy;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                // Only pixels with d < r reach source, which SphereFilter's asin(d / r) relies on.
                if (d >= r) {
                    dst[y * w + x] = src[y * w + x];
                } else {
                    source(dx, dy, d, r, offset);
                    // The offset is relative to the centre; reads beyond the image take the
                    // nearest edge pixel.
                    dst[y * w + x] = Pixels.sample(src, w, h, cx + offset[0], cy + offset[1]);
                }
            }
        }
        return dst;
    }
}
