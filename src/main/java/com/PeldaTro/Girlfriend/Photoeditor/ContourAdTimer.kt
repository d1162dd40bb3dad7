/*
 * Counts down the given time, then shows Colors' loaded interstitial with a ContourAdCallback to
 * finish the job. With none loaded, it opens share, cancels the dialog and requests a new ad
 * itself.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

class ContourAdTimer(private val colors: Colors, private val addialog: Dialog, millisInFuture: Long) : CountDownTimer(millisInFuture, 50) {

    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {

        if (colors.mInterstitialAd != null) {
            colors.mInterstitialAd!!.show(colors)
            colors.mInterstitialAd!!.fullScreenContentCallback = ContourAdCallback(colors, addialog)

        } else {
            val intent = Intent(colors, share::class.java)
            colors.startActivity(intent)
            addialog.cancel()
            colors.initInterstitialAd()

        }
    }
}
