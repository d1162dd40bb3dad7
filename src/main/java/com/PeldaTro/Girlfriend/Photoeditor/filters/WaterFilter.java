package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Ripples round the centre: pixels move along the radius by
 * amplitude * wavelength * sin(2 pi d / wavelength - phase), fading out at the radius. The
 * amplitude is a fraction of the wavelength, the phase in radians.
 */
public class WaterFilter extends RadialDistortion {
    private int wavelength = 16;
    private float amplitude = 0.1f;
    private float phase;

    public void setWavelength(int wavelength) {
        this.wavelength = wavelength;
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }

    public void setPhase(float phase) {
        this.phase = phase;
    }

    @Override
    void source(float dx, float dy, float d, float r, float[] out) {
        // At least 1, so the division below never sees 0.
        int length = Math.max(1, wavelength);
        // Example: amplitude 0.1 and wavelength 16 move pixels up to 1.6 pixels; (1 - d / r) fades
        // that to 0 at the radius.
        double shift = amplitude * length * Math.sin(2 * Math.PI * d / length - phase) * (1 - d / r);
        // At d = 0 the division by d is skipped.
        double scale = d > 0 ? (d + shift) / d : 1;
        out[0] = (float) (dx * scale);
        out[1] = (float) (dy * scale);
    }
}
