/*
 * Holds a bitmap and one Matrix that maps its pixels to view coordinates. Drawing, the corner
 * handles and hit tests all go through that matrix, so drag, pinch and rotate only change the
 * matrix. place() sets the first fit once per bitmap, as soon as both a bitmap and a non-zero size
 * exist, whether setBitmap or onSizeChanged comes first. ACTION_DOWN chooses between the delete
 * handle, the top handle and the picture. Later moves either translate the picture or, with two
 * fingers, scale and rotate it about their midpoint. The three callbacks are Runnables that the
 * subclasses supply.
 */
package com.PeldaTro.Girlfriend.Photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker laid over the whole parent: one finger drags it, two fingers pinch and rotate it.
 * In edit mode it shows a border with a delete handle (top left) and a to-top handle (top right);
 * the handles answer only then. A touch on the picture asks to be the one in edit. StickerView1,
 * StickerView2 and StickerView3 are this view under the names their screens use.
 */
public class StickerView extends View {

    private final float density = getResources().getDisplayMetrics().density;
    private final float handleRadius = 12 * density;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps bitmap pixels to view pixels; the post* calls apply each change in view space on top of
     * the ones before.
     */
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    /**
     * False after a new bitmap so the next place() fits it; afterwards true, so a later size
     * change keeps the user's moves.
     */
    private boolean placed;
    private boolean inEdit;
    /**
     * Null until a subclass sets them; every call site checks for null.
     */
    private Runnable deleteAction, editAction, topAction;

    /**
     * lastDistance and lastAngle hold the two-finger span and direction at the previous event, so
     * each move applies only the change since then.
     */
    private float lastX, lastY, lastDistance, lastAngle;
    /**
     * pinching is only turned on while a one-finger drag started on the picture is running.
     */
    private boolean dragging, pinching;

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setShadowLayer(density, 0, 0, Color.BLACK);
        handlePaint.setTextAlign(Paint.Align.CENTER);
        handlePaint.setTextSize(handleRadius * 1.4f);
        handlePaint.setFakeBoldText(true);
    }

    /** Called by the subclasses with their own listener's three calls. */
    protected void setActions(Runnable delete, Runnable edit, Runnable top) {
        deleteAction = delete;
        editAction = edit;
        topAction = top;
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The placed flag is reset before place(); if the view has no size yet, place() returns
        // and onSizeChanged fits the picture later.
        placed = false;
        place();
        invalidate();
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The picture's corners on screen: top left, top right, bottom right, bottom left. */
    private float[] getCorners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        // After rotation the corners are no longer axis-aligned, which is why the border is drawn
        // as four lines instead of a rect.
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // Centres the picture, shrunk to fit the view when it is larger.
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The scale is capped at 1, so a picture is only ever shrunk. A 2160×1000 bitmap in a
        // 1080×1920 view gets min(0.5, 1.92) = 0.5, becomes 1080×500 and is moved down by (1920 −
        // 500) / 2 = 710.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) {
            return;
        }
        float[] c = getCorners();
        // Joins each corner to the next; at i = 6 the modulo wraps to index 0 and closes the
        // outline at the top left.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
        }
        // The handles sit on the mapped corners, so they follow the picture when it turns.
        drawHandle(canvas, c[0], c[1], Color.rgb(211, 47, 47), "x");
        drawHandle(canvas, c[2], c[3], Color.rgb(56, 142, 60), "^");
    }

    private void drawHandle(Canvas canvas, float x, float y, int color, String sign) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        handlePaint.setColor(Color.WHITE);
        // Center-aligned text is drawn on its baseline, so moving the baseline half a radius down
        // puts the glyph near the middle of the circle.
        canvas.drawText(sign, x, y + handleRadius / 2, handlePaint);
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        // The hit area is 1.5 times the drawn radius; with a 24 px radius a touch up to 36 px away
        // still counts.
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    private boolean onPicture(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse maps the touch back into bitmap pixels, so a rotated or scaled picture is
        // hit-tested by its real shape and not by a bounding box.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handle positions come from the current matrix on each down.
                float[] c = getCorners();
                // Delete is tested before to-top, so where the two overlap, delete wins.
                if (inEdit && onHandle(x, y, c[0], c[1])) {
                    if (deleteAction != null) deleteAction.run();
                    return true;
                }
                if (inEdit && onHandle(x, y, c[2], c[3])) {
                    bringToFront();
                    if (topAction != null) topAction.run();
                    return true;
                }
                // Touches outside the picture go on to the views below.
                if (!onPicture(x, y)) {
                    return false;
                }
                dragging = true;
                lastX = x;
                lastY = y;
                if (editAction != null) editAction.run();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when exactly two fingers are down and the first one began on
                // the picture.
                if (dragging && event.getPointerCount() == 2) {
                    pinching = true;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only pointers 0 and 1 are read, even when more fingers are down.
                if (pinching && event.getPointerCount() >= 2) {
                    float d = distance(event), a = angle(event);
                    float mx = (event.getX(0) + event.getX(1)) / 2, my = (event.getY(0) + event.getY(1)) / 2;
                    // A zero previous span would divide by zero, so the scale step is skipped
                    // then; a span going from 200 to 300 scales by 1.5 about the midpoint.
                    if (lastDistance > 0) matrix.postScale(d / lastDistance, d / lastDistance, mx, my);
                    // atan2 jumps at ±180°, so crossing that line gives a change near 360°, which
                    // is almost the same turn.
                    matrix.postRotate(a - lastAngle, mx, my);
                    lastDistance = d;
                    lastAngle = a;
                } else if (dragging && !pinching) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                // The finger that stays drags on from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                // Without this the next one-finger move would be measured from where the drag
                // stood before the pinch, and the picture would jump.
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both flags are cleared, so the next gesture starts fresh.
                dragging = false;
                pinching = false;
                return true;
            default:
                // Other actions are consumed only while a drag is running.
                return dragging;
        }
    }

    private static float distance(MotionEvent e) {
        // Straight-line distance between pointers 0 and 1.
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        // Direction from pointer 0 to pointer 1 in degrees, in the range −180 to 180.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
