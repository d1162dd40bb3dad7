// Stand-in for SimpleCropView's CropImageView: shows the image under a crop frame the user moves or resizes by touch, and crops to it.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The crop source is always the current drawable, so an image replaced by setImageDrawable (a
 * flip) is cropped as shown. The frame is kept in the drawable's own coordinates and starts over,
 * as large as fits, whenever the image, the mode or the ratio changes.
 */
public class CropImageView extends ImageView {

    /**
     * This stub defines only FREE, unlike SimpleCropView, whose CropMode also offers fixed ratios
     * such as square and circle shapes.
     */
    public enum CropMode { FREE }

    /**
     * This stub defines only ±90 degrees, unlike SimpleCropView, which also offers 180 and 270
     * degree turns.
     */
    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    // What a touch holds: a corner (bit 1 set = right side, bit 2 set = bottom side), or the frame.
    private static final int NONE = -1;
    private static final int MOVE = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handle = 24 * getResources().getDisplayMetrics().density;
    private RectF frame;
    private Drawable frameDrawable;
    // 0 means free.
    private int ratioWidth;
    private int ratioHeight;
    private int grabbed = NONE;
    private float[] last;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(0, 0);
    }

    /** Fixes the frame to ratioX:ratioY. */
    public void setCustomRatio(int ratioX, int ratioY) {
        ratioWidth = ratioX;
        ratioHeight = ratioY;
        frame = null;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        BitmapDrawable drawable = bitmapDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap source = drawable.getBitmap();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    /** The pixels under the frame, or null when no bitmap is shown. */
    public Bitmap getCroppedBitmap() {
        BitmapDrawable drawable = bitmapDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap source = drawable.getBitmap();
        RectF f = frame(drawable);
        float sx = source.getWidth() / (float) drawable.getIntrinsicWidth();
        float sy = source.getHeight() / (float) drawable.getIntrinsicHeight();
        Rect r = new Rect(Math.round(f.left * sx), Math.round(f.top * sy), Math.round(f.right * sx), Math.round(f.bottom * sy));
        r.intersect(0, 0, source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BitmapDrawable drawable = bitmapDrawable();
        if (drawable == null) {
            return;
        }
        RectF r = toView(frame(drawable));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawRect(0, 0, getWidth(), r.top, paint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, paint);
        paint.setColor(Color.WHITE);
        for (int corner = 0; corner < 4; corner++) {
            canvas.drawCircle(cornerX(r, corner), cornerY(r, corner), handle / 4, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(handle / 12);
        canvas.drawRect(r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BitmapDrawable drawable = bitmapDrawable();
        if (drawable == null) {
            return super.onTouchEvent(event);
        }
        RectF f = frame(drawable);
        float[] p = toImage(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grabbed = grab(toView(f), event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (grabbed == MOVE) {
                    move(f, drawable, p[0] - last[0], p[1] - last[1]);
                } else if (grabbed != NONE) {
                    resize(f, drawable, grabbed, p[0], p[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                grabbed = NONE;
                break;
        }
        last = p;
        return grabbed != NONE;
    }

    private BitmapDrawable bitmapDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
    }

    /** The frame for this drawable, started over (centred, as large as fits) when it is new. */
    private RectF frame(Drawable drawable) {
        if (frame == null || frameDrawable != drawable) {
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            float fw = w;
            float fh = h;
            if (ratioWidth > 0 && ratioHeight > 0) {
                fh = w * ratioHeight / ratioWidth;
                if (fh > h) {
                    fh = h;
                    fw = h * ratioWidth / ratioHeight;
                }
            }
            frame = new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
            frameDrawable = drawable;
        }
        return frame;
    }

    private int grab(RectF r, float x, float y) {
        for (int corner = 0; corner < 4; corner++) {
            if (Math.hypot(x - cornerX(r, corner), y - cornerY(r, corner)) < handle) {
                return corner;
            }
        }
        return r.contains(x, y) ? MOVE : NONE;
    }

    private void move(RectF f, Drawable drawable, float dx, float dy) {
        f.offset(clamp(dx, -f.left, drawable.getIntrinsicWidth() - f.right),
                clamp(dy, -f.top, drawable.getIntrinsicHeight() - f.bottom));
    }

    /** Drags a corner to (x, y) while the opposite corner stays put, keeping the ratio if one is set. */
    private void resize(RectF f, Drawable drawable, int corner, float x, float y) {
        boolean right = (corner & 1) != 0;
        boolean bottom = (corner & 2) != 0;
        float ax = right ? f.left : f.right;
        float ay = bottom ? f.top : f.bottom;
        float maxW = right ? drawable.getIntrinsicWidth() - ax : ax;
        float maxH = bottom ? drawable.getIntrinsicHeight() - ay : ay;
        float min = Math.min(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 10f;
        float w = clamp(right ? x - ax : ax - x, min, maxW);
        float h = clamp(bottom ? y - ay : ay - y, min, maxH);
        if (ratioWidth > 0 && ratioHeight > 0) {
            w = clamp(w, min, Math.min(maxW, maxH * ratioWidth / ratioHeight));
            h = w * ratioHeight / ratioWidth;
        }
        f.set(right ? ax : ax - w, bottom ? ay : ay - h, right ? ax + w : ax, bottom ? ay + h : ay);
    }

    private RectF toView(RectF f) {
        RectF r = new RectF();
        getImageMatrix().mapRect(r, f);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    private float[] toImage(float x, float y) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {x - getPaddingLeft(), y - getPaddingTop()};
        inverse.mapPoints(p);
        return p;
    }

    private static float cornerX(RectF r, int corner) {
        return (corner & 1) != 0 ? r.right : r.left;
    }

    private static float cornerY(RectF r, int corner) {
        return (corner & 2) != 0 ? r.bottom : r.top;
    }

    private static float clamp(float v, float low, float high) {
        return Math.min(high, Math.max(low, v));
    }
}
