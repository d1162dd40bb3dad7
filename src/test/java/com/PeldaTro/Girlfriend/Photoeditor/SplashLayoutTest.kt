/*
 * Robolectric tests of the splash tool. Its brush paints the photo's colours back over a grey
 * copy, and the screen also offers a grey brush, a tint brush, a zoom mode, import back to the
 * home screen and saving. The photo reaches the tool through the static Const.bmp_view, and the
 * home screen is built first so that import has somewhere to hand the drawing. stroke() and
 * pinch() feed made-up touch events, and clear() resets the statics after each test.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.content.ContentUris
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashLayoutTest {
    @After
    fun clear() {
        Const.bmp_view = null
        Const.finalimg = null
    }

    // Opens the splash screen on a red photo.
    private fun open(): SplashLayout {
        // The photo is one flat red, so any red pixel in the drawing came from the brush and any
        // grey one is the grey copy.
        Const.bmp_view = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // The home screen must exist because import sets the picture on MainActivity.img, which
        // the import test checks.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val splash = Robolectric.buildActivity(SplashLayout::class.java).setup().get()
        // Idling runs the work the screen posts to the main looper, so the view is laid out before
        // it is touched.
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    // A short stroke across the middle of the drawing.
    private fun stroke(splash: SplashLayout) {
        val view = splash.findViewById<SplashView>(R.id.imageerase)
        // A 20 px horizontal stroke through the view's centre, from 10 px left of it to 10 px
        // right of it.
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.width / 2f - 10, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, view.width / 2f + 10, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.width / 2f + 10, y, 0))
    }

    private fun centre(bitmap: Bitmap) = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)

    /**
     * A pixel is grey when all three channels are equal; pure red (255, 0, 0) is not.
     */
    private fun isGrey(pixel: Int) = Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel)

    @Test
    fun splashButtonOpensTheTool() {
        Const.bmp_view = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.splash).performClick()
        // The button must start SplashLayout itself, checked by the started intent's class name.
        assertEquals(SplashLayout::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun theBrushPaintsColourBackThenGreyAndImportHandsTheDrawingHome() {
        val splash = open()
        // The test keeps this one bitmap object, so each later pixel read sees what the strokes
        // since have done to it.
        val drawing = SplashLayout.splashView.drawingBitmap
        assertTrue(isGrey(centre(drawing)))

        stroke(splash)
        assertEquals(Color.RED, centre(drawing))
        // The corner, far from the stroke, stays grey, so the brush paints only under the finger.
        assertTrue(isGrey(drawing.getPixel(0, 0)))

        // The grey brush paints the grey copy back.
        splash.findViewById<View>(R.id.repair).performClick()
        stroke(splash)
        assertTrue(isGrey(centre(drawing)))

        // The erase button picks the colour brush again; it is the "Color" button of the zoom
        // test.
        splash.findViewById<View>(R.id.erase).performClick()
        stroke(splash)
        splash.findViewById<View>(R.id.imprt).performClick()
        // 600 ms of looper time lets the delayed hand-off to the home screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertSame(drawing, Const.bmp_view)
        // Both the static and the home screen's image hold the drawing object itself, not a copy.
        assertSame(drawing, (MainActivity.img!!.drawable as BitmapDrawable).bitmap)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun theTintBrushPaintsTheGreyCopyTintedWithThePickedColour() {
        val splash = open()
        splash.findViewById<View>(R.id.magic).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        stroke(splash)
        val drawing = SplashLayout.splashView.drawingBitmap
        assertNotEquals(Color.RED, centre(drawing))
        // A tinted stroke is neither the photo's red nor grey, while the untouched corner stays
        // grey.
        assertFalse(isGrey(centre(drawing)))
        assertTrue(isGrey(drawing.getPixel(0, 0)))
    }

    @Test
    fun zoomMovesAndPinchesTheDrawingWithoutPaintingAndABrushPickedAfterPaintsAtThatZoom() {
        val splash = open()
        val view = SplashLayout.splashView
        // Reads the x translation of the view's image matrix, that is, how far the drawing has
        // moved sideways.
        val left = { FloatArray(9).also { view.imageMatrix.getValues(it) }[Matrix.MTRANS_X] }
        val before = left()
        splash.findViewById<View>(R.id.zoom).performClick()
        stroke(splash)
        // In zoom mode the same 20 px stroke pans the drawing by exactly 20 px and paints nothing,
        // so the centre stays grey.
        assertEquals(before + 20, left(), 0.01f)
        assertTrue(isGrey(centre(view.drawingBitmap)))
        // Zoom mode hides the main1 bar.
        assertEquals(View.GONE, splash.findViewById<View>(R.id.main1).visibility)

        // Once laid out without the bars, a pinch zooms in about the drawing's centre; picking Color again keeps the
        // zoom, and a stroke paints where the zoomed drawing shows under the finger.
        shadowOf(Looper.getMainLooper()).idle()
        val x = view.width / 2f
        val y = view.height / 2f
        // The fingers spread from a 100 px span to 200 px about the view's centre, so the scale
        // must rise above 1.
        pinch(view, x, y, 100f, 200f)
        val zoom = view.saveScale
        assertTrue(zoom > 1)
        splash.findViewById<View>(R.id.erase).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Picking the colour brush must leave saveScale exactly as the pinch set it.
        assertEquals(zoom, view.saveScale, 0f)
        stroke(splash)
        // Inverting the image matrix maps the touched screen centre to drawing coordinates, where
        // the stroke must have painted red.
        val point = floatArrayOf(x, y).also { Matrix().apply { view.imageMatrix.invert(this) }.mapPoints(it) }
        assertEquals(Color.RED, view.drawingBitmap.getPixel(point[0].toInt(), point[1].toInt()))
    }

    // Two fingers about (x, y) move apart from one span to another.
    private fun pinch(view: View, x: Float, y: Float, from: Float, to: Float) {
        val ids = arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 })
        // The fingers sit at x + (i - 0.5) × span, so two fingers are at x ± span/2 and a lone
        // first finger is at x - span/2.
        fun event(action: Int, span: Float, count: Int) = MotionEvent.obtain(0, 0, action, count, ids,
            Array(count) { i -> MotionEvent.PointerCoords().apply { this.x = x + (i - 0.5f) * span; this.y = y } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from, 1))
        // Pointer index 1 goes down, which makes this a two-finger gesture.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from, 2))
        // The span grows in four steps: 125, 150, 175 and 200 px for a pinch from 100 to 200.
        for (step in 1..4) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, from + (to - from) * step / 4, 2))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), to, 2))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, to, 1))
    }

    @Test
    fun closingTheScreenEndsItsRepeatingTask() {
        Const.bmp_view = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        // The activity is set up and destroyed at once, so no test code can cancel its tasks.
        Robolectric.buildActivity(SplashLayout::class.java).setup().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Duration.ZERO here means nothing is left scheduled on the main looper, so destroying the
        // screen removed its repeating task.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    @Test
    fun doneSavesTheDrawing() {
        val splash = open()
        stroke(splash)
        // The gallery insert is the resolver's first, so the picture goes to row 1.
        val file = ByteArrayOutputStream()
        // Bytes the save writes to that row's URI land in this in-memory stream.
        shadowOf(splash.contentResolver)
            .registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), file)

        splash.findViewById<View>(R.id.done).performClick()
        val saved = BitmapFactory.decodeByteArray(file.toByteArray(), 0, file.size())
        assertEquals(Color.RED, centre(saved))
        // The saved picture keeps the brushed red centre and the grey corner.
        assertTrue(isGrey(saved.getPixel(0, 0)))
    }
}
