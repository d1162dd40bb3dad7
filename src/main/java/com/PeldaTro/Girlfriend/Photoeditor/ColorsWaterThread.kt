/*
 * Applies a water ripple filter to Colors' pixel array on a worker thread, using settings held in
 * Colors' fields. It then posts a block to the UI thread that builds an ARGB_8888 bitmap from the
 * result and shows it.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.PeldaTro.Girlfriend.Photoeditor.filters.WaterFilter

internal class ColorsWaterThread(
    private val activity: Colors,
    private val width: Int,
    private val height: Int
) : Thread() {
    override fun run() {
        val filter = WaterFilter()
        filter.setCentreX(activity.getValue(50))
        filter.setCentreY(activity.getValue(50))
        filter.setRadius(activity.mwtrRadiusValue)
        filter.setWavelength(activity.mwtrWavelengthValue)
        filter.setAmplitude(activity.getValue(activity.mwtrAmplituteValue))
        filter.setPhase(activity.getValue(activity.mwtrPhaseValue))
        // The result replaces mColors, so a second run ripples pixels that are already filtered.
        activity.mColors = filter.filter(activity.mColors, width, height)
        activity.runOnUiThread {
            // The array must hold at least width × height entries.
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
