package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Finishes without saving after the ad is dismissed or fails to show.
 */
class ColorsView1LeaveCallback(private val dialog: Dialog, private val colorsView: ColorsView1) : FullScreenContentCallback() {
    /**
     * The dialog closes and the screen finishes without saving. The used ad is then dropped and a
     * new load starts.
     */
    override fun onAdDismissedFullScreenContent() {
        Log.i("Ads not loaded", "Ads not loaded")
        dialog.cancel()
        colorsView.finish()
        colorsView.mInterstitialAd1 = null
        colorsView.initInterstitialAd1()
    }

    /**
     * A failed ad closes the dialog and activity too, and the ad is reloaded.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        dialog.cancel()
        colorsView.finish()
        colorsView.mInterstitialAd1 = null
        colorsView.initInterstitialAd1()
    }

    /**
     * An interstitial object is shown once, so the slot is cleared and refilled as soon as it
     * appears.
     */
    override fun onAdShowedFullScreenContent() {
        colorsView.mInterstitialAd1 = null
        colorsView.initInterstitialAd1()
    }
}
