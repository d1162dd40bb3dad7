package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Hides a wallpaper's progress bar when its load ends, loaded or failed; returning false leaves
 * showing the result to Glide.
 */
class WallpaperLoadListener(private val progressBar: ProgressBar) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        progressBar.visibility = View.GONE
        // false lets Glide go on to show its error drawable, if one is set, in the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        progressBar.visibility = View.GONE
        // false lets Glide put the drawable into the target; true would mean this listener had
        // done it.
        return false
    }
}

// The other names the detail screens give it.
typealias WallpaperUploadLoadListener = WallpaperLoadListener
/**
 * Aliases, not subclasses: a change to WallpaperLoadListener reaches every screen that uses any of
 * these names.
 */
typealias UrlLoadListener = WallpaperLoadListener
typealias UploadLoadListener = WallpaperLoadListener
