/*
 * Waits out a countdown, then shows the loaded interstitial ad on ColorsView1, or, if none is
 * loaded, opens the share screen right away.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

internal class AdCountDownTimer(
    private val colorsView1: ColorsView1,
    private val addialog: Dialog,
    MillisInFuture: Long
) : CountDownTimer(MillisInFuture, 50) {

    /**
     * Ticks every 50 ms but ignores them; only the end of the countdown matters.
     */
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        if (colorsView1.mInterstitialAd != null) {
            colorsView1.mInterstitialAd!!.show(colorsView1)
            colorsView1.mInterstitialAd!!.fullScreenContentCallback =
                ColorsView1ShareAdCallback(colorsView1, addialog)
        } else {
            val i = Intent(colorsView1, share::class.java)
            colorsView1.startActivity(i)
            addialog.cancel()
            // Without a loaded ad, the dialog is cancelled here and a new ad is requested for next
            // time.
            colorsView1.initInterstitialAd()
        }
    }
}
