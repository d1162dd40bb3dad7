package com.PeldaTro.Girlfriend.Photoeditor

import android.content.res.Resources

/** The screen's size, read from the system's display metrics, so no setup is needed. */
object DisplayMetricsHandler {
    /**
     * Width in pixels from the system resources, so it needs no context.
     */
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
