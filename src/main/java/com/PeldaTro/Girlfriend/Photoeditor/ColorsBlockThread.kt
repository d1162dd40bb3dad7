/*
 * Runs the block filter on a worker thread and replaces the Colors screen's shared mColors pixel
 * array with the result. It then posts a UI-thread step that turns the array into mFilterBitmap
 * and shows it in mModifyImageView.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.PeldaTro.Girlfriend.Photoeditor.filters.BlockFilter

class ColorsBlockThread(private val colors: Colors, private val width: Int, private val height: Int) : Thread() {


    override fun run() {
        val filter = BlockFilter()

        // a block size of 0 is bumped to the smallest usable size
        if (colors.mBlockValue == 0) {
            // The value is written back into colors, so the screen's stored block value becomes 1
            // as well.
            colors.mBlockValue = 1
        }

        filter.setBlockSize(colors.mBlockValue)
        colors.mColors = filter.filter(colors.mColors, width, height)

        colors.runOnUiThread {
            colors.mFilterBitmap = Bitmap.createBitmap(colors.mColors!!, 0, width, width, height, Bitmap.Config.ARGB_8888)

            colors.mModifyImageView!!.setImageDrawable(BitmapDrawable(colors.resources, colors.mFilterBitmap))
        }

        colors.mProgressDialog!!.dismiss()
    }


}
