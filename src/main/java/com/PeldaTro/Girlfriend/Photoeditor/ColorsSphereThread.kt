/*
 * Applies the sphere filter to the Colors screen's mColors on a worker thread and shows the
 * result. The radius is passed as stored and the refraction index goes through getRefractionValue.
 * Both centre coordinates get getValue(50). The filtered array replaces mColors before the
 * UI-thread step turns it into mFilterBitmap.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.PeldaTro.Girlfriend.Photoeditor.filters.SphereFilter

internal class ColorsSphereThread(
    private val activity: Colors,
    private val width: Int,
    private val height: Int
) : Thread() {
    override fun run() {
        val filter = SphereFilter()
        filter.setCentreX(activity.getValue(50))
        filter.setCentreY(activity.getValue(50))
        filter.setRadius(activity.msphereRadiusValue)
        filter.setRefractionIndex(activity.getRefractionValue(activity.msphereRefractionValue))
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
