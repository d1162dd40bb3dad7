/*
 * Robolectric tests for the Echo screen, which shows the cut-out from Const.echobmp in a choice of
 * frame layouts and adds backgrounds, stickers, erasing and saving. @Before opens a fresh Echo on
 * a 40x40 red bitmap; @After nulls the static handoff fields and Echo.bitmap and clears
 * FileProvider's cached roots, so no test sees another's state. Screens that Echo starts, the
 * background picker and the eraser, are built from the intent read through started(). The main
 * looper is idled so their posted work runs.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EchoTest {
    /**
     * A plain red cut-out makes erased and kept pixels easy to tell apart.
     */
    private val cutOut = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
    private lateinit var echo: Echo

    @Before
    fun open() {
        // Must be set before the screen is built, since Echo reads it at start.
        Const.echobmp = cutOut
        echo = Robolectric.buildActivity(Echo::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun clear() {
        Const.echobmp = null
        Const.ecbitmap = null
        Const.finalimg = null
        Echo.bitmap = null
        // Without this, FileProvider would keep roots from an earlier test's folders.
        forgetFileProviderRoots()
    }

    /**
     * Fails with a cast error if the view holds anything but a BitmapDrawable.
     */
    private fun shown(id: Int) = (echo.findViewById<ImageView>(id).drawable as BitmapDrawable).bitmap

    /**
     * Each call removes and returns the next started intent, so a second call sees a later start.
     */
    private fun started() = shadowOf(echo).nextStartedActivity

    @Test
    fun showsTheCutOutInTheChosenFrameAndTogglesTheFrameStrip() {
        // The cut-out object itself is shown in the first frame, which is visible at start.
        assertSame(cutOut, shown(R.id.imagef1_1))
        assertEquals(View.VISIBLE, echo.findViewById<View>(R.id.First_Frame).visibility)

        echo.findViewById<View>(R.id.frame5).performClick()
        assertEquals(View.VISIBLE, echo.findViewById<View>(R.id.Five_Frame).visibility)
        // Switching frames hides the first one as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, echo.findViewById<View>(R.id.First_Frame).visibility)
        assertSame(cutOut, shown(R.id.imagef5_9))

        val strip = echo.findViewById<View>(R.id.Frames_Scroll)
        // The mirror button toggles the frame strip between GONE and VISIBLE.
        echo.findViewById<View>(R.id.mirror).performClick()
        assertEquals(View.GONE, strip.visibility)
        echo.findViewById<View>(R.id.mirror).performClick()
        assertEquals(View.VISIBLE, strip.visibility)
    }

    @Test
    fun takesABackgroundFromThePickerOrAColour() {
        echo.findViewById<View>(R.id.bgs).performClick()
        // The picker is built from the intent Echo started, so it receives what Echo passed on.
        val picker = Robolectric.buildActivity(echooffbgActivity::class.java, started()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        picker.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        // The 700 ms idle runs the picker's delayed work that sets the background and finishes the
        // picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        val wall = BitmapFactory.decodeResource(echo.resources, R.drawable.walls101)
        // Only the first pixel is compared with a fresh decode of walls101, and
        // Const.background_view holds the same bitmap object that is shown.
        assertEquals(wall.getPixel(0, 0), shown(R.id.background).getPixel(0, 0))
        assertSame(Const.background_view, shown(R.id.background))
        assertTrue(picker.isFinishing)

        echo.findViewById<View>(R.id.bgcolor).performClick()
        // Accepting the colour dialog's default sets a black ColorDrawable behind the image and
        // clears the bitmap to transparent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val background = echo.findViewById<ImageView>(R.id.background)
        assertEquals(Color.BLACK, (background.background as ColorDrawable).color)
        assertEquals(0, Color.alpha(shown(R.id.background).getPixel(0, 0)))
    }

    @Test
    fun addsAStickerFromThePickerAndDeletesIt() {
        echo.findViewById<View>(R.id.stickers).performClick()
        // The sticker button opens the picker as a dialog.
        val picker: Dialog = ShadowDialog.getLatestDialog()
        shadowOf(Looper.getMainLooper()).idle()
        // Picking the first sticker closes the picker.
        picker.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        assertFalse(picker.isShowing)
        val main = echo.findViewById<ViewGroup>(R.id.main)
        // The new sticker is the last child of main, the current view, and starts in edit.
        val sticker = main.getChildAt(main.childCount - 1) as StickerView2
        assertSame(sticker, Echo.mCurrentView)
        assertTrue(sticker.isInEdit)

        // The delete handle sits on the top left corner of the sticker, centred in the picture.
        shadowOf(Looper.getMainLooper()).idle()
        // x and y are the top left corner of a sticker of this size centred in the view, where its
        // delete handle sits.
        val size = BitmapFactory.decodeResource(echo.resources, R.drawable.stick01).width
        val x = (sticker.width - size) / 2f
        val y = (sticker.height - size) / 2f
        // A down on the handle alone removes the sticker from its parent and from Echo.mViews.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        assertNull(sticker.parent)
        assertFalse(Echo.mViews!!.contains(sticker))
    }

    @Test
    fun theEraserEditsTheCutOutAndEchoShowsTheResult() {
        echo.findViewById<View>(R.id.erase).performClick()
        // The erase button sets Const.cutok to 1 and hands the cut-out object on in
        // Const.ecbitmap.
        assertEquals(1, Const.cutok)
        assertSame(cutOut, Const.ecbitmap)
        val eraser = Robolectric.buildActivity(BGEraseActivity1::class.java, started()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val view = eraser.findViewById<ViewGroup>(R.id.mainLayOut).getChildAt(0)
        val x = view.width / 2f
        // y is lowered by the offset slider's value so that the erased spot, shifted from the
        // finger by that offset, lands at the centre.
        val y = view.height / 2f + eraser.findViewById<SeekBar>(R.id.offsetSeekBar).progress
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        eraser.findViewById<View>(R.id.saveBtn).performClick()

        val erased = Const.echobmp
        // Only the touched centre is cleared; the corner stays red.
        assertEquals(Color.TRANSPARENT, erased.getPixel(erased.width / 2, erased.height / 2))
        assertEquals(Color.RED, erased.getPixel(0, 0))
        // The eraser's result is the same object in both the first and the twelfth frame.
        assertSame(erased, shown(R.id.imagef1_1))
        assertSame(erased, shown(R.id.imagef12_9))
        assertTrue(eraser.isFinishing)
    }

    @Test
    fun saveHandsThePictureToTheShareScreen() {
        echo.findViewById<View>(R.id.save).performClick()
        val main = echo.findViewById<View>(R.id.main)
        val image = Const.finalimg
        // The saved picture has the size of the main view and the red cut-out at its centre.
        assertEquals(main.width, image.width)
        assertEquals(main.height, image.height)
        assertEquals(Color.RED, image.getPixel(image.width / 2, image.height / 2))
        val loading: Dialog = ShadowDialog.getLatestDialog()
        // Save opens a loading dialog before going on to share.
        assertTrue(loading.isShowing)

        // After 700 ms the share screen is started and the loading dialog is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(share::class.java.name, started().component!!.className)
        assertFalse(loading.isShowing)

        // Before Android 10 the file is named as the PNG it is.
        val png = saveBeforeAndroid10 { echo.findViewById<View>(R.id.save).performClick() }
        // The saved file keeps the .png name and decodes back with a red centre.
        assertTrue(png.name.endsWith(".png"))
        val saved = BitmapFactory.decodeFile(png.path)
        assertEquals(Color.RED, saved.getPixel(saved.width / 2, saved.height / 2))
    }

    // An ad shows once: from its show until the next one has loaded, the screen holds none.
    @Test
    fun theShownAdIsNotKeptForTheNextSave() {
        // Reads Echo's private ad field by reflection to see when it is cleared and filled.
        val ad = Echo::class.java.getDeclaredField("mInterstitialAd").apply { isAccessible = true }
        assertNotNull(ad.get(echo))
        echo.findViewById<View>(R.id.save).performClick()
        // Runs one task at a time until share starts, stopping just after the ad was shown and
        // before any later task runs.
        while (shadowOf(echo).peekNextStartedActivity() == null) shadowOf(Looper.getMainLooper()).runOneTask()
        // The field is empty right after the show; idling the rest of the queue loads a new ad
        // into it.
        assertNull(ad.get(echo))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ad.get(echo))
    }

    @Test
    fun theOwnBackgroundTakesEachPhotoFromTheGalleryOrTheCamera() {
        // With camera permission granted, the camera choice starts the capture at once instead of
        // asking.
        shadowOf(echo.application).grantPermissions(Manifest.permission.CAMERA)
        echo.findViewById<View>(R.id.obgs).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.gallery).performClick()
        val pick = shadowOf(echo).nextStartedActivityForResult
        // Delivers a gallery result with a file URI, as if a photo had been picked.
        shadowOf(echo).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///photo.png")))
        val picked = shown(R.id.background)

        echo.findViewById<View>(R.id.obgs).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.camera).performClick()
        val camera = shadowOf(echo).nextStartedActivityForResult
        // The camera result carries no data intent, yet the background changes to a new bitmap.
        shadowOf(echo).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertNotSame(picked, shown(R.id.background))
    }
}
