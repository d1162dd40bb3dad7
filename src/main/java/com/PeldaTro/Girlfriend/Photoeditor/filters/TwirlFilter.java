package com.PeldaTro.Girlfriend.Photoeditor.filters;

/** Swirl: inside the radius the image turns by angle (radians) at the centre, fading to 0 at the edge. */
public class TwirlFilter extends RadialDistortion {
    private float angle;

    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    void source(float dx, float dy, float d, float r, float[] out) {
        // The turn is the full angle at d = 0, falling linearly to 0 at d = r, so the circle's
        // edge meets the untouched outside.
        double a = Math.atan2(dy, dx) + angle * (r - d) / r;
        out[0] = (float) (d * Math.cos(a));
        out[1] = (float) (d * Math.sin(a));
    }
}
