/*
 * Thresholds the Colors screen's pixel array between its lower and upper slider values on a worker
 * thread. The screen's preview image is then replaced on the UI thread, and the progress dialog is
 * closed.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.ThresholdFilter

internal class ThresholdFilterThread(var colors: Colors, var width: Int, var height: Int) :
    Thread() {
    override fun run() {
        val filter = ThresholdFilter()
        filter.setLowerThreshold(colors.mLowerValue)
        filter.setUpperThreshold(colors.mUpperValue)
        // The result overwrites the shared array even when the preview below ends up showing
        // Const.bmp_view.
        colors.mColors = filter.filter(colors.mColors, width, height)
        colors.runOnUiThread {
            // For example, a lower value of 0 with an upper value of 200 still shows the
            // unfiltered Const.bmp_view image.
            if (colors.mLowerValue != 0 && colors.mUpperValue != 0) {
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
