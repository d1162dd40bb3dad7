/*
 * Passes the color picked in an AmbilWarna dialog to a landView; cancelling leaves it unchanged.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import yuku.ambilwarna.AmbilWarnaDialog

class AmbilWarnaListener (private val landView: landView):AmbilWarnaDialog.OnAmbilWarnaListener{
    override fun onCancel(dialog: AmbilWarnaDialog) {

    }

    override fun onOk(ambilWarnaDialog: AmbilWarnaDialog, color: Int) {
        landView.changemaincolor(color)
    }

}
