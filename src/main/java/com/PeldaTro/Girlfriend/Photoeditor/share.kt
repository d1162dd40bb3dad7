package com.PeldaTro.Girlfriend.Photoeditor

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream

/**
 * Result screen every editor ends on: shows the finished image handed over in [Const.finalimg]
 * and shares it. Back (the system default) closes the screen.
 */
class share : AppCompatActivity() {
    /**
     * The image shown and the image shared are both read from Const.finalimg; a null bitmap simply
     * leaves the view empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        val img = findViewById<ImageView>(R.id.img)
        img.setImageBitmap(Const.finalimg)

        findViewById<View>(R.id.shareBtn).setOnClickListener { view ->
            // Nothing was handed over: there is nothing to share.
            val bitmap = Const.finalimg ?: return@setOnClickListener
            // The file lives under the cache dir, which provider_path exposes to the FileProvider.
            val file = File(cacheDir, "share.png")
            // Every share overwrites the same share.png, so the cache holds only the latest image.
            // The stream is closed even when compress throws, and PNG ignores the quality value.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The authority has to be the one the FileProvider declares, or getUriForFile throws.
            val uri = FileProvider.getUriForFile(this, "com.PeldaTro.Girlfriend.Photoeditor", file)
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/png"
            share.putExtra(Intent.EXTRA_STREAM, uri)
            // Receivers need read permission on the shared image URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(share, "Choose an app"))
        }
    }
}
