package com.PeldaTro.Girlfriend.Photoeditor;

import android.content.Context;

/**
 * Photo helpers shared by the screens; the screens so far hold one only as a field.
 */
public class AppUtility {
    // the folder under DCIM that the editors save their pictures in
    public static String photodir = "Girlfriend Photo Editor";

    public AppUtility(Context context) {
    }
}
