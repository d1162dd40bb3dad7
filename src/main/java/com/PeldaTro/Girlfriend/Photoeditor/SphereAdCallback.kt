/*
 * Moves from the Colors screen to the share screen once the interstitial ends, whether the user
 * closed it or it failed to show, and cancels the ad dialog each time.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class SphereAdCallback : FullScreenContentCallback {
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
     * The next ad is requested as soon as this one is showing.
     */
    override fun onAdShowedFullScreenContent() {
        activity.initInterstitialAd()
    }
}
