/*
 * Robolectric tests for the Colors screen, run with native graphics so that effects compute real
 * pixels. Each test puts an 8 by 8 gradient photo into Const.bmp_view, opens Colors and reads the
 * bitmap in mModifyImageView. Effects run off the main thread behind mProgressDialog, so the
 * helpers idle the main looper until that dialog closes. Slider effects are started by setting a
 * SeekBar's progress and calling its listener's stop-tracking method directly. Const.bmp_view and
 * Const.finalimg are static and outlive a test, so both are nulled after each one.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Native graphics mode makes Bitmap and Canvas operations produce real pixels, which the colour
 * assertions compare.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColorsTest {
    // An 8 by 8 photo: red rises to the right, blue downwards.
    private val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply {
        // Each channel stays below 256: at (7, 7) the pixel is rgb(224, 128, 224), at (0, 0)
        // rgb(0, 128, 0).
        for (x in 0 until 8) for (y in 0 until 8) setPixel(x, y, Color.rgb(x * 32, 128, y * 32))
    }

    @After
    fun clear() {
        // These statics would otherwise carry one test's bitmaps into the next.
        Const.bmp_view = null
        Const.finalimg = null
    }

    private fun open(): Colors {
        // The photo must be set before the activity is built, since the screen reads it while
        // starting.
        Const.bmp_view = photo
        val colors = Robolectric.buildActivity(Colors::class.java).setup().get()
        // Runs the work that set-up posted to the main looper before the test touches the screen.
        shadowOf(Looper.getMainLooper()).idle()
        return colors
    }

    /**
     * Fails with a cast error if the image view holds anything but a BitmapDrawable.
     */
    private fun shown(colors: Colors) = (colors.mModifyImageView!!.drawable as BitmapDrawable).bitmap

    // Releases a slider at a value, then waits for the effect thread to close its dialog.
    private fun release(colors: Colors, id: Int, value: Int) {
        val seekBar = colors.findViewById<SeekBar>(id)
        seekBar.progress = value
        // No real drag happens, so the registered listener is called by hand; progress is set
        // first so the listener reads the new value.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        waitFor(colors)
    }

    private fun waitFor(colors: Colors) {
        // A 20 second limit turns a hung effect into a failed assertion instead of an endless
        // loop.
        val deadline = System.currentTimeMillis() + 20_000
        while (colors.mProgressDialog!!.isShowing) {
            assertTrue("the effect never closed its dialog", System.currentTimeMillis() < deadline)
            // Sleeping gives the worker thread time to finish; idling then runs the main-thread
            // work that dismisses the dialog.
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun effectsOpensTheColourScreenOnThePhoto() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Const.bmp_view = photo
        home.findViewById<View>(R.id.effects).performClick()
        // Takes the intent the effects button started, which also removes it from the shadow's
        // list.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(Colors::class.java.name, intent.component!!.className)
        val colors = Robolectric.buildActivity(Colors::class.java, intent).setup().get()
        // The same bitmap object reaches the new screen, not a copy.
        assertSame(photo, shown(colors))
    }

    @Test
    fun categoriesShowTheirRowAndEffectsTheirPanel() {
        val colors = open()
        val rows = colors.findViewById<ViewGroup>(R.id.filtertypes)
        val categories = colors.findViewById<ViewGroup>(R.id.bottomBar)
        // The third category button shows the third effect row and hides the first.
        categories.getChildAt(2).performClick()
        assertEquals(View.GONE, rows.getChildAt(0).visibility)
        assertEquals(View.VISIBLE, rows.getChildAt(2).visibility)

        val texture = rows.getChildAt(2) as ViewGroup
        // The first and second buttons of that row open panels el1 and el2 in turn, each hiding
        // the other; el2ok then closes el2.
        texture.getChildAt(0).performClick()
        assertEquals(View.VISIBLE, colors.findViewById<View>(R.id.el1).visibility)
        texture.getChildAt(1).performClick()
        assertEquals(View.GONE, colors.findViewById<View>(R.id.el1).visibility)
        assertEquals(View.VISIBLE, colors.findViewById<View>(R.id.el2).visibility)
        colors.findViewById<View>(R.id.el2ok).performClick()
        assertEquals(View.GONE, colors.findViewById<View>(R.id.el2).visibility)
    }

    @Test
    fun embossRunsFromItsButtonAndClosesItsWaitDialog() {
        val colors = open()
        colors.findViewById<View>(R.id.bumpfil).performClick()
        waitFor(colors)
        val result = shown(colors)
        // The shown bitmap is the object held in mFilterBitmap and differs from the photo.
        assertSame(colors.mFilterBitmap, result)
        assertFalse(result.sameAs(photo))
    }

    @Test
    fun blockFillsEachTileWithItsAverageAndRunsStackUntilReset() {
        val colors = open()
        // Size 4 splits the 8 by 8 photo into four 4 by 4 tiles.
        release(colors, R.id.blksize, 4)
        val blocks = shown(colors)
        // Reds 0..96 in the left tile, 128..224 in the right one.
        assertEquals(Color.rgb(48, 128, 48), blocks.getPixel(0, 0))
        // (3, 3) lies in the same tile as (0, 0); its blues 0, 32, 64 and 96 also average 48.
        assertEquals(Color.rgb(48, 128, 48), blocks.getPixel(3, 3))
        // (4, 0) is in the right tile, where reds 128, 160, 192 and 224 average 176.
        assertEquals(Color.rgb(176, 128, 48), blocks.getPixel(4, 0))

        // A second run works on the blocks: size 8 averages the four tiles.
        release(colors, R.id.blksize, 8)
        // Size 8 takes one tile over the four blocks: reds 48 and 176 average 112, and so do blues
        // 48 and 176.
        assertEquals(Color.rgb(112, 128, 112), shown(colors).getPixel(0, 0))

        // Reset puts the original photo object back on screen.
        colors.findViewById<View>(R.id.el1rset).performClick()
        assertSame(photo, shown(colors))
        // After the reset, size 4 again gives the first result, so later runs build on earlier
        // ones only until a reset.
        release(colors, R.id.blksize, 4)
        assertEquals(Color.rgb(48, 128, 48), shown(colors).getPixel(0, 0))
    }

    @Test
    fun thresholdShowsThePhotoWhileAValueIsZero() {
        val colors = open()
        // With the low value at 0, the photo object itself stays shown.
        release(colors, R.id.low, 0)
        assertSame(photo, shown(colors))

        colors.findViewById<View>(R.id.efft3rset).performClick()
        // At 120, (0, 0), which is rgb(0, 128, 0), turns black, and (7, 7), which is rgb(224, 128,
        // 224), turns white.
        release(colors, R.id.low, 120)
        val result = shown(colors)
        assertEquals(Color.BLACK, result.getPixel(0, 0))
        assertEquals(Color.WHITE, result.getPixel(7, 7))
    }

    @Test
    fun doneSavesAndOpensShareWithTheResult() {
        val colors = open()
        colors.findViewById<View>(R.id.solar).performClick()
        waitFor(colors)
        colors.findViewById<View>(R.id.solardone).performClick()
        // Done stores the shown bitmap object itself in Const.finalimg.
        assertSame(shown(colors), Const.finalimg)
        // The most recent dialog is the loading dialog that done opened.
        val loading: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)

        // After 700 ms the stand-in interstitial shows and is dismissed, which opens share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        // After the 700 ms wait the loading dialog is gone and the share screen has been started.
        assertFalse(loading.isShowing)
        assertEquals(share::class.java.name, shadowOf(colors).nextStartedActivity.component!!.className)
    }

    @Test
    fun backYesHandsTheEditedImageHomeAndCloses() {
        val colors = open()
        // A high low value of 250 blackens the photo before leaving.
        release(colors, R.id.low, 250)
        colors.onBackPressed()
        val exit: Dialog = ShadowDialog.getLatestDialog()
        // R.id.button is the exit dialog's yes button.
        exit.findViewById<View>(R.id.button).performClick()
        // Idling runs the posted work that dismisses the dialog and finishes the screen.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(exit.isShowing)
        assertTrue(colors.isFinishing)
        val handedBack = Const.bmp_view!!
        // Yes puts the edited image into Const.bmp_view, so its centre pixel is black, not the
        // photo's grey-green.
        assertEquals(Color.BLACK, handedBack.getPixel(handedBack.width / 2, handedBack.height / 2))
    }

    @Test
    fun backYesAndNoCloseAlsoWhenTheInterstitialFailsToShow() {
        // Each pass opens a fresh screen and presses one button: first yes, then no.
        for (button in intArrayOf(R.id.button, R.id.button1)) {
            val colors = open()
            // Read before the back press, so the test holds the ad that the button goes on to
            // show.
            val ad = colors.mInterstitialAd1!!
            colors.onBackPressed()
            val exit: Dialog = ShadowDialog.getLatestDialog()
            exit.findViewById<View>(button).performClick()
            // failShow, from FrameEditorsTest.kt, detaches the ad's callback and tells it the show
            // failed; the screen must still close.
            failShow(ad)
            assertFalse(exit.isShowing)
            assertTrue(colors.isFinishing)
        }
    }
}
