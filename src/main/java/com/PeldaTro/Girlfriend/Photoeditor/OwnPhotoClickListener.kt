/*
 * Starts picking a personal photo: clears Const.stibmp, then either asks for camera permission or
 * opens the image chooser, and closes mBenzdialg1 either way.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class OwnPhotoClickListener (
    private val activity: landframes
) : View.OnClickListener {
    override fun onClick(v: View) {
        //Open gallery or folder
        Const.stibmp = null
        // From API 23, a missing camera permission is requested with code 112 and the chooser is
        // not opened on this click.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity, arrayOf(
                    Manifest.permission
                        .CAMERA
                ), 112
            )
        } else {
            // The chosen image returns to the activity's result handling under request code 1888.
            activity.startActivityForResult(
                activity.getPickImageChooserIntent(),
                1888
            )
        }

        activity.mBenzdialg1!!.cancel()

    }
}
