/*
 * Handles delete, edit and bring-to-top for one photo sticker through shared landframes state: the
 * current sticker, the current text view and the mViews list. Editing hands the in-edit flag to
 * this sticker; bring-to-top only reorders mViews.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.view.ViewGroup

import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView3

// addmypho to stickeradd process
internal class AddMyPhotoStickerListener(
    private val stickeriView: StickerView3,
    private val activity: landframes

) : StickerView3.OperationListener {
    override fun onDeleteClick() {
        // The check reads the current sticker's flag, not this one's; removal from activity.vg
        // below runs either way.
        if (landframes.mCurrentView!!.isInEdit) {
            landframes.mViews!!.remove(stickeriView)
            (landframes.mBenzImg1!!.parent as ViewGroup).removeView(
                stickeriView
            )
        }

        activity.vg!!.removeView(stickeriView)


    } //end on delete click

    override fun onEdit(stickeriView: StickerView3) {
        if (landframes.mCurrentEditTextView != null)
            landframes.mCurrentEditTextView!!.isInEdit = false
        landframes.mCurrentView!!.isInEdit = false
        landframes.mCurrentView = stickeriView
        landframes.mCurrentView!!.isInEdit = true


    } //end on editclick

    override fun onTop(stickeriView: StickerView3) {
        // Example: with three views and this one at index 0, it is removed, leaving two, then
        // appended at index 2.
        val position = landframes.mViews!!.indexOf(stickeriView)
        if (position == landframes.mViews!!.size - 1) {
            return
        }
        val remView = landframes.mViews!!.removeAt(position) as StickerView3
        landframes.mViews!!.add(landframes.mViews!!.size, remView)

    } //end on top click

}
