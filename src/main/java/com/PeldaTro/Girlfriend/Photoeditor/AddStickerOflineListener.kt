/*
 * Serves delete, edit and bring-to-top for one sticker from a resource, over the mViews list and
 * current-view fields kept on landframes. Only one sticker is marked in edit at a time, and
 * mCurrentView must be non-null before onEdit.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.view.ViewGroup

import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView3

internal class AddStickerOflineListener( // addstickerofline process
    private val stickeriView: StickerView3
) :
    StickerView3.OperationListener {
    override fun onDeleteClick() {
        // Nothing is removed unless the current sticker is in edit mode.
        if (landframes.mCurrentView!!.isInEdit) {
            landframes.mViews!!.remove(stickeriView)
            (landframes.mBenzImage!!.parent as ViewGroup).removeView(
                stickeriView
            )
        }

    } //end onclick

    override fun onEdit(stickeriView: StickerView3) {
        if (landframes.mCurrentEditTextView != null)
            landframes.mCurrentEditTextView!!.isInEdit = false
        landframes.mCurrentView!!.isInEdit = false
        landframes.mCurrentView = stickeriView
        landframes.mCurrentView!!.isInEdit = true


    } //end oneditclick

    override fun onTop(stickeriView: StickerView3) {
        // Moving to the top means moving to the end of mViews: a sticker at index 0 of 2 is
        // removed and appended at index 1.
        val position = landframes.mViews!!.indexOf(stickeriView)
        if (position == landframes.mViews!!.size - 1) {
            return
        }
        val remView = landframes.mViews!!.removeAt(position) as StickerView3
        landframes.mViews!!.add(landframes.mViews!!.size, remView)

    } //end on top click

}
