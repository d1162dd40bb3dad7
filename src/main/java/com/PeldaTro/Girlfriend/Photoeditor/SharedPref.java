package com.PeldaTro.Girlfriend.Photoeditor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one preferences file. Nothing in the app writes the theme flag, so
 * the defaults are what the screens see.
 */
public class SharedPref {

    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        // Every instance opens the same "setting" file, so a value set through one is read by all.
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * Kotlin callers read this both as the property isDarkTheme and as getIsDarkTheme().
     */
    public Boolean getIsDarkTheme() {
        // Returns false until a value is stored under "theme".
        return sharedPreferences.getBoolean("theme", false);
    }

    /**
     * The promo service Promational posts to; a local run or a test points it at a stand-in.
     */
    public String getPromoUrl() {
        return sharedPreferences.getString("promo_url", "https://promo.example/Promo/get_appimages.php");
    }

    public void setPromoUrl(String promoUrl) {
        // apply() writes to disk in the background; reads through this SharedPreferences see the
        // new value at once.
        sharedPreferences.edit().putString("promo_url", promoUrl).apply();
    }

    /**
     * The wallpaper server's root, without a trailing slash; empty until a run or a test sets it.
     */
    public String getBaseUrl() {
        // Callers add "/upload/" directly after this value, so it must not end in a slash.
        return sharedPreferences.getString("base_url", "");
    }

    public void setBaseUrl(String baseUrl) {
        sharedPreferences.edit().putString("base_url", baseUrl).apply();
    }
}
