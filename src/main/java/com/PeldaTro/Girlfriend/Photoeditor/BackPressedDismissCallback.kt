/*
 * Handles the end of the interstitial ad shown before Colors closes. When the ad is dismissed or
 * fails to show, it cancels the dialog and calls finish() on Colors. On every outcome it clears
 * mInterstitialAd1 and starts loading another.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class BackPressedDismissCallback(
    private val dialog: Dialog,
    private val colors: Colors
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {

        dialog.cancel()

        colors.finish()

        colors.mInterstitialAd1 = null
        colors.initInterstitialAd1()

    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {

        dialog.cancel()
        colors.finish()

        colors.mInterstitialAd1 = null
        colors.initInterstitialAd1()
    }

    /**
     * The used ad is dropped as soon as it appears, so a new one loads while this one is on
     * screen.
     */
    override fun onAdShowedFullScreenContent() {

        colors.mInterstitialAd1 = null
        colors.initInterstitialAd1()
    }
}
