/*
 * Keeps one white, anti-aliased paint with a stroke width of 2, whose opacity callers can change.
 */
package com.PeldaTro.Girlfriend.Photoeditor;

import android.graphics.Color;
import android.graphics.Paint;

/** The paint the brush preview draws with. */
public class BrushSize {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushSize() {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public void setPaintOpacity(int opacity) {
        // Values above 255 are capped at 255; lower values pass through unchanged.
        paint.setAlpha(Math.min(255, opacity));
    }
}
