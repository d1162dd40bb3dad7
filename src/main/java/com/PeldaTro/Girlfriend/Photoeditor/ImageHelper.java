/*
 * Loads an image from a URI with its longer side capped at aMaxSideLength, in two passes. A
 * bounds-only decode picks a power-of-two sample size, a second decode on a reopened stream reads
 * the subsampled pixels, and a final scale brings the longer side down to the limit. Any
 * exception, including a failed open or a null decode, yields null.
 */
package com.PeldaTro.Girlfriend.Photoeditor;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;

public class ImageHelper {
    public static Bitmap loadSizeLimitedBitmapFromUri(Uri aUri, ContentResolver aContentResolver, int aMaxSideLength) {
        Bitmap bitmap;
        int origSize;
        try {
            InputStream input = aContentResolver.openInputStream(aUri);
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            Rect padding = new Rect();
            BitmapFactory.decodeStream(input, padding, onlyBoundsOptions);
            if (onlyBoundsOptions.outWidth > onlyBoundsOptions.outHeight) {
                origSize = onlyBoundsOptions.outWidth;
            } else {
                origSize = onlyBoundsOptions.outHeight;
            }
            onlyBoundsOptions.inSampleSize = calculateSampleSize(origSize, aMaxSideLength);
            onlyBoundsOptions.inJustDecodeBounds = false;
            input.close();
            // The bounds pass consumed the first stream, so the pixels are read from a new one.
            input = aContentResolver.openInputStream(aUri);
            bitmap = BitmapFactory.decodeStream(input, padding, onlyBoundsOptions);
            input.close();
            if (bitmap.getWidth() > bitmap.getHeight()) {
                origSize = bitmap.getWidth();
            } else {
                origSize = bitmap.getHeight();
            }
            double scaleValue = (double) aMaxSideLength / origSize;
            // Only shrinks: an image already within the limit is returned at its decoded size.
            if (scaleValue < 1.0d) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaleValue), (int) (bitmap.getHeight() * scaleValue), false);
            }
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    private static int calculateSampleSize(int aImageSideLength, int aMaxImageSideLength) {
        int resizeScale = 1;
        // Halves until the side is at most twice the limit. For 4000 against 1000: 4000 > 2000
        // gives 2000 and a scale of 2, then 2000 is not above 2000, so 2 is returned, and the
        // decoded 2000 side is later scaled by 0.5 to 1000.
        while (aImageSideLength > aMaxImageSideLength * 2) {
            aImageSideLength /= 2;
            resizeScale *= 2;
        }
        return resizeScale;
    }
}
