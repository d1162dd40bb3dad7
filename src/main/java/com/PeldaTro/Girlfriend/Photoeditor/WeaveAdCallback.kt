/*
 * Dismissal and a failed show both open share and cancel the dialog, so either outcome reaches
 * share. Showing the ad prompts Colors to prepare another interstitial.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class WeaveAdCallback(var colors: Colors, var dialog: Dialog?) :
    FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        colors.initInterstitialAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        val intent = Intent(colors, share::class.java)
        colors.startActivity(intent)
        dialog!!.cancel()
    }

    override fun onAdDismissedFullScreenContent() {
        val intent = Intent(colors, share::class.java)
        colors.startActivity(intent)
        dialog!!.cancel()
    }
}
