/*
 * Finishes an interstitial shown over the Colors screen: closing it or failing to show it both
 * open the share screen and then cancel the ad dialog.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class TwirlAdCallback : FullScreenContentCallback {
    private val activity: Colors
    private val addialog: Dialog

    constructor(activity: Colors, addialog: Dialog) {
        this.activity = activity
        this.addialog = addialog
    }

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
     * The next ad is requested as soon as this one appears, not after it closes.
     */
    override fun onAdShowedFullScreenContent() {
        activity.initInterstitialAd()
    }
}
