/*
 * Runs a channel-mix filter on a worker thread. It copies the into-R, into-G and into-B settings
 * from Colors into the filter, stores the filtered pixels back into mColors, and then hands the
 * display update to the UI thread.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.ChannelMixFilter

internal class ChannelMixThread(var colors: Colors, var width: Int, var height: Int) : Thread() {
    override fun run() {
        val filter = ChannelMixFilter()
        filter.intoR = colors.mIntoRValue
        filter.intoG = colors.mIntoGValue
        filter.intoB = colors.mIntoBValue
        // The result replaces mColors, so any later filter starts from these mixed pixels.
        colors.mColors = filter.filter(colors.mColors, width, height)

        colors.runOnUiThread {
            // Offset 0 with stride width reads rows back to back, so mColors needs width*height
            // entries, for example 5000 for a 100x50 image.
            colors.mFilterBitmap = Bitmap.createBitmap(
                colors.mColors!!, 0, width, width, height, Bitmap.Config.ARGB_8888
            )
            val drawable: Drawable = BitmapDrawable(colors.resources, colors.mFilterBitmap)
            colors.mModifyImageView!!.setImageDrawable(drawable)
        }
        colors.mProgressDialog!!.dismiss()
    }
}
