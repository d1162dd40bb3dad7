/*
 * Overlays a weave pattern on the Colors screen's pixel array on a worker thread. Thread widths
 * and gaps along each axis come from four screen values, then the preview is swapped on the UI
 * thread and the progress dialog is closed.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.WeaveFilter

internal class WeaveFilterThread(var colors: Colors, var width: Int, var height: Int) :
    Thread() {
    override fun run() {
        val filter = WeaveFilter()
        filter.setXWidth(colors.mXWidthValue)
        filter.setYWidth(colors.mYWidthValue)
        filter.setXGap(colors.mXGapValue)
        filter.setYGap(colors.mYGapValue)
        // The output replaces the shared array before the nonzero check, so it persists even when
        // the fallback image is displayed.
        colors.mColors = filter.filter(colors.mColors, width, height)
        colors.runOnUiThread {
            // All four values must be nonzero for the woven bitmap to be shown, and a zero gap on
            // either axis alone selects Const.bmp_view.
            if (colors.mXWidthValue != 0 && colors.mYWidthValue != 0 && colors.mXGapValue != 0 && colors.mYGapValue != 0
            ) {
                colors.mFilterBitmap = Bitmap.createBitmap(colors.mColors!!, 0, width, width, height, Bitmap.Config.ARGB_8888)
                val drawable = BitmapDrawable(colors.resources, colors.mFilterBitmap)
                colors.mModifyImageView!!.setImageDrawable(drawable)
            } else {
                colors.mModifyImageView!!.setImageBitmap(Const.bmp_view)
            }
        }
        colors.mProgressDialog!!.dismiss()
    }

}
