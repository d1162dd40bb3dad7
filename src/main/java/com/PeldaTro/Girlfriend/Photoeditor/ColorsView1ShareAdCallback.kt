/*
 * Opens the share screen once the interstitial is closed or fails to show, and starts loading
 * another as soon as it appears.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class ColorsView1ShareAdCallback(private val colorsView: ColorsView1, private val addialog: Dialog) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        val i = Intent(colorsView, share::class.java)
        colorsView.startActivity(i)
        addialog.cancel()
    }

    /**
     * Failure still opens the share screen and closes the dialog, so sharing goes ahead without
     * the ad.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        val i = Intent(colorsView, share::class.java)
        colorsView.startActivity(i)
        addialog.cancel()
        addialog.cancel()
    }

    override fun onAdShowedFullScreenContent() {

        colorsView.initInterstitialAd()

    }
}
