/*
 * Applies one sticker's delete, edit and bring-to-top callbacks to the static state shared through
 * ColorsView1.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.view.ViewGroup
import android.view.ViewParent
import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView1

class ColorsView1PhotoStickerListener(private val stickerView: StickerView1) : StickerView1.OperationListener {



    override fun onDeleteClick() {
        // Deletion needs mCurrentView in edit mode; the sticker is then dropped from mViews and
        // from the ViewGroup that contains mBenzImage.
        if (ColorsView1.mCurrentView!!.isInEdit) {
            ColorsView1.mViews!!.remove(stickerView)
            val parent: ViewParent = ColorsView1.mBenzImage!!.parent
            (parent as ViewGroup).removeView(stickerView)
        }
    }

    /**
     * Any current text view leaves edit mode, as does mCurrentView, which must be set; the given
     * sticker then becomes current and enters edit mode.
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
        // A sticker already last in mViews stays put; any other is removed and appended.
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
