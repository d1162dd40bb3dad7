/*
 * Clears the stored sticker bitmap, opens the image chooser or first asks for camera permission,
 * and closes mBenzdialg1 either way.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class ColorsView1OwnPhotoClickListener(private val colorsView: ColorsView1) : View.OnClickListener {

    override fun onClick(v: View) {

        Const.stibmp=null
        // Runtime permissions exist from Android M on; older versions launch the chooser straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    colorsView,
                    Manifest.permission.CAMERA
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // The chooser is not opened here; the outcome arrives in the activity's
                // onRequestPermissionsResult under request code 112.
                ActivityCompat.requestPermissions(
                    colorsView,
                    arrayOf(Manifest.permission.CAMERA),
                    112
                )
            } else {

                // Request code 1888 identifies the chosen image in the activity's result callback.
                colorsView.startActivityForResult(
                    colorsView.getPickImageChooserIntent(),
                    1888
                )
            }
        } else {
            colorsView.startActivityForResult(
                colorsView.getPickImageChooserIntent(),
                1888
            )
        }

        colorsView.mBenzdialg1!!.cancel()

    }
}
