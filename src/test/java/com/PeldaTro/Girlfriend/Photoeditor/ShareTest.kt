/*
 * Robolectric tests of the share screen. It shows the bitmap held in the static Const.finalimg,
 * and its share button starts a chooser that wraps a send intent. That intent's content URI reads
 * back as the same pixels in PNG, and with no bitmap the button starts nothing. Because
 * Const.finalimg outlives each test, clear() resets it afterwards.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class ShareTest {
    @After
    fun clear() {
        // Const.finalimg is static, so a bitmap left here would be shown by the next test's share
        // screen.
        Const.finalimg = null
    }

    @Test
    fun showsTheFinishedImageAndSharesItAsPng() {
        val image = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888)
        // Every pixel is opaque and distinct, with red from x and blue from y; for example, pixel
        // (5, 3) is 0xFFC800B4. A copy that was flipped, cropped or scaled would therefore fail
        // the sameAs check below.
        for (x in 0 until 6) for (y in 0 until 4) image.setPixel(x, y, 0xFF000000.toInt() or (x * 40 shl 16) or (y * 60))
        Const.finalimg = image
        val activity = Robolectric.buildActivity(share::class.java).setup().get()

        val shown = activity.findViewById<ImageView>(R.id.img).drawable as BitmapDrawable
        // assertSame checks that the view shows this very bitmap object, not a copy of it.
        assertSame(image, shown.bitmap)

        activity.findViewById<android.view.View>(R.id.shareBtn).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real send intent as its EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        // The read grant lets the app picked in the chooser open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.PeldaTro.Girlfriend.Photoeditor", uri.authority)
        val back = activity.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        // Decoding the shared stream gives back equal pixels, so the PNG round trip loses nothing.
        assertTrue(image.sameAs(back))
    }

    @Test
    fun withNoImageItSharesNothing() {
        Const.finalimg = null
        val activity = Robolectric.buildActivity(share::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.shareBtn).performClick()
        // Null means no activity was started, not even an empty chooser.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
