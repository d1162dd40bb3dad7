package com.PeldaTro.Girlfriend.Photoeditor.view;

import android.content.Context;

/** The text bubble of landframes: a BubbleTextView whose listener receives a BubbleTextView3. */
public class BubbleTextView3 extends BubbleTextView {

    public interface OperationListener extends Listener<BubbleTextView3> {
    }

    public BubbleTextView3(Context context) {
        super(context);
    }


    /**
     * This overloads the base setter rather than overriding it, so the listener receives this view
     * typed as BubbleTextView3.
     */
    public void setOperationListener(OperationListener listener) {
        setListener(listener);
    }
}
