/*
 * Applies the oil filter to mColors on a worker thread, using the screen's stored oil levels and
 * range. The filtered array replaces mColors, and a posted UI-thread block wraps it in
 * mFilterBitmap for mModifyImageView.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.PeldaTro.Girlfriend.Photoeditor.filters.OilFilter

internal class ColorsOilThread(
    private val activity: Colors,
    private val width: Int,
    private val height: Int
) : Thread() {
    override fun run() {
        val filter = OilFilter()
        filter.setLevels(activity.moilLevelValue)
        filter.setRange(activity.moilRangeValue)
        activity.mColors = filter.filter(activity.mColors, width, height)
        activity.runOnUiThread {
            // This is built inside the posted block, so it reads mColors as it stands when the
            // block runs.
            activity.mFilterBitmap = Bitmap.createBitmap(
                activity.mColors!!, 0, width,
                width, height, Bitmap.Config.ARGB_8888
            )
            val drawable = BitmapDrawable(activity.resources, activity.mFilterBitmap)
            activity.mModifyImageView!!.setImageDrawable(drawable)
        }
        activity.mProgressDialog!!.dismiss()
    }
}
