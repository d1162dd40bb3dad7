// Stand-in for Google's ad SDK: no ads are served here; loads report loaded, shows report shown then dismissed.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Context and width are ignored here, unlike the real SDK, which sizes the banner by
        // width.
        return new AdSize();
    }
}
