/*
 * Checks the launch path: the splash activity runs under MainApplication, starts Promational
 * within 5 s of looper time, and finishes itself.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashOpensThePromoScreenAfterTheAppOpenAd() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.application is MainApplication)
        // Five seconds of looper time are enough for the splash's delayed start to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(Promational::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // Back on the promo screen leaves the app instead of returning to the splash.
        assertTrue(splash.isFinishing)
    }
}
