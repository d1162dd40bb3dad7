/*
 * Replaces the Colors screen's mColors with a bump-filtered copy. Then, on the UI thread, it
 * builds mFilterBitmap from that array and puts it in mModifyImageView.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.BumpFilter

/**
 * Applies the bump filter off the UI thread and shows the result.
 */
class ColorsBumpThread(private val colors: Colors, private val width: Int, private val height: Int) : Thread() {


    override fun run() {
        val filter = BumpFilter()
        colors.mColors = filter.filter(colors.mColors, width, height)

        colors.runOnUiThread {
            // The stride equals width, so the array is read as packed rows: a width of 4 and a
            // height of 3 reads 12 ints, with row r starting at r * 4.
            colors.mFilterBitmap = Bitmap.createBitmap(colors.mColors!!, 0, width, width, height, Bitmap.Config.ARGB_8888)

            colors.mModifyImageView!!.setImageDrawable(BitmapDrawable(colors.resources, colors.mFilterBitmap))
        }

        colors.mProgressDialog!!.dismiss()
    }

}
