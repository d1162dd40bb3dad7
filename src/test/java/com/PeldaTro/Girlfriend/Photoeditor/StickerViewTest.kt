/*
 * Robolectric tests of StickerView3's touch handling. Stickers share a 400 px FrameLayout, and a
 * listener records each callback as "kind name" in calls, so the tests check both which callbacks
 * run and in what order. Each sticker holds a 100 px square picture centred in the frame, and its
 * corner handles answer only while it is in edit. The second test drags and pinches the picture,
 * then probes its new bounds with single taps.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerViewTest {
    /**
     * Callbacks from every sticker, in the order they ran.
     */
    private val calls = ArrayList<String>()
    private val frame = FrameLayout(RuntimeEnvironment.getApplication())

    // A 100 px square picture centred in a 400 px frame: corners at 150 and 250.
    private fun sticker(name: String) = StickerView3(frame.context).apply {
        setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        setOperationListener(object : StickerView3.OperationListener {
            override fun onDeleteClick() { calls.add("delete $name") }
            override fun onEdit(stickerView: StickerView3) { calls.add("edit $name") }
            override fun onTop(stickerView: StickerView3) { calls.add("top $name") }
        })
        // -1 is MATCH_PARENT, so each sticker fills the frame; a sticker added later sits above
        // the earlier ones.
        frame.addView(this, FrameLayout.LayoutParams(-1, -1))
    }

    private fun layout() {
        // Measures and lays out the frame exactly 400 × 400, so the centred 100 px picture spans
        // 150 to 250 on both axes.
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        frame.layout(0, 0, 400, 400)
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    private fun twoFingers(view: View, action: Int, x0: Float, y0: Float, x1: Float, y1: Float) {
        // Pointer ids 0 and 1 for the two fingers.
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = arrayOf(MotionEvent.PointerCoords().apply { x = x0; y = y0 },
            MotionEvent.PointerCoords().apply { x = x1; y = y1 })
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test
    fun handlesAnswerOnlyTheStickerInEdit() {
        val a = sticker("a")
        val b = sticker("b")
        layout()
        // Only a is in edit; b is not.
        a.isInEdit = true

        // b's delete corner is on its picture: the tap asks for edit, it deletes nothing.
        assertTrue(touch(b, MotionEvent.ACTION_DOWN, 150f, 150f))
        assertEquals(listOf("edit b"), calls)

        calls.clear()
        // (250, 150) is the top-right corner, where a's handle brings it to the front, so a
        // becomes the frame's last child.
        touch(a, MotionEvent.ACTION_DOWN, 250f, 150f)
        assertEquals(listOf("top a"), calls)
        assertSame(a, frame.getChildAt(1))
        touch(a, MotionEvent.ACTION_DOWN, 150f, 150f)
        assertEquals(listOf("top a", "delete a"), calls)

        // Out of edit the handles are gone, and a touch beside the picture passes on.
        calls.clear()
        a.setInEdit(false)
        // (140, 140) lies outside the picture, so the touch is not consumed and the sticker leaves
        // edit.
        assertFalse(touch(a, MotionEvent.ACTION_DOWN, 140f, 140f))
        assertFalse(a.isInEdit)
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun dragMovesAndPinchScalesThePicture() {
        val s = sticker("s")
        layout()
        // A 100 px drag to the right moves the picture to x 250 to 350.
        touch(s, MotionEvent.ACTION_DOWN, 200f, 200f)
        touch(s, MotionEvent.ACTION_MOVE, 300f, 200f)
        touch(s, MotionEvent.ACTION_UP, 300f, 200f)
        // The old centre, x 200, now lies left of the picture, so the tap passes on.
        assertFalse(touch(s, MotionEvent.ACTION_DOWN, 200f, 200f))
        assertTrue(touch(s, MotionEvent.ACTION_DOWN, 340f, 200f))

        // Fingers 20 px apart spread to 80 px about the centre (300, 200): the picture grows four times.
        twoFingers(s, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 290f, 200f, 310f, 200f)
        twoFingers(s, MotionEvent.ACTION_MOVE, 260f, 200f, 340f, 200f)
        touch(s, MotionEvent.ACTION_UP, 260f, 200f)
        assertTrue(touch(s, MotionEvent.ACTION_DOWN, 120f, 200f))
        assertFalse(touch(s, MotionEvent.ACTION_DOWN, 90f, 200f))
    }
}
