/*
 * Whether the ad that ThresholdAdTimer shows is dismissed or fails to show, the share screen opens
 * and the dialog is cancelled; once the ad is showing, the next ad is requested.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class ThresholdAdCallback(var colors: Colors, var dialog: Dialog?) :
    FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        colors.initInterstitialAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        val intent = Intent(colors, share::class.java)
        colors.startActivity(intent)
        // The dialog must not be null here, or !! throws.
        dialog!!.cancel()

    }

    override fun onAdDismissedFullScreenContent() {
        val intent = Intent(colors, share::class.java)
        colors.startActivity(intent)
        dialog!!.cancel()
    }
}
