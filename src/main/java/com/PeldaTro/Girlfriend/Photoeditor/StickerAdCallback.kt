/*
 * Adds the chosen sticker resource and cancels the dialog once the interstitial ad is dismissed or
 * fails to show, so the sticker is added in both cases.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class StickerAdCallback(
    private val activity: landframes,
    private val resId: Int,
    private val addialog: Dialog,
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        //add the selected sticker
        activity.addStickerofline(resId)
        //dismiss the dialog
        addialog.cancel()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        //add the selected sticker
        activity.addStickerofline(resId)
        //dismiss the dialog
        addialog.cancel()
    }

    /**
     * Loading starts as soon as the ad appears, since a shown ad is spent.
     */
    override fun onAdShowedFullScreenContent() {
        activity.initInterstitialAd()
    }


}
