package com.PeldaTro.Girlfriend.Photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of the splash brush: a circle of the brush's radius, outlined while the size is set,
 * filled at the brush's opacity while the opacity is set.
 */
public class SplashBrushView extends View {
    public boolean isBrushSize = true;
    public BrushSize brushSize = new BrushSize();
    // SplashView's starting brush radius, until the opacity bar sets it.
    private float radius = 30;

    public SplashBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeRadiusRatio(float radius) {
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline while choosing size, fill while choosing opacity. Colour and alpha come from
        // brushSize.paint.
        brushSize.paint.setStyle(isBrushSize ? Paint.Style.STROKE : Paint.Style.FILL);
        // The radius is capped at half the smaller side, so a large brush still fits. For example,
        // radius 80 in a 100 x 120 view draws at 50.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                Math.min(radius, Math.min(getWidth(), getHeight()) / 2f), brushSize.paint);
    }
}
