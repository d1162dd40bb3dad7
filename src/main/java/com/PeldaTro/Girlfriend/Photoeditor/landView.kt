package com.PeldaTro.Girlfriend.Photoeditor

import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

class landView : AppCompatActivity() {
    companion object {
        var mBenzImage: ImageView? = null
    }
}
