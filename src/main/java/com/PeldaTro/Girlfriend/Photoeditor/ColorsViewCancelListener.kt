/*
 * Dialog button handler that only cancels the dialog whose button was pressed.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.content.DialogInterface

internal class ColorsViewCancelListener : DialogInterface.OnClickListener {
    override fun onClick(
            dialog: DialogInterface,
            which: Int) {
        dialog.cancel()
    }
}
