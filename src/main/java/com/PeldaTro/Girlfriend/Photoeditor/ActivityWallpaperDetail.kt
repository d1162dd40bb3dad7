/*
 * Shows one wallpaper from a list passed in through intent extras, fills the screen with it, and
 * wires share, set-as-wallpaper and close buttons. onCreate reads the extras, loads a banner and
 * an interstitial ad, and starts a Glide load from the item's own URL or from the server's upload
 * folder. It then calls setupToolbar before loadView, because loadView dereferences toolbar.
 * Setting a wallpaper goes through a loading dialog and SetWallpaperCountDownTimer.
 * dialogOptionSetWallpaper asks where to apply the image and hands a Glide load to
 * SetWallpaperTarget.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.PeldaTro.Girlfriend.Photoeditor.model.Wallpaper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class ActivityWallpaperDetail : AppCompatActivity() {
    /**
     * JvmName renames the getter so it does not clash with Activity.getActionBar(), which returns
     * a different ActionBar type.
     */
    @get:JvmName("getActionBar_2")
    var actionBar: ActionBar? = null
    var toolbar: Toolbar? = null
    var parent_view: CoordinatorLayout? = null
    /**
     * JvmName keeps this getter apart from the inherited Context getWallpaper(), which returns a
     * Drawable.
     */
    @get:JvmName("getWallpaper_2")
    var wallpaper: Wallpaper? = null

    var dbHelper: DBHelper? = null
    private var imageURL: String? = null

    var lyt_bottom: LinearLayout? = null
    var bg_shadow_top: RelativeLayout? = null
    var bg_shadow_bottom: RelativeLayout? = null
    /**
     * Index into items taken from the POSITION_ID extra. It defaults to 0 and must be inside the
     * list, or items!![position] throws.
     */
    var position = 0

    /**
     * Replaced in onCreate by the list read from the key.BUNDLE extra.
     */
    var items: List<Wallpaper>? = ArrayList()

    var sharedPref: SharedPref? = null

    var progressDialog: ProgressDialog? = null

    var wallpaperHelper: WallpaperHelper? = null

    var flag = true

    private var mBottomSheetDialog: BottomSheetDialog? = null

    //ads
    var adsPref: AdsPref? = null
    private var adView: AdView? = null
    private var adRequest: AdRequest? = null
    var mInterstitialAd: InterstitialAd? = null

    /**
     * Kept so that a second tap on set-wallpaper can cancel the running countdown before starting
     * a new one.
     */
    private var countDownTimer: CountDownTimer? = null
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Tools.getTheme(this)
        // FLAG_SECURE stops screenshots and stops the window being shown on non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        sharedPref = SharedPref(this)

        adsPref = AdsPref(this)
        // A nonzero banner status selects a transparent status bar with dark navigation, and zero
        // makes both transparent. fullScreenMode(false) repeats this choice.
        if (adsPref!!.bannerAdStatusDetail != 0) {
            Tools.transparentStatusBar(this)
            Tools.darkNavigation(this)
        } else {
            Tools.transparentStatusBarNavigation(this)
        }

        // Must run before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.activity_wallpaper_detail)

        adView = findViewById(R.id.adView)
        adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest!!)


        progressDialog = ProgressDialog(this)

        wallpaperHelper = WallpaperHelper(this)
        initInterstitialAd()

        Tools.resetAppOpenAdToken(this)
        parent_view = findViewById(R.id.coordinatorLayout)
        lyt_bottom = findViewById(R.id.lyt_bottom)
        bg_shadow_top = findViewById(R.id.bg_shadow_top)
        bg_shadow_bottom = findViewById(R.id.bg_shadow_bottom)
        dbHelper = DBHelper(this@ActivityWallpaperDetail)

        position = intent.getIntExtra("POSITION_ID", 0)
        wallpaper = intent.getSerializableExtra("key.EXTRA_OBJC") as Wallpaper?
        val bd = intent.getBundleExtra("key.BUNDLE")
        // Throws if the bundle extra is missing. The cast is unchecked, so a list of another
        // element type fails only when an item is read.
        items = bd!!.getSerializable("key.ARRAY_LIST") as List<Wallpaper>?

        val wp = items!![position]

        val lyt_view = findViewById<RelativeLayout>(R.id.lyt_view)
        val image_view = findViewById<PhotoView>(R.id.image_view)
        val progress_bar = findViewById<ProgressBar>(R.id.progress_bar)

        image_view.scaleType = ImageView.ScaleType.CENTER_CROP
        // Both file fields are checked whatever the type, and a PNG gets a white backing so its
        // transparent parts show white.
        if (wp.image_url.endsWith(".png") || wp.image_upload.endsWith(".png")) {
            lyt_view.setBackgroundColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.white
                )
            )
        }
        // The spinner shows before the request, whose listener hides it, even when it finishes at once.
        progress_bar.visibility = View.VISIBLE
        // A type of "url" loads image_url as given, and any other type is built as baseUrl +
        // "/upload/" + image_upload. In both, spaces become %20, so "my pic.jpg" becomes
        // "my%20pic.jpg".
        if (wp.type == "url") {
            // The thumbnail request shows while the full image loads. DiskCacheStrategy.ALL caches
            // both the source and the resized result.
            Glide.with(this)
                .load(wp.image_url.replace(" ", "%20"))
                .placeholder(R.drawable.ic_transparent)
                .thumbnail(Tools.requestBuilder(applicationContext))
                .addListener(WallpaperLoadListener(progress_bar))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image_view)
        } else {
            Glide.with(this)
                .load(
                    sharedPref!!.baseUrl + "/upload/" + wp.image_upload.replace(
                        " ",
                        "%20"
                    )
                )
                .placeholder(R.drawable.ic_transparent)
                .thumbnail(Tools.requestBuilder(applicationContext))
                .addListener(WallpaperUploadLoadListener(progress_bar))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image_view)
        }
        lyt_view.visibility = View.VISIBLE
        image_view.visibility = View.VISIBLE
        // setupToolbar has to come first, since loadView uses toolbar!! in both branches.
        setupToolbar()
        loadView(position)
    }

    /**
     * Loading is asynchronous. mInterstitialAd stays null until onAdLoaded and is set back to null
     * on failure, so code that shows it must check for null.
     */
    fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            resources.getString(R.string.inter_id),
            adRequest!!,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                }
            })
    }

    /**
     * The buttons are wired only when image_name is non-null. Otherwise the bottom bar, toolbar
     * and shadows are hidden.
     */
    fun loadView(position: Int) {
        val wp = items!![position]
        val bm_path = sharedPref!!.baseUrl + "/upload/" + wp.image_upload
        val bm_path_url = wp.image_url
        if (wp.image_name != null) {

            findViewById<View>(R.id.btn_share).setOnClickListener {
                // A tap without storage permission only triggers the request and is dropped, so
                // the user taps again after granting.
                if (!verifyPermissions()) {
                    return@setOnClickListener
                }
                // here upload means from server
                if (wp.type == "upload") {

                    wallpaperHelper!!.shareWallpaper(progressDialog, bm_path)

                } else if (wp.type == "url") {

                    wallpaperHelper!!.shareWallpaper(progressDialog, bm_path_url)
                }
            }


            findViewById<View>(R.id.btn_set_wallpaper).setOnClickListener {
                if (!verifyPermissions()) {
                    return@setOnClickListener
                }

                val alertDialog = Dialog(this@ActivityWallpaperDetail)
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                alertDialog.setContentView(R.layout.adsloading)
                alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                alertDialog.setCanceledOnTouchOutside(false)
                // Cancelling first ensures that rapid taps never leave two countdowns running at
                // once.
                if (countDownTimer != null) {
                    countDownTimer!!.cancel()
                }
                // The timer gets the activity, the item, its position and the dialog, and counts
                // down timerMilliseconds1 (700 ms) while the dialog is shown.
                countDownTimer =
                    SetWallpaperCountDownTimer(
                        this,
                        wp,
                        position,
                        alertDialog,
                        timerMilliseconds1
                    )
                countDownTimer!!.start()

                alertDialog.show()
            }

            // Despite the id, this button only closes the activity.
            findViewById<View>(R.id.btn_favorite).setOnClickListener { finish() }

            wallpaperHelper!!.updateView(wp.image_id)

            lyt_bottom!!.visibility = View.VISIBLE
            toolbar!!.visibility = View.VISIBLE
            // Also reapplies the status bar choice made in onCreate.
            fullScreenMode(false)
            showShadow(true)
        } else {
            fullScreenMode(false)
            // These GONE calls must follow fullScreenMode(false), which had just made the toolbar
            // and bottom bar visible.
            lyt_bottom!!.visibility = View.GONE
            toolbar!!.visibility = View.GONE
            // Dark status and navigation bars are applied only for the light theme.
            if (!sharedPref!!.isDarkTheme) {
                Tools.darkNavigationStatusBar(this)
            }
            showShadow(false)
        }
    }


    private fun showShadow(show: Boolean) {
        if (show) {
            bg_shadow_top!!.visibility = View.VISIBLE
            bg_shadow_bottom!!.visibility = View.VISIBLE
        } else {
            bg_shadow_top!!.visibility = View.GONE
            bg_shadow_bottom!!.visibility = View.GONE
        }
    }

    /**
     * Declared below its use but set during construction, so it already holds 700 when a click
     * reads it.
     */
    private val timerMilliseconds1: Long = 700

    fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        actionBar = supportActionBar
        if (actionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
        }
    }

    /**
     * Reset to the first choice each time the dialog opens, then updated to the label of each item
     * picked.
     */
    var single_choice_selected: String? = null
    fun dialogOptionSetWallpaper(imageURL: String, wp: Wallpaper) {
        val choiceList = resources.getStringArray(R.array.dialog_set_wallpaper)
        single_choice_selected = choiceList[0]
        val builder =
            AlertDialog.Builder(this)
                .setTitle("Set As.")
                .setSingleChoiceItems(
                    choiceList, 0
                ) { dialog, item -> single_choice_selected = choiceList[item] }
                .setPositiveButton(
                    "Ok"
                ) { dialog, which ->
                    progressDialog!!.setMessage(getString(R.string.msg_preparing_wallpaper))
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.show()

                    // create handler to delay loading, adjust delay for speed up or slow down
                    Handler(Looper.getMainLooper()).postDelayed({
                        Glide.with(this@ActivityWallpaperDetail)
                            .load(imageURL.replace(" ", "%20"))
                            .into(SetWallpaperTarget(this@ActivityWallpaperDetail, wp))
                    }, 1000)
                }
                .setNegativeButton("Cancel", null)

        builder.show()
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it requests it
     * with code 1 and returns false at once, without awaiting the answer.
     */
    fun verifyPermissions(): Boolean {
        val permission =
            ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            false
        } else {
            true
        }
    }

    /**
     * Turning on hides the bars and slides them off-screen. The toolbar and top shadow move up 112
     * px, and the bottom bar and bottom shadow move down by the bottom bar's height. Turning off
     * brings all four back to translation 0 and makes them visible.
     */
    fun fullScreenMode(on: Boolean) {

        if (on) {
            toolbar!!.visibility = View.GONE
            toolbar!!.animate().translationY(-112F)

            lyt_bottom!!.visibility = View.GONE
            // height is 0 before layout, so a call made that early gives no downward slide.
            lyt_bottom!!.animate().translationY(lyt_bottom!!.height.toFloat())

            bg_shadow_top!!.visibility = View.GONE
            bg_shadow_top!!.animate().translationY(-112F)

            bg_shadow_bottom!!.visibility = View.GONE
            bg_shadow_bottom!!.animate().translationY(lyt_bottom!!.height.toFloat())

            Tools.transparentStatusBarNavigation(this)
            hideSystemUI()

        } else {
            toolbar!!.visibility = View.VISIBLE
            toolbar!!.animate().translationY(0f)

            lyt_bottom!!.visibility = View.VISIBLE
            lyt_bottom!!.animate().translationY(0f)

            bg_shadow_top!!.visibility = View.VISIBLE
            bg_shadow_top!!.animate().translationY(0f)

            bg_shadow_bottom!!.visibility = View.VISIBLE
            bg_shadow_bottom!!.animate().translationY(0f)

            if (adsPref!!.bannerAdStatusDetail != 0) {
                Tools.transparentStatusBar(this)
            } else {
                Tools.transparentStatusBarNavigation(this)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow behaves like the system back button.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onPause() {
        super.onPause()
    }

    protected override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Blocking network call, so it must run off the main thread, where Android throws
         * NetworkOnMainThreadException, which is not caught. A bad or null src throws
         * MalformedURLException, an IOException, and returns null. decodeStream also returns null
         * for data that is not an image. The stream is closed after decoding.
         */
        fun getBitmapFromURL(src: String?): Bitmap? {
            return try {
                val url = URL(src)
                val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val input: InputStream = connection.inputStream
                input.use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                null
            }
        }

    }

    /**
     * The LAYOUT flags let content draw under the system bars. IMMERSIVE keeps the bars hidden
     * until the user swipes from an edge.
     */
    private fun hideSystemUI() {
        val decorView: View = window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }
}
