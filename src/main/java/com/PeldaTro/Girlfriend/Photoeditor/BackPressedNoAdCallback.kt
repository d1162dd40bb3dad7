package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.util.Log

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Closes the dialog and editor after the ad, or when it fails to show, logging that ads were not loaded.
 */
class BackPressedNoAdCallback(
    private val dialog: Dialog,
    private val activity: landframes,
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        Log.i("Ads not loaded", "Ads not loaded")
        dialog.cancel()
        activity.finish()
        activity.mInterstitialAd1 = null
        activity.initInterstitialAd1()
    }

    /**
     * A failed ad closes the dialog and editor too, and the ad is cleared and reloaded.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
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
