package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView1
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

// Framecut is a screen of another version: nothing here starts it, so these tests start it as an intent would.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FramecutTest {
    @After
    fun clear() {
        Const.bmp_view = null
    }

    private fun start(): Framecut {
        Const.bmp_view = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val cut = Robolectric.buildActivity(Framecut::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return cut
    }

    // A right triangle with its corner at (20, 20) and 300 px sides, left open: the lift closes it.
    private fun outline(cut: Framecut) {
        // The lasso is the crop area's first child.
        val lasso = cut.findViewById<RelativeLayout>(R.id.crop_it).getChildAt(0)
        fun touch(action: Int, x: Float, y: Float) = lasso.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, 20f, 20f)
        // Fifteen moves along y = 20, from x = 20 to x = 300.
        for (i in 0..14) touch(MotionEvent.ACTION_MOVE, 20f + i * 20, 20f)
        // Goes straight to (20, 320), so the left side (20, 20) to (20, 320) is never drawn.
        touch(MotionEvent.ACTION_MOVE, 20f, 320f)
        touch(MotionEvent.ACTION_UP, 20f, 320f)
    }

    @Test
    fun anOutlineCutsThePhotoWithASoftEdgeAndColorsView1OpensWithIt() {
        val cut = start()
        outline(cut)
        cut.findViewById<View>(R.id.done).performClick()
        assertEquals(ColorsView1::class.java.name, shadowOf(cut).nextStartedActivity.component!!.className)
        assertTrue(cut.isFinishing)
        // Inside the outline the photo stays; past its soft edge, in the far corner, nothing does.
        val result = Const.bmp_view
        // OR with black forces alpha to 0xFF, so only the colour is compared, whatever the soft
        // edge leaves in alpha.
        assertEquals(Color.RED, result.getPixel(110, 110) or Color.BLACK)
        // Fully transparent: the cut is not just the photo copied.
        assertEquals(0, Color.alpha(result.getPixel(result.width - 1, result.height - 1)))

        val editor = Robolectric.buildActivity(ColorsView1::class.java).setup().get()
        // After a cut, ColorsView1 holds the photo in a StickerView1.
        assertTrue(editor.findViewById<ViewGroup>(R.id.main).getChildAt(1) is StickerView1)
    }

    @Test
    fun anOpenOutlineIsClosedBackToItsFirstPoint() {
        val cut = start()
        // A right triangle with its corner at (300, 100) and 100 px sides, left open.
        val lasso = cut.findViewById<RelativeLayout>(R.id.crop_it).getChildAt(0)
        // Moves only, with no down or up, so the first move is the outline's first point.
        for (xy in listOf(200f to 100f, 300f to 100f, 300f to 200f)) {
            lasso.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, xy.first, xy.second, 0))
        }
        cut.findViewById<View>(R.id.done).performClick()
        // The cut is the triangle and its soft edge, up to the screen's right edge at 320: nothing towards the left edge.
        assertTrue(Const.bmp_view.width < 200)
    }

    @Test
    fun backAsksToSaveAndYesKeepsTheCutOnlyOnceThereIsAnOutline() {
        val cut = start()
        val photo = Const.bmp_view
        cut.findViewById<View>(R.id.imgBack).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button).performClick()
        // With no outline yet, Yes leaves the photo as it was.
        assertEquals(photo, Const.bmp_view)

        outline(cut)
        cut.findViewById<View>(R.id.imgBack).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button).performClick()
        val result = Const.bmp_view
        assertTrue(result !== photo)
        assertEquals(0, Color.alpha(result.getPixel(result.width - 1, result.height - 1)))
        // Yes keeps the cut but does not close the screen.
        assertFalse(cut.isFinishing)
    }
}
