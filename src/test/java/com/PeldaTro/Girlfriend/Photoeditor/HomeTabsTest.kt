/*
 * Drives the home screen under Robolectric with native graphics to check two entry points: tapping
 * the first background in either tab, and picking a photo from the home photo area. Each test
 * builds MainActivity and idles the main looper so posted work is done. It then clicks views and
 * reads what the shadows recorded as started activities, toasts or dialogs. The screens pass
 * images through static Const fields, so clear() resets the two fields these tests set; otherwise
 * a photo left by one test would let the next test's background tap open an editor.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTabsTest {
    @After
    fun clear() {
        Const.bmp_view = null
        Const.imguri = null
    }

    private fun home(): MainActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    /**
     * Returns the view at adapter position 0 only once the list has bound it; the !! fail the test
     * if the list is null or that row is not laid out yet.
     */
    private fun firstItem(grid: RecyclerView?): View = grid!!.findViewHolderForAdapterPosition(0)!!.itemView

    /**
     * Finds the one fragment of type T that the activity's fragment manager holds; single() throws
     * on none or on more than one.
     */
    private inline fun <reified T : Fragment> tab(home: MainActivity): T =
        home.supportFragmentManager.fragments.filterIsInstance<T>().single()

    @Test
    fun aBackgroundOpensItsEditorOnlyWithAPhoto() {
        val home = home()
        // With no photo in Const.bmp_view the tap is refused: only a toast appears and no activity
        // is started.
        firstItem(tab<Tab1>(home).m_Recycler7).performClick()
        assertEquals("Add Photo.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home).nextStartedActivity)

        // Any bitmap counts as a photo here; its size and pixels are never read.
        Const.bmp_view = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        firstItem(tab<Tab1>(home).m_Recycler7).performClick()
        assertEquals(ColorsView::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Matching one pixel of the decoded drawable against the stored background shows that
        // Tab1's first item maps to walls71 and Tab2's first item maps to walls101.
        val walls71 = BitmapFactory.decodeResource(home.resources, R.drawable.walls71)
        assertEquals(walls71.getPixel(0, 0), Const.background_view.getPixel(0, 0))

        firstItem(tab<Tab2>(home).m_Recycler7).performClick()
        assertEquals(landView::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        val walls101 = BitmapFactory.decodeResource(home.resources, R.drawable.walls101)
        assertEquals(walls101.getPixel(0, 0), Const.background_view.getPixel(0, 0))
    }

    @Test
    fun thePhotoAreaPicksAPhotoForTheCropAfterTheHomeScreenIsRecreated() {
        // recreate() destroys and rebuilds the activity, so the click listener and the result
        // handling must still work on the new instance.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.mainlayout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.gallery).performClick()
        assertFalse(dialog.isShowing)

        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val photo = Uri.parse("file:///photo.png")
        // Delivers the pick back as if the gallery had answered RESULT_OK with the photo's uri as
        // data.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        assertEquals(photo, Const.imguri)
        assertEquals(0, Const.imgsts)
        assertEquals(CropActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
