package com.PeldaTro.Girlfriend.Photoeditor;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Photo helpers shared by the screens; the screens so far hold one only as a field.
 */
public class AppUtility {
    // the folder under DCIM the editors save their pictures in
    public static String photodir = "Girlfriend Photo Editor";

    public AppUtility(Context context) {
    }

    /**
     * Saves the bitmap as a PNG in DCIM/photodir through MediaStore from Android 10; below that as a
     * file in external storage/photodir that the media scanner is told of. Returns where it went.
     */
    public static String savePng(Context context, Bitmap bitmap) throws IOException {
        // The name changes only once a second.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
        // RELATIVE_PATH exists from Android 10 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + photodir);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert gives null when no entry could be made.
            if (uri == null) {
                throw new IOException("no MediaStore entry for " + name);
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return uri.toString();
        }
        File dir = new File(Environment.getExternalStorageDirectory(), photodir);
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Scanning makes the file visible to galleries on older versions.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }

    /** The see-through loading dialog that the editors show while their ad timer runs. */
    public static Dialog adsDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.adsloading);
        // A transparent window shows only the layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
