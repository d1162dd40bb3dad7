/*
 * Finishes the flow that OilAdTimer starts. Dismissal and failure to show both open share from the
 * activity and cancel the dialog, so the user reaches share whether the ad appeared or not.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class OilAdCallback(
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
     * Show alone causes no navigation; it only calls initInterstitialAd.
     */
    override fun onAdShowedFullScreenContent() {
        activity.initInterstitialAd()
    }
}
