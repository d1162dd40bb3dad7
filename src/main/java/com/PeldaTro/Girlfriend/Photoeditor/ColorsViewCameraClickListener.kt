/*
 * On click, opens the image chooser with request code 1888; on Android 6.0 and later, if camera
 * permission is not yet granted, it requests that permission with code 112 instead.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

internal class ColorsViewCameraClickListener(private val colorsView: ColorsView) : View.OnClickListener {
    override fun onClick(v: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(colorsView, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(colorsView, arrayOf(Manifest.permission.CAMERA), 112)
            } else {
                colorsView.startActivityForResult(colorsView.getPickImageChooserIntent(), 1888)
            }
        } else {
            colorsView.startActivityForResult(colorsView.getPickImageChooserIntent(), 1888)
        }
        // The dialog is cancelled in every branch, even while the permission request is still
        // pending.
        colorsView.dialog1!!.cancel()
    }
}
