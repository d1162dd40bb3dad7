/*
 * Checks three wallpaper detail screens against a local WallpaperServer. The picture loads, its
 * view is counted on the server, share and set-as hand out readable images, and a missing file
 * shows an error. startServer points SharedPref's baseUrl at the server and grants storage
 * permission before any screen is built, so every request reaches it. Screens are opened from an
 * intent carrying a Wallpaper list and a position. idleUntil polls because Glide and Volley finish
 * their work on other threads.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.PeldaTro.Girlfriend.Photoeditor.model.Wallpaper
import com.bumptech.glide.Glide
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
import wallpaper.WallpaperServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnlineWallpaperTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read wraps the app's current WallpaperManager rather than one taken before
     * the test ran.
     */
    private val wallpapers: ShadowWallpaperManager get() = shadowOf(WallpaperManager.getInstance(app))
    private lateinit var server: WallpaperServer

    // The colours of stubs/wallpaper/sea.png and of glow.gif's first frame.
    private val sea = 0xFF2E86C1.toInt()
    private val glowFirstFrame = 0xFFFF8C00.toInt()

    @Before
    fun startServer() {
        // Port 0 lets the server take a free port, and url() then gives the address the screens
        // are told to use.
        server = WallpaperServer(0)
        SharedPref(app).baseUrl = server.url()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        forgetFileProviderRoots()
    }

    @After
    fun stopServer() {
        server.stop()
        // Tears down Glide's singleton so the next test starts with empty caches and no loads
        // still running.
        Glide.tearDown()
        forgetFileProviderRoots()
    }

    // Glide and Volley answer from their own threads through the main looper.
    private fun idleUntil(done: () -> Boolean) {
        // Polls for up to 10 seconds, sleeping 20 ms and draining the main looper each round; the
        // final assertTrue fails the test if the condition never held.
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    /**
     * Type "url" points image_url at the server's /upload/ path; any other type stores only the
     * file name in image_upload.
     */
    private fun wallpaper(id: String, type: String, file: String) = Wallpaper().apply {
        image_id = id
        image_name = "Wallpaper $id"
        this.type = type
        if (type == "url") image_url = server.url() + "/upload/" + file else image_upload = file
    }

    private fun <T : Activity> open(screen: Class<T>, position: Int, vararg items: Wallpaper): T {
        val bundle = Bundle()
        // The list travels as a Serializable under key.ARRAY_LIST inside a bundle stored under
        // key.BUNDLE, and POSITION_ID picks which entry is shown.
        bundle.putSerializable("key.ARRAY_LIST", arrayListOf(*items))
        val intent = Intent(app, screen).putExtra("POSITION_ID", position).putExtra("key.BUNDLE", bundle)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /**
     * Two entries for the same picture, one of each type: position 0 is the upload entry with id
     * 1, and position 1 is the url entry with id 2.
     */
    private fun catalogue() = arrayOf(wallpaper("1", "upload", "sea.png"), wallpaper("2", "url", "sea.png"))

    /**
     * Collects every TextView's text under view, depth first, so a message can be found without
     * knowing its view id.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    // The picture loads from the stand-in, the view is counted and share sends a readable copy.
    private fun loadsCountsAndShares(screen: Activity, imageId: String) {
        val progress = screen.findViewById<View>(R.id.progress_bar)
        // The progress bar turning GONE marks the end of the image load.
        idleUntil { progress.visibility == View.GONE }
        val shown = screen.findViewById<ImageView>(R.id.image_view).drawable as BitmapDrawable
        assertEquals(sea, shown.bitmap.getPixel(shown.bitmap.width / 2, shown.bitmap.height / 2))
        // The view count arrives apart from the image, so it is awaited on its own; a count of
        // exactly 1 also shows it was sent once.
        idleUntil { server.views(imageId) == 1 }

        screen.findViewById<View>(R.id.btn_share).performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // Share starts a chooser, and the real ACTION_SEND intent sits in its EXTRA_INTENT.
        val send = shadowOf(screen).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The stream must use the app's own authority, and decoding it through the content
        // resolver proves the copy can be read.
        assertEquals("com.PeldaTro.Girlfriend.Photoeditor", uri.authority)
        val sent = screen.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(sea, sent.getPixel(30, 50))
    }

    // Picks an entry of the "Set As." dialog and presses Ok; the image is fetched a second later.
    private fun setAs(choice: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // performItemClick needs a row view, so one is built from the adapter for that position
        // before Ok is pressed.
        list.performItemClick(list.adapter.getView(choice, null, list), choice, choice.toLong())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first idle runs what Ok posted at once; the next 1000 ms of looper time let the
        // delayed fetch begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
    }

    private fun setAsHome() {
        setAs(0)
        // Entry 0 sets the home screen: only the system wallpaper appears, 60 px wide with the
        // expected colour, and the lock screen stays unset.
        idleUntil { wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
        val home = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(60, home.width)
        assertEquals(sea, home.getPixel(30, 50))
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
    }

    @Test
    fun detailShowsSharesAndSetsAWallpaperAfterTheAd() {
        // Position 1 of the catalogue is the url entry, hence image id "2".
        val screen = open(ActivityWallpaperDetail::class.java, 1, *catalogue())
        loadsCountsAndShares(screen, "2")

        screen.findViewById<View>(R.id.btn_set_wallpaper).performClick()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        // On this screen, set wallpaper first shows a loading dialog for 700 ms and only then
        // opens the Set As dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertFalse(loading.isShowing)
        setAsHome()
        assertFalse(screen.progressDialog!!.isShowing)
        assertTrue(texts(screen.parent_view!!).contains(screen.getString(R.string.msg_success_applied)))
    }

    @Test
    fun detail1ShowsSharesAndSetsAWallpaper() {
        // Here the button opens Set As straight away, with no loading dialog in between.
        val screen = open(ActivityWallpaperDetail1::class.java, 0, *catalogue())
        loadsCountsAndShares(screen, "1")
        screen.findViewById<View>(R.id.btn_set_wallpaper).performClick()
        setAsHome()

        // "Set With" offers the image to other apps through the FileProvider.
        screen.findViewById<View>(R.id.btn_set_wallpaper).performClick()
        // Entry 3 of the dialog starts ACTION_ATTACH_DATA inside a chooser, and its data uri must
        // be readable.
        setAs(3)
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val attach = shadowOf(screen).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.action)
        val offered = screen.contentResolver.openInputStream(attach.data!!)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(sea, offered.getPixel(30, 50))
        assertFalse(screen.progressDialog!!.isShowing)
    }

    @Test
    fun detail2ShowsSharesSetsAWallpaperAndATapHidesTheBars() {
        val screen = open(ActivityWallpaperDetail2::class.java, 0, *catalogue())
        loadsCountsAndShares(screen, "1")
        screen.findViewById<View>(R.id.btn_set_wallpaper).performClick()
        setAsHome()

        val image = screen.findViewById<View>(R.id.image_view)
        // Each tap toggles both bars, so a second tap brings the toolbar back.
        image.performClick()
        assertEquals(View.GONE, screen.toolbar!!.visibility)
        assertEquals(View.GONE, screen.lyt_bottom!!.visibility)
        image.performClick()
        assertEquals(View.VISIBLE, screen.toolbar!!.visibility)
    }

    @Test
    fun aGifIsSetFromItsFirstFrameOnBothScreens() {
        // Position 1 is the gif; the button sets it with no Set As dialog, on both the home and
        // the lock screen.
        val screen = open(ActivityWallpaperDetail1::class.java, 1, wallpaper("1", "upload", "sea.png"), wallpaper("3", "upload", "glow.gif"))
        screen.findViewById<View>(R.id.btn_set_wallpaper).performClick()
        idleUntil { wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null }
        assertEquals(glowFirstFrame, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.getPixel(10, 15))
        assertEquals(glowFirstFrame, wallpapers.getBitmap(WallpaperManager.FLAG_LOCK)!!.getPixel(10, 15))
        assertFalse(screen.progressDialog!!.isShowing)
    }

    @Test
    fun aMissingImageHidesTheProgressBarAndSettingItShowsTheError() {
        // The missing file comes first at position 0, so its load fails, yet the progress bar
        // still goes away.
        val screen = open(ActivityWallpaperDetail1::class.java, 0, wallpaper("4", "upload", "gone.png"), *catalogue())
        val progress = screen.findViewById<View>(R.id.progress_bar)
        idleUntil { progress.visibility == View.GONE }

        screen.findViewById<View>(R.id.btn_set_wallpaper).performClick()
        setAs(0)
        // Once the progress dialog closes, the error text is on screen and no home wallpaper was
        // set.
        idleUntil { !screen.progressDialog!!.isShowing }
        assertTrue(texts(screen.parent_view!!).contains(screen.getString(R.string.snack_bar_error)))
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }
}
