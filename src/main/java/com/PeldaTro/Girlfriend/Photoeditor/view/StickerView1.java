/*
 * Adapts a listener that receives a StickerView1 to StickerView's three Runnables: onDeleteClick
 * is bound directly, while onEdit and onTop are wrapped so that each call passes this view.
 */
package com.PeldaTro.Girlfriend.Photoeditor.view;

import android.content.Context;

/** The sticker view under the name its screen uses; see StickerView. */
public class StickerView1 extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }

    public StickerView1(Context context) {
        super(context);
    }


    public void setOperationListener(OperationListener listener) {
        setActions(listener::onDeleteClick, () -> listener.onEdit(this), () -> listener.onTop(this));
    }
}
