package com.PeldaTro.Girlfriend.Photoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The colour splash canvas: shows drawingBitmap, a grey copy of the photo, fitted to the view. In
 * mode 0 the finger paints splashBitmap (the colour photo, the grey copy or a tinted grey copy)
 * into it through a shader; in mode 1 it pinch-zooms and pans instead.
 */
public class SplashView extends AppCompatImageView {
    // Brush radius in view pixels at zoom 1, and its alpha.
    public float radius = 30;
    public int opacity = 255;
    public Bitmap drawingBitmap;
    // 0 paints, 1 zooms and pans.
    public int mode;
    public Bitmap splashBitmap;
    // -1 while painting colour, -2 while painting grey.
    public int coloring = -1;
    // Zoom over the fitted size.
    public float saveScale = 1;

    private final Matrix matrix = new Matrix();
    // Maps view points onto the drawing.
    private final Matrix refMatrix = new Matrix();
    private float fitScale = 1;
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path stroke = new Path();
    private boolean painting;
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        previewPaint.setStyle(Paint.Style.STROKE);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Keeps the total zoom within 1..5 and applies only the step needed to reach it.
                // For example, saveScale 4 and factor 1.5 give 5 / 4 = 1.25, leaving saveScale at
                // 5.
                float scale = Math.max(1, Math.min(5, saveScale * detector.getScaleFactor())) / saveScale;
                saveScale *= scale;
                matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                updateRefMetrix();
                return true;
            }
        });
    }

    /** Starts over from a grey copy of the photo, painting colour. */
    public void initDrawing() {
        // A mutable copy, so strokes land in the copy and not in SplashLayout.grayBitmap.
        drawingBitmap = SplashLayout.grayBitmap.copy(Bitmap.Config.ARGB_8888, true);
        splashBitmap = SplashLayout.colorBitmap;
        coloring = -1;
        setImageBitmap(drawingBitmap);
        changeShaderBitmap();
        updatePaintBrush();
        updatePreviewPaint();
    }

    /** Fits the drawing into the view, centred, at zoom 1. */
    public void fitScreen() {
        // Before layout the width is 0. onSizeChanged runs this again once the view has a size.
        if (drawingBitmap == null || getWidth() == 0) {
            return;
        }
        // The smaller ratio keeps the whole drawing visible. For example, 1000 x 2000 in a 500 x
        // 800 view gives min(0.5, 0.4) = 0.4, which is then centred with 50 px on each side.
        fitScale = Math.min((float) getWidth() / drawingBitmap.getWidth(), (float) getHeight() / drawingBitmap.getHeight());
        saveScale = 1;
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - drawingBitmap.getWidth() * fitScale) / 2,
                (getHeight() - drawingBitmap.getHeight() * fitScale) / 2);
        updateRefMetrix();
        updatePaintBrush();
    }

    public void updateRefMetrix() {
        setImageMatrix(matrix);
        // refMatrix must stay the inverse of matrix, or touches map to the wrong drawing pixels.
        // Every change to matrix passes through here.
        matrix.invert(refMatrix);
    }

    /** The brush paints splashBitmap from now on. */
    public void changeShaderBitmap() {
        // Strokes are in drawing pixels, so splashBitmap pixel (x, y) lands on drawing pixel (x,
        // y). CLAMP repeats edge pixels beyond its bounds.
        brushPaint.setShader(new BitmapShader(splashBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    /** Brush width and alpha, in the drawing's pixels. */
    public void updatePaintBrush() {
        // Divided by fitScale so the brush spans 2 * radius view pixels at zoom 1. For example,
        // radius 30 at fitScale 0.5 gives 120 drawing pixels.
        brushPaint.setStrokeWidth(2 * radius / fitScale);
        brushPaint.setAlpha(opacity);
    }

    /** The circle that shows the brush under the finger. */
    public void updatePreviewPaint() {
        previewPaint.setColor(Color.WHITE);
        // About 2 dp, so the ring looks the same on every screen density.
        previewPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitScreen();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (painting) {
            // The stroke in progress, drawn over the drawing until the finger lifts.
            canvas.save();
            // The path is in drawing pixels, so it is drawn through the view matrix. The ring
            // below is in view pixels and is drawn after restore.
            canvas.concat(matrix);
            canvas.drawPath(stroke, brushPaint);
            canvas.restore();
            // radius * saveScale matches the stroke's on-screen half-width at the current zoom.
            canvas.drawCircle(lastX, lastY, radius * saveScale, previewPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drawing loaded, touches are not consumed.
        if (drawingBitmap == null) {
            return false;
        }
        if (mode == 1) {
            scaleDetector.onTouchEvent(event);
            // Pans only with one finger and no pinch in progress. The offset is measured from the
            // previous event's position.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                updateRefMetrix();
            }
            // Recorded on every event, including DOWN, so the first MOVE pans from where the
            // finger landed.
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
        float[] point = {event.getX(), event.getY()};
        // Maps the view point into drawing pixels through the inverse matrix.
        refMatrix.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke.reset();
                stroke.moveTo(point[0], point[1]);
                // A tap without movement still has a segment to draw.
                stroke.lineTo(point[0], point[1]);
                painting = true;
                break;
            case MotionEvent.ACTION_MOVE:
                stroke.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The stroke is written into drawingBitmap only when the finger lifts. Until then
                // onDraw shows it as an overlay. CANCEL commits the stroke too.
                new Canvas(drawingBitmap).drawPath(stroke, brushPaint);
                stroke.reset();
                painting = false;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }
}
