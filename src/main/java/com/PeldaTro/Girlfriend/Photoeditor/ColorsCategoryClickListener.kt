/*
 * Each click runs handleCategoryClick with the same six captured objects plus the clicked view.
 * The listener keeps no state of its own beyond them.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.view.View
import android.widget.Button

/**
 * Captures five buttons plus the screen for handleCategoryClick.
 */
class ColorsCategoryClickListener(
    private val button1: Button,
    private val button2: Button,
    private val button3: Button,
    private val button4: Button,
    private val button5: Button,
    private val colors: Colors
) : View.OnClickListener {

    override fun onClick(view: View) {
        handleCategoryClick(button1, button2, button3, button4, button5, colors, view)
    }
}
