// Stand-in for Google's ad SDK: no ads are served here; loads report loaded, shows report shown then dismissed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /** Reports initialization complete through the main looper. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes without initializing anything, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
