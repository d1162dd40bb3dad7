package com.PeldaTro.Girlfriend.Photoeditor

import android.widget.ImageView
import android.view.View

import androidx.appcompat.app.AppCompatActivity

class ColorsView : AppCompatActivity() {
    companion object {
        var mBenzImage: ImageView? = null
        var mBenzblurbar: View? = null
        var mBenzfadebar: View? = null
        var mBenzimgfadebar: View? = null
        var seekbarlayout: View? = null
        var colorclick = false
    }
}
