/*
 * Updates ColorsView1's shared static state from one sticker's callbacks: deletion, selection and
 * moving it last in mViews.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.view.ViewGroup
import android.view.ViewParent
import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView1

class ColorsView1OfflineStickerListener(private val stickerView: StickerView1) : StickerView1.OperationListener {



    override fun onDeleteClick() {
        // Only while the current sticker is in edit mode does this sticker leave mViews and
        // mBenzImage's parent.
        if (ColorsView1.mCurrentView!!.isInEdit) {
            ColorsView1.mViews!!.remove(stickerView)
            val parent: ViewParent = ColorsView1.mBenzImage!!.parent
            (parent as ViewGroup).removeView(stickerView)
        }
    }

    /**
     * mCurrentView must be non-null; it leaves edit mode before the given sticker replaces it and
     * enters edit mode.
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
        // Example: with [a,b,c] and a, index 0 is removed, then a is added at index 2, giving
        // [b,c,a].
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
