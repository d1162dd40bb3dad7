package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class ColorsViewAdCallback(private val colorsView: ColorsView, private val addialog: Dialog) : FullScreenContentCallback() {
    /**
     * Both dismissal and show failure lead to the share screen, so the user never gets stuck on a
     * missing ad.
     */
    override fun onAdDismissedFullScreenContent() {
        // when show of interstitial ad has been successful and it is closing now
        val intent = Intent(colorsView, share::class.java)
        colorsView.startActivity(intent)
        addialog.cancel()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // when it got error to show interstitial ad
        val intent = Intent(colorsView, share::class.java)
        colorsView.startActivity(intent)
        addialog.cancel()
    }

    /**
     * Loads the next interstitial once this one is on screen, since a shown ad cannot be shown
     * again.
     */
    override fun onAdShowedFullScreenContent() {
        colorsView.initInterstitialAd()
    }
}
