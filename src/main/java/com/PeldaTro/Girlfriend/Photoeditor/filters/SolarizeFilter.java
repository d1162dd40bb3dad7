package com.PeldaTro.Girlfriend.Photoeditor.filters;

/** Solarize: channel values above mid-grey are inverted, darker ones kept. */
public class SolarizeFilter {
    public int[] filter(int[] src, int w, int h) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            // Example: 100 stays 100, 128 becomes 127, 255 becomes 0.
            table[i] = i < 128 ? i : 255 - i;
        }
        return Pixels.mapChannels(src, table);
    }
}
