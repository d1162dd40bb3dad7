package com.PeldaTro.Girlfriend.Photoeditor.view;

import android.content.Context;

/** The text input of landView: BubbleInputDialog under the name landView uses, with the same chosen values. */
public class BubbleInputDialog2 extends BubbleInputDialog {

    /**
     * Because this extends the parent's callback, an instance can be passed to the inherited
     * setCompleteCallBack.
     */
    public interface CompleteCallBack extends BubbleInputDialog.CompleteCallBack {
    }

    public BubbleInputDialog2(Context context) {
        super(context);
    }
}
