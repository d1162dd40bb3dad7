package com.PeldaTro.Girlfriend.Photoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

/**
 * Applies wallpapers through WallpaperManager for the wallpaper screens, reports the outcome in a
 * snackbar on the given view and closes the given progress dialog.
 */
public class WallpaperHelper {

    private final Activity activity;

    public WallpaperHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the bitmap on the home screen ("home_screen") or the lock screen ("lock_screen"); before
     * Android 7 there is one wallpaper for both.
     */
    public void setWallpaper(View view, ProgressDialog progressDialog, Bitmap bitmap, String setAs) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int which = setAs.equals("lock_screen") ? WallpaperManager.FLAG_LOCK : WallpaperManager.FLAG_SYSTEM;
                wallpaperManager.setBitmap(bitmap, null, true, which);
            } else {
                wallpaperManager.setBitmap(bitmap);
            }
            Snackbar.make(view, activity.getString(R.string.msg_success_applied), Snackbar.LENGTH_SHORT).show();
        } catch (IOException e) {
            Snackbar.make(view, activity.getString(R.string.snack_bar_failed), Snackbar.LENGTH_SHORT).show();
        }
        progressDialog.dismiss();
    }
}
