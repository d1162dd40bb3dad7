/*
 * After millisInFuture, shows the interstitial loaded in Colors and hands the rest to
 * ChannelMixAdCallback. Without an ad, it opens share directly, cancels the dialog and loads a new
 * ad.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

internal class ChannelMixAdTimer(
    private val colors: Colors,
    private val dialog: Dialog,
    millisInFuture: Long
) : CountDownTimer(
    millisInFuture, 50
) {
    override fun onFinish() {
        if (colors.mInterstitialAd != null) {
            colors.mInterstitialAd!!.show(colors)
            colors.mInterstitialAd!!.fullScreenContentCallback = ChannelMixAdCallback(
                colors,
                dialog
            )
        } else {
            val i = Intent(colors, share::class.java)
            colors.startActivity(i)
            dialog.cancel()
            colors.initInterstitialAd()
        }
    }

    /**
     * The 50 ms ticks are unused; all the work is in onFinish.
     */
    override fun onTick(millisUntilFinished: Long) {
    }
}
