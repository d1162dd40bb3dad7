package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Motion blur: each pixel averages samples along the path a point would travel while the image
 * moves distance pixels in direction angle (radians), turns rotation degrees and zooms by zoom,
 * the turn and zoom being about the centre (relative to the image size).
 */
public class MotionBlurOp {
    private static final int MAX_STEPS = 32;

    private float centreX = 0.5f;
    private float centreY = 0.5f;
    private float angle;
    private int distance;
    private float rotation;
    private float zoom;

    public void setCentreX(float centreX) {
        this.centreX = centreX;
    }

    public void setCentreY(float centreY) {
        this.centreY = centreY;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public int[] filter(int[] src, int w, int h) {
        // Converts the relative centre to pixels: 0.5 on a 101-pixel-wide image gives cx = 50.
        float cx = centreX * (w - 1);
        float cy = centreY * (h - 1);
        float moveX = (float) (distance * Math.cos(angle));
        float moveY = (float) (distance * Math.sin(angle));
        float turn = (float) Math.toRadians(rotation);
        // Roughly how many pixels a sample can travel: the shift, plus the diagonal times the turn
        // in radians and the zoom.
        float reach = Math.abs(distance) + (float) Math.hypot(w, h) * (Math.abs(turn) + Math.abs(zoom));
        // Sample count kept between 1 and MAX_STEPS: distance 10 with no turn or zoom gives 10
        // steps, so 11 samples at t = 0, 0.1, …, 1.
        int steps = Math.max(1, Math.min(MAX_STEPS, (int) reach));
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] sum = new int[4];
                // i runs up to steps inclusive, so t = 0 samples the pixel itself and t = 1 the
                // far end of the path.
                for (int i = 0; i <= steps; i++) {
                    float t = i / (float) steps;
                    double cos = Math.cos(turn * t);
                    double sin = Math.sin(turn * t);
                    // Zoom shrinks the offset from the centre as t grows: zoom 1 halves it at t =
                    // 1.
                    float scale = 1 / (1 + zoom * t);
                    float dx = x - cx;
                    float dy = y - cy;
                    float sx = cx + (float) (dx * cos - dy * sin) * scale + moveX * t;
                    float sy = cy + (float) (dx * sin + dy * cos) * scale + moveY * t;
                    int p = Pixels.sample(src, w, h, sx, sy);
                    for (int c = 0; c < 4; c++) {
                        // The unsigned shift reads each byte, with alpha at c = 3, so alpha is
                        // averaged along with the colours.
                        sum[c] += (p >>> (8 * c)) & 255;
                    }
                }
                int argb = 0;
                for (int c = 0; c < 4; c++) {
                    // Each channel's rounded average over steps + 1 samples goes back into its own
                    // byte.
                    argb |= Math.round(sum[c] / (steps + 1f)) << (8 * c);
                }
                dst[y * w + x] = argb;
            }
        }
        return dst;
    }
}
