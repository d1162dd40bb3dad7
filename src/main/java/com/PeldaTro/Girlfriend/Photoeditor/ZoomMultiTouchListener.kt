package com.PeldaTro.Girlfriend.Photoeditor

import android.view.MotionEvent
import android.view.View

/**
 * Moves, pinch-scales and rotates the view it is set on: one finger drags it, two also scale and
 * turn it. The crop canvas, Echo's preview and Echo's background all take this one behaviour.
 */
open class ZoomMultiTouchListener : View.OnTouchListener {
    private var lastX = 0f
    private var lastY = 0f
    private var lastSpan = 0f
    private var lastAngle = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Read in the parent's frame, since the view itself moves under the fingers.
        val e = MotionEvent.obtain(event)
        e.transform(view.matrix)
        // A lifted finger no longer counts.
        val lifted = if (e.actionMasked == MotionEvent.ACTION_POINTER_UP) e.actionIndex else -1
        val fingers = (0 until e.pointerCount).filter { it != lifted }
        // fingers is never empty: ACTION_POINTER_UP only comes with two or more pointers down.
        val x = fingers.map { e.getX(it) }.average().toFloat()
        val y = fingers.map { e.getY(it) }.average().toFloat()
        var span = 0f
        var angle = 0f
        // Only the first two remaining fingers set span and angle; a third just moves the centre
        // point.
        if (fingers.size >= 2) {
            val dx = e.getX(fingers[1]) - e.getX(fingers[0])
            val dy = e.getY(fingers[1]) - e.getY(fingers[0])
            span = Math.hypot(dx.toDouble(), dy.toDouble()).toFloat()
            // Degrees in -180..180, from the line running from the first finger to the second.
            angle = Math.toDegrees(Math.atan2(dy.toDouble(), dx.toDouble())).toFloat()
        }
        // Only moves apply deltas; down and up events just reset the reference values below, so
        // adding or lifting a finger causes no jump.
        if (e.actionMasked == MotionEvent.ACTION_MOVE) {
            view.translationX += x - lastX
            view.translationY += y - lastY
            // Both spans come from two-finger events; zero means one finger then or now and would
            // divide by zero.
            if (span > 0 && lastSpan > 0) {
                view.scaleX *= span / lastSpan
                // Uniform scale: Y always follows X.
                view.scaleY = view.scaleX
                view.rotation += angle - lastAngle
            }
        }
        lastX = x
        lastY = y
        lastSpan = span
        lastAngle = angle
        e.recycle()
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true
    }
}
