package com.PeldaTro.Girlfriend.Photoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Applies and shares wallpapers for the wallpaper screens and reports views to the wallpaper
 * server (SharedPref.baseUrl). The outcome of setting shows in a snackbar on the given view, and
 * the given progress dialog is closed on every path.
 */
public class WallpaperHelper {

    private final Activity activity;

    public WallpaperHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the bitmap on the home screen ("home_screen") or the lock screen ("lock_screen").
     */
    public void setWallpaper(View view, ProgressDialog progressDialog, Bitmap bitmap, String setAs) {
        // setAs must be non-null; any value other than "lock_screen" sets the home screen.
        int which = setAs.equals("lock_screen") ? WallpaperManager.FLAG_LOCK : WallpaperManager.FLAG_SYSTEM;
        apply(view, progressDialog, bitmap, which);
    }

    /**
     * Loads the image at imageURL and sets it on the home and lock screens.
     */
    public void setWallpaper(View view, ProgressDialog progressDialog, String imageURL) {
        progressDialog.setMessage(activity.getString(R.string.msg_preparing_wallpaper));
        // Not cancellable, so the user cannot dismiss it mid-load; both Glide outcomes dismiss it
        // themselves.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Only spaces are percent-encoded; every other character of the URL is passed as it is.
        Glide.with(activity).asBitmap().load(imageURL.replace(" ", "%20")).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Both flags together: on Android 7 and later the same image goes to home and lock
                // screen.
                apply(view, progressDialog, resource, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                Snackbar.make(view, activity.getString(R.string.snack_bar_error), Snackbar.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            // Nothing to release: the bitmap is handed straight to WallpaperManager and not kept.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * A GIF becomes a still wallpaper: its first frame, on the home and lock screens.
     */
    public void setGif(View view, ProgressDialog progressDialog, String imageURL) {
        setWallpaper(view, progressDialog, imageURL);
    }

    /**
     * Downloads the image and offers it to other apps through the app's FileProvider.
     */
    public void shareWallpaper(ProgressDialog progressDialog, String imageURL) {
        progressDialog.setMessage(activity.getString(R.string.msg_preparing_wallpaper));
        // setCancelable is not called, so the dialog keeps whatever cancellable setting it already
        // has.
        progressDialog.show();
        Glide.with(activity).asFile().load(imageURL.replace(" ", "%20")).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // a copy under the image's own name, in the cache dir that provider_path exposes
                File file = new File(activity.getCacheDir(), imageURL.substring(imageURL.lastIndexOf('/') + 1));
                // The name comes from the unencoded imageURL, so spaces stay in it; an existing
                // file of that name is overwritten.
                try (InputStream in = new FileInputStream(resource); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream, which ends the loop; with an 8192-byte
                    // buffer it never returns 0.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // The authority must match the app's FileProvider declaration; a mismatch or a
                    // file outside its paths makes getUriForFile throw IllegalArgumentException,
                    // not IOException.
                    Uri uri = FileProvider.getUriForFile(activity, "com.PeldaTro.Girlfriend.Photoeditor", file);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    // Lets the chosen app read the content URI without any storage permission of
                    // its own.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(Intent.createChooser(share, "Choose an app"));
                } catch (IOException e) {
                    Toast.makeText(activity, R.string.snack_bar_error, Toast.LENGTH_SHORT).show();
                }
                // Reached after both the share and the caught IOException.
                progressDialog.dismiss();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                Toast.makeText(activity, R.string.snack_bar_error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Tells the wallpaper server that the image was viewed; the answer is not used.
     */
    public void updateView(String imageId) {
        // The base URL is used as stored; a trailing '/' in it gives a double slash before
        // api.php.
        String url = new SharedPref(activity).getBaseUrl() + "/api.php?update_view";
        // A new request queue on every call; success and error responses are both ignored.
        Volley.newRequestQueue(activity).add(new StringRequest(Request.Method.POST, url, response -> {
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // StringRequest sends these params form-encoded in the POST body.
                params.put("image_id", imageId);
                return params;
            }
        });
    }

    // which: FLAG_SYSTEM, FLAG_LOCK or both; before Android 7 there is one wallpaper for both.
    private void apply(View view, ProgressDialog progressDialog, Bitmap bitmap, int which) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A null crop hint uses the whole bitmap; true allows the system to back the
                // wallpaper up.
                wallpaperManager.setBitmap(bitmap, null, true, which);
            } else {
                // The single-argument call has no which, so the image goes everywhere the device
                // shows a wallpaper.
                wallpaperManager.setBitmap(bitmap);
            }
            Snackbar.make(view, activity.getString(R.string.msg_success_applied), Snackbar.LENGTH_SHORT).show();
        } catch (IOException e) {
            Snackbar.make(view, activity.getString(R.string.snack_bar_failed), Snackbar.LENGTH_SHORT).show();
        }
        // Runs after success and after IOException alike.
        progressDialog.dismiss();
    }
}
