/*
 * Tests for the pixel filters, each of which takes an int array of ARGB pixels with a width and
 * height and returns the filtered array. Most checks use tiny images whose expected pixels can be
 * worked out by hand, with an alpha of 0x80 to show that alpha passes through unchanged. noise()
 * gives a fixed pseudo-random image, because its seed is fixed, for checks that only need
 * "unchanged" or "changed", and flat() gives a single-colour image. Several tests also feed zero
 * sizes or levels to show the filters accept them.
 */
package com.PeldaTro.Girlfriend.Photoeditor.filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class FiltersTest {
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    /** A w by h image of random colours with a half-transparent alpha. */
    private static int[] noise(int w, int h) {
        // A fixed seed gives the same image on every run, so whole arrays can be compared.
        Random random = new Random(5);
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            // Random 24-bit colour with alpha 0x80.
            pixels[i] = 0x80000000 | random.nextInt(0x1000000);
        }
        return pixels;
    }

    private static int[] flat(int colour, int n) {
        int[] pixels = new int[n];
        Arrays.fill(pixels, colour);
        return pixels;
    }

    @Test
    public void blockFillsEachTileWithItsAverageAndSizeOneKeepsTheImage() {
        int[] src = {0xFF000000, 0xFF0000FF, 0xFF000010, 0xFF000010};
        BlockFilter filter = new BlockFilter();
        filter.setBlockSize(2);
        // Blue averages (0 + 255 + 16 + 16) / 4 = 71.75, which gives 0x47 = 71, and red and green
        // stay 0, so all four pixels become 0xFF000047.
        assertArrayEquals(flat(0xFF000047, 4), filter.filter(src, 2, 2));
        // ColorsBlockThread raises a block size of 0 to 1
        filter.setBlockSize(1);
        int[] image = noise(5, 3);
        assertArrayEquals(image, filter.filter(image, 5, 3));
    }

    @Test
    public void colourMapsFollowTheirRules() {
        int[] image = noise(4, 4);
        ContrastFilter contrast = new ContrastFilter();
        contrast.setBrightness(1);
        contrast.setContrast(1);
        // Brightness 1 with contrast 1 leaves every pixel as it is.
        assertArrayEquals(image, contrast.filter(image, 4, 4));
        contrast.setContrast(3);
        // The expected values fit stretching each channel's distance from mid-grey threefold on a
        // 0 to 1 scale: 63 gives (0.247 − 0.5) × 3 + 0.5 < 0, so black; 128 gives 129 (0x81); 192
        // goes above 1, so white.
        assertArrayEquals(new int[] {BLACK, 0xFF818181, WHITE},
                contrast.filter(new int[] {0xFF3F3F3F, 0xFF808080, 0xFFC0C0C0}, 3, 1));

        // The expected values fit keeping values up to 127 and inverting the rest: 0 stays 0, 255
        // becomes 0 and 128 becomes 127, while alpha is kept.
        assertArrayEquals(new int[] {0x80000000, 0x80000000, 0xFF7F7F7F},
                new SolarizeFilter().filter(new int[] {0x80000000, 0x80FFFFFF, 0xFF808080}, 3, 1));

        ThresholdFilter threshold = new ThresholdFilter();
        threshold.setLowerThreshold(100);
        threshold.setUpperThreshold(150);
        int[] out = threshold.filter(new int[] {0x80606060, 0xFFA0A0A0, 0xFF7D7D7D}, 3, 1);
        // 96 is below 100 and becomes black with its 0x80 alpha kept, 160 is above 150 and becomes
        // white, and 125 lies between and becomes 0x80 grey.
        assertEquals(0x80000000, out[0]);
        assertEquals(WHITE, out[1]);
        assertEquals(0xFF808080, out[2]);

        TritoneFilter tritone = new TritoneFilter();
        tritone.setShadowColor(0xFF0000FF);
        tritone.setMidColor(0xFF00FF00);
        tritone.setHighColor(0xFFFF0000);
        // Black takes the shadow colour and white takes the high colour, and the 0x80 alpha
        // survives.
        assertArrayEquals(new int[] {0xFF0000FF, 0x80FF0000},
                tritone.filter(new int[] {BLACK, 0x80FFFFFF}, 2, 1));

        ChannelMixFilter mix = new ChannelMixFilter();
        mix.setIntoR(255);
        // With intoR at 255, red becomes the mean of green and blue, (100 + 200) / 2 = 150 = 0x96,
        // while green and blue stay.
        assertArrayEquals(new int[] {0xFF9664C8}, mix.filter(new int[] {0xFF0064C8}, 1, 1));
    }

    @Test
    public void hsbShiftsHueOfPureRedAndClampsSaturationAndBrightness() {
        HSBAdjustFilter filter = new HSBAdjustFilter();
        filter.setHFactor(120);
        // A hue factor of 120 turns pure red into pure green, keeping alpha 0x80.
        assertArrayEquals(new int[] {0x8000FF00}, filter.filter(new int[] {0x80FF0000}, 1, 1));
        filter.setHFactor(-120);
        filter.setSFactor(-2);
        filter.setBFactor(-0.5f);
        // Saturation −2 drops to no colour, and brightness 1 − 0.5 = 0.5 of 255 gives grey 0x80.
        assertArrayEquals(new int[] {0xFF808080}, filter.filter(new int[] {0xFFFF0000}, 1, 1));
    }

    @Test
    public void neighbourhoodFiltersOnAFlatImage() {
        int grey = 0x80646464;
        int[] image = flat(grey, 25);
        // A flat image has no edges, so every pixel goes black and alpha 0x80 stays.
        assertArrayEquals(flat(0x80000000, 25), new EdgeFilter().filter(image, 5, 5));
        assertArrayEquals(image, new BumpFilter().filter(image, 5, 5));
        assertArrayEquals(image, new OilFilter().filter(image, 5, 5));
        GlowFilter glow = new GlowFilter();
        glow.setAmount(0.5f);
        glow.setRadius(2);
        // With amount 0.5, grey 100 glows to 100 + 0.5 × 100 = 150 = 0x96.
        assertArrayEquals(flat(0x80969696, 25), glow.filter(image, 5, 5));
        HighPassFilter highPass = new HighPassFilter();
        highPass.setRadius(2);
        // A flat image has no detail to pass, so high-pass leaves mid-grey 0x80.
        assertArrayEquals(flat(0x80808080, 25), highPass.filter(image, 5, 5));
    }

    @Test
    public void smartBlurSparesADotThatAPlainBlurSpreads() {
        int[] dot = flat(BLACK, 25);
        dot[12] = WHITE;
        SmartBlurFilter filter = new SmartBlurFilter();
        filter.setRadius(2);
        filter.setThreshold(10);
        // The white centre differs from its black neighbours by 255, more than the threshold of
        // 10, so nothing is mixed and the image is unchanged.
        assertArrayEquals(dot, filter.filter(dot, 5, 5));
        filter.setThreshold(255);
        int[] blurred = filter.filter(dot, 5, 5);
        assertNotEquals(BLACK, blurred[11]);
        assertNotEquals(WHITE, blurred[12]);
    }

    @Test
    public void oilTakesTheFullestBinAndSurvivesZeroLevels() {
        int[] image = flat(BLACK, 9);
        image[4] = WHITE;
        OilFilter filter = new OilFilter();
        filter.setLevels(2);
        filter.setRange(1);
        // With 2 levels, 8 black pixels outnumber 1 white one in the 3 by 3 range, so the centre
        // turns black.
        assertEquals(BLACK, filter.filter(image, 3, 3)[4]);
        filter.setLevels(0);
        // With 0 levels the centre becomes the mean of the 9 pixels, 255 / 9 ≈ 28 = 0x1C.
        assertEquals(0xFF1C1C1C, filter.filter(image, 3, 3)[4]);
    }

    @Test
    public void contourDarkensBandEdgesAndAcceptsZeroOrOneLevel() {
        int[] image = {BLACK, WHITE};
        ContourFilter filter = new ContourFilter();
        filter.setLevels(2);
        filter.setOffset(0);
        filter.setScale(1);
        // With 2 levels, 0x40 grey falls to black and white stays white.
        assertArrayEquals(new int[] {BLACK, WHITE}, filter.filter(new int[] {0xFF404040, WHITE}, 2, 1));
        filter.setLevels(0);
        // With 0 levels, and 1 on the next check, the image comes back unchanged instead of
        // failing.
        assertArrayEquals(image, filter.filter(image, 2, 1));
        filter.setLevels(1);
        assertArrayEquals(image, filter.filter(image, 2, 1));
    }

    @Test
    public void radialDistortionsKeepPixelsOutsideTheirRadius() {
        int[] image = noise(9, 9);
        TwirlFilter twirl = new TwirlFilter();
        twirl.setAngle(1);
        SphereFilter sphere = new SphereFilter();
        sphere.setRefractionIndex(2);
        WaterFilter water = new WaterFilter();
        water.setWavelength(3);
        water.setAmplitude(0.5f);
        water.setPhase(1);
        for (RadialDistortion filter : new RadialDistortion[] {twirl, sphere, water}) {
            filter.setCentreX(0.5f);
            filter.setCentreY(0.5f);
            filter.setRadius(3);
            // The centre at 0.5, 0.5 of a 9 by 9 image is pixel (4, 4), and with radius 3 each
            // pixel whose squared distance from it is 9 or more must be unchanged, while some
            // pixel inside must change.
            int[] out = filter.filter(image, 9, 9);
            for (int i = 0; i < 81; i++) {
                int dx = i % 9 - 4, dy = i / 9 - 4;
                if (dx * dx + dy * dy >= 9) {
                    assertEquals(image[i], out[i]);
                }
            }
            assertNotEquals(Arrays.toString(image), Arrays.toString(out));
        }
        // a refraction index of 1 bends nothing
        sphere.setRefractionIndex(1);
        assertArrayEquals(image, sphere.filter(image, 9, 9));
    }

    @Test
    public void shearAndMotionBlurMovePixels() {
        int[] image = flat(BLACK, 25);
        image[2] = WHITE;
        ShearFilter shear = new ShearFilter();
        shear.setXAngle((float) Math.PI / 4);
        int[] out = shear.filter(image, 5, 5);
        // At π/4 the white pixel at the top row's index 2 moves to index 0, and index 2 turns
        // black.
        assertEquals(WHITE, out[0]);
        assertEquals(BLACK, out[2]);

        int[] stripe = flat(BLACK, 25);
        for (int y = 0; y < 5; y++) {
            stripe[y * 5 + 2] = WHITE;
        }
        MotionBlurOp blur = new MotionBlurOp();
        blur.setCentreX(0.5f);
        blur.setCentreY(0.5f);
        blur.setAngle(0);
        blur.setRotation(0);
        blur.setZoom(0);
        blur.setDistance(0);
        // With every setting 0 the blur leaves the stripe as it is.
        assertArrayEquals(stripe, blur.filter(stripe, 5, 5));
        blur.setDistance(2);
        out = blur.filter(stripe, 5, 5);
        assertEquals(BLACK, out[3]);
        // With distance 2 along angle 0 the stripe spreads into column 1 while column 3 stays
        // black, so the blur reaches only one way along x, and the stripe itself dims.
        assertNotEquals(BLACK, out[1]);
        assertNotEquals(WHITE, out[2]);
    }

    @Test
    public void weaveShadesThreadsAndBlacksOutGaps() {
        WeaveFilter filter = new WeaveFilter();
        filter.setXWidth(1);
        filter.setYWidth(1);
        filter.setXGap(1);
        filter.setYGap(1);
        int[] out = filter.filter(flat(0x80C86432, 4), 2, 2);
        // With widths and gaps of 1 on 2 by 2, three pixels keep their colour and pixel (1, 1), in
        // both gaps, turns black with alpha kept.
        assertArrayEquals(new int[] {0x80C86432, 0x80C86432, 0x80C86432, 0x80000000}, out);
        // the caller may pass zero for all four
        filter.setXWidth(0);
        filter.setYWidth(0);
        filter.setXGap(0);
        filter.setYGap(0);
        // With all four set to zero, every pixel turns black and alpha stays 0x80.
        assertArrayEquals(flat(0x80000000, 4), filter.filter(flat(0x80FFFFFF, 4), 2, 2));
    }
}
