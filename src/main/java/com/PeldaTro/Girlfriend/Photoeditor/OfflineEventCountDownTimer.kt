package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.os.CountDownTimer

/**
 * Waits millis, ticking every 50 ms with nothing done per tick, then shows an ad if one is ready.
 */
class OfflineEventCountDownTimer (
    private val outer: landframes,
    private val resId: Int,
    private val addialog: Dialog,
    millis: Long,
) : CountDownTimer(millis, 50) {
    override fun onFinish() {
        //check if the ad is loaded
        if (outer.mInterstitialAd != null) {
            outer.mInterstitialAd!!.show(outer)
            // The callback is attached after show; the sticker and dialog cleanup happen in that
            // callback.
            outer.mInterstitialAd!!.fullScreenContentCallback = OfflineEventFinishCallback(
                outer, resId,
                addialog
            )
        } else {
            //add the selected sticker
            outer.addStickerofline(resId)
            //dismiss the dialog
            addialog.cancel()
            //load the ad again
            outer.initInterstitialAd()
        }
    }

    override fun onTick(millisUnitFinished: Long) {}



}
