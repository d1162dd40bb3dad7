/*
 * Ad listener whose load-failure and click callbacks are empty, so those events are ignored.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

internal class ColorsView1NativeAdListener:AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {}
    override fun onAdClicked() {}
}
