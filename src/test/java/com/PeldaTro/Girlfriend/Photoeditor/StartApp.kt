package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import promo.PromoServer
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The start command's host (not a test; surefire runs it only when named): starts the manifest's launcher activity under
 * Robolectric with the promo stand-in, runs its looper and timers, follows each activity it starts, prints each screen's class
 * and writes a PNG of it to target/screens/. -Dtaps=id,id… names views to tap, in turn, on a screen that has settled, in the
 * dialog on top of it first. A screen that finishes without starting another goes back to the one below it. It stands for
 * the gallery and the camera: a screen asking one for an image gets RESULT_OK with the file of -Dphoto=path.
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
        val photo = System.getProperty("photo")?.let { Uri.fromFile(File(it).absoluteFile) }
        val screens = File("target/screens").apply { mkdirs() }
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // the screens started and not finished, the top one last
        val stack = ArrayList<ActivityController<out Activity>>()
        var n = 0
        while (intent != null || stack.isNotEmpty()) {
            if (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                stack.lastOrNull()?.pause()?.stop()
                stack.add(Robolectric.buildActivity(type, intent).setup())
                println("screen ${++n}: ${type.name}")
            } else {
                // The top screen finished without starting another: back to the screen below it.
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                while (stack.isNotEmpty() && stack.last().get().isFinishing) stack.removeAt(stack.size - 1).destroy()
                val below = stack.lastOrNull() ?: break
                below.restart().start().resume()
                println("back to screen: ${below.get().javaClass.name}")
            }
            val activity = stack.last().get()
            intent = null
            // up to 30 s of the app's own time for each screen or tap, with real time for its background work; a tap
            // comes 10 s after the screen or the tap before it
            var last = 0
            var second = 0
            while (second++ < last + 30) {
                Thread.sleep(100)
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                val started = shadowOf(activity).nextStartedActivityForResult
                if (started != null && started.intent.action in IMAGE_ACTIONS && photo != null) {
                    // The gallery or camera: it answers with the photo named by -Dphoto.
                    println("photo for ${started.intent.action}")
                    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(photo))
                    continue
                }
                intent = started?.intent
                if (intent == null && activity.isFinishing) break
                if (intent == null && second >= last + 10 && taps.isNotEmpty()) {
                    val name = taps.removeAt(0)
                    println("tap $name")
                    tap(activity, name)
                    last = second
                }
                if (intent != null) break
            }
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(File(screens, "$n-${activity.javaClass.simpleName}.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            if (intent != null && intent.component?.packageName != context.packageName) {
                println("leaves the app: $intent")
                break
            }
            if (intent == null && !activity.isFinishing) break
        }
        server.stop()
    }

    // Taps the view of that id in the dialog on top of the screen, else in the screen; "android:button1" names a
    // framework id, such as an alert's buttons.
    private fun tap(activity: Activity, name: String) {
        val id = if (name.startsWith("android:")) activity.resources.getIdentifier(name.substring(8), "id", "android")
        else activity.resources.getIdentifier(name, "id", activity.packageName)
        val dialog = ShadowDialog.getLatestDialog()
        val view = dialog?.takeIf { it.isShowing }?.findViewById<View>(id) ?: activity.findViewById(id)
        view.performClick()
    }

    companion object {
        private val IMAGE_ACTIONS = setOf(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, MediaStore.ACTION_IMAGE_CAPTURE)
    }
}
