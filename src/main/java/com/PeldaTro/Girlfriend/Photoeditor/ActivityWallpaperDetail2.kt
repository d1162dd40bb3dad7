/*
 * Shows one wallpaper from a list passed in the launching intent as a zoomable image, with share
 * and set-as-wallpaper actions. onCreate reads the list and index, loads the image with Glide from
 * either a direct URL or the shared base URL plus "/upload/", then calls setupToolbar before
 * loadView because loadView and fullScreenMode dereference toolbar. loadView wires the buttons to
 * WallpaperHelper behind verifyPermissions; on API 24 and above, non-GIF images go through
 * dialogOptionSetWallpaper, which picks home, lock or both screens. Taps on the image toggle
 * fullScreenMode through the shared flag field.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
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
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class ActivityWallpaperDetail2 : AppCompatActivity() {

    /**
     * Filled from the bundle key "key.ARRAY_LIST" in onCreate and indexed by position there and in
     * loadView; both reads use !!, so a missing list throws.
     */
    var items: List<Wallpaper>? = ArrayList()
    /**
     * The JvmName renames the getter so it does not clash on the JVM with the inherited
     * Context.getWallpaper(); the same applies to actionBar and Activity.getActionBar() below.
     */
    @get:JvmName("getWallpaper_2")
    var wallpaper: Wallpaper? = null
    @get:JvmName("getActionBar_2")
    var actionBar: ActionBar? = null
    var sharedPref: SharedPref? = null
    var adsPref: AdsPref? = null
    /**
     * Stays null until onAdLoaded delivers an ad, and is reset to null when loading fails.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var adRequest: AdRequest? = null
    private var mBottomSheetDialog: BottomSheetDialog? = null
    var progressDialog: ProgressDialog? = null
    var wallpaperHelper: WallpaperHelper? = null
    /**
     * Holds the label of the chosen dialog entry rather than its index; dialogOptionSetWallpaper
     * maps it back with indexOf when the image arrives.
     */
    internal var single_choice_selected: String? = null

    var toolbar: Toolbar? = null

    var lyt_bottom: LinearLayout? = null
    var parent_view: CoordinatorLayout? = null
    var bg_shadow_top: RelativeLayout? = null
    var bg_shadow_bottom: RelativeLayout? = null
    var dbHelper: DBHelper? = null
    private var imageURL: String? = null
    /**
     * Index into items of the wallpaper on screen, read from "POSITION_ID" with a default of 0.
     */
    var position = 0

    /**
     * Loading is asynchronous: this returns at once and the callback fills or clears
     * mInterstitialAd later.
     */
    private fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        adRequest?.let {
            InterstitialAd.load(
                this@ActivityWallpaperDetail2,
                resources.getString(R.string.inter_id),
                it,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Handle the error
                        mInterstitialAd = null
                    }
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Tools.getTheme(this)
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        sharedPref = SharedPref(this)
        adsPref = AdsPref(this)
        // A non-zero banner status keeps only the status bar transparent with a dark navigation
        // bar; zero makes both transparent. fullScreenMode(false) repeats the same choice.
        if (adsPref!!.bannerAdStatusDetail != 0) {
            Tools.transparentStatusBar(this)
            Tools.darkNavigation(this)
        } else {
            Tools.transparentStatusBarNavigation(this)
        }
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_wallpaper_detail2)
        progressDialog = ProgressDialog(this)
        wallpaperHelper = WallpaperHelper(this)
        initInterstitialAd()
        Tools.resetAppOpenAdToken(this)

        // initialize widget
        parent_view = findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
        lyt_bottom = findViewById<LinearLayout>(R.id.lyt_bottom)
        bg_shadow_top = findViewById<RelativeLayout>(R.id.bg_shadow_top)
        bg_shadow_bottom = findViewById<RelativeLayout>(R.id.bg_shadow_bottom)

        // get current wallpaper
        dbHelper = DBHelper(this)
        position = intent.getIntExtra("POSITION_ID", 0)

        // get extra object for intent
        wallpaper = intent.getSerializableExtra("key.EXTRA_OBJC") as Wallpaper?
        val args = intent.getBundleExtra("key.BUNDLE")
        // Unchecked cast of the serialized list; args!! throws if the intent carries no
        // "key.BUNDLE".
        items = args!!.getSerializable("key.ARRAY_LIST") as List<Wallpaper>?
        val wallpaper = items!![position]

        // initialize wallpaper image
        val lyt_view = findViewById<RelativeLayout>(R.id.lyt_view)
        val imgPhoto = findViewById<PhotoView>(R.id.image_view)
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        imgPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
        // Both fields are checked whatever the type, so a ".png" name in either gives transparent
        // areas the main color behind them.
        if (wallpaper.image_url.endsWith(".png") || wallpaper.image_upload.endsWith(".png")) {
            // set color on png image
            lyt_view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.maincolor))
        }

        // on image clicked
        imgPhoto.setOnClickListener {
            // flag starts true, so the first tap enters full screen and the next one leaves it.
            fullScreenMode(flag)
            flag = !flag
        }
        // The spinner shows before the request, whose listener hides it, even when it finishes at once.
        progressBar.visibility = View.VISIBLE
        // load image
        if (wallpaper.type == "url") {
            // Type "url" loads image_url directly, with spaces encoded as %20. Both listener
            // methods return false so Glide still puts the image or error into imgPhoto.
            Glide.with(this)
                .load(wallpaper.image_url.replace(" ", "%20"))
                .placeholder(R.drawable.ic_transparent)
                .thumbnail(Tools.requestBuilder(applicationContext))
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        progressBar.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        progressBar.visibility = View.GONE
                        return false
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgPhoto)
        } else {
            // Every type other than "url" takes this branch. For example, base URL B and
            // image_upload "a b.jpg" give "B/upload/a%20b.jpg".
            Glide.with(this)
                .load(sharedPref!!.baseUrl + "/upload/" + wallpaper.image_upload.replace(" ", "%20"))
                .placeholder(R.drawable.ic_transparent)
                .thumbnail(Tools.requestBuilder(applicationContext))
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        progressBar.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        progressBar.visibility = View.GONE
                        return false
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgPhoto)
        }
        lyt_view.visibility = View.VISIBLE
        imgPhoto.visibility = View.VISIBLE
        // Must run before loadView, which sets toolbar visibility through toolbar!!.
        setupToolbar()
        loadView(position)
    }

    /**
     * Rebuilds both candidate URLs for the wallpaper at position; which one a button uses depends
     * on type being "upload" or "url", and any other type makes the buttons do nothing.
     */
    fun loadView(position: Int) {
        val wallpaper = items!![position]
        val baseURL = sharedPref!!.baseUrl
        // Unlike the Glide loads in onCreate, this URL keeps its spaces; dialogOptionSetWallpaper
        // encodes them itself, and WallpaperHelper gets the string as built here.
        val uploadUrl = "$baseURL/upload/" + wallpaper.image_upload
        val directUrl = wallpaper.image_url
        // A wallpaper with no image_name gets no button handlers, no view count, and hidden
        // toolbar, bottom bar and shadows.
        if (wallpaper.image_name != null) {
            // share button
            val btnShare = findViewById<View>(R.id.btn_share)
            btnShare.setOnClickListener {
                // When storage permission is missing, the tap only starts the request and returns,
                // so the user has to tap again after granting it.
                if (!verifyPermissions()) return@setOnClickListener
                if (wallpaper.type == "upload") {
                    wallpaperHelper!!.shareWallpaper(progressDialog, uploadUrl)
                } else if (wallpaper.type == "url") {
                    wallpaperHelper!!.shareWallpaper(progressDialog, directUrl)
                }
            }

            // set as button
            val btnSetWallpaper = findViewById<View>(R.id.btn_set_wallpaper)
            btnSetWallpaper.setOnClickListener {
                if (!verifyPermissions()) return@setOnClickListener
                // A ".gif" name in either field routes to setGif, since an animated image cannot
                // go through the bitmap path in dialogOptionSetWallpaper.
                if (wallpaper.image_upload.endsWith(".gif") || wallpaper.image_url.endsWith(".gif")) {
                    if (wallpaper.type == "upload") {
                        wallpaperHelper!!.setGif(parent_view, progressDialog, uploadUrl)
                    } else if (wallpaper.type == "url") {
                        wallpaperHelper!!.setGif(parent_view, progressDialog, directUrl)
                    }
                } else {
                    // The home/lock choice needs the flags overload of WallpaperManager.setBitmap,
                    // available from API 24; older versions fall back to
                    // WallpaperHelper.setWallpaper.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (wallpaper.type == "upload") {
                            dialogOptionSetWallpaper(uploadUrl, wallpaper)
                        } else if (wallpaper.type == "url") {
                            dialogOptionSetWallpaper(directUrl, wallpaper)
                        }
                    } else {
                        if (wallpaper.type == "upload") {
                            wallpaperHelper!!.setWallpaper(parent_view, progressDialog, uploadUrl)
                        } else if (wallpaper.type == "url") {
                            wallpaperHelper!!.setWallpaper(parent_view, progressDialog, directUrl)
                        }
                    }
                }
            }

            // update view counter
            wallpaperHelper!!.updateView(wallpaper.image_id)
            lyt_bottom!!.visibility = View.VISIBLE
            toolbar!!.visibility = View.VISIBLE
            // Starts in the windowed state with controls shown, leaving flag untouched.
            fullScreenMode(false)
            showShadow(true)
        } else {
            fullScreenMode(false)
            lyt_bottom!!.visibility = View.GONE
            toolbar!!.visibility = View.GONE
            if (!sharedPref!!.getIsDarkTheme()) {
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
     * Installs the layout toolbar as the support action bar and turns on the Up arrow, which
     * onOptionsItemSelected handles as back.
     */
    fun setupToolbar() {
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        actionBar = supportActionBar
        if (actionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
        }
    }

    /**
     * Shared between the image click listener and fullScreenMode: it holds the mode the next tap
     * will request.
     */
    var flag = true

    fun dialogOptionSetWallpaper(imageURL: String, wp: Wallpaper) {
        val choiceList = resources.getStringArray(R.array.dialog_set_wallpaper)
        // The selection is reset to the first entry each time the dialog opens, matching the
        // preselected index 0.
        single_choice_selected = choiceList[0]
        AlertDialog.Builder(this).setTitle("Set As.")
            .setSingleChoiceItems(choiceList, 0) { dialog, which ->
                single_choice_selected = choiceList[which]
            }
            .setPositiveButton("Ok") { dialog, which ->
                progressDialog!!.setMessage(getString(R.string.msg_preparing_wallpaper))
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()

                // prepare target
                Handler(Looper.getMainLooper()).postDelayed({
                    // Inside the lambda this is still the activity, so the request follows the
                    // activity lifecycle; the image is decoded as a Drawable at the size Glide
                    // picks for the target.
                    Glide.with(this).load(imageURL.replace(" ", "%20")).into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // The cast assumes Glide returned a BitmapDrawable; GIFs are sent to
                            // setGif by loadView before reaching here.
                            val bitmap = (resource as BitmapDrawable).bitmap
                            // pick the screens to apply the image to from the selected choice
                            val flags = when (choiceList.indexOf(single_choice_selected)) {
                                0 -> WallpaperManager.FLAG_SYSTEM
                                1 -> WallpaperManager.FLAG_LOCK
                                else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                            }
                            try {
                                // The flags overload of setBitmap only exists from API 24. That is
                                // why loadView routes here only when SDK_INT is at least N. An
                                // IOException is shown as a failure.
                                WallpaperManager.getInstance(applicationContext).setBitmap(bitmap, null, true, flags)
                            } catch (e: IOException) {
                                Snackbar.make(parent_view!!, getString(R.string.snack_bar_failed), Snackbar.LENGTH_SHORT).show()
                            }
                            // Dismissed whether setBitmap succeeded or threw, so the
                            // non-cancelable dialog cannot stay up.
                            progressDialog!!.dismiss()
                        }

                        // On a failed download the dialog only closes; no message is shown.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            progressDialog!!.dismiss()
                        }

                        // Nothing to release, since the bitmap is handed to WallpaperManager and
                        // not kept.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                }, 1000)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted; otherwise it fires the
     * system request with request code 1 and returns false immediately, without waiting for the
     * answer.
     */
    fun verifyPermissions(): Boolean {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ActivityCompat.requestPermissions(this, permissions, 1)
            return false
        }
        return true
    }

    /**
     * Hides or shows the toolbar, bottom bar and both shadows together and switches the system
     * bars to match; on is the state to enter.
     */
    fun fullScreenMode(on: Boolean) {
        if (on) {

            // toolbar hidden
            toolbar!!.visibility = View.GONE
            // Translation values are in pixels; the toolbar moves up 112 px, and the same offset
            // is used for the top shadow.
            toolbar!!.animate().translationY(-112f)

            // anim bottom hidden
            lyt_bottom!!.visibility = View.GONE
            // The bottom bar slides down by its own measured height, which is 0 until it has been
            // laid out.
            lyt_bottom!!.animate().translationY(lyt_bottom!!.height.toFloat())
            bg_shadow_top!!.visibility = View.GONE
            bg_shadow_top!!.animate().translationY(-112f)
            bg_shadow_bottom!!.visibility = View.GONE
            // The bottom shadow moves by the bottom bar's height, not its own, so the two move
            // together.
            bg_shadow_bottom!!.animate().translationY(lyt_bottom!!.height.toFloat())
            Tools.transparentStatusBarNavigation(this)
            hideSystemUI()
        } else {

            // toolbar shown
            toolbar!!.visibility = View.VISIBLE
            toolbar!!.animate().translationY(0f)

            // anim bottom shown
            lyt_bottom!!.visibility = View.VISIBLE
            lyt_bottom!!.animate().translationY(0f)
            bg_shadow_top!!.visibility = View.VISIBLE
            bg_shadow_top!!.animate().translationY(0f)
            bg_shadow_bottom!!.visibility = View.VISIBLE
            bg_shadow_bottom!!.animate().translationY(0f)
            // set transparent status bar
            if (adsPref!!.bannerAdStatusDetail != 0) {
                Tools.transparentStatusBar(this)
            } else {
                Tools.transparentStatusBarNavigation(this)
            }
        }
    }

    /**
     * Fetch Bitmap from URL
     */
    companion object {
        /**
         * Performs blocking network I/O, so calling it on the main thread makes Android throw
         * NetworkOnMainThreadException. It returns the decoded bitmap, or null when an IOException
         * occurs or the stream cannot be decoded.
         */
        fun getBitmapFromURL(src: String?): Bitmap? {
            val bitmap: Bitmap? = null
            try {
                val url = URL(src)
                val connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val input = connection.inputStream
                // use closes the input stream after decoding, even if decodeStream throws.
                return input.use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
            }
            return bitmap
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Maps the toolbar Up arrow to the same path as the system back button; other items go to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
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


    /**
     * Set immersive fullscreen
     */
    private fun hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        val decorView = window.decorView
        // Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide navigation bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}
