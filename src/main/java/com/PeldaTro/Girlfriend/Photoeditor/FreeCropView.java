package com.PeldaTro.Girlfriend.Photoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-hand lasso over a bitmap drawn at (0,0), so view coordinates are bitmap pixels. A drag
 * records the points that fall on the bitmap and traces them as a dashed white line; the outline
 * closes when the finger comes back near its first point, or when it is lifted after enough
 * points. The points are static: the screen reads them after the view is gone.
 */
@SuppressLint("ViewConstructor")
public class FreeCropView extends View implements View.OnTouchListener {
    /**
     * Each new view replaces the list, so a reference taken earlier no longer sees new points.
     */
    public static List<PointF> points = new ArrayList<>();

    private final Bitmap image;
    private final Bitmap background;
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawing = true;

    public FreeCropView(Context context, Bitmap image) {
        super(context);
        this.image = image;
        background = BitmapFactory.decodeResource(getResources(), R.drawable.bg_transparent_dark);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 5));
        pathPaint.setStrokeWidth(5f);
        pathPaint.setColor(Color.WHITE);
        // The shadow of a stroked path is drawn only in a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, pathPaint);
        pathPaint.setShadowLayer(5.5f, 6.0f, 6.0f, Integer.MIN_VALUE);
        setOnTouchListener(this);
        points = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The backdrop is scaled to the bitmap's size, not the view's.
        canvas.drawBitmap(background, null, new RectF(0, 0, image.getWidth(), image.getHeight()), null);
        canvas.drawBitmap(image, 0, 0, null);
        // Fewer than two points draw nothing.
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        canvas.drawPath(path, pathPaint);
    }

    /** Clears the outline so a new one can be drawn. */
    public void resetPath() {
        points.clear();
        drawing = true;
        invalidate();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        if (drawing && event.getAction() == MotionEvent.ACTION_MOVE) {
            // Back within 3 px of the first point after 10 or more points closes the outline.
            if (points.size() >= 10 && Math.abs(point.x - points.get(0).x) < 3
                    && Math.abs(point.y - points.get(0).y) < 3) {
                close();
            } else if (point.x >= 0 && point.y >= 0 && point.x <= image.getWidth() && point.y <= image.getHeight()) {
                // Points off the bitmap are dropped, not clamped, so every point is a bitmap
                // pixel.
                points.add(point);
            }
        } else if (drawing && event.getAction() == MotionEvent.ACTION_UP && points.size() > 12) {
            // A lift after more than 12 points closes it too; fewer are taken for a tap.
            close();
        }
        // Redraws on every event, including ones that change nothing.
        invalidate();
        return true;
    }

    private void close() {
        // Repeating the first point makes the path end where it began; the list then holds one
        // extra point.
        points.add(points.get(0));
        drawing = false;
    }

    /** Whether the cut keeps the inside of the outline; nothing offers the outside. */
    public static boolean isCropInside() {
        return true;
    }
}
