package com.PeldaTro.Girlfriend.Photoeditor;

import android.content.Context;

/**
 * Photo helpers shared by the screens; the screens so far hold one only as a field.
 */
public class AppUtility {

    // the DCIM folder the editors save into
    public static final String photodir = "Girlfriend Photo Editor";

    public AppUtility(Context context) {
    }
}
