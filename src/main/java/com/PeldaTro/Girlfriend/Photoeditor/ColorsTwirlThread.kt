/*
 * Applies the twirl filter to mColors on a worker thread, then shows it from a UI-thread step. The
 * angle goes through gettwirlAngle, the radius is passed as stored, and centre X and Y are both
 * set from getValue(50). The filtered array replaces mColors and becomes mFilterBitmap.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.PeldaTro.Girlfriend.Photoeditor.filters.TwirlFilter

internal class ColorsTwirlThread(
    private val activity: Colors,
    private val width: Int,
    private val height: Int
) : Thread() {
    override fun run() {
        val filter = TwirlFilter()
        filter.setCentreX(activity.getValue(50))
        filter.setCentreY(activity.getValue(50))
        filter.setAngle(activity.gettwirlAngle(activity.mtwirlAngleValue))
        filter.setRadius(activity.mtwirlRadiusValue)
        activity.mColors = filter.filter(activity.mColors, width, height)
        activity.runOnUiThread {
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
