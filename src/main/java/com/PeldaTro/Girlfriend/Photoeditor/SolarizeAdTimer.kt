package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

/**
 * Ticks every 50 ms but onTick is empty; only onFinish matters, as a delay before deciding.
 */
class SolarizeAdTimer(
    private val colors: Colors,
    private val addialog: Dialog,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 50) {

    override fun onTick(millisUntilFinished: Long) {

    }

    /**
     * Runs once, when millisInFuture has passed. addialog stays up until one of the branches
     * below, or SolarizeAdCallback, cancels it.
     */
    override fun onFinish() {

        // With no loaded ad, the user goes straight to share and a load is started.
        if (colors.mInterstitialAd != null) {

            // The callback is set right after show on the main thread, so it is in place before
            // any ad event is delivered.
            colors.mInterstitialAd!!.show(colors)

            // navigate to the share activity and dismiss the ad dialog once the ad is done

            colors.mInterstitialAd!!.fullScreenContentCallback =
                SolarizeAdCallback(colors, addialog)

        } else {

            // navigate to the share activity and dismiss the ad dialog

            val intent = Intent(colors, share::class.java)
            // Share is started before addialog is cancelled. The ad request comes last, so one may
            // be loaded for the next share.
            colors.startActivity(intent)
            addialog.cancel()

            // load a new interstitial ad
            colors.initInterstitialAd()
        }

    }

}
