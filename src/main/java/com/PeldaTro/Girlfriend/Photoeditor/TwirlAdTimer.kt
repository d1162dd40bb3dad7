/*
 * Counts down and then, if the Colors activity holds an interstitial, shows it and leaves the move
 * to share to TwirlAdCallback. Otherwise it opens share at once and cancels the waiting dialog.
 * The 50 ms ticks do nothing, so only the final call acts.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

internal class TwirlAdTimer : CountDownTimer {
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
            // Set after show(); TwirlAdCallback opens share once the ad ends.
            activity.mInterstitialAd!!.fullScreenContentCallback =
                TwirlAdCallback(activity, addialog)
        } else {
            val intent = Intent(activity, share::class.java)
            activity.startActivity(intent)
            addialog.cancel()
            // No ad callback is attached on this path, so the timer itself calls
            // initInterstitialAd.
            activity.initInterstitialAd()
        }
    }
}
