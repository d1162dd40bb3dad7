/*
 * Finishes the flow that HsbAdTimer starts: dismissal or a failure to show opens share and cancels
 * the dialog. The dialog is nullable, so both paths throw after starting share if it is null.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class HsbAdCallback(var colors: Colors, var dialog: Dialog?) :
    FullScreenContentCallback() {
    /**
     * A shown ad only triggers initInterstitialAd; leaving waits for dismissal.
     */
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
