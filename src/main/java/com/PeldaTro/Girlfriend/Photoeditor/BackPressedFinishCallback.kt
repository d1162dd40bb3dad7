package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Saves the image and closes the editor only after the ad is dismissed or fails to show.
 */
class BackPressedFinishCallback(
    private val activity: landframes,
    private val dialog: Dialog,
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        activity.imgsave()
        Const.stickerbmp = null
        dialog.cancel()
        // Finishing the activity does not stop this method, so the ad reset below still runs.
        activity.finish()
        Const.stickerbmp = null
        activity.mInterstitialAd1 = null
        activity.initInterstitialAd1()
    }

    /**
     * On failure the image is saved and the editor closed too. On failure or show the ad reference is dropped
     * and reloaded, since it cannot be shown twice.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        activity.imgsave()
        Const.stickerbmp = null
        dialog.cancel()
        activity.finish()
        activity.mInterstitialAd1 = null
        activity.initInterstitialAd1()
    }

    override fun onAdShowedFullScreenContent() {
        activity.mInterstitialAd1 = null
        activity.initInterstitialAd1()
    }

}
