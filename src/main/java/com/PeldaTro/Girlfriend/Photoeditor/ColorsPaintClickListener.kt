package com.PeldaTro.Girlfriend.Photoeditor

import android.view.View
import android.widget.Button

/**
 * Captures four buttons plus the screen for handlePaintClick.
 */
class ColorsPaintClickListener(
    private val button1: Button,
    private val button2: Button,
    private val button3: Button,
    private val button4: Button,
    private val colors: Colors
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Pure forwarding to handlePaintClick with the clicked view last.
        handlePaintClick(button1, button2, button3, button4, colors, view)
    }
}
