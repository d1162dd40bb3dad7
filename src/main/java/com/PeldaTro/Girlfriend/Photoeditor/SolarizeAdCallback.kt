package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Handler for the ad that SolarizeAdTimer shows. Share opens and addialog is cancelled whether the
 * ad is dismissed or fails to show.
 */
class SolarizeAdCallback(
    private val colors: Colors,
    private val addialog: Dialog
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {

        // navigate to the share activity and dismiss the ad dialog

        val intent = Intent(colors, share::class.java)
        // Share opens only after the ad is closed, so the user is not sent on while it covers the
        // screen.
        colors.startActivity(intent)

        // Cancelled after share is started, so the dialog covers the gap until the new screen
        // appears.
        addialog.cancel()

    }

    /**
     * adError is not read. Only the move to share matters here.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {

        // navigate to the share activity and dismiss the ad dialog

        val intent = Intent(colors, share::class.java)
        // A failed show still moves on to share, so a broken ad never blocks the user.
        colors.startActivity(intent)

        addialog.cancel()


    }

    override fun onAdShowedFullScreenContent() {

        // Loading begins once the ad is on screen, so the next one can be ready by the next share.
        colors.initInterstitialAd()

    }

}
