/*
 * Applies brightness and contrast on a worker thread, converting each raw setting through
 * colors.getValue. It then switches to the UI thread to show either the filtered pixels or the
 * stored source bitmap.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.ContrastFilter

internal class ContrastThread(var colors: Colors, var width: Int, var height: Int) : Thread() {
    override fun run() {
        val filter = ContrastFilter()

        filter.brightness = colors.getValue(colors.mBrightnessValue)
        filter.contrast = colors.getValue(colors.mContrastValue)
        // mColors is overwritten even when the UI later falls back to Const.bmp_view, so later
        // filters still see the adjusted pixels.
        colors.mColors = filter.filter(colors.mColors, width, height)

        colors.runOnUiThread {
            if (colors.mBrightnessValue != 0 && colors.mContrastValue != 0) {
                // A stride equal to width treats the array as width*height packed ARGB pixels.
                colors.mFilterBitmap = Bitmap.createBitmap(
                    colors.mColors!!, 0, width, width, height, Bitmap.Config.ARGB_8888
                )
                val drawable: Drawable = BitmapDrawable(colors.resources, colors.mFilterBitmap)
                colors.mModifyImageView!!.setImageDrawable(drawable)
            } else {
                // Either value at zero shows the original image
                colors.mModifyImageView!!.setImageBitmap(Const.bmp_view)
            }
        }
        colors.mProgressDialog!!.dismiss()
    }
}
