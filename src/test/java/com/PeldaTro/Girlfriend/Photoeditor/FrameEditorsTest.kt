package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView
import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

// The interstitial, shown just now, fails to show: its callback is told so, and the stand-in's own report is dropped.
fun failShow(ad: FullScreenAd) {
    // Kept first, because the field is null from the next line on.
    val callback = ad.fullScreenContentCallback
    // Cleared before the failure is reported, so any later show or dismiss report from the ad
    // reaches no callback.
    ad.fullScreenContentCallback = null
    callback.onAdFailedToShowFullScreenContent(AdError())
}

// FileProvider keeps the folders of the first test that used it for good, while each test has its own.
fun forgetFileProviderRoots() {
    // A private static field read by reflection; the map is emptied in place rather than replaced.
    val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    (cache.get(null) as MutableMap<*, *>).clear()
}

/**
 * NATIVE graphics draws real pixels, which the colour checks on saved and cut bitmaps depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FrameEditorsTest {
    /**
     * A getter, so the main looper's shadow is fetched on each use within the running test.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun photoAndFrame() {
        // Cleared before as well as after, so roots cached by another test class do not carry
        // over.
        forgetFileProviderRoots()
        // A 200x100 blue photo and a bundled frame, as the home screen's tabs hand them on.
        Const.bmp_view = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        Const.frame = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().resources, R.drawable.f31)
    }

    @After
    fun clear() {
        // The Const fields are shared by every screen and test, so each one set here is reset.
        Const.bmp_view = null
        Const.frame = null
        Const.finalimg = null
        forgetFileProviderRoots()
    }

    private fun touch(group: ViewGroup, x: Float, y: Float) {
        // A tap: down then up at one point, with time 0 and no meta state.
        group.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        group.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
    }

    // Just inside the top left corner (the delete handle) of a w x h picture centred in the group.
    private fun corner(group: ViewGroup, w: Int, h: Int) = floatArrayOf((group.width - w) / 2f + 3, (group.height - h) / 2f + 3)

    /**
     * The item's view holder exists only once the picker has shown and laid out, so idle comes
     * first.
     */
    private fun pickSticker(activity: Activity, position: Int) {
        activity.findViewById<View>(R.id.stickers).performClick()
        looper.idle()
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!
            .itemView.performClick()
        looper.idle()
    }

    private fun compose(type: Class<out AppCompatActivity>) {
        val activity = Robolectric.buildActivity(type).setup().get()
        looper.idle()
        val vg = activity.findViewById<ViewGroup>(R.id.main)
        // Child 1 is the photo and child 2 the frame; stickers are added from index 3, above the
        // frame.
        val photo = vg.getChildAt(1) as StickerView
        assertSame(activity.findViewById<View>(R.id.frame), vg.getChildAt(2))
        assertTrue(photo.isInEdit)

        // A plain sticker comes at once and takes the edit from the photo.
        pickSticker(activity, 1)
        val sticker = vg.getChildAt(3) as StickerView
        assertTrue(sticker.isInEdit)
        assertFalse(photo.isInEdit)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // A touch on the photo beside the sticker edits the photo; the sticker's delete corner
        // then only selects it, and a second touch deletes it.
        touch(vg, vg.width / 2f - 90, vg.height / 2f)
        assertTrue(photo.isInEdit)
        assertFalse(sticker.isInEdit)
        // The plain sticker is 96 x 96 and centred, so its delete handle sits 48 px up and left of
        // the middle.
        val (x, y) = corner(vg, 96, 96).let { it[0] to it[1] }
        touch(vg, x, y)
        assertTrue(sticker.isInEdit)
        // The first touch on the handle only selects; the child count drops only on the second.
        assertEquals(4, vg.childCount)
        touch(vg, x, y)
        assertEquals(3, vg.childCount)

        // Every fifth sticker waits for the interstitial behind the loading dialog.
        pickSticker(activity, 0)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        assertEquals(3, vg.childCount)
        // The loading dialog holds for 700 ms before the interstitial, and only then is the
        // sticker added.
        looper.idleFor(Duration.ofMillis(700))
        assertFalse(loading.isShowing)
        assertEquals(4, vg.childCount)

        // The picker's own-photo button opens the camera; its photo becomes a sticker that the
        // delete handle removes again.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.findViewById<View>(R.id.stickers).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.oimg).performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        assertEquals(1888, camera.requestCode)
        // The camera result has no data, so the activity reads the photo from this file, written
        // here by hand.
        File(activity.externalCacheDir, " img.jpg").outputStream().use {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        looper.idle()
        assertEquals(5, vg.childCount)
        val own = corner(vg, 50, 50)
        // The camera sticker arrives in edit, so one touch on its handle deletes it.
        touch(vg, own[0], own[1])
        assertEquals(4, vg.childCount)

        // Text: a bubble on top, written in the input dialog.
        activity.findViewById<View>(R.id.text).performClick()
        val input: Dialog = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.et_bubble_input).setText("Hello")
        input.findViewById<View>(R.id.done).performClick()
        // Index 4, because the camera sticker was removed and four children are left.
        val bubble = vg.getChildAt(4) as BubbleTextView
        assertEquals("Hello", bubble.getmStr())
        assertTrue(bubble.isInEdit)

        // Save: the picture without handles goes to share after the interstitial, and to the gallery.
        activity.findViewById<View>(R.id.save).performClick()
        val image = Const.finalimg
        assertEquals(vg.width, image.width)
        // Pixel (2, 2) shows the frame on top, and left of centre the blue photo still shows, so
        // the saved image is the whole composition.
        assertEquals(Const.frame.getPixel(2, 2), image.getPixel(2, 2))
        assertEquals(Color.BLUE, image.getPixel(vg.width / 2 - 90, vg.height / 2))
        assertFalse(bubble.isInEdit)
        // Saved to the gallery at once; share waits for the interstitial.
        assertEquals(1, shadowOf(activity.contentResolver).insertStatements.size)
        looper.idleFor(Duration.ofMillis(700))
        assertEquals(share::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    // Yes saves and closes after the interstitial, also when it fails to show; No, with no ad loaded or
    // one that fails to show, closes unsaved.
    private fun back(type: Class<out AppCompatActivity>, dropAd: (Activity) -> Unit) {
        val yes = Robolectric.buildActivity(type).setup().get()
        looper.idle()
        yes.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button).performClick()
        // Finishing waits on posted work, so it is false until the looper runs.
        assertFalse(yes.isFinishing)
        looper.idle()
        assertTrue(yes.isFinishing)
        // Content resolver inserts are counted across every screen in a test, so "no new save"
        // means the count stays equal to this one.
        val saved = shadowOf(yes.contentResolver).insertStatements.size
        assertEquals(1, saved)

        val no = Robolectric.buildActivity(type).setup().get()
        looper.idle()
        // With no interstitial loaded, No has to close the screen itself.
        dropAd(no)
        no.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button1).performClick()
        assertTrue(no.isFinishing)
        assertEquals(saved, shadowOf(no.contentResolver).insertStatements.size)

        // With an interstitial that fails to show, Yes saves once more and No adds nothing.
        for (button in intArrayOf(R.id.button, R.id.button1)) {
            val failed = Robolectric.buildActivity(type).setup().get() as FrameEditor<*, *>
            looper.idle()
            // Read before back is pressed; the !! requires setup and idle to have loaded an ad.
            val ad = failed.mInterstitialAd1!!
            failed.onBackPressed()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<View>(button).performClick()
            // Fails before the looper runs, so the interstitial is never shown.
            failShow(ad)
            assertFalse(dialog.isShowing)
            assertTrue(failed.isFinishing)
            // Yes in the first pass raises the count to saved + 1; No in the second pass leaves it
            // there.
            assertEquals(saved + 1, shadowOf(failed.contentResolver).insertStatements.size)
        }
    }

    @Test
    fun tab4OpensTheLandscapeFrameEditorOnlyWithAPhoto() {
        // Clears the photo set in @Before, so the first tap meets no photo.
        Const.bmp_view = null
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 2 holds Tab4; idle lets its fragment attach and lay out its list.
        home.findViewById<ViewPager>(R.id.pager).currentItem = 2
        looper.idle()
        val frames = home.supportFragmentManager.fragments.filterIsInstance<Tab4>().single().m_Recycler7!!
        frames.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("Add Photo.", ShadowToast.getTextOfLatestToast())
        // Without a photo the home photo area is animated as well as the toast.
        assertNotNull(MainActivity.mainlayout!!.animation)
        assertNull(shadowOf(home).nextStartedActivity)

        Const.bmp_view = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        frames.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(landframes::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        val f32 = BitmapFactory.decodeResource(home.resources, R.drawable.f32)
        // Item 1 hands on frame f32, compared by its corner pixel because decoding makes a new
        // bitmap.
        assertEquals(f32.getPixel(0, 0), Const.frame.getPixel(0, 0))
    }

    @Test
    fun landframesComposesStickersTextAndSharesIt() = compose(landframes::class.java)

    @Test
    fun landframesBackAsksWhetherToSave() = back(landframes::class.java) { (it as landframes).mInterstitialAd1 = null }

    @Test
    fun colorsView1ComposesStickersTextAndSharesIt() = compose(ColorsView1::class.java)

    @Test
    fun colorsView1BackAsksWhetherToSave() = back(ColorsView1::class.java) { (it as ColorsView1).mInterstitialAd1 = null }
}
