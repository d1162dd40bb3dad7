/*
 * Finishes the flow for Colors' interstitial. Whether the ad is dismissed or fails to show, share
 * opens and the dialog is cancelled, so the user is never left on the dialog.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class SmartBlurAdCallback(
    private val colors: Colors,
    private val dialog: Dialog
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        val i = Intent(colors, share::class.java)
        colors.startActivity(i)
        dialog.cancel()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        val i = Intent(colors, share::class.java)
        colors.startActivity(i)
        dialog.cancel()
    }

    /**
     * A shown ad leads to no navigation; only Colors' initInterstitialAd is called.
     */
    override fun onAdShowedFullScreenContent() {
        // Code to be executed when an ad showed full screen content.
        colors.initInterstitialAd()
    }
}
