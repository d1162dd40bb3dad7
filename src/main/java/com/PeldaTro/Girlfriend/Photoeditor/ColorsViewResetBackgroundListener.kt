/*
 * On the button press, clears the shared background in Const and sets the shared image view to the
 * none1 drawable, both as its bitmap and as its background.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.content.DialogInterface
import android.graphics.BitmapFactory

internal class ColorsViewResetBackgroundListener(private val colorsView: ColorsView) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        Const.background_view = null
        colorsView.mBenzDag_fr = BitmapFactory.decodeResource(colorsView.resources, R.drawable.none1)
        ColorsView.mBenzImage!!.setImageBitmap(colorsView.mBenzDag_fr)
        ColorsView.mBenzImage!!.setBackgroundResource(R.drawable.none1)
    }
}
