/*
 * Shears the image on a worker thread, taking the x and y angles from colors.sheargetValue. It
 * stores the result back into mColors and then rebuilds the displayed bitmap on the UI thread.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.ShearFilter

internal class ShearThread(var colors: Colors, var width: Int, var height: Int) : Thread() {
    override fun run() {
        val filter = ShearFilter()
        filter.xAngle = colors.sheargetValue(colors.mshearXAngleValue)
        filter.yAngle = colors.sheargetValue(colors.mshearYAngleValue)
        colors.mColors = filter.filter(colors.mColors, width, height)

        // Views may only be changed on the UI thread, so creating the bitmap and calling
        // setImageDrawable are posted there instead of being done here.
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
