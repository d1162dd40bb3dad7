/*
 * Updates ColorsView1's static state from one sticker's callbacks: its place in mViews, which view
 * is in edit mode, and its removal from the screen.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.view.ViewGroup
import android.view.ViewParent
import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView1

class ColorsView1MyPhotoStickerListener(private val stickerView: StickerView1,private val colorsView: ColorsView1) :
    StickerView1.OperationListener {



    override fun onDeleteClick() {
        // While the current sticker is in edit mode, this sticker leaves mViews and mBenzImg1's
        // parent; it is then removed from vg in every case.
        if (ColorsView1.mCurrentView!!.isInEdit) {
            ColorsView1.mViews!!.remove(stickerView)
            val parent: ViewParent = ColorsView1.mBenzImg1!!.parent
            (parent as ViewGroup).removeView(stickerView)
        }

        colorsView.vg!!.removeView(stickerView)
    }

    /**
     * Clears edit mode on the current text view if there is one and on the current sticker, then
     * selects the given sticker.
     */
    override fun onEdit(stickeriView: StickerView1) {
        if (ColorsView1.mCurrentEditTextView != null) {
            ColorsView1.mCurrentEditTextView!!.setInEdit(false)
        }
        ColorsView1.mCurrentView!!.setInEdit(false)
        ColorsView1.mCurrentView = stickeriView
        ColorsView1.mCurrentView!!.setInEdit(true)
    }

    override fun onTop(stickeriView: StickerView1) {
        val position: Int = ColorsView1.mViews!!.indexOf(stickeriView)
        if (position == ColorsView1.mViews!!.size - 1) {
            return
        }
        val stickeriView2: StickerView1 =
            ColorsView1.mViews!!.removeAt(position) as StickerView1
        ColorsView1.mViews!!.add(
            ColorsView1.mViews!!.size,
            stickeriView2
        )
    }
}
