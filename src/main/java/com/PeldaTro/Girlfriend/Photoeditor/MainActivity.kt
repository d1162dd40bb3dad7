package com.PeldaTro.Girlfriend.Photoeditor

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

/**
 * The home screen: the photo area shows the working photo, Const.bmp_view, above the tabs. The
 * tools hand their results back through Const.bmp_view, so the photo is shown again whenever this
 * screen comes to the front.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mainlayout = findViewById(R.id.mainlayout)
        img = findViewById(R.id.img)
    }

    override fun onResume() {
        super.onResume()
        // A null photo clears the view.
        img!!.setImageBitmap(Const.bmp_view)
    }

    object InternetConnection {

        // Connected only over Wi-Fi or mobile data
        @JvmStatic
        fun checkConnection(context: Context): Boolean {
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connMgr.activeNetworkInfo
            return activeNetworkInfo != null &&
                    (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI ||
                            activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE)
        }
    }

    companion object {
        // The photo area, which the tabs blink when there is no photo yet.
        var mainlayout: View? = null

        // The working photo's view; Java code reads it as a static field.
        @JvmField
        var img: ImageView? = null
    }
}
