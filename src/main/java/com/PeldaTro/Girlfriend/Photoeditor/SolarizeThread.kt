/*
 * Solarizes the current pixels on a worker thread, then rebuilds and shows the bitmap on the UI
 * thread. Nothing is configured before filter runs, so the filter uses its own settings.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.SolarizeFilter

internal class SolarizeThread(var colors: Colors, var width: Int, var height: Int) : Thread() {
    override fun run() {
        val filter = SolarizeFilter()

        // Filtering reads and then replaces colors.mColors, so the effect stacks on whatever
        // earlier filters left there.
        colors.mColors = filter.filter(colors.mColors, width, height)

        colors.runOnUiThread {
            colors.mFilterBitmap = Bitmap.createBitmap(
                colors.mColors!!, 0, width, width, height, Bitmap.Config.ARGB_8888
            )
            val drawable: Drawable = BitmapDrawable(colors.resources, colors.mFilterBitmap)
            colors.mModifyImageView!!.setImageDrawable(drawable)
        }
        colors.mProgressDialog!!.dismiss()
    }
}
