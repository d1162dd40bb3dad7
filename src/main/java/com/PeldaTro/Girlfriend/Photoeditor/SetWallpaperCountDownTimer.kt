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
    private val outer: ActivityWallpaperDetail,
    private val wp: Wallpaper,
    position: Int,
    private val dialog: Dialog,
    millis: Long,
) : CountDownTimer(millis, 50) {
    override fun onFinish() {
        if (outer.mInterstitialAd != null) {
            outer.mInterstitialAd!!.show(outer)
            outer.mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    // An ad shows once, so the next one starts loading.
                    outer.mInterstitialAd = null
                    outer.initInterstitialAd()
                }

                override fun onAdDismissedFullScreenContent() {
                    setWallpaper()
                    dialog.cancel()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    setWallpaper()
                    dialog.cancel()
                }
            }
        } else {
            setWallpaper()
            dialog.cancel()
            outer.initInterstitialAd()
        }
    }

    override fun onTick(millisUnitFinished: Long) {}

    // As the other detail screens do: a GIF is set as it is; other images through the "Set As."
    // choice from Android 7 on, before that on both screens.
    private fun setWallpaper() {
        val url = if (wp.type == "url") wp.image_url else outer.sharedPref!!.baseUrl + "/upload/" + wp.image_upload
        if (wp.image_upload.endsWith(".gif") || wp.image_url.endsWith(".gif")) {
            outer.wallpaperHelper!!.setGif(outer.parent_view, outer.progressDialog, url)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outer.dialogOptionSetWallpaper(url, wp)
        } else {
            outer.wallpaperHelper!!.setWallpaper(outer.parent_view, outer.progressDialog, url)
        }
    }
}
