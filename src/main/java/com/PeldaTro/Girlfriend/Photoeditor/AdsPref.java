package com.PeldaTro.Girlfriend.Photoeditor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad settings, kept in their own preferences file. Nothing in the app writes them, so the
 * defaults are what the screens see.
 */
public class AdsPref {

    private final SharedPreferences sharedPreferences;

    public AdsPref(Context context) {
        sharedPreferences = context.getSharedPreferences("ads_setting", Context.MODE_PRIVATE);
    }

    /**
     * Non-zero when the wallpaper detail screens keep room for a banner under a dark navigation bar.
     */
    public int getBannerAdStatusDetail() {
        // 0 when the key is absent.
        return sharedPreferences.getInt("banner_ad_on_wallpaper_detail", 0);
    }
}
