package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.os.Build
import android.os.CountDownTimer

import com.PeldaTro.Girlfriend.Photoeditor.model.Wallpaper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Waits millis behind the loading dialog, ticking every 50 ms with nothing done per tick, then
 * shows an ad if one is ready and, once it is gone, sets the wallpaper.
 */
class SetWallpaperCountDownTimer(
    private val activity: ActivityWallpaperDetail,
    private val wp: Wallpaper,
    position: Int,
    private val dialog: Dialog,
    millis: Long,
) : CountDownTimer(millis, 50) {
    /**
     * mInterstitialAd is read only when the delay ends, so an ad loaded during the wait is still
     * used.
     */
    override fun onFinish() {
        if (activity.mInterstitialAd != null) {
            activity.mInterstitialAd!!.show(activity)
            activity.mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    // An ad shows once, so the next one starts loading.
                    activity.mInterstitialAd = null
                    activity.initInterstitialAd()
                }

                override fun onAdDismissedFullScreenContent() {
                    // The wallpaper is set only after the ad closes, so the choice dialog does not
                    // open beneath it.
                    setWallpaper()
                    dialog.cancel()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // A failed show still sets the wallpaper, so the user's request is never lost.
                    setWallpaper()
                    dialog.cancel()
                }
            }
        } else {
            setWallpaper()
            dialog.cancel()
            // No ad was shown, so loading one here leaves an ad ready for the next tap.
            activity.initInterstitialAd()
        }
    }

    override fun onTick(millisUntilFinished: Long) {}

    // As the other detail screens do: a GIF is set as it is; other images through the "Set As."
    // choice from Android 7 on, before that on both screens.
    private fun setWallpaper() {
        // Type "url" takes image_url as it is; any other type builds the address from the server
        // root, e.g. baseUrl + "/upload/" + "a.jpg".
        val url = if (wp.type == "url") wp.image_url else activity.sharedPref!!.baseUrl + "/upload/" + wp.image_upload
        // Both fields are checked whatever the type, so a ".gif" ending in either one takes the
        // GIF path.
        if (wp.image_upload.endsWith(".gif") || wp.image_url.endsWith(".gif")) {
            activity.wallpaperHelper!!.setGif(activity.parent_view, activity.progressDialog, url)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.dialogOptionSetWallpaper(url, wp)
        } else {
            activity.wallpaperHelper!!.setWallpaper(activity.parent_view, activity.progressDialog, url)
        }
    }
}
