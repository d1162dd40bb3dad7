/*
 * Applies a motion blur on a worker thread using the angle, distance, rotation and zoom values
 * held by Colors. It writes the blurred pixels back into colors.mColors. It then shows them as a
 * new bitmap on the UI thread and dismisses mProgressDialog.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.PeldaTro.Girlfriend.Photoeditor.filters.MotionBlurOp

class MotionBlurThread(
    private val colors: Colors,
    private val width: Int,
    private val height: Int
) : Thread() {

    override fun run() {

        val mMotionBlurOp = MotionBlurOp()
        // Both centre coordinates pass the fixed input 50 through getCenterAndZoom, the same
        // converter that zoom uses.
        mMotionBlurOp.setCentreX(colors.getCenterAndZoom(50))
        mMotionBlurOp.setCentreY(colors.getCenterAndZoom(50))
        mMotionBlurOp.setAngle(colors.getAngle(colors.mAngleValue))
        mMotionBlurOp.setDistance(colors.mDistanceValue)
        mMotionBlurOp.setRotation(colors.getRotation(colors.mRotationValue))
        mMotionBlurOp.setZoom(colors.getCenterAndZoom(colors.mZoomValue))
        colors.mColors = mMotionBlurOp.filter(colors.mColors, width, height)

        colors.runOnUiThread {
            // There is no zero-value check here, so the filtered result is always displayed.
            colors.mFilterBitmap = Bitmap.createBitmap(
                colors.mColors!!, 0, width, width, height,
                Bitmap.Config.ARGB_8888
            )
            val drawable = BitmapDrawable(colors.resources, colors.mFilterBitmap)
            colors.mModifyImageView!!.setImageDrawable(drawable)

        }

        colors.mProgressDialog!!.dismiss()
    }

}
