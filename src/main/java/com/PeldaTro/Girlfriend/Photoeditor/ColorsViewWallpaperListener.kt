/*
 * Dialog button handler that calls the activity's imgsetwall() and does nothing else.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.content.DialogInterface

internal class ColorsViewWallpaperListener(private val colorsView: ColorsView) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        colorsView.imgsetwall()
    }
}
