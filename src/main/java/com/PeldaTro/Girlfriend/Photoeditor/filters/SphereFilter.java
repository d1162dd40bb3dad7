package com.PeldaTro.Girlfriend.Photoeditor.filters;

/**
 * Glass ball over the image: a ray looking straight down through the ball's surface is bent by the
 * refraction index (1 = no bending) and meets the image nearer the centre, which magnifies it.
 */
public class SphereFilter extends RadialDistortion {
    private float refractionIndex = 1.5f;

    public void setRefractionIndex(float refractionIndex) {
        this.refractionIndex = refractionIndex;
    }

    @Override
    void source(float dx, float dy, float d, float r, float[] out) {
        double incidence = Math.asin(d / r);
        double refracted = Math.asin(d / r / refractionIndex);
        double depth = Math.sqrt(r * r - d * d);
        // At d = 0 the ray is not bent and the division by d is skipped; an index of 1 makes the
        // angles equal and scale 1.
        double scale = d > 0 ? (d - depth * Math.tan(incidence - refracted)) / d : 1;
        out[0] = (float) (dx * scale);
        out[1] = (float) (dy * scale);
    }
}
