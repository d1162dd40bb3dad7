package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Mixes each colour channel toward the average of the other two: intoR, intoG and intoB (0..255)
 * say how much of that average goes into red, green and blue; 0 leaves the channel as it is.
 */
public class ChannelMixFilter {
    /**
     * 0..255 each; values outside that range push past either end of the mix.
     */
    private int intoR;
    private int intoG;
    private int intoB;

    public int getIntoR() {
        return intoR;
    }

    public void setIntoR(int intoR) {
        this.intoR = intoR;
    }

    public int getIntoG() {
        return intoG;
    }

    public void setIntoG(int intoG) {
        this.intoG = intoG;
    }

    public int getIntoB() {
        return intoB;
    }

    public void setIntoB(int intoB) {
        this.intoB = intoB;
    }

    public int[] filter(int[] src, int w, int h) {
        int[] dst = new int[w * h];
        for (int i = 0; i < dst.length; i++) {
            int p = src[i];
            int r = (p >> 16) & 255;
            int g = (p >> 8) & 255;
            int b = p & 255;
            // Each average rounds down, e.g. g 101 and b 100 give 100.
            dst[i] = Pixels.withRgb(p, mix(r, (g + b) / 2, intoR), mix(g, (r + b) / 2, intoG), mix(b, (r + g) / 2, intoB));
        }
        return dst;
    }

    private static int mix(int own, int others, int amount) {
        // Example: own 200, others 100, amount 128 gives (200*127 + 100*128) / 255 = 149; amount
        // 255 gives 100.
        return (own * (255 - amount) + others * amount) / 255;
    }
}
