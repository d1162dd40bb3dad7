/*
 * When millisInFuture ms have passed, a loaded interstitial is shown with TritoneAdCallback;
 * otherwise the share screen opens at once, the dialog is cancelled and a new ad is requested.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

class TritoneAdTimer(var colors: Colors, var dialog: Dialog?, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 50) {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        if (colors.mInterstitialAd != null) {
            colors.mInterstitialAd!!.show(colors)
            colors.mInterstitialAd!!.fullScreenContentCallback = TritoneAdCallback(colors, dialog)

        } else {
            val intent = Intent(colors, share::class.java)
            colors.startActivity(intent)
            // The dialog must not be null here, or !! throws.
            dialog!!.cancel()
            colors.initInterstitialAd()
        }
    }

}
