package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.os.CountDownTimer

/**
 * Waits millis, ticking every 50 ms with nothing done per tick, then shows an ad if one is ready.
 */
class StickerAdTimer (
    private val activity: landframes,
    private val resId: Int,
    private val addialog: Dialog,
    millis: Long,
) : CountDownTimer(millis, 50) {
    /**
     * Runs once, after millis. Without an ad the sticker is added at once. With one,
     * StickerAdCallback adds it when the ad closes or fails to show.
     */
    override fun onFinish() {
        //check if the ad is loaded
        if (activity.mInterstitialAd != null) {
            activity.mInterstitialAd!!.show(activity)
            // The callback is attached after show; the sticker and dialog cleanup happen in that
            // callback.
            activity.mInterstitialAd!!.fullScreenContentCallback = StickerAdCallback(
                activity, resId,
                addialog
            )
        } else {
            //add the selected sticker
            activity.addStickerofline(resId)
            //dismiss the dialog
            addialog.cancel()
            //load the ad again
            activity.initInterstitialAd()
        }
    }

    /**
     * Nothing happens per tick.
     */
    override fun onTick(millisUntilFinished: Long) {}



}
