package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Activity
import android.app.Application
import android.content.Context

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Keeps one app-open ad loaded; the splash screen asks for it before the promo screen opens.
 */
class MainApplication : Application() {

    private var appOpenAd: AppOpenAd? = null
    private var isLoadingAd = false

    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    override fun onCreate() {
        super.onCreate()
        loadAd(this)
    }

    private fun loadAd(context: Context) {
        // At most one request is in flight and at most one ad is held; extra calls return at once.
        if (isLoadingAd || appOpenAd != null) {
            return
        }
        isLoadingAd = true
        // The context passed in is used; from showAdIfAvailable that is the activity.
        AppOpenAd.load(context, context.getString(R.string.app_openad), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    // The flag is cleared on both outcomes so that a failed load does not block
                    // later ones.
                    isLoadingAd = false
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // No retry here; the next showAdIfAvailable call starts another load.
                    isLoadingAd = false
                }
            })
    }

    /**
     * Shows the loaded ad, if any. The listener is told once the ad is gone, or at once when there
     * is none, and the next ad starts loading.
     */
    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        val ad = appOpenAd
        if (ad == null) {
            // The listener runs before the new load starts, so the caller never waits on it.
            onShowAdCompleteListener.onShowAdComplete()
            loadAd(activity)
            return
        }
        // A shown ad can't be shown again.
        appOpenAd = null
        // The callback is attached before show(), so a dismissal or a failure to show always
        // reaches the listener.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                onShowAdCompleteListener.onShowAdComplete()
                loadAd(activity)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                onShowAdCompleteListener.onShowAdComplete()
                loadAd(activity)
            }
        }
        ad.show(activity)
    }
}
