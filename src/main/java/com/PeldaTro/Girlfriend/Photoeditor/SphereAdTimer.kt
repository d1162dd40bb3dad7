/*
 * After millisInFuture ms, shows the loaded interstitial from Colors and lets SphereAdCallback
 * make the move to the share screen; with no ad loaded, it makes that move itself.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

internal class SphereAdTimer : CountDownTimer {
    private val activity: Colors
    private val addialog: Dialog

    constructor(activity: Colors, addialog: Dialog, millisInFuture: Long) : super(
        millisInFuture,
        50
    ) {
        this.activity = activity
        this.addialog = addialog
    }

    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        if (activity.mInterstitialAd != null) {
            activity.mInterstitialAd!!.show(activity)
            // Assigned after show(); SphereAdCallback does the move to share when the ad ends.
            activity.mInterstitialAd!!.fullScreenContentCallback =
                SphereAdCallback(activity, addialog)
        } else {
            // Without an ad, the steps SphereAdCallback runs across its two events run at once,
            // plus a request for a new ad.
            val intent = Intent(activity, share::class.java)
            activity.startActivity(intent)
            addialog.cancel()
            activity.initInterstitialAd()
        }
    }
}
