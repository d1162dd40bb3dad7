/*
 * Shows one wallpaper from a list passed in the launching intent as a zoomable image, with share
 * and set-as-wallpaper actions. onCreate reads the position and the serialized list, loads the
 * chosen item's image with Glide, and then calls setupToolbar and loadView in that order. loadView
 * then wires the buttons for that item and decides whether the bars show. The views found in
 * onCreate and setupToolbar are kept in fields that loadView and fullScreenMode dereference with
 * !!, so both methods need those fields set first. An interstitial ad is requested at start and
 * kept in a field once it loads.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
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
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class ActivityWallpaperDetail1 : AppCompatActivity() {

    /**
     * Holds the label picked in the set-as dialog; dialogOptionSetWallpaper resets it to the first
     * entry of the array each time the dialog opens.
     */
    var single_choice_selected: String? = null
    var wallpaperHelper: WallpaperHelper? = null
    var wallpaper: Wallpaper? = null
    /**
     * Replaced in onCreate by the list from the intent bundle; position indexes into it.
     */
    var items: List<Wallpaper>? = ArrayList()
    var position = 0
    var flag = true
    private val timerMilliseconds1 = 700L
    var progressDialog: ProgressDialog? = null
    private var mInterstitialAd: InterstitialAd? = null
    private var adRequest: AdRequest? = null
    private var countDownTimer: CountDownTimer? = null
    private var imageURL: String? = null

    private var mBottomSheetDialog: BottomSheetDialog? = null
    var lyt_bottom: LinearLayout? = null
    var bg_shadow_top: RelativeLayout? = null
    var bg_shadow_bottom: RelativeLayout? = null
    var toolbar: Toolbar? = null
    var actionBar: ActionBar? = null
    var parent_view: CoordinatorLayout? = null
    var sharedPref: SharedPref? = null
    var dbHelper: DBHelper? = null
    var adsPref: AdsPref? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        Tools.getTheme(this)
        sharedPref = SharedPref(this)
        adsPref = AdsPref(this)
        // A nonzero detail-banner flag gives a transparent status bar with dark navigation; zero
        // makes both bars transparent. fullScreenMode(false) repeats the same choice.
        if (adsPref!!.bannerAdStatusDetail != 0) {
            Tools.transparentStatusBar(this)
            Tools.darkNavigation(this)
        } else {
            Tools.transparentStatusBarNavigation(this)
        }
        setContentView(R.layout.activity_wallpaper_detail1)
        progressDialog = ProgressDialog(this)
        wallpaperHelper = WallpaperHelper(this)
        // The ad loads asynchronously, so mInterstitialAd stays null until its callback runs.
        initInterstitialAd()
        Tools.resetAppOpenAdToken(this)
        parent_view = findViewById(R.id.coordinatorLayout)
        lyt_bottom = findViewById(R.id.lyt_bottom)
        bg_shadow_top = findViewById(R.id.bg_shadow_top)
        bg_shadow_bottom = findViewById(R.id.bg_shadow_bottom)
        dbHelper = DBHelper(this)

        // Defaults to 0 when the extra is absent, which selects the first item.
        position = intent.getIntExtra("POSITION_ID", 0)
        wallpaper = intent.getSerializableExtra("key.EXTRA_OBJC") as Wallpaper?
        val bundle = intent.getBundleExtra("key.BUNDLE")
        // The launcher must supply this bundle and a position inside the list: a missing bundle
        // throws at the !!, and an out-of-range position throws at the index below.
        items = bundle!!.getSerializable("key.ARRAY_LIST") as List<Wallpaper>?
        val w = items!![position]
        val lyt_view = findViewById<RelativeLayout>(R.id.lyt_view)
        val imageView = findViewById<PhotoView>(R.id.image_view)
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        // The coloured background shows through the transparent areas of a PNG; the check looks at
        // both fields whatever the item's type.
        if (w.image_url.endsWith(".png") || w.image_upload.endsWith(".png")) {
            lyt_view.setBackgroundColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.maincolor
                )
            )
        }
        // The spinner shows before the request, whose listener hides it, even when it finishes at once.
        progressBar.visibility = View.VISIBLE
        // Only the exact type "url" loads image_url directly; any other type loads the upload
        // path.
        if (w.type == "url") {
            Glide
                .with(this)
                .load(w.image_url.replace(" ", "%20"))
                .placeholder(R.drawable.ic_transparent)
                .thumbnail(Tools.requestBuilder(applicationContext))
                .addListener(UrlLoadListener(progressBar))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        } else {
            // Only spaces are escaped. For example, base URL B and image_upload "my pic.jpg" load
            // B + "/upload/my%20pic.jpg".
            Glide
                .with(this)
                .load(sharedPref!!.baseUrl + "/upload/" + w.image_upload.replace(" ", "%20"))
                .placeholder(R.drawable.ic_transparent)
                .thumbnail(Tools.requestBuilder(applicationContext))
                .addListener(UploadLoadListener(progressBar))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }

        lyt_view.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE

        // This must run before loadView, which dereferences the toolbar field with !!.
        setupToolbar()
        loadView(position)
    }

    private fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        // Success stores the ad and failure clears it, so the field reflects only the latest load.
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
     * Every listener captures this item's w and its two URLs, so calling the method again for
     * another position rebinds both buttons.
     */
    fun loadView(position: Int) {
        val w = items!![position]
        // Spaces are not escaped here, unlike the Glide load in onCreate; dialogOptionSetWallpaper
        // does its own replacement.
        val uploadUrl: String = sharedPref!!.baseUrl + "/upload/" + w.image_upload
        val imageURL = w.image_url
        // With no image_name, no button listeners are set and both bars are hidden.
        if (w.image_name != null) {
            findViewById<View>(R.id.btn_share).setOnClickListener {
                // When permission is missing, verifyPermissions shows the system prompt and the
                // tap is dropped, so the action runs only on a later tap.
                if (!verifyPermissions()) return@setOnClickListener
                // Types other than "upload" and "url" fall through both branches, so the tap does
                // nothing.
                if (w.type == "upload") {
                    wallpaperHelper!!.shareWallpaper(progressDialog, uploadUrl)
                } else if (w.type == "url") {
                    wallpaperHelper!!.shareWallpaper(progressDialog, imageURL)
                }
            }
            findViewById<View>(R.id.btn_set_wallpaper).setOnClickListener {
                if (!verifyPermissions()) return@setOnClickListener
                // A GIF in either field takes this path before the API-level split, so GIFs never
                // open the set-as dialog.
                if (w.image_upload.endsWith(".gif") || w.image_url.endsWith(".gif")) {
                    if (w.type == "upload") {
                        wallpaperHelper!!.setGif(parent_view, progressDialog, uploadUrl)
                    } else if (w.type == "url") {
                        wallpaperHelper!!.setGif(parent_view, progressDialog, imageURL)
                    }
                } else {
                    // On API 24 and above the user chooses a target in a dialog. Below that, the
                    // image is set directly through wallpaperHelper.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (w.type == "upload") {
                            dialogOptionSetWallpaper(uploadUrl, w)
                        } else if (w.type == "url") {
                            dialogOptionSetWallpaper(imageURL, w)
                        }
                    } else {
                        if (w.type == "upload") {
                            wallpaperHelper!!.setWallpaper(parent_view, progressDialog, uploadUrl)
                        } else if (w.type == "url") {
                            wallpaperHelper!!.setWallpaper(parent_view, progressDialog, imageURL)
                        }
                    }
                }
            }
            wallpaperHelper!!.updateView(w.image_id)

            lyt_bottom!!.visibility = View.VISIBLE
            toolbar!!.visibility = View.VISIBLE
            fullScreenMode(false)
            showShadow(true)
        } else {
            // fullScreenMode(false) makes the toolbar, bottom bar and shadows visible, so the GONE
            // calls that follow must come after it to take effect.
            fullScreenMode(false)
            lyt_bottom!!.visibility = View.GONE
            toolbar!!.visibility = View.GONE
            // The dark status and navigation bars are applied only in the light theme.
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
     * Assigns the toolbar field, which loadView and fullScreenMode dereference with !!.
     */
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
     * The dialog's initial check (index 0) matches the initial single_choice_selected, so pressing
     * Ok without touching the list keeps the first entry.
     */
    fun dialogOptionSetWallpaper(imageURL: String, wp: Wallpaper) {
        single_choice_selected = resources.getStringArray(R.array.dialog_set_wallpaper)[0]
        val singleItems = resources.getStringArray(R.array.dialog_set_wallpaper)
        val checkedIndex = 0
        AlertDialog.Builder(this)
            .setTitle("Set As.")
            .setSingleChoiceItems(singleItems, checkedIndex) { dialog, which ->
                single_choice_selected = singleItems[which]
            }
            .setPositiveButton("Ok") { dialog, which ->
                progressDialog!!.setMessage(getString(R.string.msg_preparing_wallpaper))
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()
                // The Glide load starts 1000 ms after Ok, on the main looper, while the
                // non-cancelable progress dialog is showing; SetWallpaperTarget receives the image
                // and wp.
                Handler(Looper.getMainLooper()).postDelayed({
                    Glide.with(this)
                        .load(imageURL.replace(" ", "%20"))
                        .into(SetWallpaperTarget(this, wp))
                }, 1000)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted; otherwise it requests it
     * with request code 1 and returns false.
     */
    fun verifyPermissions(): Boolean {
        val permission =
            ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            false
        } else {
            true
        }
    }

    /**
     * true slides the toolbar and top shadow up by 112 px and the bottom bar and bottom shadow
     * down by the bottom bar's height, then enters immersive mode. false returns all four to
     * translation 0 and restores the status bar style.
     */
    fun fullScreenMode(state: Boolean) {
        if (state) {
            toolbar!!.visibility = View.GONE
            toolbar!!.animate().translationY(-112f)
            lyt_bottom!!.visibility = View.GONE
            // The height is 0 before the layout pass, so a call at that point hides the bar
            // without shifting it.
            lyt_bottom!!.animate().translationY(lyt_bottom!!.height.toFloat())
            bg_shadow_top!!.visibility = View.GONE
            bg_shadow_top!!.animate().translationY(-112f)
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * This call blocks on the network and must not run on the main thread. It returns null on
         * an IOException or when BitmapFactory cannot decode the stream. The stream is closed after
         * decoding.
         */
        fun getBitmapFromURL(src: String?): Bitmap? {
            // A malformed src raises MalformedURLException, which is an IOException, so it also
            // returns null. The cast assumes an http or https URL.
            return try {
                val url = URL(src)
                val connection: HttpURLConnection =
                    url.openConnection() as HttpURLConnection
                connection.setDoInput(true)
                connection.connect()
                val input: InputStream = connection.getInputStream()
                input.use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                null
            }
        }
    }

    /**
     * Assigning the flags replaces any earlier systemUiVisibility value instead of adding to it.
     */
    private fun hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}
