package com.PeldaTro.Girlfriend.Photoeditor.view;

import android.content.Context;

/** The text bubble of ColorsView1: a BubbleTextView whose listener receives a BubbleTextView1. */
public class BubbleTextView1 extends BubbleTextView {

    public interface OperationListener extends Listener<BubbleTextView1> {
    }

    public BubbleTextView1(Context context) {
        super(context);
    }


    /**
     * This overloads the base setter rather than overriding it, so the listener receives this view
     * typed as BubbleTextView1.
     */
    public void setOperationListener(OperationListener listener) {
        setListener(listener);
    }
}
