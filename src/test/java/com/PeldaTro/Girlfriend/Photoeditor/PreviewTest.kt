/*
 * Drives the Preview screen in two of its modes and checks where each one leads. start() sets
 * Const.bgsnaval before the activity is built, because the screen reads the mode as it is created.
 * In these tests mode 1 shows Const.background_view and mode 4 shows Const.frame. clear() puts
 * back every Const field the tests touch, since the fields are static and a later test would
 * otherwise see an earlier picture, uri or mode.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// Preview is a screen of another version: nothing here starts it or sets its mode, so these tests do, as an intent would.
@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    @After
    fun clear() {
        Const.bgsnaval = 0
        Const.background_view = null
        Const.frame = null
        Const.imguri = null
        Const.imgsts = 0
    }

    private fun start(mode: Int): Preview {
        Const.bgsnaval = mode
        val preview = Robolectric.buildActivity(Preview::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return preview
    }

    /**
     * The bitmap in the screen's frame view, compared by identity with the Const bitmap it should
     * show.
     */
    private fun shown(preview: Preview) = (preview.findViewById<ImageView>(R.id.frame).drawable as BitmapDrawable).bitmap

    @Test
    fun onlineABackgroundGoesOnAfterTheAdToColorsView() {
        Const.background_view = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val preview = start(1)
        // assertSame proves the screen shows that very bitmap object, and the own-background
        // button is offered in this mode.
        assertSame(Const.background_view, shown(preview))
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.ownbg).visibility)

        preview.findViewById<View>(R.id.dwlad).performClick()
        // Nothing has started after 2900 ms, but ColorsView has by 3100 ms, so download waits just
        // under or about three seconds before moving on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(preview).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(ColorsView::class.java.name, shadowOf(preview).nextStartedActivity.component!!.className)
        assertTrue(preview.isFinishing)
    }

    @Test
    fun anOwnPhotoFromTheCameraGoesToCroppingAndACancelledPickDoesNot() {
        // Both permissions are granted up front, so the dialog buttons start the pick instead of
        // asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val preview = start(1)
        // Opens the source dialog and presses camera or gallery. It then clears the recorded
        // starts, so later checks see only what the result handling starts, and answers with the
        // given code and no data.
        fun pick(source: Int, result: Int): Intent {
            preview.findViewById<View>(R.id.ownbg).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(source).performClick()
            val pick = shadowOf(preview).nextStartedActivityForResult.intent
            shadowOf(preview).clearNextStartedActivities()
            shadowOf(preview).receiveResult(pick, result, null)
            return pick
        }
        // The camera writes into a file the app shares through its FileProvider.
        val output = pick(R.id.camera, Activity.RESULT_OK).getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera output is a content uri, and that same uri becomes Const.imguri.
        assertEquals("content", output.scheme)
        assertEquals(output, Const.imguri)
        assertEquals(CropActivity1::class.java.name, shadowOf(preview).nextStartedActivity.component!!.className)
        // A pick cancelled later opens no cropping with that earlier photo.
        pick(R.id.gallery, Activity.RESULT_CANCELED)
        assertNull(shadowOf(preview).nextStartedActivity)
    }

    @Test
    fun offlineAFrameGoesStraightOnToLandframes() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        Const.frame = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        val preview = start(4)
        assertSame(Const.frame, shown(preview))
        // In frame mode the own-background button is hidden, and download starts landframes at
        // once with no delay.
        assertEquals(View.GONE, preview.findViewById<View>(R.id.ownbg).visibility)

        preview.findViewById<View>(R.id.dwlad).performClick()
        assertEquals(landframes::class.java.name, shadowOf(preview).nextStartedActivity.component!!.className)
        assertTrue(preview.isFinishing)
    }
}
