/*
 * Applies a hue, saturation and brightness adjustment to the Colors screen's pixel array on a
 * worker thread. The three slider values are read from the screen, the preview is updated on the
 * UI thread, and then the progress dialog is dismissed.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.HSBAdjustFilter

internal class HsbFilterThread(var colors: Colors, var width: Int, var height: Int) :
    Thread() {
    override fun run() {
        val filter = HSBAdjustFilter()
        filter.setHFactor(colors.getHFactor(colors.mHFactorValue))
        filter.setSFactor(colors.getSFactor(colors.mSFactorValue))
        filter.setBFactor(colors.getBFactor(colors.mBFactorValue))
        // mColors is replaced before the check below, so other filter threads reading it start
        // from these adjusted pixels even when the preview falls back.
        colors.mColors = filter.filter(colors.mColors, width, height)
        colors.runOnUiThread {
            // A zero in any one of the three values shows Const.bmp_view instead of the filtered
            // bitmap.
            if (colors.mHFactorValue != 0 && colors.mSFactorValue != 0 && colors.mBFactorValue != 0) {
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
