package com.PeldaTro.Girlfriend.Photoeditor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.view.MotionEvent
import android.view.View

/**
 * Eraser layer: shows the bitmap, scaled to w x h and centred in the view, and lets the finger
 * erase it to transparent or restore it from the original. Magic modes erase or restore, in one
 * tap, the connected area whose colour is close to the tapped pixel. Every edit can be undone
 * and redone; save() returns the edited bitmap.
 */
@SuppressLint("ViewConstructor")
class SuitBlurView(
    context: Context,
    bitmap: Bitmap?,
    private val w: Int,
    private val h: Int,
    private val viewW: Int,
    private val viewH: Int
) : View(context) {

    private val density = resources.displayMetrics.density
    /**
     * A null bitmap throws here. Every edit, restore and magic pass works in these w x h pixels.
     */
    private val original: Bitmap = Bitmap.createScaledBitmap(bitmap!!, w, h, true)
    private var current: Bitmap = newLayer()
    /**
     * Each entry is a full w x h copy, so history memory grows with every stroke and magic tap.
     */
    private val undoList = ArrayList<Bitmap>()
    private val redoList = ArrayList<Bitmap>()

    var mode = ERASE_MODE
        private set

    // Brush width and the brush's distance above the finger, both in px.
    private var strokeWidth = 30 * density
    private var circleSpace = 0f
    // Percent of the colour range a channel may differ from the tapped pixel in the magic modes.
    private var magicThreshold = 5

    private var lastX = 0f
    private var lastY = 0f
    private var touching = false

    // The last magic tap: the bitmap as it was before it and the tapped pixel, so a new threshold
    // re-runs the same tap.
    private var magicBase: Bitmap? = null
    private var magicX = 0
    private var magicY = 0

    private val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        // CLEAR zeroes both colour and alpha under the stroke.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val restorePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        // Restore paints original's pixels back at the same position, since current and original
        // share size and coordinates. SRC brings back alpha as well.
        shader = BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }
    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.RED
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize(viewW, widthMeasureSpec), resolveSize(viewH, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // current is drawn at its own size, centred. Touch points are shifted by the same offset
        // to reach bitmap pixels.
        canvas.drawBitmap(current, left0(), top0(), null)
        if (touching && (mode == ERASE_MODE || mode == UNERASE_MODE)) {
            canvas.drawCircle(lastX + left0(), lastY + top0(), strokeWidth / 2, pointerPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets touches pass to whatever lies under this view.
        if (mode == MOVING_MODE) {
            return false
        }
        if (mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE) {
            val x = (event.x - left0()).toInt()
            val y = (event.y - top0()).toInt()
            // Only a DOWN inside the bitmap starts a magic pass. Other events are consumed and
            // ignored.
            if (event.action == MotionEvent.ACTION_DOWN && x in 0 until w && y in 0 until h) {
                pushUndo()
                // Set after pushUndo, which clears magicBase. Keeping the pre-tap bitmap lets a
                // new threshold redo the pass from it rather than from the last result.
                magicBase = current.copy(Bitmap.Config.ARGB_8888, false)
                magicX = x
                magicY = y
                if (mode == MAGIC_MODE) magicEraseBitmap() else magicRestoreBitmap()
                invalidate()
                reportHistory()
            }
            return true
        }
        // The brush works circleSpace above the finger, so the finger does not hide it.
        val x = event.x - left0()
        val y = event.y - top0() - circleSpace
        val paint = if (mode == ERASE_MODE) erasePaint else restorePaint
        paint.strokeWidth = strokeWidth
        // Strokes go straight into current. Undo depends on the copy pushUndo makes on DOWN.
        val canvas = Canvas(current)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pushUndo()
                // A tap with no movement still leaves a round dot.
                canvas.drawPoint(x, y, paint)
                touching = true
            }
            // Joins from the last point, which is already in bitmap space with circleSpace
            // applied.
            MotionEvent.ACTION_MOVE -> canvas.drawLine(lastX, lastY, x, y, paint)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                // The history buttons refresh at the end of a stroke, not on DOWN.
                reportHistory()
            }
        }
        lastX = x
        lastY = y
        invalidate()
        return true
    }

    fun switchMode(mode: Int) {
        this.mode = mode
        // A re-run after a mode change would reuse an old tap, so it is dropped.
        magicBase = null
        touching = false
        invalidate()
    }

    /** Brush width, from the size bar. */
    fun setEraseOffset(width: Int) {
        // width is in dp. For example, 30 at density 2 gives 60 px.
        strokeWidth = width * density
    }

    /** How far above the finger the brush works, from the offset bar. */
    fun setCircleSpace(space: Int) {
        circleSpace = space * density
    }

    fun setMagicThreshold(threshold: Int) {
        // Takes effect only when magicEraseBitmap or magicRestoreBitmap is called again.
        magicThreshold = threshold
    }

    /** Re-runs the last magic tap as an erase with the current threshold. */
    fun magicEraseBitmap() {
        magic(true)
    }

    /** Re-runs the last magic tap as a restore with the current threshold. */
    fun magicRestoreBitmap() {
        magic(false)
    }

    fun undo() {
        if (undoList.isNotEmpty()) {
            // The shown bitmap moves to the redo list, so undo and redo swap bitmaps without
            // copying.
            redoList.add(current)
            current = undoList.removeAt(undoList.size - 1)
            // The saved tap base no longer matches what is shown.
            magicBase = null
            invalidate()
        }
    }

    fun redo() {
        if (redoList.isNotEmpty()) {
            undoList.add(current)
            current = redoList.removeAt(redoList.size - 1)
            magicBase = null
            invalidate()
        }
    }

    fun checkUndoEnable(): Boolean {
        return undoList.isNotEmpty()
    }

    fun checkRedoEnable(): Boolean {
        return redoList.isNotEmpty()
    }

    /** Back to the original bitmap, with no history left. */
    fun reset() {
        // Clears history so undo cannot step back past the reset.
        current = newLayer()
        undoList.clear()
        redoList.clear()
        magicBase = null
        invalidate()
    }

    fun invalidateView() {
        invalidate()
    }

    /** The edited bitmap, w x h, erased pixels transparent. */
    fun save(): Bitmap {
        // A copy, so later edits in this view do not change the returned bitmap.
        return current.copy(Bitmap.Config.ARGB_8888, true)
    }

    // A fresh copy of the original to edit. It has alpha even for an opaque photo, so that erased
    // pixels draw as transparent.
    private fun newLayer(): Bitmap = original.copy(Bitmap.Config.ARGB_8888, true).apply { setHasAlpha(true) }

    /**
     * Negative when the bitmap is wider than the view, which then crops it equally on both sides.
     */
    private fun left0(): Float = (width - w) / 2f

    private fun top0(): Float = (height - h) / 2f

    // The blur screen that shows this view refreshes its undo and redo buttons after each edit.
    private fun reportHistory() {
        (context as? SuitBlur)?.run {
            updateUndoButton()
            updateRedoButton()
        }
    }

    private fun pushUndo() {
        // Copies current because strokes draw into current in place. A new edit also ends the redo
        // branch.
        undoList.add(current.copy(Bitmap.Config.ARGB_8888, true))
        redoList.clear()
        magicBase = null
    }

    /**
     * Starting at the tapped pixel, spreads to neighbours whose original colour is within the
     * threshold of the tapped pixel's, and clears (or restores) them on top of the bitmap as it
     * was before the tap.
     */
    private fun magic(erase: Boolean) {
        // No tap is recorded, or an edit, undo or mode change dropped it, so there is nothing to
        // re-run.
        val base = magicBase ?: return
        val src = IntArray(w * h)
        original.getPixels(src, 0, w, 0, 0, w, h)
        val out = IntArray(w * h)
        base.getPixels(out, 0, w, 0, 0, w, h)
        // Similarity is judged on the original colours, so pixels already erased still count.
        val seed = src[magicY * w + magicX]
        // Converts percent to a 0..255 channel step. For example, 5 gives 5 * 255 / 100 = 12 in
        // integer maths.
        val limit = magicThreshold * 255 / 100
        val seen = BooleanArray(w * h)
        // seen lets each pixel be pushed at most once, so w * h slots always suffice.
        val stack = IntArray(w * h)
        var top = 0
        stack[top++] = magicY * w + magicX
        // The seed is marked before the loop so it is never pushed twice.
        seen[magicY * w + magicX] = true
        while (top > 0) {
            val p = stack[--top]
            // Erase clears to transparent. Restore copies the original pixel back.
            out[p] = if (erase) Color.TRANSPARENT else src[p]
            val x = p % w
            val y = p / w
            // A neighbour off the bitmap becomes -1, so the fill never wraps onto the next row.
            for (q in intArrayOf(if (x > 0) p - 1 else -1, if (x < w - 1) p + 1 else -1,
                    if (y > 0) p - w else -1, if (y < h - 1) p + w else -1)) {
                if (q >= 0 && !seen[q] && similar(src[q], seed, limit)) {
                    seen[q] = true
                    stack[top++] = q
                }
            }
        }
        // Written in one go over the pre-tap pixels, so a re-run replaces the previous result.
        current.setPixels(out, 0, w, 0, 0, w, h)
    }

    private fun similar(a: Int, b: Int, limit: Int): Boolean {
        // Alpha is not compared. All three colour channels must be within limit.
        return Math.abs(Color.red(a) - Color.red(b)) <= limit &&
                Math.abs(Color.green(a) - Color.green(b)) <= limit &&
                Math.abs(Color.blue(a) - Color.blue(b)) <= limit
    }

    companion object {
        const val ERASE_MODE = 0
        const val UNERASE_MODE = 1
        const val MAGIC_MODE = 2
        const val MAGIC_MODE_RESTORE = 3
        // Touches do nothing and no brush pointer is drawn, as for a screenshot.
        const val MOVING_MODE = 4
    }
}
