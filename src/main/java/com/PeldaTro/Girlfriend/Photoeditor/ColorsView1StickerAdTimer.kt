/*
 * Waits millisInFuture, then either shows the loaded interstitial and leaves the sticker to
 * ColorsView1StickerAdCallback, or adds the sticker at once.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.os.CountDownTimer

class ColorsView1StickerAdTimer(
        private val colorsView: ColorsView1,
        private val resId: Int,
    private val addialog: Dialog, millisInFuture: Long,
) : CountDownTimer(millisInFuture, 50) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        if (colorsView.mInterstitialAd != null) {
            colorsView.mInterstitialAd!!.show(colorsView)
            colorsView.mInterstitialAd!!.fullScreenContentCallback = ColorsView1StickerAdCallback(colorsView,resId,addialog)
        } else {

            // With no ad loaded, the sticker is added, the dialog is closed and a new load is
            // started.
            colorsView.addStickerofline(resId)
            addialog.cancel()

            colorsView.initInterstitialAd()

        }
    }
}
