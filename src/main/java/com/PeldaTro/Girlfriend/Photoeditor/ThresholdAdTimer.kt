/*
 * After millisInFuture ms, shows the loaded interstitial from Colors with ThresholdAdCallback
 * attached; with no ad loaded, it opens the share screen, cancels the dialog and requests a new
 * ad.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

class ThresholdAdTimer(var colors: Colors, var dialog: Dialog?, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 50) {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        if (colors.mInterstitialAd != null) {
            colors.mInterstitialAd!!.show(colors)
            colors.mInterstitialAd!!.fullScreenContentCallback = ThresholdAdCallback(colors, dialog)

        } else {
            val intent = Intent(colors, share::class.java)
            colors.startActivity(intent)
            // The dialog must not be null here, or !! throws.
            dialog!!.cancel()
            colors.initInterstitialAd()
        }
    }

}
