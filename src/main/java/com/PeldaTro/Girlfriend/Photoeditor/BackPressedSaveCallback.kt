package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class BackPressedSaveCallback(private val colors: Colors) :
    FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {

        colors.imgsave()

        // The view's drawing cache is turned on and built before reading it, otherwise
        // getDrawingCache has nothing to return.
        colors.mModifyImageView!!.setDrawingCacheEnabled(true)
        colors.mModifyImageView!!.buildDrawingCache()
        val bmap = colors.mModifyImageView!!.getDrawingCache()
        // A copy is taken so Const.bmp_view outlives destroyDrawingCache on the next step.
        Const.bmp_view = Bitmap.createBitmap(bmap, 0, 0, bmap.width, bmap.height)
        colors.mModifyImageView!!.destroyDrawingCache()

        // The screen closes only after the snapshot is stored, so the image survives finish.
        colors.finish()

        // Dropping the used ad before reloading keeps a shown ad from being shown again.
        colors.mInterstitialAd1 = null
        colors.initInterstitialAd1()

    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {

        // A failed show saves and closes as the dismissal does, which also clears the used ad and loads a fresh one.
        onAdDismissedFullScreenContent()
    }

    override fun onAdShowedFullScreenContent() {

        colors.mInterstitialAd1 = null
        colors.initInterstitialAd1()
    }
}
