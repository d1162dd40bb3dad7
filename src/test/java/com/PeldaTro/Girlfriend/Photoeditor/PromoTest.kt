/*
 * Checks the promotion grid against a local PromoServer. Entries fetched from it fill the list
 * with images and names, a tap opens an entry's link, and with no network a tutorial replaces the
 * grid until a reload succeeds. startServer points SharedPref's promoUrl at the server on a free
 * port before any screen is built. The tests poll with idleUntil because the fetch and the image
 * loads finish on other threads.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import promo.PromoServer

@RunWith(RobolectricTestRunner::class)
class PromoTest {
    private lateinit var server: PromoServer

    @Before
    fun startServer() {
        server = PromoServer(0)
        SharedPref(RuntimeEnvironment.getApplication()).promoUrl = server.url()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    // Volley and Glide answer from their own threads through the main looper.
    private fun idleUntil(done: () -> Boolean) {
        // Polls for up to 10 seconds, sleeping 20 ms and draining the main looper each round, and
        // fails the test if the condition never held.
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    @Test
    fun gridShowsTheServiceEntriesAndATapOpensTheLink() {
        val promo = Robolectric.buildActivity(Promational::class.java).setup().get()
        val grid = promo.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for three rows and for the first row's image, so the image load has finished as
        // well as the list fetch.
        idleUntil { grid.childCount == 3 && grid.getChildAt(0).findViewById<ImageView>(R.id.image).drawable != null }

        val first = grid.getChildAt(0)
        assertEquals("Love Photo Frames", first.findViewById<TextView>(R.id.moviename).text)
        assertEquals("Photo Collage Maker", grid.getChildAt(2).findViewById<TextView>(R.id.moviename).text)
        // btn1 starts ACTION_VIEW with the entry's link as its data.
        first.findViewById<View>(R.id.btn1).performClick()
        val open = shadowOf(promo).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.loveframes", open.dataString)
    }

    @Test
    fun offlineShowsTheTutorialAndReloadFetchesAgain() {
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // With no active network the screen starts on the tutorial and hides the grid.
        connectivity.setActiveNetworkInfo(null)
        val promo = Robolectric.buildActivity(Promational::class.java).setup().get()
        val grid = promo.findViewById<RecyclerView>(R.id.recycler_view)
        val tutorial = promo.findViewById<View>(R.id.tutorial)
        val reload = promo.findViewById<View>(R.id.reload)
        assertEquals(View.VISIBLE, tutorial.visibility)
        assertEquals(View.GONE, grid.visibility)
        // The request sent at start still reaches the local stand-in.
        idleUntil { grid.adapter?.itemCount == 3 }

        reload.performClick()
        // While still offline, reload only shows a toast and the tutorial stays.
        assertEquals("Connection Not Available", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, tutorial.visibility)

        // A connected wifi network lets the next reload swap to the grid at once, before its fetch
        // returns.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Keeps the current adapter so the wait can tell when the new fetch has replaced it; a
        // count of 3 rather than 6 follows.
        val before = grid.adapter
        reload.performClick()
        assertEquals(View.GONE, tutorial.visibility)
        assertEquals(View.VISIBLE, grid.visibility)
        // Reload shows the fetched entries once, not after those of the fetch before.
        idleUntil { grid.adapter !== before }
        assertEquals(3, grid.adapter!!.itemCount)
    }
}
