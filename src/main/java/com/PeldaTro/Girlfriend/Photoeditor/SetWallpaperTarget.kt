/*
 * Turns the loaded image into the wallpaper action picked earlier. The constructor copies the
 * chosen option, WallpaperHelper, root view and progress dialog from the detail screen, so those
 * fields must be set before construction. onResourceReady matches the option against string
 * resources, then hands the bitmap to WallpaperHelper, sends it to another app, or stores it for
 * cropping.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.PeldaTro.Girlfriend.Photoeditor.model.Wallpaper
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar

import java.io.File

/**
 * Receives the image loaded after the "Set As." dialog of ActivityWallpaperDetail or
 * ActivityWallpaperDetail1 and applies the choice made there.
 */
class SetWallpaperTarget(private val activity: AppCompatActivity, wp: Wallpaper) : CustomTarget<Drawable>() {
    /**
     * Copied once in init, so later changes to single_choice_selected on the screen don't reach
     * this target.
     */
    private val choice: String?
    private val wallpaperHelper: WallpaperHelper
    private val parentView: View?
    private val progressDialog: ProgressDialog

    /**
     * Any activity that is not ActivityWallpaperDetail is cast to ActivityWallpaperDetail1, and
     * any other type throws ClassCastException. The !! reads throw if the helper or progress
     * dialog is still null.
     */
    init {
        if (activity is ActivityWallpaperDetail) {
            choice = activity.single_choice_selected
            wallpaperHelper = activity.wallpaperHelper!!
            parentView = activity.parent_view
            progressDialog = activity.progressDialog!!
        } else {
            activity as ActivityWallpaperDetail1
            choice = activity.single_choice_selected
            wallpaperHelper = activity.wallpaperHelper!!
            parentView = activity.parent_view
            progressDialog = activity.progressDialog!!
        }
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The cast assumes a BitmapDrawable; any other Drawable throws ClassCastException.
        val bitmap = (resource as BitmapDrawable).bitmap
        // Each case is compared by equality with a resource string, top to bottom. A null choice
        // or any unmatched text falls to the crop branch.
        when (choice) {
            activity.getString(R.string.set_home_screen) ->
                wallpaperHelper.setWallpaper(parentView, progressDialog, bitmap, "home_screen")
            activity.getString(R.string.set_lock_screen) ->
                wallpaperHelper.setWallpaper(parentView, progressDialog, bitmap, "lock_screen")
            // Both screens means two setWallpaper calls with the same bitmap and dialog, home
            // screen first.
            activity.getString(R.string.set_both) -> {
                wallpaperHelper.setWallpaper(parentView, progressDialog, bitmap, "home_screen")
                wallpaperHelper.setWallpaper(parentView, progressDialog, bitmap, "lock_screen")
            }
            activity.getString(R.string.set_with) -> {
                // Other apps get the image through the app's FileProvider.
                val file = File(activity.cacheDir, "wallpaper.png")
                // The file name is fixed, so each use overwrites the previous PNG; use closes the
                // stream even if compress throws.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                val targetIntent = Intent(Intent.ACTION_ATTACH_DATA)
                targetIntent.addCategory(Intent.CATEGORY_DEFAULT)
                // getUriForFile throws unless this authority and the cache directory match the
                // app's FileProvider setup.
                targetIntent.setDataAndType(FileProvider.getUriForFile(activity, "com.PeldaTro.Girlfriend.Photoeditor", file), "image/*")
                targetIntent.putExtra("mimeType", "image/*")
                // Without this grant, the chosen app could not read the content URI.
                targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(targetIntent, "Set as:"))
                progressDialog.dismiss()
            }
            else -> {
                // "Crop", the last choice of the shared list: the crop screen takes the image.
                Const.walls = bitmap
                // Const.walls is set before the crop screen starts so that screen can pick up the
                // bitmap.
                activity.startActivity(Intent(activity, ActivityCropWallpaper::class.java))
                progressDialog.dismiss()
            }
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // parentView!! throws if the screen has no parent_view.
        Snackbar.make(parentView!!, activity.getString(R.string.snack_bar_error), Snackbar.LENGTH_SHORT).show()
        progressDialog.dismiss()
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
