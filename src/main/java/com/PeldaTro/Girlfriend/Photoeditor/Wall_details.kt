/*
 * Shows the bitmap in Const.walls in a zoomable PhotoView with a banner ad and three buttons. One
 * button closes the screen. The set-wallpaper button, once permission is held, shows a loading
 * dialog and waits 700 ms. It then shows the interstitial ad if one is loaded and opens
 * Wall_details1 after the ad closes or fails, or opens it at once if no ad is ready. The share
 * button writes the bitmap to the media store and offers it through a chooser. After each use the
 * interstitial is loaded again, so a later tap can have an ad ready.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class Wall_details : AppCompatActivity() {
    private var Imageview: PhotoView? = null
    private var adView: AdView? = null
    private var adRequest: AdRequest? = null
    /**
     * Set by the load callback in initInterstitialAd and cleared each time an ad is shown or
     * missing, so a non-null value means an ad is ready to show.
     */
    internal var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wall_details)

        Imageview = findViewById(R.id.image_view)
        // Const.walls must be set before this activity starts; the view shows whatever bitmap it
        // holds.
        Imageview!!.setImageBitmap(Const.walls)
        this.initInterstitialAd()

        adView = findViewById(R.id.adView)
        adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest!!)

        findViewById<View>(R.id.btn_favorite).setOnClickListener {

            // This button only closes the screen and does nothing with favorites.
            this@Wall_details.finish()
        }
        findViewById<View>(R.id.btn_set_wallpaper).setOnClickListener {
            // Without permission, the first tap only fires the request and returns, so the user
            // has to tap again after granting.
            if (!verifyPermissions()) {
                return@setOnClickListener
            }
            val dialog = Dialog(this@Wall_details)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.adsloading)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Keeps the dialog up until one of the navigation paths below cancels it.
            dialog.setCanceledOnTouchOutside(false)

            // Cancels a timer left from an earlier tap, so rapid taps do not run two countdowns
            // and open Wall_details1 twice.
            countDownTimer?.cancel()
            // Counts down timerMilliseconds1 (700 ms) with 50 ms ticks; the ticks do nothing, and
            // only onFinish acts.
            countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.show(this@Wall_details)
                        mInterstitialAd!!.setFullScreenContentCallback(object :
                            FullScreenContentCallback() {
                            override fun onAdShowedFullScreenContent() {
                                // Clears the ad and starts a new load while this one is on screen.
                                // Navigation waits for the dismiss or failure callback.
                                mInterstitialAd = null
                                initInterstitialAd()
                            }

                            // A failed show takes the same path as a dismissal, so the user still
                            // reaches Wall_details1.
                            override fun onAdFailedToShowFullScreenContent(err: AdError) {

                                val intent = Intent(this@Wall_details, Wall_details1::class.java)
                                startActivity(intent)
                                dialog.cancel()
                                mInterstitialAd = null
                                initInterstitialAd()
                            }

                            override fun onAdDismissedFullScreenContent() {
                                val intent = Intent(this@Wall_details, Wall_details1::class.java)
                                startActivity(intent)
                                dialog.cancel()
                                mInterstitialAd = null
                                initInterstitialAd()
                            }
                        })

                    } else {
                        val intent = Intent(this@Wall_details, Wall_details1::class.java)
                        startActivity(intent)
                        dialog.cancel()
                        // With no ad ready, navigation happens at once, and a new load starts for
                        // the next tap.
                        initInterstitialAd()
                    }
                }
            }.start()

            // Shown immediately; it stays up during the 700 ms countdown until a navigation path
            // cancels it.
            dialog.show()

        }
        findViewById<View>(R.id.btn_share).setOnClickListener {
            // Same permission gate as the set-wallpaper button: without permission, nothing is
            // shared on this tap.
            if (!verifyPermissions()) {
                return@setOnClickListener
            }

            // insertImage writes Const.walls into the shared media store and returns its content
            // Uri as a string, or null when the insert fails.
            val shareImagePath = Uri.parse(
                MediaStore.Images.Media.insertImage(
                    contentResolver,
                    Const.walls, null, null
                ) ?: return@setOnClickListener Toast.makeText(this, "Not saved", Toast.LENGTH_SHORT).show()
            )
            val sharingIntent = Intent(Intent.ACTION_SEND)
            // insertImage stores the image as a JPEG.
            sharingIntent.type = "image/jpeg"
            // Lets the receiving app read the media-store Uri.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Sends a text link that embeds this app's packageName alongside the image.
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                "http://play.google.com/store/apps/details?id=$packageName"
            )
            sharingIntent.putExtra(Intent.EXTRA_STREAM, shareImagePath)
            startActivity(Intent.createChooser(sharingIntent, "Choose an app"))
        }
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it fires a request with
     * code 1 and returns false right away, without waiting for the user's answer.
     */
    fun verifyPermissions(): Boolean {
        val permission = ActivityCompat.checkSelfPermission(
            this@Wall_details,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        return if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1
            )
            false
        } else {
            true
        }
    }

    /**
     * Each call builds a fresh AdRequest that replaces adRequest. The callback later sets
     * mInterstitialAd or resets it to null, so a call made while an ad is loaded can end up
     * clearing it if the new load fails.
     */
    internal fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this@Wall_details,
            resources.getString(R.string.inter_id),
            this.adRequest!!,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    this@Wall_details.mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    this@Wall_details.mInterstitialAd = null
                }
            })

    }
    /**
     * Single timer slot, so at most one countdown from the set-wallpaper button is running at a
     * time.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Delay in milliseconds between showing the loading dialog and trying the interstitial.
     */
    private val timerMilliseconds1: Long = 700
}
