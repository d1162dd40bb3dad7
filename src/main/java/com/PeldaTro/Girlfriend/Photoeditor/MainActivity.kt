package com.PeldaTro.Girlfriend.Photoeditor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

/**
 * The home screen: the photo area shows the working photo, Const.bmp_view, above the tabs. The
 * tools hand their results back through Const.bmp_view, so the photo is shown again whenever this
 * screen comes to the front.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Both are companion fields, so each new instance replaces the views an earlier one
        // stored, and static readers see the latest.
        mainlayout = findViewById(R.id.mainlayout)
        img = findViewById(R.id.img)
        findViewById<View>(R.id.blur).setOnClickListener { openWithPhoto(SuitBlur::class.java) }
        findViewById<View>(R.id.splash).setOnClickListener { openWithPhoto(SplashLayout::class.java) }
        findViewById<View>(R.id.effects).setOnClickListener { openWithPhoto(Colors::class.java) }

        // The tabs below the photo area: a title and a grid each.
        val tabs = listOf<Pair<String, Fragment>>(
            "Portrait" to Tab1(),
            "Landscape" to Tab2(),
            "Frames" to Tab4(),
        )
        val pager = findViewById<ViewPager>(R.id.pager)
        // Only the visible tab is resumed; the others stay started but not resumed.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabs.size
            override fun getItem(position: Int) = tabs[position].second
            override fun getPageTitle(position: Int) = tabs[position].first
        }
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(pager)
        // The photo area adds a photo through the camera-or-gallery dialog of the Tab1 that the pager holds (after a
        // recreation, the one restored under the pager's tag for page 0).
        mainlayout!!.setOnClickListener { (supportFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:0") as Tab1).openCamera() }
        // The photo is copied to Const.echobmp and echoval set to 1 even without a photo; in that
        // case openWithPhoto only shows the toast.
        findViewById<View>(R.id.echo).setOnClickListener { Const.echobmp = Const.bmp_view; Const.echoval = 1; openWithPhoto(CutActivity::class.java) }
        // Wallpapers need no working photo, so this button skips the check.
        findViewById<View>(R.id.wall).setOnClickListener { startActivity(Intent(this, walls::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        // A null photo clears the view.
        img!!.setImageBitmap(Const.bmp_view)
    }

    // Opens a tool on the working photo; without one, asks for it as the tabs do.
    private fun openWithPhoto(tool: Class<*>) {
        // Const.bmp_view is the only gate: no photo means no tool opens.
        if (Const.bmp_view != null) {
            startActivity(Intent(this, tool))
        } else {
            Toast.makeText(this, "Add Photo.", Toast.LENGTH_SHORT).show()
            // The blink points the user at the photo area, which opens the camera-or-gallery
            // dialog.
            mainlayout!!.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink))
        }
    }

    // Java callers (Preview) ask here; the check is Promational's.
    object InternetConnection {
        @JvmStatic
        fun checkConnection(context: Context): Boolean = Promational.InternetConnection.checkConnection(context)
    }

    companion object {
        // The photo area, which the tabs blink when there is no photo yet.
        var mainlayout: View? = null

        // The working photo's view; Java code reads it as a static field.
        @JvmField
        var img: ImageView? = null
    }
}
