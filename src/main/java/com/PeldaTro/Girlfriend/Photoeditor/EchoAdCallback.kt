/*
 * Reacts to a full-screen ad shown on the Echo activity: whether the ad is dismissed or fails to
 * show, it opens the share screen and cancels the dialog.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class EchoAdCallback(private val echo: Echo, private val addialog: Dialog) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        val i = Intent(echo, share::class.java)
        echo.startActivity(i)
        addialog.cancel()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        val i = Intent(echo, share::class.java)
        echo.startActivity(i)
        addialog.cancel()
    }

    override fun onAdShowedFullScreenContent() {
        // Calls initInterstitialAd while this ad is still on screen.
        echo.initInterstitialAd()
    }
}
