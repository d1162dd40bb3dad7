package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Per channel v in 0..1: first v * brightness, then contrast about mid-grey,
 * (v - 0.5) * contrast + 0.5. Both 1 leave the image as it is.
 */
public class ContrastFilter {
    private float brightness = 1;
    private float contrast = 1;

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public int[] filter(int[] src, int w, int h) {
        // 256 entries computed once, then applied to every channel of every pixel.
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            float v = i / 255f * brightness;
            // Example: brightness 1 and contrast 2 turn 255 into 382 before Pixels.clamp and 0
            // into -127.
            table[i] = Pixels.clamp(Math.round(((v - 0.5f) * contrast + 0.5f) * 255));
        }
        return Pixels.mapChannels(src, table);
    }
}
