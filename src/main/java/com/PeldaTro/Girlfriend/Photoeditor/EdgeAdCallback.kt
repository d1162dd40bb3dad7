/*
 * However the interstitial ends, dismissed or failing to show, the user is sent to share and the
 * waiting dialog is cancelled. When the ad does show, Colors starts loading a replacement.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class EdgeAdCallback(private val colors: Colors, private val addialog: Dialog) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        val intent = Intent(colors, share::class.java)
        colors.startActivity(intent)
        addialog.cancel()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        val intent = Intent(colors, share::class.java)
        colors.startActivity(intent)
        addialog.cancel()
    }

    override fun onAdShowedFullScreenContent() {
        colors.initInterstitialAd()
    }
}
