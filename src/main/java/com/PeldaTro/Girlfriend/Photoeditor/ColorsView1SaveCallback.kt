package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Saves the image and finishes only after the ad is dismissed or fails to show.
 */
class ColorsView1SaveCallback(private val colorsView: ColorsView1, private val dialog: Dialog) : FullScreenContentCallback() {
    /**
     * imgsave runs before the dialog is cancelled and before finish, while the activity's views
     * still exist.
     */
    override fun onAdDismissedFullScreenContent() {
        colorsView.imgsave()
        Const.stickerbmp=null
        dialog.cancel()
        // Cleared both before and after cancelling the dialog.
        Const.stickerbmp=null
        colorsView.finish()
        colorsView.mInterstitialAd1 = null
        colorsView.initInterstitialAd1()
    }

    /**
     * On failure the image is saved and the activity closed too, and the ad slot is reset and reloaded.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        colorsView.imgsave()
        Const.stickerbmp=null
        dialog.cancel()
        colorsView.finish()
        colorsView.mInterstitialAd1 = null
        colorsView.initInterstitialAd1()
    }

    /**
     * An interstitial object is shown once, so the slot is cleared and a new load starts right
     * away.
     */
    override fun onAdShowedFullScreenContent() {
        colorsView.mInterstitialAd1 = null
        colorsView.initInterstitialAd1()
    }
}
