/*
 * Waits millisInFuture, then shows Colors' interstitial with HsbAdCallback or, with no ad, opens
 * share directly.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

class HsbAdTimer(var colors: Colors, var dialog: Dialog?, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 50) {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        if (colors.mInterstitialAd != null) {
            colors.mInterstitialAd!!.show(colors)
            colors.mInterstitialAd!!.fullScreenContentCallback = HsbAdCallback(colors, dialog)
        } else {
            val intent = Intent(colors, share::class.java)
            colors.startActivity(intent)
            // Here initInterstitialAd runs before the cancel, so a null dialog throws only after
            // both have happened.
            colors.initInterstitialAd()
            dialog!!.cancel()
        }
    }
}
