package com.PeldaTro.Girlfriend.Photoeditor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad settings, kept in their own preferences file.
 */
public class AdsPref {

    private final SharedPreferences sharedPreferences;

    public AdsPref(Context context) {
        sharedPreferences = context.getSharedPreferences("ads_setting", Context.MODE_PRIVATE);
    }
}
