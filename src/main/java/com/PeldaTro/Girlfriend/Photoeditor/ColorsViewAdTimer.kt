/*
 * After the countdown ends, shows the loaded interstitial ad, or, if none is loaded, opens the
 * share screen, cancels the dialog and starts loading a new ad.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

internal class ColorsViewAdTimer(private val colorsView: ColorsView, private val addialog: Dialog, millisInFuture: Long) : CountDownTimer(millisInFuture, 50) {

    /**
     * Ticks every 50 ms but does nothing; only the finish matters.
     */
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        if (colorsView.mInterstitialAd != null) {
            colorsView.mInterstitialAd!!.show(colorsView)
            colorsView.mInterstitialAd!!.fullScreenContentCallback = ColorsViewAdCallback(colorsView, addialog)
        } else {
            val intent = Intent(colorsView, share::class.java)
            colorsView.startActivity(intent)
            addialog.cancel()
            colorsView.initInterstitialAd()
        }
    }
}
