/*
 * Robolectric tests of the blur tool, SuitBlur. Erasing the photo reveals the blurred layer under
 * it; the tests also cover undo and redo, import to the home screen, and saving through the
 * gallery or, before Android 10, to a PNG file. The photo reaches the tool through the static
 * Const.bmp_view, with the home screen built first, and clear() resets the statics.
 * saveBeforeAndroid10 fakes the SDK level around a save and returns the file it wrote. A shadow of
 * RenderScript counts contexts so a test can check that each one is destroyed.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.renderscript.RenderScript
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowRenderScript
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

// Runs a save as on Android 9, where it goes to a file of its own in the photo folder, and returns that file.
fun saveBeforeAndroid10(save: () -> Unit): File {
    // Keeps the real SDK level so it can be restored afterwards.
    val sdk = Build.VERSION.SDK_INT
    // Rewrites the static Build.VERSION.SDK_INT to P (API 28) for the save.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
    try {
        save()
    } finally {
        // Restores the level even if the save throws, so later tests do not run as Android 9.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
    // single() throws unless the photo folder holds exactly one file, the one this save wrote.
    return File(Environment.getExternalStorageDirectory(), AppUtility.photodir).listFiles()!!.single()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SuitBlurTest {
    @After
    fun clear() {
        Const.bmp_view = null
        Const.finalimg = null
    }

    // Opens the blur screen on a red photo 40 px wide, without alpha as a decoded JPEG.
    private fun open(height: Int): SuitBlur {
        // setHasAlpha(false) makes the bitmap look like a decoded JPEG, which has no alpha.
        Const.bmp_view = Bitmap.createBitmap(40, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED); setHasAlpha(false) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val blur = Robolectric.buildActivity(SuitBlur::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return blur
    }

    // Opens the blur screen on a red photo under a blue blurred layer (RenderScript computes
    // nothing here, so the layer is given a colour of its own) and erases the photo's centre.
    private fun openAndErase(): SuitBlur {
        val blur = open(40)
        // RenderScript computes nothing here, so a solid blue layer stands in for the blur; erased
        // pixels then read blue.
        blur.findViewById<ImageView>(R.id.imageblur)
            .setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
        // The eraser view is mainLayout's second child.
        val view = blur.findViewById<ViewGroup>(R.id.mainLayout).getChildAt(1) as SuitBlurView
        // The brush works 50 dp above the finger.
        val x = view.width / 2f
        // The touch lands 50 dp below the centre so that the brush, which works 50 dp above the
        // finger, hits the centre; density turns dp into px.
        val y = view.height / 2f + 50 * blur.resources.displayMetrics.density
        // Down, move and up at one point make a single dab.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        return blur
    }

    private fun centre(bitmap: Bitmap) = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)

    @Test
    fun blurButtonOpensTheToolOnlyWithAPhoto() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.blur).performClick()
        assertNull(shadowOf(home).nextStartedActivity)
        // With no photo, nothing starts and a toast asks for one.
        assertEquals("Add Photo.", ShadowToast.getTextOfLatestToast())

        Const.bmp_view = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        home.findViewById<View>(R.id.blur).performClick()
        assertEquals(SuitBlur::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun erasingRevealsTheBlurUndoRestoresAndImportHandsTheCompositeHome() {
        val blur = openAndErase()
        val main = blur.findViewById<ViewGroup>(R.id.mainLayout)
        // save(main) renders the whole layout into a bitmap: the photo over the blue layer.
        var composite = blur.save(main)
        assertEquals(Color.BLUE, centre(composite))
        // The point 80 px left of the centre stays red, so the eraser cleared only around the dab.
        assertEquals(Color.RED, composite.getPixel(main.width / 2 - 80, main.height / 2))

        // The stroke made Undo usable.
        assertTrue(blur.findViewById<View>(R.id.undo).isEnabled)
        blur.findViewById<View>(R.id.undo).performClick()
        assertEquals(Color.RED, centre(blur.save(main)))
        blur.findViewById<View>(R.id.redo).performClick()
        assertEquals(Color.BLUE, centre(blur.save(main)))

        blur.findViewById<View>(R.id.imprt).performClick()
        // 700 ms of looper time lets the delayed import run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        composite = Const.bmp_view
        assertEquals(Color.BLUE, centre(composite))
        assertEquals(Color.RED, composite.getPixel(main.width / 2 - 80, main.height / 2))
        // The home screen shows the very bitmap now held in Const.bmp_view.
        assertSame(composite, (MainActivity.img!!.drawable as BitmapDrawable).bitmap)
        assertTrue(blur.isFinishing)
    }

    @Test
    fun magicKeepsTheLayerOverTheBlurAndItsTapMakesUndoUsable() {
        val blur = open(60)
        blur.findViewById<View>(R.id.magic).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val image = blur.findViewById<ImageView>(R.id.imageblur)
        val view = blur.findViewById<ViewGroup>(R.id.mainLayout).getChildAt(1) as SuitBlurView
        // In magic mode the eraser view matches the blurred image's height and top, so it lies
        // exactly over it.
        assertEquals(image.height, view.height)
        assertEquals(image.top, view.top)

        // Undo starts disabled; a single touch enables it.
        assertFalse(blur.findViewById<View>(R.id.undo).isEnabled)
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        assertTrue(blur.findViewById<View>(R.id.undo).isEnabled)
    }

    @Test
    fun doneSavesTheComposite() {
        val blur = openAndErase()
        // The gallery insert is the resolver's first, so the picture goes to row 1.
        val file = ByteArrayOutputStream()
        shadowOf(blur.contentResolver)
            .registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), file)

        blur.findViewById<View>(R.id.done).performClick()
        val saved = BitmapFactory.decodeByteArray(file.toByteArray(), 0, file.size())
        assertEquals(Color.BLUE, centre(saved))
        // Done also puts the saved picture in Const.finalimg, pixel for pixel.
        assertTrue(saved.sameAs(Const.finalimg))

        // Before Android 10 the file is named as the PNG it is.
        val png = saveBeforeAndroid10 { blur.findViewById<View>(R.id.done).performClick() }
        assertTrue(png.name.endsWith(".png"))
        assertEquals(Color.BLUE, centre(BitmapFactory.decodeFile(png.path)))
    }

    // Records the RenderScript contexts that are made.
    @Implements(RenderScript::class)
    class RecordedRenderScript : ShadowRenderScript() {
        /**
         * Each shadow made adds itself to made, so the list counts every RenderScript context the
         * screen creates.
         */
        init { made.add(this) }
        companion object { val made = ArrayList<ShadowRenderScript>() }
    }

    @Test
    @Config(shadows = [RecordedRenderScript::class])
    fun theBlurDestroysEachRenderScriptContextItMakes() {
        val blur = open(40)
        // Three shade changes after opening, and the test expects four contexts in all.
        for (shade in 1..3) blur.findViewById<SeekBar>(R.id.sb_Smooth).progress = shade
        assertEquals(4, RecordedRenderScript.made.size)
        // Each of those contexts must have been destroyed.
        assertTrue(RecordedRenderScript.made.all { it.isDestroyed })
    }
}
