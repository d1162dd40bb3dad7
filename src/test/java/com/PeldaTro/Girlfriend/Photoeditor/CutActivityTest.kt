/*
 * Robolectric tests for the cut-out screen: the home screen's echo button, the FreeCropView lasso
 * that collects outline points, and the zoom mode that moves, scales and turns the crop_it
 * container. touch builds multi-pointer events from x, y pairs, so one helper serves both
 * one-finger drawing and two-finger pinches. Const.echobmp and Const.echoval pass the photo
 * between screens and are static, so they are reset after each test. FreeCropView.points is read
 * as a static list that reflects the lasso's current outline.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CutActivityTest {
    @After
    fun clear() {
        // Static values would otherwise leak into the next test.
        Const.bmp_view = null
        Const.echobmp = null
        Const.echoval = 0
    }

    private fun touch(view: View, action: Int, vararg xy: Float): Boolean {
        // One pointer per x, y pair; an odd trailing value is ignored.
        val n = xy.size / 2
        // Pointer ids run 0, 1, … in order, matching the index used in the pointer-down action
        // below.
        val props = Array(n) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(n) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }
        val t = SystemClock.uptimeMillis()
        // Both times come from the uptime clock; precision is 1 on both axes and every flag is
        // zero.
        return view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test
    fun theEchoButtonOpensTheCutOutOnThePhoto() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        Const.bmp_view = photo
        home.findViewById<View>(R.id.echo).performClick()
        assertEquals(CutActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The echo button hands the same photo object on in Const.echobmp and sets Const.echoval
        // to 1.
        assertEquals(photo, Const.echobmp)
        assertEquals(1, Const.echoval)
    }

    @Test
    fun aDrawnOutlineCutsThePhotoToItAndGoesOnToEcho() {
        Const.echobmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // Set before the screen is built, which reads both values as it starts.
        Const.echoval = 1
        val cut = Robolectric.buildActivity(CutActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The lasso is the first child of the crop_it container.
        val lasso = cut.findViewById<RelativeLayout>(R.id.crop_it).getChildAt(0)
        // A right triangle with its corner at (50, 50) and 200 px sides, left open: the cut closes it back to its corner.
        touch(lasso, MotionEvent.ACTION_DOWN, 50f, 50f)
        // The moves go from the corner to (250, 50) and then (50, 250); the lift at (50, 250)
        // leaves the third side undrawn.
        for (xy in listOf(50f to 50f, 250f to 50f, 50f to 250f)) touch(lasso, MotionEvent.ACTION_MOVE, xy.first, xy.second)
        touch(lasso, MotionEvent.ACTION_UP, 50f, 250f)

        cut.findViewById<View>(R.id.done).performClick()
        // The 700 ms idle lets the done button's delayed work start Echo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(Echo::class.java.name, shadowOf(cut).nextStartedActivity.component!!.className)
        // Trimmed to the outline, give or take its soft edge; the far corner lies outside it.
        val result = Const.echobmp
        // The outline's box is 200 px each way; the range up to 215 allows for the soft edge.
        assertTrue(result.width in 200..215 && result.height in 200..215)
        // The quarter point lies inside the triangle, since 1/4 + 1/4 is below 1; the
        // three-quarter point, at 3/4 + 3/4, lies outside and is transparent.
        assertEquals(Color.RED, result.getPixel(result.width / 4, result.height / 4))
        assertEquals(0, Color.alpha(result.getPixel(result.width * 3 / 4, result.height * 3 / 4)))
    }

    @Test
    fun theOutlineClosesBackOnItsFirstPointOrOnALiftAfterEnoughPoints() {
        Const.echobmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        val cut = Robolectric.buildActivity(CutActivity::class.java).setup().get()
        val lasso = cut.findViewById<RelativeLayout>(R.id.crop_it).getChildAt(0)
        // This is the static list itself, so each later read shows the lasso's current points.
        val points = FreeCropView.points
        // Points off the picture are dropped; a lift after 12 or fewer points leaves it open.
        touch(lasso, MotionEvent.ACTION_DOWN, 10f, 10f)
        // From these touches eleven points are kept; the move and lift at x = -5 add none, and a
        // lift with only 11 points leaves the outline open.
        for (i in 0..10) touch(lasso, MotionEvent.ACTION_MOVE, 10f + i * 10, 10f)
        touch(lasso, MotionEvent.ACTION_MOVE, -5f, 10f)
        touch(lasso, MotionEvent.ACTION_UP, -5f, 10f)
        assertEquals(11, points.size)
        // (110, 50) adds a twelfth point, and (11, 11), one pixel from the first point, closes the
        // outline by adding the first point again, giving 13.
        touch(lasso, MotionEvent.ACTION_MOVE, 110f, 50f)
        touch(lasso, MotionEvent.ACTION_MOVE, 11f, 11f)
        assertEquals(13, points.size)
        assertEquals(points[0], points[12])
        // Once the outline is closed, further moves add nothing.
        touch(lasso, MotionEvent.ACTION_MOVE, 40f, 40f)
        assertEquals(13, points.size)

        (lasso as FreeCropView).resetPath()
        // After the reset, 13 moves along y = 60 give 13 points; lifting with more than 12 closes
        // the outline with a 14th point equal to the first.
        for (i in 0..12) touch(lasso, MotionEvent.ACTION_MOVE, 10f + i * 5, 60f)
        touch(lasso, MotionEvent.ACTION_UP, 70f, 60f)
        assertEquals(14, points.size)
        assertEquals(points[0], points[13])
    }

    @Test
    fun zoomModePansPinchesAndTurnsTheCanvasInsteadOfDrawing() {
        Const.echobmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        val cut = Robolectric.buildActivity(CutActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val canvas = cut.findViewById<RelativeLayout>(R.id.crop_it)
        // In zoom mode, touches on the container move it instead of drawing.
        cut.findViewById<View>(R.id.zoom).performClick()

        touch(canvas, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(canvas, MotionEvent.ACTION_MOVE, 130f, 120f)
        // A one-finger move of (30, 20) translates the container by the same amounts.
        assertEquals(30f, canvas.translationX, 0.01f)
        assertEquals(20f, canvas.translationY, 0.01f)
        // A second finger 100 px to the right, then spread to 200 px straight below the first.
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 100f, 200f, 100f)
        // The gap between the fingers grows from 100 to 200 px, hence a scale of 2, and turns from
        // pointing right to pointing down, hence 90 degrees.
        touch(canvas, MotionEvent.ACTION_MOVE, 100f, 100f, 100f, 300f)
        touch(canvas, MotionEvent.ACTION_UP, 100f, 100f)
        assertEquals(2f, canvas.scaleX, 0.01f)
        assertEquals(90f, canvas.rotation, 0.01f)
        // No lasso points are added while zoom mode handles the touches.
        assertEquals(0, FreeCropView.points.size)
    }
}
