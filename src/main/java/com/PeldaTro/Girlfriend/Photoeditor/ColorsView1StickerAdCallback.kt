/*
 * Adds the sticker with resource id resId and closes the dialog whether the interstitial is
 * dismissed or fails to show.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class ColorsView1StickerAdCallback(
    private val colorsView: ColorsView1,
    private val resId: Int,
    private val addialog: Dialog
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        colorsView.addStickerofline(resId)
        addialog.cancel()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        colorsView.addStickerofline(resId)
        addialog.cancel()

    }

    /**
     * Loading of the next interstitial starts as soon as this one is on screen.
     */
    override fun onAdShowedFullScreenContent() {

        colorsView.initInterstitialAd()

    }
}
