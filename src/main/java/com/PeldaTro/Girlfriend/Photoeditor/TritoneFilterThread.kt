/*
 * Maps three pixel ranges of the Colors screen's image to high, mid and shadow colours on a worker
 * thread. Each colour comes from a slider value passed through getValuetri, then the preview is
 * replaced on the UI thread and the dialog is dismissed.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.TritoneFilter

internal class TritoneFilterThread(var colors: Colors, var width: Int, var height: Int) :
    Thread() {
    override fun run() {
        val filter = TritoneFilter()
        filter.setHighColor(colors.getValuetri(colors.mHighValue))
        filter.setMidColor(colors.getValuetri(colors.mMidValue))
        filter.setShadowColor(colors.getValuetri(colors.mShadowValue))
        // The filtered array becomes the new mColors regardless of which branch later draws the
        // preview.
        colors.mColors = filter.filter(colors.mColors, width, height)
        colors.runOnUiThread {
            // The filtered bitmap appears only when all three slider values are nonzero, and
            // otherwise Const.bmp_view is shown.
            if (colors.mHighValue != 0 && colors.mMidValue != 0 && colors.mShadowValue != 0) {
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
