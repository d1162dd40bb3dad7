/*
 * Responds to delete, edit and bring-to-top on one bitmap sticker, using the mViews list and
 * current-view fields shared on landframes. Edit clears any text view's in-edit flag and gives the
 * flag to this sticker.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.view.ViewGroup

import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView3

// addingstickerbitmp process
internal class AddStickerBitmspListener(private val stickeriView: StickerView3) :
    StickerView3.OperationListener {
    override fun onDeleteClick() {
        // Deletion only happens while the current sticker is in edit mode, and removes the view
        // from both mViews and mBenzImage's parent.
        if (landframes.mCurrentView!!.isInEdit) {
            landframes.mViews!!.remove(stickeriView)
            (landframes.mBenzImage!!.parent as ViewGroup).removeView(
                stickeriView
            )
        }

    } //end on deleteclick

    override fun onEdit(stickeriView: StickerView3) {
        if (landframes.mCurrentEditTextView != null)
            landframes.mCurrentEditTextView!!.isInEdit = false
        landframes.mCurrentView!!.isInEdit = false
        landframes.mCurrentView = stickeriView
        landframes.mCurrentView!!.isInEdit = true


    } //end on editclick

    override fun onTop(stickeriView: StickerView3) {
        val position = landframes.mViews!!.indexOf(stickeriView)
        // Already last means nothing to move; otherwise, for size 4 and index 1, removal leaves 3
        // and the sticker is appended at index 3.
        if (position == landframes.mViews!!.size - 1) {
            return
        }
        val remView = landframes.mViews!!.removeAt(position) as StickerView3
        landframes.mViews!!.add(landframes.mViews!!.size, remView)

    }


}
