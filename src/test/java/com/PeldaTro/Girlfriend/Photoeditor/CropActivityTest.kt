/*
 * One Robolectric test drives CropActivity from start to finish. It writes a two-colour PNG to a
 * temp file and points Const.imguri at it, then rotates, picks a ratio and saves. It checks both
 * the bitmap left in Const.bmp_view and the screen started next. AsyncTask work runs inline, so
 * the save is done by the time the looper has been idled.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropActivityTest {
    @Test
    fun rotatesCropsToTheChosenRatioAndOpensTheEraser() {
        // A 40x20 photo, red on the left half, blue on the right.
        val photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        Canvas(photo).apply {
            drawColor(Color.BLUE)
            // The red rectangle covers x 0 to 20, the left half of the 40 px width.
            drawRect(0f, 0f, 20f, 20f, Paint().apply { color = Color.RED })
        }
        val file = File.createTempFile("photo", ".png")
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The URI must be set before the activity is built, since the screen loads the photo from
        // it.
        Const.imguri = Uri.fromFile(file)
        // Runs each AsyncTask's background job on the calling thread, so its result is ready
        // without waiting on a worker.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }

        val crop = Robolectric.buildActivity(CropActivity::class.java).setup().get()
        crop.findViewById<View>(R.id.relativeLayouRotate90).performClick()
        val ratios = crop.findViewById<RecyclerView>(R.id.recycler_view_ratio)
        ratios.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 1:1
        crop.findViewById<View>(R.id.imageViewSaveCrop).performClick()
        // A one-second idle runs the delayed main-thread tasks of the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Turned right, the red half is on top; the square keeps the middle of the 20x40 image.
        val result = Const.bmp_view
        // Rotated, the 40x20 photo is 20x40; a 1:1 crop of its middle is 20x20, taking rows 10 to
        // 29.
        assertEquals(20, result.width)
        assertEquals(20, result.height)
        // The red half fills rows 0 to 19 of the turned image, so in the square rows 0 to 9 are
        // red and 10 to 19 blue: y 2 is red, y 17 blue.
        assertEquals(Color.RED, result.getPixel(10, 2))
        assertEquals(Color.BLUE, result.getPixel(10, 17))
        // After saving, the crop screen goes on to BGRemoverActivity.
        assertEquals(BGRemoverActivity::class.java.name, shadowOf(crop).nextStartedActivity.component!!.className)
    }
}
