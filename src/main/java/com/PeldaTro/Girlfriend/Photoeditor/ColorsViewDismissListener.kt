/*
 * Cancels the dialog on button press, the same as ColorsViewCancelListener.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.content.DialogInterface

internal class ColorsViewDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
