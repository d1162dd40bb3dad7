/*
 * Counts down millisInFuture with idle 50 ms ticks, then decides by whether Colors holds an
 * interstitial. With one, it shows it under OilAdCallback; without one, it opens share and calls
 * initInterstitialAd.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

internal class OilAdTimer(
    private val activity: Colors,
    private val addialog: Dialog,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 50) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        if (activity.mInterstitialAd != null) {
            activity.mInterstitialAd!!.show(activity)
            // Attached after show(); share opens from OilAdCallback once the ad ends.
            activity.mInterstitialAd!!.fullScreenContentCallback =
                OilAdCallback(activity, addialog)
        } else {
            val intent = Intent(activity, share::class.java)
            activity.startActivity(intent)
            // The dialog is cancelled only after share has been started.
            addialog.cancel()
            activity.initInterstitialAd()
        }
    }
}
