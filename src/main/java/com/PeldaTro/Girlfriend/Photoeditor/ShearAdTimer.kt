/*
 * After millisInFuture, shows the activity's interstitial with ShearAdCallback attached. When none
 * is held, it opens share, cancels the dialog and calls initInterstitialAd at once.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

internal class ShearAdTimer(
    private val activity: Colors,
    private val addialog: Dialog,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 50) {
    /**
     * The 50 ms ticks are ignored; only the countdown's end acts.
     */
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        if (activity.mInterstitialAd != null) {
            activity.mInterstitialAd!!.show(activity)
            activity.mInterstitialAd!!.fullScreenContentCallback =
                ShearAdCallback(activity, addialog)
        } else {
            val intent = Intent(activity, share::class.java)
            activity.startActivity(intent)
            addialog.cancel()
            activity.initInterstitialAd()
        }
    }
}
