// Stand-in for flipzeus' ImageFlipper: mirrors the bitmap an ImageView shows.
package com.github.flipzeus;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageFlipper {

    private ImageFlipper() {
    }

    /** Replaces the view's bitmap with a mirrored copy; a view showing no bitmap is left as it is. */
    public static void flip(ImageView imageView, FlipDirection direction) {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Matrix matrix = new Matrix();
        if (direction == FlipDirection.VERTICAL) {
            matrix.setScale(1, -1);
        } else {
            matrix.setScale(-1, 1);
        }
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), flipped));
    }
}
