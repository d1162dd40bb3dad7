package com.PeldaTro.Girlfriend.Photoeditor

import android.view.ViewGroup

import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView3

//   Editor process for adding ArtDailogbubble
internal class DailogArtBubbleListener(
    private val bubbleTextView: BubbleTextView3,
    private val activity: landframes
) : BubbleTextView3.OperationListener {
    /**
     * Checks the text view's edit flag, not the sticker's, so a bubble is removed only while text
     * editing is active.
     */
    override fun onDeleteClick() {
        // only while the text view is being edited
        if (landframes.mCurrentEditTextView!!.isInEdit) {
            landframes.mViews!!.remove(bubbleTextView)
            (landframes.mBenzImage!!.parent as ViewGroup).removeView(
                bubbleTextView
            )
        }


    } //end on delete click

    override fun onEdit(bubbleTextView: BubbleTextView3) {
        // A sticker may not exist yet, so it is guarded; the current text view is assumed
        // non-null.
        if (landframes.mCurrentView != null) {
            landframes.mCurrentView!!.isInEdit = false
        }
        landframes.mCurrentEditTextView!!.isInEdit = false
        landframes.mCurrentEditTextView = bubbleTextView
        landframes.mCurrentEditTextView!!.isInEdit = true


    } //end on editclick

    /**
     * A plain tap opens the input dialog bound to this bubble so its text can be changed.
     */
    override fun onClick(bubbleTextView: BubbleTextView3) {
        activity.mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
        activity.mBubbleInputDialog!!.show()

    } // end on Click

    override fun onTop(bubbleTextView: BubbleTextView3) {
        // Moving to the end of the list puts this bubble above the other views, e.g. index 0 of 3
        // moves to index 2.
        val position = landframes.mViews!!.indexOf(bubbleTextView)
        // already the last view
        if (position == landframes.mViews!!.size - 1) {
            return
        }
        // when not
        val remView = landframes.mViews!!.removeAt(position) as BubbleTextView3
        landframes.mViews!!.add(
            landframes.mViews!!.size,
            remView
        ) // re adding view at the end of the list
    } //end on top click

}
