/*
 * Opens the share screen once the interstitial ad is dismissed or fails to show, then cancels the
 * dialog, so sharing goes ahead whether or not the ad displays.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Context
import android.content.Intent

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class ShareAdCallback(
    private val activity: landframes,
    private val addialog: Dialog
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        val intent = Intent(activity, share::class.java)
        activity.startActivity(intent)
        addialog.cancel()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        val intent = Intent(activity, share::class.java)
        activity.startActivity(intent)
        addialog.cancel()
    }

    /**
     * A shown ad is used up, so another is loaded for the next time.
     */
    override fun onAdShowedFullScreenContent() {
        activity.initInterstitialAd()
    }

}
