/*
 * Finishes the flow that ShearAdTimer starts. A dismissed ad and an ad that fails to show both
 * open share and cancel the dialog, so the user reaches share either way.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class ShearAdCallback(
    private val activity: Colors,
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
     * Showing the ad triggers no navigation, only initInterstitialAd on the activity.
     */
    override fun onAdShowedFullScreenContent() {
        activity.initInterstitialAd()
    }
}
