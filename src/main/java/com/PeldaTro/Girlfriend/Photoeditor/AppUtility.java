package com.PeldaTro.Girlfriend.Photoeditor;

import android.content.Context;

/**
 * Photo helpers shared by the screens; the screens so far hold one only as a field.
 */
public class AppUtility {
    // the folder under DCIM that saved pictures go to
    public static String photodir = "GirlfriendPhotoEditor";

    public AppUtility(Context context) {
    }
}
