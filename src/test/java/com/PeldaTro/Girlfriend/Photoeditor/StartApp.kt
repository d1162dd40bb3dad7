package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import promo.PromoServer
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The start command's host (not a test; surefire runs it only when named): starts the manifest's launcher activity under
 * Robolectric with the promo stand-in, runs its looper and timers, follows each activity it starts, prints each screen's class
 * and writes a PNG of it to target/screens/. -Dtaps=id,id… names views to tap, in turn, on a screen that has settled.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context: Context = RuntimeEnvironment.getApplication()
        val server = PromoServer(0)
        SharedPref(context).promoUrl = server.url()
        val taps = System.getProperty("taps", "").split(",").filter { it.isNotEmpty() }.toMutableList()
        val screens = File("target/screens").apply { mkdirs() }
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var n = 0
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            println("screen ${++n}: ${type.name}")
            intent = null
            // up to 30 s of the app's own time for each screen or tap, with real time for its background work
            for (second in 0 until 30) {
                Thread.sleep(100)
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                intent = shadowOf(activity).nextStartedActivity
                if (intent == null && second >= 10 && taps.isNotEmpty()) {
                    val name = taps.removeAt(0)
                    println("tap $name")
                    activity.findViewById<android.view.View>(activity.resources.getIdentifier(name, "id", context.packageName)).performClick()
                }
                if (intent != null) break
            }
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(File(screens, "$n-${type.simpleName}.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            if (intent != null && intent.component?.packageName != context.packageName) {
                println("leaves the app: $intent")
                intent = null
            }
        }
        server.stop()
    }
}
