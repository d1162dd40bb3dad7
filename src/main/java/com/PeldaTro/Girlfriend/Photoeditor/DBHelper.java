package com.PeldaTro.Girlfriend.Photoeditor;

import android.content.Context;

/**
 * The app's local database; the wallpaper screens so far hold one only as a field.
 */
public class DBHelper {

    /**
     * The context is not kept, and constructing one does no work.
     */
    public DBHelper(Context context) {
    }
}
