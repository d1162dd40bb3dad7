/*
 * Follows the exit button of the promotion screen to the home screen, and checks how home shows
 * the photo held in Const.bmp_view. Exit clears the shared photo and shows a loading dialog. After
 * 700 ms of looper time the home screen is started, and the test builds it from that same intent.
 * The image is read from the static MainActivity.img.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @After
    fun clear() {
        Const.bmp_view = null
    }

    @Test
    fun exitGoesHomeWithNoPhotoAndHomeShowsThePhotoHandedBack() {
        Const.bmp_view = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val promo = Robolectric.buildActivity(Promational::class.java).setup().get()
        promo.findViewById<View>(R.id.exit).performClick()
        val loading: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        assertNull(Const.bmp_view)

        // After 700 ms the stand-in interstitial shows and is dismissed, which opens the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertFalse(loading.isShowing)
        val intent = shadowOf(promo).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        val home = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Const.bmp_view was cleared by exit, so the image holds no bitmap; after pause and resume
        // it holds the newly set photo, so it is refreshed on resume.
        assertNull((MainActivity.img!!.drawable as BitmapDrawable).bitmap)
        val photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        Const.bmp_view = photo
        home.pause().resume()
        assertSame(photo, (MainActivity.img!!.drawable as BitmapDrawable).bitmap)
    }
}
