/*
 * Keeps ColorsView1's static state in step with one text bubble's callbacks: the view list mViews
 * and which text or sticker view is in edit mode.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.view.ViewGroup
import android.view.ViewParent
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView1

class ColorsView1BubbleListener(private val bubbleTextView: BubbleTextView1,private val colorsView: ColorsView1) : BubbleTextView1.OperationListener {



    override fun onDeleteClick() {
        // Only while the current text view is in edit mode does the bubble leave mViews and
        // mBenzImage's parent ViewGroup.
        if (ColorsView1.mCurrentEditTextView!!.isInEdit) {
            ColorsView1.mViews!!.remove(bubbleTextView)
            val parent: ViewParent = ColorsView1.mBenzImage!!.parent
            (parent as ViewGroup).removeView(bubbleTextView)
        }
    }

    /**
     * Clears edit mode on the old sticker and text views, then makes the given bubble current and
     * puts it in edit mode.
     */
    override fun onEdit(bubbleTextView: BubbleTextView1) {
        if (ColorsView1.mCurrentView != null) {
            ColorsView1.mCurrentView!!.setInEdit(false)
        }
        ColorsView1.mCurrentEditTextView!!.setInEdit(false)
        ColorsView1.mCurrentEditTextView = bubbleTextView
        ColorsView1.mCurrentEditTextView!!.setInEdit(true)
    }

    override fun onClick(bubbleTextView: BubbleTextView1) {
        colorsView.mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
        colorsView.mBubbleInputDialog!!.show()
    }

    override fun onTop(bubbleTextView: BubbleTextView1) {
        // Moves the bubble to the end of mViews, e.g. [a,b,c] with a gives [b,c,a]; a bubble that
        // is already last stays put.
        val position: Int = ColorsView1.mViews!!.indexOf(bubbleTextView)
        if (position == ColorsView1.mViews!!.size - 1) {
            return
        }
        val bubbleTextView2: BubbleTextView1 =
            ColorsView1.mViews!!.removeAt(position) as BubbleTextView1
        ColorsView1.mViews!!.add(
            ColorsView1.mViews!!.size,
            bubbleTextView2
        )
    }
}
