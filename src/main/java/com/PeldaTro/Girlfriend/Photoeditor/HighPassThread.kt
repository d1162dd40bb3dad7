/*
 * Runs a high-pass filter on a worker thread and overwrites the shared colors.mColors pixel array
 * with the result. It then passes display to the UI thread. Callers must fill mColors with
 * width*height pixels and show mProgressDialog first, because run() dismisses that dialog at the
 * end.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.PeldaTro.Girlfriend.Photoeditor.filters.HighPassFilter

class HighPassThread(
    private val colors: Colors,
    private val width: Int,
    private val height: Int
) : Thread() {

    override fun run() {

        val mHighPassFilter = HighPassFilter()
        mHighPassFilter.setRadius(colors.mhighRadiusValue)
        colors.mColors = mHighPassFilter.filter(colors.mColors, width, height)

        colors.runOnUiThread {
            // A radius of 0 shows the saved Const.bmp_view instead of the filtered pixels.
            if (colors.mhighRadiusValue != 0) {
                // Starts at offset 0 with a stride of width, so a 4x3 image reads 12 colors.
                colors.mFilterBitmap = Bitmap.createBitmap(
                    colors.mColors!!,
                    0,
                    width,
                    width, height,
                    Bitmap.Config.ARGB_8888
                )
                val drawable = BitmapDrawable(
                    colors.resources,
                    colors.mFilterBitmap
                )
                colors.mModifyImageView!!.setImageDrawable(drawable)
            } else {
                colors.mModifyImageView!!.setImageBitmap(Const.bmp_view)
            }

        }

        colors.mProgressDialog!!.dismiss()
    }

}
