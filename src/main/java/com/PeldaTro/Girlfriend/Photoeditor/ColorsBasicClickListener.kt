/*
 * Forwards clicks to handleBasicClick. Each instance keeps the Colors screen, eight text views and
 * five buttons given at construction, and on every click passes all of them on, with the clicked
 * view last.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.view.View
import android.widget.Button
import android.widget.TextView

/**
 * It holds references only and changes no view itself, so the effect of a click comes entirely
 * from handleBasicClick.
 */
class ColorsBasicClickListener(
    private val colors: Colors,
    private val textView1: TextView,
    private val textView2: TextView,
    private val textView3: TextView,
    private val textView4: TextView,
    private val textView5: TextView,
    private val textView6: TextView,
    private val textView7: TextView,
    private val textView8: TextView,
    private val button1: Button,
    private val button2: Button,
    private val button3: Button,
    private val button4: Button,
    private val button5: Button
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Argument order must match handleBasicClick exactly; many parameters share a type, so a swap
        // would still compile.
        handleBasicClick(
            colors,
            textView1,
            textView2,
            textView3,
            textView4,
            textView5,
            textView6,
            textView7,
            textView8,
            button1,
            button2,
            button3,
            button4,
            button5,
            view
        )
    }
}
