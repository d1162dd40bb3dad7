package com.PeldaTro.Girlfriend.Photoeditor;

import android.content.Context;

/**
 * Photo helpers shared by the screens; the screens so far hold one only as a field.
 */
public class AppUtility {

    public AppUtility(Context context) {
    }
}
