package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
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
 * dialog on top of it first: the shown view of that id, else of that text; stroke:id draws a closed loop in the view.
 * A screen that finishes without starting another goes back to the one below it. It stands for the gallery and the camera:
 * a screen asking one for an image gets RESULT_OK with the file of -Dphoto=path. As the user, it grants permissions.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context: Context = RuntimeEnvironment.getApplication()
        val server = PromoServer(0)
        SharedPref(context).promoUrl = server.url()
        // An empty property splits to [""], which the filter drops.
        val taps = System.getProperty("taps", "").split(",").filter { it.isNotEmpty() }.toMutableList()
        // Made absolute so the URI does not depend on the working directory.
        val photo = System.getProperty("photo")?.let { Uri.fromFile(File(it).absoluteFile) }
        val screens = File("target/screens").apply { mkdirs() }
        // This is the manifest's launcher activity, as the device would open it.
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // the screens started and not finished, the top one last
        val stack = ArrayList<ActivityController<out Activity>>()
        var n = 0
        while (intent != null || stack.isNotEmpty()) {
            if (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                // The screen below is paused and stopped before the new one is created, as on a
                // device.
                stack.lastOrNull()?.pause()?.stop()
                stack.add(Robolectric.buildActivity(type, intent).setup())
                println("screen ${++n}: ${type.name}")
            } else {
                // The top screen finished without starting another: back to the screen below it.
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                // Screens below that are already finishing are destroyed too, not returned to.
                while (stack.isNotEmpty() && stack.last().get().isFinishing) stack.removeAt(stack.size - 1).destroy()
                // With no screen left the app is closed, and the run ends.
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
            // `last` moves to the second of each tap, so every tap gets its own 30 s.
            while (second++ < last + 30) {
                Thread.sleep(100)
                // Each turn takes 100 ms of real time and advances the app's clock by 1 s.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                val started = shadowOf(activity).nextStartedActivityForResult
                if (started != null && started.intent.action in IMAGE_ACTIONS && photo != null) {
                    // The gallery or camera: it answers with the photo named by -Dphoto.
                    println("photo for ${started.intent.action}")
                    // The loop stays on this screen, since the result may start the next one.
                    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(photo))
                    continue
                }
                if (started != null && started.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                    // The user grants the permissions asked for.
                    val names = started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
                    println("permissions granted: ${names.joinToString()}")
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
                    // An all-zero array marks every permission PERMISSION_GRANTED, which is 0.
                    activity.onRequestPermissionsResult(started.requestCode, names, IntArray(names.size))
                    continue
                }
                intent = started?.intent
                // A screen that finished without starting another leads back to the screen below.
                if (intent == null && activity.isFinishing) break
                // A tap waits until the screen has had 10 s of its own time since it opened or
                // since the tap before.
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
            // An intent for another package ends the run after its screen is written.
            if (intent != null && intent.component?.packageName != context.packageName) {
                println("leaves the app: $intent")
                break
            }
            // The screen settled and no tap started anything, so the run ends here.
            if (intent == null && !activity.isFinishing) break
        }
        server.stop()
    }

    // Taps the view of that id, or else of that text, shown in the dialog on top of the screen, else in the screen;
    // "android:button1" names a framework id, such as an alert's buttons. "stroke:id" draws a closed loop in that view.
    private fun tap(activity: Activity, name: String) {
        // The screen draws as a device's does before a tap, which ends the scrolls it has started, such as the pager's.
        activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        if (!name.startsWith("stroke:")) {
            find(activity, name).performClick()
            return
        }
        // 7 is the length of "stroke:".
        val view = find(activity, name.substring(7))
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        // an ellipse inset from the view's edges, from its right end round to it again
        for (i in 0..36) {
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                36 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            val angle = 2 * Math.PI * i / 36
            val x = at[0] + view.width * (0.5f + 0.3f * Math.cos(angle).toFloat())
            val y = at[1] + view.height * (0.5f + 0.3f * Math.sin(angle).toFloat())
            val event = MotionEvent.obtain(time, time + i * 20, action, x, y, 0)
            // The event is sent from the root with window coordinates, so it reaches whatever view
            // lies under that point.
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
            ShadowLooper.idleMainLooper()
        }
    }

    private fun find(activity: Activity, name: String): View {
        // 8 is the length of "android:". getIdentifier returns 0 for an unknown name, and then the
        // text is matched instead.
        val id = if (name.startsWith("android:")) activity.resources.getIdentifier(name.substring(8), "id", "android")
        else activity.resources.getIdentifier(name, "id", activity.packageName)
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val roots = listOfNotNull(dialog?.window?.decorView, activity.window.decorView)
        // of the views with that id or text, one shown on the screen (such as the pager's current page's) first
        val found = roots.flatMap { views(it).toList() }.filter { if (id != 0) it.id == id else text(it).equals(name, true) }
        // When neither id nor text matches, first() throws and the run stops with that tap.
        return found.firstOrNull { it.isShown && it.getGlobalVisibleRect(Rect()) } ?: found.first()
    }

    private fun text(view: View) = when (view) {
        is TabLayout.TabView -> view.tab?.text?.toString()
        is TextView -> view.text.toString()
        else -> null
    }

    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    companion object {
        private val IMAGE_ACTIONS = setOf(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, MediaStore.ACTION_IMAGE_CAPTURE)
    }
}
