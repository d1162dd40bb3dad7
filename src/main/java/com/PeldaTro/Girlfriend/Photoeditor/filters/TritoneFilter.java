package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Colour map by brightness: dark tones blend from the shadow colour to the mid colour, light tones
 * from the mid colour to the high colour.
 */
public class TritoneFilter {
    private int shadowColor = 0xFF000000;
    private int midColor = 0xFF808080;
    private int highColor = 0xFFFFFFFF;

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setMidColor(int midColor) {
        this.midColor = midColor;
    }

    public void setHighColor(int highColor) {
        this.highColor = highColor;
    }

    public int[] filter(int[] src, int w, int h) {
        int[] colours = new int[256];
        for (int i = 0; i < 128; i++) {
            // i / 127 runs 0..1 in each half: index 0 is the shadow colour, 127 and 128 the mid
            // colour, 255 the high colour.
            colours[i] = blend(shadowColor, midColor, i / 127f);
            colours[i + 128] = blend(midColor, highColor, i / 127f);
        }
        return Pixels.mapBrightness(src, colours);
    }

    private static int blend(int from, int to, float t) {
        int out = 0;
        // Only the three colour channels are blended; alpha is left 0 here because mapBrightness
        // takes the source's.
        for (int shift = 0; shift < 24; shift += 8) {
            int a = (from >> shift) & 255;
            int b = (to >> shift) & 255;
            out |= Math.round(a + (b - a) * t) << shift;
        }
        return out;
    }
}
