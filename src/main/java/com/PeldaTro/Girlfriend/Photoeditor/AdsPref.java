package com.PeldaTro.Girlfriend.Photoeditor;

import android.content.Context;

/**
 * The ad settings; the splash screen only creates one.
 */
public class AdsPref {

    public AdsPref(Context context) {
    }
}
