/*
 * When text input finishes, copies the dialog's current text, color, font and size onto the edited
 * bubble view.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.view.View
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleInputDialog
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView

internal class ColorsViewTextCompleteCallback : BubbleInputDialog.CompleteCallBack {
    override fun onComplete(bubbleTextView: View, str: String?) {
        val str_text = BubbleInputDialog.getText()
        // An empty dialog text falls back to "Welcome"; otherwise the str argument is shown, not
        // the text just read from the dialog.
        if (str_text == "") {
            (bubbleTextView as BubbleTextView).setText("Welcome")
        } else {
            (bubbleTextView as BubbleTextView).setText(str)
        }

        val color = BubbleInputDialog.getTextColor()
        val typeFace = BubbleInputDialog.getTextfont()
        val size = BubbleInputDialog.getTextSize()
        (bubbleTextView as BubbleTextView).setTextcolor(color)
        bubbleTextView.setTextFont(typeFace)
        bubbleTextView.Fontsize(size)
    }
}
