/*
 * Shows the bitmap held in Const.walls in a zoomable PhotoView and offers two actions on it,
 * sharing and applying it as a wallpaper. Both buttons first call verifyPermissions and stop if
 * storage write access is not yet granted. Sharing inserts the bitmap into the media store and
 * sends the returned URI through a chooser. Applying opens a single-choice dialog whose OK handler
 * either passes the bitmap and the shared progressDialog to WallpaperHelper, opens the crop
 * screen, or saves a PNG with saveFace and offers it through ACTION_ATTACH_DATA. An interstitial
 * ad is loaded when the screen is created.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat

import com.github.chrisbanes.photoview.PhotoView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class Wall_details1 : AppCompatActivity() {
    private var Imageview: PhotoView? = null
    var wallpaperHelper: WallpaperHelper? = null
    var progressDialog: ProgressDialog? = null
    var parent_view: CoordinatorLayout? = null
    private var adRequest: AdRequest? = null
    private val timerMilliseconds1 = 700L
    private var countDownTimer: CountDownTimer? = null
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Assigned only in saveFace, so reading it before any save throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var filesavepath: String
    private lateinit var adView: AdView

    /**
     * Holds the label of the chosen dialog item; the OK handler compares it with string resources
     * to pick an action.
     */
    private var single_choice_selected: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wall_details1)
        Imageview = findViewById<PhotoView>(R.id.image_view)
        Imageview!!.setImageBitmap(Const.walls)
        initInterstitialAd()

        // One progress dialog is reused by every wallpaper action and is handed to
        // WallpaperHelper.
        progressDialog = ProgressDialog(this@Wall_details1)
        wallpaperHelper = WallpaperHelper(this@Wall_details1)
        parent_view = findViewById<CoordinatorLayout>(R.id.coordinatorLayout)

        findViewById<View>(R.id.btn_set_wallpaper).setOnClickListener{ view ->
            if (!verifyPermissions())  return@setOnClickListener
            dialogOptionSetWallpaper()
        }

        findViewById<View>(R.id.btn_share).setOnClickListener{ view ->if (!verifyPermissions()) return@setOnClickListener
            // insertImage returns a content URI string or null; on null the elvis branch shows a
            // toast and returns from the lambda, because Toast.show returns Unit.
            val localBitmapUri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, Const.walls, null, null)
                ?: return@setOnClickListener Toast.makeText(this, "Not saved", Toast.LENGTH_SHORT).show())
            val share = Intent(Intent.ACTION_SEND)
            // insertImage stores the image as a JPEG.
            share.type = "image/jpeg"
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + packageName)
            share.putExtra(Intent.EXTRA_STREAM, localBitmapUri)
            startActivity(Intent.createChooser(share, "Choose an app"))

        }
    }


    fun dialogOptionSetWallpaper() {
        val dialog_option: Array<String?> = resources.getStringArray(R.array.dialog_set_wallpaper)
        // Matches checkedItem 0 below, so pressing OK without touching the list applies the first
        // option.
        single_choice_selected = dialog_option[0]

        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            .setTitle("Set As.")
            .setSingleChoiceItems(dialog_option, 0, DialogInterface.OnClickListener { dialogInterface, i -> single_choice_selected = dialog_option[i] })
            .setPositiveButton("Ok", DialogInterface.OnClickListener { dialogInterface, i ->
                progressDialog!!.setMessage(getString(R.string.msg_preparing_wallpaper))
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()
                // The first matching label wins; a label matching no branch leaves the progress
                // dialog showing its preparing message.
                if (single_choice_selected == resources.getString(R.string.set_home_screen)) {
                    wallpaperHelper!!.setWallpaper(parent_view, progressDialog, Const.walls, "home_screen")
                    // The message changes only after setWallpaper has returned.
                    progressDialog!!.setMessage(getString(R.string.msg_apply_wallpaper))
                } else if (single_choice_selected == resources.getString(R.string.set_lock_screen)) {
                    wallpaperHelper!!.setWallpaper(parent_view, progressDialog, Const.walls, "lock_screen")
                    progressDialog!!.setMessage(getString(R.string.msg_apply_wallpaper))
                } else if (single_choice_selected == resources.getString(R.string.set_both)) {
                    // For both screens the helper is called twice with the same bitmap and
                    // progress dialog, home screen first.
                    wallpaperHelper!!.setWallpaper(parent_view, progressDialog,Const.walls, "home_screen")
                    wallpaperHelper!!.setWallpaper(parent_view, progressDialog, Const.walls, "lock_screen")
                    progressDialog!!.setMessage(getString(R.string.msg_apply_wallpaper))
                } else if (single_choice_selected == "Crop") {
                    // No wallpaper work happens on this path, so the progress dialog is dismissed
                    // right after launching the crop activity.
                    startActivity(Intent(applicationContext, ActivityCropWallpaper::class.java))
                    progressDialog!!.dismiss()
                } else if (single_choice_selected == resources.getString(R.string.set_with)) {
                    // Must run before the next lines, because it sets filesavepath, which the file
                    // URI below is built from.
                    saveFace(Const.walls!!)
                    val targetIntent = Intent(Intent.ACTION_ATTACH_DATA)
                    targetIntent.addCategory(Intent.CATEGORY_DEFAULT)
                    targetIntent.setDataAndType(Uri.parse("file://" + filesavepath), "image/*")
                    targetIntent.putExtra("mimeType", "image/*")
                    startActivity(Intent.createChooser(targetIntent, "Set as:"))
                    progressDialog!!.dismiss()
                }
            })
            .setNegativeButton("Cancel", null)
        builder.show()
    }

    // Requests storage write permission if missing; returns true only when already granted.
    fun verifyPermissions(): Boolean {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Request code 1; the method returns false at once without waiting for the user's
            // answer.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
            return false
        }
        return true
    }
    private fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        // Loading is asynchronous; the callback stores the ad on success and clears the field on
        // failure.
        InterstitialAd.load(this@Wall_details1, resources.getString(R.string.inter_id), adRequest!!, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                }
            })
    }

    fun saveFace(bitmap: Bitmap): String {
        // Target folder is a subfolder, named by Const.ALLSUIT_FACE, of the public Pictures
        // directory.
        val myDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Const.ALLSUIT_FACE)
        var file: File?
        var fos: FileOutputStream?

        if (!myDir.exists()) {
            if (!myDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory")

                file = File(myDir.path + File.separator + ".nomedia")
            }
        }
        // The name has one-second resolution, so two saves within the same second get the same
        // file name and the second overwrites the first.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        file = File(myDir.path + File.separator + "IMG_" + timeStamp + ".png")
        Log.e("PATH", file.absolutePath)
        try {
            fos = FileOutputStream(file)
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            Log.e("GREC", e.message, e)
        } catch (e: IOException) {
            Log.e("GREC", e.message, e)
        }
        filesavepath = file.absolutePath

        return file.absolutePath
    }

}
