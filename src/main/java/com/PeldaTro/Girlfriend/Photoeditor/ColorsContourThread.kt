/*
 * Runs the contour filter on a worker thread using the Colors screen's settings. Levels are passed
 * as stored, while offset and scale go through colors.getValue first. The result replaces mColors
 * and is shown by a UI-thread step.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.ContourFilter

class ColorsContourThread(private val colors: Colors, private val width: Int, private val height: Int) : Thread() {

    override fun run() {
        val filter = ContourFilter()
        filter.setLevels(colors.mLevelValue)

        filter.setOffset(colors.getValue(colors.mOffsetValue))
        filter.setScale(colors.getValue(colors.mScaleValue))

        // mColors is both read and replaced here, off the UI thread.
        colors.mColors = filter.filter(colors.mColors, width, height)

        colors.runOnUiThread {
            colors.mFilterBitmap = Bitmap.createBitmap(colors.mColors!!, 0, width, width, height, Bitmap.Config.ARGB_8888)

            colors.mModifyImageView!!.setImageDrawable(BitmapDrawable(colors.resources, colors.mFilterBitmap))
        }

        colors.mProgressDialog!!.dismiss()
    }



}
