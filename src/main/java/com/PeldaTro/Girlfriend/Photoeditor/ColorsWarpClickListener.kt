package com.PeldaTro.Girlfriend.Photoeditor

import android.view.View
import android.widget.Button

/**
 * Holds the four buttons and the screen so the click can be handed on to handleWarpClick together
 * with the clicked view.
 */
class ColorsWarpClickListener(
    private val button1: Button,
    private val button2: Button,
    private val button3: Button,
    private val button4: Button,
    private val colors: Colors
) : View.OnClickListener {

    /**
     * The four buttons are always passed in constructor order, and the clicked view comes last.
     */
    override fun onClick(view: View) {
        // All logic lives in handleWarpClick; this listener only forwards its stored arguments in
        // order.
        handleWarpClick(button1, button2, button3, button4, colors, view)
    }
}
