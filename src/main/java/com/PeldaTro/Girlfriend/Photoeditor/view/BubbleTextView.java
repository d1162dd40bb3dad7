/*
 * Draws a string wrapped by a StaticLayout around a movable centre point, and turns touches into
 * drag, tap, delete and bring-to-front events for a listener. place() works out the centre, the
 * cached layout and three hit rectangles, and both onDraw and ACTION_DOWN call it first, so hit
 * tests use the geometry of the current text and size. Setters that change the text, font, size or
 * view size drop the cached layout so the next place() rewraps. Colour and edit-mode changes only
 * redraw. A touch that stays within the touch slop is a tap; once it goes past the slop it drags
 * the centre.
 */
package com.PeldaTro.Girlfriend.Photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A text bubble over a picture: the text, wrapped, drawn where the finger drags it. In edit mode it has a frame, a
 * delete handle (top left) and a to-top handle (top right). A tap on the text calls onClick, which opens the input
 * dialog. BubbleTextView1, 2 and 3 are this view under the names other screens use; each only types its listener.
 */
public class BubbleTextView extends View {

    /** The callbacks of a bubble; T is the bubble class that hands itself on. */
    public interface Listener<T extends BubbleTextView> {
        void onDeleteClick();

        void onEdit(T bubbleTextView);

        void onClick(T bubbleTextView);

        void onTop(T bubbleTextView);
    }

    public interface OperationListener extends Listener<BubbleTextView> {
    }

    /**
     * Carries the text's colour, shadow, typeface and size; StaticLayout measures and draws with
     * it.
     */
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Default fill style: the handle circles are filled, and its stroke width sets the thickness
     * of the white marks drawn on them.
     */
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    /**
     * Handle radius in pixels; at density 2 it is 24.
     */
    private final float handleRadius = 12 * density;
    /**
     * How far in pixels a finger must travel from the down point before a touch counts as a drag
     * rather than a tap.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    private final RectF textRect = new RectF();
    private final RectF deleteRect = new RectF();
    private final RectF topRect = new RectF();
    /**
     * Null means stale; place() rebuilds it on the next draw or touch.
     */
    private StaticLayout layout;

    /**
     * Never null, because setText maps null to an empty string.
     */
    private String mStr = "";
    private boolean isInEdit;
    /**
     * Raw because the subclasses store listeners typed to their own class; calls that pass this
     * are unchecked.
     */
    @SuppressWarnings("rawtypes")
    private Listener listener;

    // Centre of the text in the view; NaN until the view has a size, then its middle.
    private float centerX = Float.NaN;
    private float centerY;
    /**
     * downX/downY hold where the touch began, for the slop test; lastX/lastY hold the previous
     * event, for move deltas.
     */
    private float downX, downY, lastX, lastY;
    /**
     * dragging runs from a down inside the text box to up or cancel; moved becomes true once the
     * slop is passed and turns the gesture from a tap into a drag.
     */
    private boolean dragging, moved;

    public BubbleTextView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        Fontsize(24);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(2 * density);
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /** For the subclasses, whose listeners receive their own type. */
    protected void setListener(Listener<?> listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        mStr = text == null ? "" : text;
        // The wrap width and height depend on the text, so the old layout cannot be reused.
        layout = null;
        invalidate();
    }

    public String getmStr() {
        return mStr;
    }

    public void setTextcolor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextFont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        layout = null;
        invalidate();
    }

    /** The text size in sp. */
    public void Fontsize(float size) {
        // Converts sp to pixels with the display's font scale; for example 24 sp at a scale of 2
        // gives 48 px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        layout = null;
        invalidate();
    }

    public boolean isInEdit() {
        return isInEdit;
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The wrap limit is a share of the view width, so a new size needs a new layout.
        layout = null;
    }

    // Lays the text out, at most 80% of the view wide, and places the text box and the handles.
    private void place() {
        if (Float.isNaN(centerX)) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
        }
        if (layout == null) {
            // The wrap limit is 80% of the width, never below 1 so StaticLayout gets a positive
            // width; a 500 px view wraps at 400 px.
            int max = Math.max((int) (getWidth() * 0.8f), 1);
            // Short text keeps its natural one-line width so the frame fits it closely; longer
            // text is cut to the limit and wraps.
            int width = Math.min((int) Math.ceil(Layout.getDesiredWidth(mStr, textPaint)), max);
            // An empty string measures 0 wide, so the width is raised to 1.
            layout = new StaticLayout(mStr, textPaint, Math.max(width, 1), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        }
        // The half-width is at least one handle radius so the two handles don't merge on tiny
        // text, plus half a radius of padding; a 100 px layout with a 24 px radius gives 62, a box
        // 124 px wide.
        float w = Math.max(layout.getWidth(), 2 * handleRadius) / 2f + handleRadius / 2;
        float h = layout.getHeight() / 2f + handleRadius / 2;
        textRect.set(centerX - w, centerY - h, centerX + w, centerY + h);
        // Each handle's hit square has a side of two radii and is centred on a top corner of the
        // box, half inside and half outside it.
        deleteRect.set(textRect.left - handleRadius, textRect.top - handleRadius,
                textRect.left + handleRadius, textRect.top + handleRadius);
        topRect.set(textRect.right - handleRadius, textRect.top - handleRadius,
                textRect.right + handleRadius, textRect.top + handleRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        place();
        canvas.save();
        // Moves the origin so the layout's middle sits on the centre point; the text is drawn in
        // both modes.
        canvas.translate(centerX - layout.getWidth() / 2f, centerY - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
        if (!isInEdit) {
            return;
        }
        canvas.drawRect(textRect, framePaint);
        // Half the arm length of the marks drawn on the handles.
        float r = handleRadius / 2;
        handlePaint.setColor(Color.RED);
        canvas.drawCircle(deleteRect.centerX(), deleteRect.centerY(), handleRadius, handlePaint);
        handlePaint.setColor(Color.BLUE);
        canvas.drawCircle(topRect.centerX(), topRect.centerY(), handleRadius, handlePaint);
        handlePaint.setColor(Color.WHITE);
        // Two crossing diagonals form the X on the delete handle.
        canvas.drawLine(deleteRect.centerX() - r, deleteRect.centerY() - r, deleteRect.centerX() + r, deleteRect.centerY() + r, handlePaint);
        canvas.drawLine(deleteRect.centerX() - r, deleteRect.centerY() + r, deleteRect.centerX() + r, deleteRect.centerY() - r, handlePaint);
        // Two strokes meeting above the centre form the up arrow on the to-top handle.
        canvas.drawLine(topRect.centerX() - r, topRect.centerY(), topRect.centerX(), topRect.centerY() - r, handlePaint);
        canvas.drawLine(topRect.centerX() + r, topRect.centerY(), topRect.centerX(), topRect.centerY() - r, handlePaint);
    }

    /** Touches outside the bubble are not taken, so they reach the views below it. */
    @SuppressWarnings("unchecked")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recomputes the rectangles so a touch that comes before any draw, or after a
                // setter, tests the current geometry.
                place();
                // The handles overlap the box corners, so they are tested first and win over a
                // drag start.
                if (isInEdit && deleteRect.contains(x, y)) {
                    if (listener != null) listener.onDeleteClick();
                    return true;
                }
                if (isInEdit && topRect.contains(x, y)) {
                    // Reorders this view among its siblings before the listener hears of it.
                    bringToFront();
                    if (listener != null) listener.onTop(this);
                    return true;
                }
                if (!textRect.contains(x, y)) {
                    // Refusing the down means this view receives no more events of the gesture.
                    return false;
                }
                dragging = true;
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                // Fires on every down inside the box, before it is known whether the gesture is a
                // tap or a drag.
                if (listener != null) listener.onEdit(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                // Inside the slop nothing moves, but the event is still consumed; with a 16 px
                // slop a 10 px wobble leaves the text in place.
                if (!moved && Math.hypot(x - downX, y - downY) < touchSlop) return true;
                moved = true;
                // lastX still holds the down point on the first real move, so the text jumps by
                // the whole distance travelled and stays under the finger.
                centerX += x - lastX;
                centerY += y - lastY;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is a down inside the box followed by an up with no move past the slop.
                if (dragging && !moved && listener != null) listener.onClick(this);
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends without onClick.
                dragging = false;
                return true;
            default:
                // Other actions, such as a second finger, are consumed only while a drag is
                // running.
                return dragging;
        }
    }
}
