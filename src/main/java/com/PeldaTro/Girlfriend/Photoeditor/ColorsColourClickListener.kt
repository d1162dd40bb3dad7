package com.PeldaTro.Girlfriend.Photoeditor

import android.view.View
import android.widget.Button
import android.widget.TextView

/**
 * Like ColorsBasicClickListener but with four buttons, so it matches the handleColourClick signature
 * instead.
 */
class ColorsColourClickListener(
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
    private val button4: Button
) : View.OnClickListener {

    /**
     * Each click hands handleColourClick the widgets fixed at construction plus the view that
     * fired. Pointing it at other views means building a new listener.
     */
    override fun onClick(view: View) {
        // Order of the views here must follow handleColourClick; text views and buttons of the same
        // type swap silently.
        handleColourClick(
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
            view
        )
    }
}
