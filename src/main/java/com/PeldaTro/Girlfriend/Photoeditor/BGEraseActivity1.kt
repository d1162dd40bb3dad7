package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap

/**
 * The background eraser on Echo's cut-out: Echo hands it over in Const.ecbitmap, and done puts
 * the result in Const.echobmp and shows it in Echo's frames.
 */
class BGEraseActivity1 : BGRemoverActivity() {
    /**
     * Echo's cut-out; when it is null, the base class closes the screen at once.
     */
    override val photo: Bitmap?
        get() = Const.ecbitmap

    override fun done(result: Bitmap) {
        Const.echobmp = result
        Echo.setimagebitmap()
        finish()
    }
}
