/*
 * Waits out millisInFuture behind a dialog; the 50 ms ticks do nothing. At the end it shows the
 * interstitial if Colors has one and hands the rest to WaterAdCallback. Without an ad, it opens
 * share, cancels the dialog and calls initInterstitialAd itself, because no callback will run.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

internal class WaterAdTimer : CountDownTimer {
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
            // The callback goes on after show(); WaterAdCallback handles the move to share.
            activity.mInterstitialAd!!.fullScreenContentCallback =
                WaterAdCallback(activity, addialog)
        } else {
            val intent = Intent(activity, share::class.java)
            activity.startActivity(intent)
            addialog.cancel()
            activity.initInterstitialAd()
        }
    }
}
