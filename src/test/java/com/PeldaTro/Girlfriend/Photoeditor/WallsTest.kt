/*
 * Robolectric tests that walk the wallpaper screens: the main screen opens a grid of pictures, a
 * tap opens a viewer, the viewer opens a "Set As." screen, and that screen can apply the picture
 * or open a crop screen. The screens hand the chosen picture over through the static Const.walls,
 * so a test either reads it after a tap or fills it before building an activity, and clear()
 * empties it after each test. Dialogs are reached through ShadowDialog.getLatestDialog, so each
 * check must come right after the action that opens its dialog. Work posted to the main looper,
 * such as delayed dialogs and ad callbacks, only runs when a test idles the looper, which is why
 * the checks that follow an ad come after an idle call.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowWallpaperManager
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored value, so every read asks WallpaperManager.getInstance afresh,
     * including the reads that follow ShadowWallpaperManager.reset() in the set-as test.
     */
    private val wallpapers: ShadowWallpaperManager get() = shadowOf(WallpaperManager.getInstance(app))

    @Before
    fun grant() {
        // Granted before each test because the "Set with" check below expects the picture to have
        // been written to a file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun clear() {
        // Const.walls is static and outlives an activity, so without this a picture set in one
        // test would still be there in the next.
        Const.walls = null
    }

    private fun picture(): Bitmap {
        // 60 by 100 with the top 50 rows red and the bottom 50 blue, so the picture is not uniform
        // and sameAs can tell it apart from a cut or altered copy.
        val picture = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.BLUE)
            drawRect(0f, 0f, 60f, 50f, Paint().apply { color = Color.RED })
        }
        return picture
    }

    /**
     * Takes the oldest intent this activity started and not yet read, or null when there is none,
     * as the check after the second tap relies on.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    // Picks one entry of the "Set As." dialog and presses Ok.
    private fun setAs(choice: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // The row view comes from the adapter itself so the click reaches the list's own selection
        // handling before Ok applies it.
        list.performItemClick(list.adapter.getView(choice, null, list), choice, choice.toLong())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs whatever the Ok handler posted, so the wallpaper and the progress dialog are in
        // their final state before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Collects the text of every TextView under the view, depth first, so a message can be found
     * without knowing which child shows it.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun wallButtonOpensTheGridAndATapOpensThePicture() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.wall).performClick()
        val grid = Robolectric.buildActivity(walls::class.java, started(home)).setup().get()
        val list = grid.findViewById<RecyclerView>(R.id.onrecycler_view1)
        // The grid shows 30 pictures.
        assertEquals(30, list.adapter!!.itemCount)

        // wp11's id is not a multiple of 4: the picture opens at once.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(Wall_details::class.java.name, started(grid).component!!.className)
        // After the tap, Const.walls holds the pixels of wp11 decoded from resources.
        assertTrue(BitmapFactory.decodeResource(grid.resources, R.drawable.wp11).sameAs(Const.walls))

        // wp13's id is: the loading dialog and the ad come first.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        // While the loading dialog is up, the viewer has not been started yet.
        assertNull(shadowOf(grid).nextStartedActivity)
        // 700 ms of simulated time is enough here for the loading dialog to close and the viewer
        // to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertFalse(loading.isShowing)
        assertEquals(Wall_details::class.java.name, started(grid).component!!.className)
        assertTrue(BitmapFactory.decodeResource(grid.resources, R.drawable.wp13).sameAs(Const.walls))
    }

    @Test
    fun backAsksBeforeLeavingTheGrid() {
        val grid = Robolectric.buildActivity(walls::class.java).setup().get()
        grid.onBackPressed()
        var ask: Dialog = ShadowDialog.getLatestDialog()
        // button1 keeps the grid open and button closes it.
        assertEquals("Do you want to exit this page?", ask.findViewById<TextView>(R.id.textView).text)
        ask.findViewById<View>(R.id.button1).performClick()
        assertFalse(ask.isShowing)
        assertFalse(grid.isFinishing)

        grid.onBackPressed()
        ask = ShadowDialog.getLatestDialog()
        ask.findViewById<View>(R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(grid.isFinishing)
    }

    @Test
    fun viewerSharesThePictureAndOpensSetAsBehindTheAd() {
        // Filled before the viewer is built, because the viewer takes its picture from
        // Const.walls.
        Const.walls = picture()
        val viewer = Robolectric.buildActivity(Wall_details::class.java).setup().get()

        viewer.findViewById<View>(R.id.btn_share).performClick()
        val chooser = started(viewer)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Reading the shared stream back proves the picture was written out; a width of 60 matches
        // picture().
        val sent = viewer.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(60, sent.width)

        viewer.findViewById<View>(R.id.btn_set_wallpaper).performClick()
        // The Set As. screen opens only after the ad, hence the idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(Wall_details1::class.java.name, started(viewer).component!!.className)

        viewer.findViewById<View>(R.id.btn_favorite).performClick()
        // btn_favorite finishes the viewer.
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun eachSetAsChoiceReachesTheWallpaperManager() {
        val picture = picture()
        Const.walls = picture
        val setAs = Robolectric.buildActivity(Wall_details1::class.java).setup().get()
        val button = setAs.findViewById<View>(R.id.btn_set_wallpaper)

        button.performClick()
        // Choices run 0 home screen only, 1 lock screen only, 2 both, 3 "Set with" another app and
        // 4 crop.
        setAs(0)
        assertTrue(picture.sameAs(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)))
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
        assertFalse(setAs.progressDialog!!.isShowing)
        // The success message is found as text anywhere under parent_view.
        assertTrue(texts(setAs.parent_view!!).contains(setAs.getString(R.string.msg_success_applied)))

        // Clears the bitmaps stored by the previous choice, so each null check sees only the
        // current one.
        ShadowWallpaperManager.reset()
        button.performClick()
        setAs(1)
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertTrue(picture.sameAs(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK)))

        ShadowWallpaperManager.reset()
        button.performClick()
        setAs(2)
        assertTrue(picture.sameAs(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)))
        assertTrue(picture.sameAs(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK)))
        assertFalse(setAs.progressDialog!!.isShowing)

        // "Set with" saves the picture and offers the file to other apps.
        button.performClick()
        setAs(3)
        // The started intent is a chooser wrapping an ACTION_ATTACH_DATA intent.
        val attach = started(setAs).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.action)
        val saved = File(attach.data!!.path!!)
        // The saved file sits in a folder named by Const.ALLSUIT_FACE.
        assertEquals(Const.ALLSUIT_FACE, saved.parentFile!!.name)
        assertTrue(picture.sameAs(BitmapFactory.decodeFile(saved.path)))

        button.performClick()
        setAs(4)
        // The crop choice opens ActivityCropWallpaper.
        assertEquals(ActivityCropWallpaper::class.java.name, started(setAs).component!!.className)
        assertFalse(setAs.progressDialog!!.isShowing)
    }

    @Test
    fun cropSetsTheCutInTheScreenShape() {
        val picture = picture()
        Const.walls = picture
        val crop = Robolectric.buildActivity(ActivityCropWallpaper::class.java).setup().get()
        crop.findViewById<View>(R.id.btn_done).performClick()
        // After btn_done the same Set As. dialog opens, and choice 1 sends the cut to the lock
        // screen only.
        setAs(1)

        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        val cut = wallpapers.getBitmap(WallpaperManager.FLAG_LOCK)!!
        val screen = crop.resources.displayMetrics
        // The cut must have the screen's width-to-height ratio within 0.03; the next line shows it
        // was taken by trimming height, not width.
        assertEquals(screen.widthPixels.toFloat() / screen.heightPixels, cut.width.toFloat() / cut.height, 0.03f)
        assertTrue(cut.height < picture.height)
        assertFalse(crop.progressDialog!!.isShowing)
    }
}
