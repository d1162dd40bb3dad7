/*
 * Robolectric tests of the background eraser screen, with native graphics so bitmaps hold real
 * pixels and touches reach real views. The first test brushes out the centre of a solid photo,
 * undoes that, erases again after a reset, then saves and checks where the cut-out ends up. The
 * second uses the colour-area tool and checks that one touch clears the touched colour and a close
 * shade, and leaves a different colour alone.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BGRemoverActivityTest {
    @Test
    fun erasesUndoesAndHandsTheCutOutToTheHomeScreen() {
        // A photo without alpha, as a decoded JPEG.
        Const.bmp_view = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED); setHasAlpha(false) }
        // The home screen is set up first; saving puts the result into its image, as the last
        // checks show.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val eraser = Robolectric.buildActivity(BGRemoverActivity::class.java).setup().get()
        // Runs posted work so the view has a size before the touch coordinates are taken from it.
        shadowOf(Looper.getMainLooper()).idle()
        val view = eraser.findViewById<ViewGroup>(R.id.mainLayOut).getChildAt(0) as SuitBlurView
        // The brush works the offset bar's value above the finger: aim it at the photo's centre.
        val x = view.width / 2f
        val y = view.height / 2f + eraser.findViewById<SeekBar>(R.id.offsetSeekBar).progress
        val stroke = {
            for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
                // All three events land on one point, a stroke without movement.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
            }
        }
        val centre = { bitmap: Bitmap -> bitmap.getPixel(bitmap.width / 2, bitmap.height / 2) }
        // Drawn over a background, an erased centre shows it.
        val shown = { bitmap: Bitmap ->
            val background = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            background.eraseColor(Color.GREEN)
            Canvas(background).drawBitmap(bitmap, 0f, 0f, null)
            centre(background)
        }

        stroke()
        assertEquals(Color.GREEN, shown(view.save()))
        eraser.findViewById<View>(R.id.undoBtn).performClick()
        assertEquals(Color.RED, centre(view.save()))

        // Reset starts a new layer, erased the same way.
        eraser.findViewById<View>(R.id.resetBtn).performClick()
        stroke()
        eraser.findViewById<View>(R.id.saveBtn).performClick()
        val result = Const.bmp_view
        assertEquals(Color.GREEN, shown(result))
        // The corner stays red, so only the brushed spot was cleared.
        assertEquals(Color.RED, result.getPixel(0, 0))
        assertSame(result, (MainActivity.img!!.drawable as BitmapDrawable).bitmap)
        assertTrue(eraser.isFinishing)
    }

    @Test
    fun magicEraseClearsOnlyTheTouchedColourArea() {
        // Red left half and a near-red stripe beside it, blue right half.
        Const.bmp_view = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLUE)
            // Columns 18 and 19 are rgb(250, 0, 0); clearing them too shows that the tool takes in
            // shades close to the touched colour.
            for (x in 0 until 20) for (y in 0 until 40) setPixel(x, y, if (x < 18) Color.RED else Color.rgb(250, 0, 0))
        }
        val eraser = Robolectric.buildActivity(BGRemoverActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val view = eraser.findViewById<ViewGroup>(R.id.mainLayOut).getChildAt(0) as SuitBlurView
        eraser.findViewById<View>(R.id.targetAreaBtn).performClick()
        // A quarter of the width from the left, inside the red half.
        val x = view.width / 2f - view.width / 4f
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.height / 2f, 0))

        val result = view.save()
        assertEquals(Color.TRANSPARENT, result.getPixel(result.width / 8, result.height / 2))
        // In a 40 px bitmap this is column 19, inside the near-red stripe.
        assertEquals(Color.TRANSPARENT, result.getPixel(result.width * 19 / 40, result.height / 2))
        // The blue half is a different colour and must stay as it was.
        assertEquals(Color.BLUE, result.getPixel(result.width * 3 / 4, result.height / 2))
    }
}
