/*
 * Handles delete, edit and bring-to-front actions for stickers by changing Echo's shared
 * mCurrentView and mViews, which must already be set, since each use goes through !!.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView2

internal class StickerOperationListener(
    private val stickeriView: StickerView2,
    private val echo: Echo
) : StickerView2.OperationListener {

    override fun onDeleteClick() {
        // Deletion happens only while Echo's current view is in edit mode, and it removes the
        // sticker from both the list and echo.main.
        if (Echo.mCurrentView!!.isInEdit) {
            Echo.mViews!!.remove(stickeriView)
            echo.main!!.removeView(stickeriView)
        }
    }

    override fun onEdit(stickeriView: StickerView2) {
        // Clears the old view's edit flag first so only one sticker stays in edit.
        Echo.mCurrentView!!.isInEdit = false
        Echo.mCurrentView = stickeriView
        Echo.mCurrentView!!.isInEdit = true
    }

    // Moves the sticker to the end of the list unless it is already last
    override fun onTop(stickeriView: StickerView2) {
        val position = Echo.mViews!!.indexOf(stickeriView)
        if (position == Echo.mViews!!.size - 1) {
            return
        }
        // Example: with three stickers and this one at index 0, it is removed and then appended,
        // ending at index 2.
        val child = Echo.mViews!!.removeAt(position) as StickerView2
        Echo.mViews!!.add(Echo.mViews!!.size, child)
    }
}
