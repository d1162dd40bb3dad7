package com.PeldaTro.Girlfriend.Photoeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Theme, system bar and image helpers of the wallpaper detail screens.
 */
public class Tools {

    /**
     * The dark or light theme the settings ask for; neither has an action bar, as the screens set
     * their own toolbar.
     */
    public static void getTheme(Context context) {
        // Reads the setting on each call. It must run before the screen inflates its views to take
        // effect.
        if (new SharedPref(context).getIsDarkTheme()) {
            context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        } else {
            context.setTheme(R.style.AppTheme);
        }
    }

    // The screen draws under a transparent status bar.
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // Replaces all system UI flags. LAYOUT_STABLE keeps insets fixed as bars show or hide, and
        // the content must pad itself for the status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void darkNavigation(Activity activity) {
        // Only the navigation bar colour changes. Flags and the status bar are left as they are.
        activity.getWindow().setNavigationBarColor(Color.BLACK);
    }

    // The screen draws under transparent status and navigation bars.
    public static void transparentStatusBarNavigation(Activity activity) {
        Window window = activity.getWindow();
        // Replaces all system UI flags, including a light status bar flag set earlier.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    // A dark navigation bar and, from Android 6, dark status bar icons over a light screen.
    public static void darkNavigationStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.setNavigationBarColor(Color.BLACK);
        // The light status bar flag exists from API 23. Below that, the status bar is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // ORs into the current flags so the layout flags set earlier stay in place.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The app-open ad shows only when the app starts (MainApplication), so a screen has no ad
     * token to give back.
     */
    public static void resetAppOpenAdToken(Context context) {
    }

    /**
     * The thumbnail request the screens add to a wallpaper load, at a third of the size. It is
     * handed no image of its own, so under Glide 4.15 it loads nothing and the placeholder shows
     * until the full image is in.
     */
    public static RequestBuilder<Drawable> requestBuilder(Context context) {
        return Glide.with(context).asDrawable().sizeMultiplier(0.3f);
    }
}
