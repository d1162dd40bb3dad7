package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Black at or below the lower brightness threshold, white at or above the upper one, a smooth
 * grey ramp between them.
 */
public class ThresholdFilter {
    private int lowerThreshold = 127;
    private int upperThreshold = 127;

    public void setLowerThreshold(int lowerThreshold) {
        this.lowerThreshold = lowerThreshold;
    }

    public void setUpperThreshold(int upperThreshold) {
        this.upperThreshold = upperThreshold;
    }

    public int[] filter(int[] src, int w, int h) {
        int[] colours = new int[256];
        for (int i = 0; i < 256; i++) {
            int v = 255;
            if (i <= lowerThreshold) {
                v = 0;
            } else if (i < upperThreshold) {
                float t = (i - lowerThreshold) / (float) (upperThreshold - lowerThreshold);
                // Smoothstep ramp: halfway between the thresholds gives 0.5, so 128. With equal
                // thresholds there is no ramp.
                v = Math.round(t * t * (3 - 2 * t) * 255);
            }
            // v * 0x010101 puts v in all three colour channels; mapBrightness keeps the source
            // alpha.
            colours[i] = v * 0x010101;
        }
        return Pixels.mapBrightness(src, colours);
    }
}
