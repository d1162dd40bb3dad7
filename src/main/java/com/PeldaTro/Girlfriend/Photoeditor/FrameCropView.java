/*
 * A view that lets the user trace a freehand outline over a bitmap with a finger, and then
 * pinch-zoom the drawing. onTouch adds move positions to the static points list while drawing is
 * true. It closes the outline by appending firstPoint, either when the finger comes back near it
 * or on release after more than 12 points. After that, move events go to the scale detector.
 * onDraw rebuilds the path from points on every frame and draws the background, the image and a
 * dashed white outline at the current scale.
 */
package com.PeldaTro.Girlfriend.Photoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FrameCropView extends View implements View.OnTouchListener {
    /**
     * Static, so every instance draws the bitmap given to the most recent constructor.
     */
    static Bitmap image;
    /**
     * Static and replaced by each constructor, so code outside the view reads the latest view's
     * trace.
     */
    public static List<Point> points;
    int closeThreshold = 2;
    boolean finished = false;
    boolean started = false;
    /**
     * True until the outline is closed; after that, touch moves drive zoom instead of tracing.
     */
    boolean drawing = true;

    Point firstPoint = null;
    Point lastPoint = null;

    Paint defaultPaint = new Paint();

    /**
     * Whole-canvas zoom, kept within 0.05 to 5.0 by ScaleListener.
     */
    private float scaleFactor = 1.f;
    private ScaleGestureDetector scaleDetector;
    Matrix matrix = new Matrix();

    private Bitmap clippedBitmap;
    private Bitmap clippedBitmap1;

    int offsetX;
    int offsetY;

    ViewGroup.LayoutParams layoutParams;

    int imageWidth;
    int imageHeight;
    int screenWidth;
    int screenHeight;
    private Paint pathPaint;
    Path path;
    Context context;

    @SuppressLint("NewApi")
    public FrameCropView(Context context, Bitmap bmpObject) {
        super(context);
        image = bmpObject;
        imageWidth = bmpObject.getWidth();
        imageHeight = image.getHeight();
        System.out.println("img_width" + imageWidth + "img_height" + imageHeight);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (imageWidth <= screenWidth) {
            offsetX = screenWidth - imageWidth; // if screenwidth >= imagewidth
        }
        if (imageHeight <= screenHeight) {
            offsetY = screenHeight - imageHeight; // if screenheight >= imageheight
        }


        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);

        // Dashes 10 px long with 20 px gaps, starting 5 px into the pattern.
        pathPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 5));
        pathPaint.setStrokeWidth(5f);
        pathPaint.setColor(Color.WHITE);
        // A shadow layer on a path needs software rendering, which is why the layer type is set
        // before setShadowLayer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, pathPaint);
        }
        pathPaint.setShadowLayer(5.5f, 6.0f, 6.0f, Integer.MIN_VALUE);

        layoutParams = new ViewGroup.LayoutParams(image.getWidth(),
                image.getHeight());
        setOnTouchListener(this);

        points = new ArrayList<Point>();
        started = false;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * Both axes must be strictly within 3 px, and at least 10 points must already be recorded.
     * With start (100,100) and point (102,98) it is near once the list holds 10 points, so early
     * moves next to the start do not close the trace.
     */
    private boolean isNearPoint(Point point, Point lastPoint) {
        if ((lastPoint.x - 3 < point.x && point.x < lastPoint.x + 3)
                && (lastPoint.y - 3 < point.y && point.y < lastPoint.y
                + 3) && points.size() >= 10) {

            return true;
        }
        return false;
    }

    public boolean getBooleanValue() {
        return finished;
    }

    @SuppressLint("NewApi")
    @Override
    public void onDraw(Canvas canvas) {
        clippedBitmap1 = image;
        // The background resource is decoded again on every draw.
        Bitmap bmpObject1 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_transparent_dark);

        Log.d("matrix: " + matrix, "matrix: " + matrix);

        // The pinch zoom of a finished trace scales the whole drawing.
        canvas.scale(scaleFactor, scaleFactor);
        // Both bitmaps are drawn at the origin, so at scale 1 the traced coordinates line up with
        // image pixels.
        canvas.drawBitmap(bmpObject1, 0, 0, null);
        canvas.drawBitmap(image, 0, 0, pathPaint);

        path = new Path();
        // count is non-null only on the first pass, which marks the moveTo.
        Integer count = 1;
        // Steps by two, so with 5 points: index 0 moves to p0, index 2 curves through p2 to p3,
        // and index 4 has no pair, so it draws a line to p4. p1 is never used.
        for (int index = 0; index < points.size(); index += 2) {
            Point point = points.get(index);
            if (null != count) {
                path.moveTo(point.x, point.y);
                count = null;
            } else if (index < points.size() - 1) {
                Point next = points.get(index + 1);
                path.quadTo(point.x, point.y, next.x, next.y);

            } else {
                lastPoint = point;
                path.lineTo(point.x, point.y);
            }
        }


        canvas.drawPath(path, pathPaint);

        Log.d("path: " + path, "path: " + path);


    }

    /**
     * Clears the trace but leaves drawing and started as they are.
     */
    public void resetPath() {
        if (path != null) {
            path.reset();
        }
        path = null;
        points.clear();
        invalidate();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Point point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();

        // Only move events record points; down events add nothing.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (drawing) {

                if (started) {
                    // Returning near the start appends firstPoint to close the loop and ends
                    // drawing.
                    if (isNearPoint(firstPoint, point)) {
                        points.add(firstPoint);
                        drawing = false;
                        canClose();

                    } else {
                        // Points beyond the image's right or bottom edge are dropped.
                        if (point.x > imageWidth || point.y > imageHeight) {
                        } else {
                            points.add(point);
                        }
                    }
                } else {
                    if (point.x > imageWidth || point.y > imageHeight) {
                    } else {
                        points.add(point);
                    }
                }

                // The first move sets firstPoint even when that point was dropped for being
                // outside the image.
                if (!started) {
                    firstPoint = point;
                    started = true;
                }

            } else {
                // Once the outline is closed, move events feed the pinch detector.
                scaleDetector.onTouchEvent(event);

            }
        }
        invalidate();

        // On release, a trace of more than 12 points whose end is not near the start is closed by
        // appending firstPoint. Shorter traces, such as a single tap, stay open.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            lastPoint = point;
            if (drawing) {
                // don't draw line for single click
                if (points.size() > 12) {
                    if (!isNearPoint(firstPoint, lastPoint)) {
                        drawing = false;
                        points.add(firstPoint);
                        canClose();
                    }
                }
            }
        }
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor multiplies into the current zoom. For example, 4.0 × 1.5 = 6.0, which the
            // next line clamps to 5.0.
            scaleFactor *= detector.getScaleFactor();

            scaleFactor = Math.max(0.05f, Math.min(scaleFactor, 5.0f));


            invalidate();
            return true;
        }
    }


    public static boolean canClose() {
        return true;
    }

}
