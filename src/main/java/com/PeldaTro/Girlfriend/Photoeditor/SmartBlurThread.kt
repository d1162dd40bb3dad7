/*
 * Runs a smart blur on a worker thread, using the radius and threshold held by Colors. It replaces
 * colors.mColors with the filtered pixels. On the UI thread it then builds an ARGB_8888 bitmap
 * from them or restores Const.bmp_view, and finally it dismisses mProgressDialog.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.PeldaTro.Girlfriend.Photoeditor.filters.SmartBlurFilter

class SmartBlurThread(
    private val colors: Colors,
    private val width: Int,
    private val height: Int
) : Thread() {

    override fun run() {

        val mSmartBlurFilter = SmartBlurFilter()
        mSmartBlurFilter.setRadius(colors.msmtRadiusValue)
        mSmartBlurFilter.setThreshold(colors.msmtThresHoldValue)
        colors.mColors = mSmartBlurFilter.filter(colors.mColors, width, height)

        colors.runOnUiThread {

            // If either setting is 0, the saved Const.bmp_view is shown instead. For example,
            // radius 5 with threshold 0 skips the filtered bitmap, even though mColors was already
            // overwritten.
            if (colors.msmtRadiusValue != 0 && colors.msmtThresHoldValue != 0) {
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
