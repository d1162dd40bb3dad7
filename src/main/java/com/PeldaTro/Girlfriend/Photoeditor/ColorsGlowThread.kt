/*
 * Applies the glow filter to the pixel array held by Colors on a worker thread, then on the UI
 * thread builds an ARGB_8888 bitmap from it and shows it in the preview, dismissing the progress
 * dialog at the end of run.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.GlowFilter

class ColorsGlowThread(private val colors: Colors, private val width: Int, private val height: Int) :
    Thread() {

    override fun run() {
        val filter = GlowFilter()
        filter.setAmount(colors.getAmout(colors.mAmountValue))
        filter.setRadius(colors.mRadiusValue)
        // The result overwrites colors.mColors, so the bitmap built below and any later step read
        // the filtered pixels.
        colors.mColors = filter.filter(colors.mColors, width, height)
        colors.runOnUiThread {
            colors.mFilterBitmap = Bitmap.createBitmap(
                colors.mColors!!,
                0,
                width,
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
            val drawable: Drawable =
                BitmapDrawable(colors.resources, colors.mFilterBitmap)
            colors.mModifyImageView!!.setImageDrawable(drawable)
        }
        colors.mProgressDialog!!.dismiss()
    }
}
