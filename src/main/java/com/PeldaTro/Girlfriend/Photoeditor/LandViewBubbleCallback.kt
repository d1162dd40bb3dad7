/*
 * Applies what was entered in BubbleInputDialog2 to a bubble view when input completes, taking
 * text color, font and size from the dialog's getters.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Typeface
import android.view.View

import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleInputDialog2
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView2

class LandViewBubbleCallback : BubbleInputDialog2.CompleteCallBack {
    override fun onComplete(bubbleTextView: View, str: String) {
        // Emptiness is checked on the dialog's text, but the non-empty case displays str.
        val Text: String = BubbleInputDialog2.getText()
        // Empty input falls back to the default bubble text
        if (Text.equals("")){
            (bubbleTextView as BubbleTextView2).setText("Welcome")
        }else{
            (bubbleTextView as BubbleTextView2).setText(str)
        }
        val textColor= BubbleInputDialog2.getTextColor()
        val font: Typeface = BubbleInputDialog2.getTextfont()
        val size= BubbleInputDialog2.getTextSize()
        // The earlier casts smart-cast bubbleTextView to BubbleTextView2 here.
        bubbleTextView.apply {
            setTextcolor(textColor)
            setTextFont(font)
            Fontsize(size)
        }
    }
}
