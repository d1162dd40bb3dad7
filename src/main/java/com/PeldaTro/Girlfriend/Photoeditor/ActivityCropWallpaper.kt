/*
 * Shows the bitmap held in Const.walls in a crop frame shaped like the screen; the Done button
 * opens a single-choice dialog. Confirming shows a non-cancelable progress dialog, crops once, and
 * hands the crop with the view and progress dialog to WallpaperHelper once or twice, depending on
 * the choice.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.canhub.cropper.CropImageView

/**
 * Crop to wallpaper: Const.walls under a crop frame in the screen's shape; the cut is set on the
 * home screen, the lock screen or both.
 */
class ActivityCropWallpaper : AppCompatActivity() {
    private var cropImageView: CropImageView? = null
    var wallpaperHelper: WallpaperHelper? = null
    var progressDialog: ProgressDialog? = null
    var parent_view: CoordinatorLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_wallpaper)
        progressDialog = ProgressDialog(this)
        wallpaperHelper = WallpaperHelper(this)
        parent_view = findViewById(R.id.coordinatorLayout)

        cropImageView = findViewById(R.id.cropImageView)
        val screen = resources.displayMetrics
        // The frame takes the screen's width-to-height ratio, so on a 1080×2400 display the crop
        // keeps that shape.
        cropImageView!!.setAspectRatio(screen.widthPixels, screen.heightPixels)
        cropImageView!!.setImageBitmap(Const.walls)

        findViewById<View>(R.id.btn_done).setOnClickListener { dialogOptionSetWallpaper() }
    }

    // The choices are home, lock and both, in this order.
    fun dialogOptionSetWallpaper() {
        val options = resources.getStringArray(R.array.dialog_set_crop_wallpaper)
        // choice starts at 0, which is preselected, and each tap in the list overwrites it.
        var choice = 0
        AlertDialog.Builder(this)
            .setTitle("Set As.")
            .setSingleChoiceItems(options, choice) { dialog, which -> choice = which }
            .setPositiveButton("Ok") { dialog, which ->
                progressDialog!!.setMessage(getString(R.string.msg_apply_wallpaper))
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()
                // The crop is taken once and the same bitmap goes to both calls.
                val cropped = cropImageView!!.getCroppedImage()
                // With choice 0 only the home call runs, with 1 only the lock call, and with 2
                // both run, home first.
                if (choice != 1) {
                    wallpaperHelper!!.setWallpaper(parent_view, progressDialog, cropped, "home_screen")
                }
                if (choice != 0) {
                    wallpaperHelper!!.setWallpaper(parent_view, progressDialog, cropped, "lock_screen")
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
