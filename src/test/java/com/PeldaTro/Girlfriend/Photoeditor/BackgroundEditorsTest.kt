/*
 * Robolectric tests of the background editors ColorsView and landView and of the screens they
 * open: saving, wallpaper, removing or replacing the background, adding text, and the
 * more-backgrounds list. Each test opens an editor over a 20×20 red photo and a 40×80 blue
 * background kept in Const statics. clear() nulls those statics after every test so no test sees
 * another's bitmaps. idle(ms) moves the main looper's clock forward by ms and runs the tasks due
 * in that time.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView2
import com.canhub.cropper.CropImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackgroundEditorsTest {
    @After
    fun clear() {
        Const.bmp_view = null
        Const.background_view = null
        Const.finalimg = null
        Const.imguri = null
    }

    private fun solid(color: Int, w: Int, h: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun <T : Activity> editor(type: Class<T>): T {
        Const.bmp_view = solid(Color.RED, 20, 20)
        Const.background_view = solid(Color.BLUE, 40, 80)
        val activity = Robolectric.buildActivity(type).setup().get()
        idle()
        return activity
    }

    /**
     * Expects the view to be an ImageView showing a BitmapDrawable.
     */
    private fun shown(view: View) = ((view as android.widget.ImageView).drawable as BitmapDrawable).bitmap

    // The gallery answers the editor's pick with a green picture wider than tall; CropActivity1 crops it and hands it back
    // at half the cropped size.
    private fun ownBackground(editor: Activity): CropActivity1 {
        // The pick request the editor started when its gallery button was pressed.
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val file = File.createTempFile("background", ".png")
        file.outputStream().use { solid(Color.GREEN, 60, 30).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers the picked file as if the gallery had answered; the editor then starts
        // CropActivity1.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertEquals(CropActivity1::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
        // Robolectric records started intents without running them, so the crop screen is built by
        // hand.
        val crop = Robolectric.buildActivity(CropActivity1::class.java).setup().get()
        idle()
        // The cropped image is read before done is pressed so the sizes handed back can be
        // compared with it; a 60×30 crop would come back as 30×15.
        val cropped = crop.findViewById<CropImageView>(R.id.CropImageView).croppedImage!!
        crop.findViewById<View>(R.id.done).performClick()
        idle(700)
        assertEquals(cropped.width / 2, Const.background_view.width)
        assertEquals(cropped.height / 2, Const.background_view.height)
        assertTrue(crop.isFinishing)
        assertEquals(0, Const.imgsts)
        return crop
    }

    @Test
    fun colorsViewSavesTheCompositionAndOpensShare() {
        val editor = editor(ColorsView::class.java)
        val main = editor.findViewById<View>(R.id.main)
        editor.findViewById<View>(R.id.save).performClick()

        // The background shows above and below the square photo, fitted in the middle.
        val saved = Const.finalimg
        // The saved picture is as wide as the composition view; a blue corner shows the background
        // and a red centre shows the photo.
        assertEquals(main.width, saved.width)
        assertEquals(Color.BLUE, saved.getPixel(2, 2))
        assertEquals(Color.RED, saved.getPixel(saved.width / 2, saved.height / 2))
        // A loading dialog is shown while saving and is closed within 700 ms, before share is
        // started.
        val loading: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        idle(700)
        assertFalse(loading.isShowing)
        assertEquals(share::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
    }

    @Test
    fun colorsViewSetsTheCompositionAsWallpaperOnlyWhenAsked() {
        val editor = editor(ColorsView::class.java)
        val wallpapers = shadowOf(WallpaperManager.getInstance(editor))
        editor.findViewById<View>(R.id.setwal).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        editor.findViewById<View>(R.id.setwal).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button sets the composition itself, with the photo in the middle and the
        // background at the corner.
        val set = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(Color.RED, set.getPixel(set.width / 2, set.height / 2))
        assertEquals(Color.BLUE, set.getPixel(2, 2))
    }

    @Test
    fun colorsViewRemovesOrReplacesTheBackground() {
        val editor = editor(ColorsView::class.java)
        editor.findViewById<View>(R.id.nonebg).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(Const.background_view)
        val none1 = BitmapFactory.decodeResource(editor.resources, R.drawable.none1)
        assertEquals(none1.getPixel(0, 0), shown(ColorsView.mBenzImage!!).getPixel(0, 0))

        editor.findViewById<View>(R.id.obgs).performClick()
        // The gallery button inside the background chooser dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.gallery).performClick()
        ownBackground(editor)
        assertEquals(Color.GREEN, shown(ColorsView.mBenzImage!!).getPixel(0, 0))
        // After an own background is set, the panel and the blur bar are visible and the fade bar
        // is not.
        assertEquals(View.VISIBLE, ColorsView.seekbarlayout!!.visibility)
        assertEquals(View.VISIBLE, ColorsView.mBenzblurbar!!.visibility)
        assertEquals(View.INVISIBLE, ColorsView.mBenzfadebar!!.visibility)
    }

    @Test
    fun landViewTakesAColourAnOwnBackgroundAndText() {
        val editor = editor(landView::class.java)
        editor.findViewById<View>(R.id.bgcolor).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(landView.mBenzImage!!.drawable)
        assertEquals(Color.WHITE, (landView.mBenzImage!!.background as ColorDrawable).color)

        editor.findViewById<View>(R.id.obgs).performClick()
        ownBackground(editor)
        assertEquals(Color.GREEN, shown(landView.mBenzImage!!).getPixel(0, 0))

        editor.findViewById<View>(R.id.text).performClick()
        val input = ShadowDialog.getLatestDialog()
        // The text typed into the input dialog is expected in a new BubbleTextView2, added as the
        // last child of the composition layout.
        input.findViewById<EditText>(R.id.et_bubble_input).setText("Hello")
        input.findViewById<View>(R.id.done).performClick()
        val main = editor.findViewById<RelativeLayout>(R.id.main)
        assertEquals("Hello", (main.getChildAt(main.childCount - 1) as BubbleTextView2).getmStr())
    }

    @Test
    fun moreBackgroundsSetsColorsViewsBackground() {
        editor(ColorsView::class.java)
        // The flag marks the pick as meant for ColorsView; the list resets it once the pick is
        // made.
        ColorsView.colorclick = true
        val more = Robolectric.buildActivity(inneroffbgActivity::class.java).setup().get()
        idle()
        // The first item in the list is expected to be walls71, compared by its top-left pixel
        // after 700 ms.
        more.findViewById<RecyclerView>(R.id.onrecycler_view1).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(700)
        val walls71 = BitmapFactory.decodeResource(more.resources, R.drawable.walls71)
        assertEquals(walls71.getPixel(0, 0), shown(ColorsView.mBenzImage!!).getPixel(0, 0))
        assertFalse(ColorsView.colorclick)
        assertTrue(more.isFinishing)
    }
}
