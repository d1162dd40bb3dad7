package com.PeldaTro.Girlfriend.Photoeditor.view;

import android.content.Context;

/** The text bubble of landView: a BubbleTextView whose listener receives a BubbleTextView2. */
public class BubbleTextView2 extends BubbleTextView {

    public interface OperationListener extends Listener<BubbleTextView2> {
    }

    public BubbleTextView2(Context context) {
        super(context);
    }


    /**
     * This overloads the base setter rather than overriding it, so the listener receives this view
     * typed as BubbleTextView2.
     */
    public void setOperationListener(OperationListener listener) {
        setListener(listener);
    }
}
