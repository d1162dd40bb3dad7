/*
 * Runs an edge filter on the shared pixel array of a Colors screen on a background thread, then
 * shows the result and closes the progress dialog.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.EdgeFilter

internal class EdgeFilterThread(var colors: Colors, var width: Int, var height: Int) :
    Thread() {
    override fun run() {
        val filter = EdgeFilter()
        colors.mColors = filter.filter(colors.mColors, width, height)
        colors.runOnUiThread {
            // Pixels are read row by row from offset 0 with a stride equal to width, so a 4x3
            // image needs at least 12 entries in mColors.
            colors.mFilterBitmap = Bitmap.createBitmap(colors.mColors!!, 0, width, width, height, Bitmap.Config.ARGB_8888)
            val drawable = BitmapDrawable(colors.resources, colors.mFilterBitmap)
            colors.mModifyImageView!!.setImageDrawable(drawable)
        }
        colors.mProgressDialog!!.dismiss()
    }

}
