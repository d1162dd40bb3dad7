/*
 * Shows 30 bundled wallpaper drawables in a two-column staggered grid, with a banner, native ad
 * preloading and an interstitial that can sit between a tap and the detail screen. onCreate reads
 * the launch extras, clears the app cache, fills movies06 from FileNameStrings2 through loadbgs,
 * wraps that list in the bgs_ofline_applovin adapter, then attaches the adapter and its click
 * handler. A tapped item reaches addBgItem, which decodes the drawable into the static Const.walls
 * and starts Wall_details. The interstitial in mInterstitialAd loads asynchronously, is shared by
 * item taps and the exit dialog, and is requested again after each use.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd

import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Per-screen state lives in fields set during onCreate; the lateinit fields adRequest, movies06,
 * bg_ofline, menustckbg and mAdView throw if read before onCreate assigns them.
 */
class walls() : AppCompatActivity() {
    var builder: AlertDialog.Builder? = null
    var ADMOB_AD_UNIT_ID: String? = null
    private var imgBack: LinearLayout? = null
    var mNoOfColumns: Int = 0
    var appUtility: AppUtility? = null
    private var m_Recycler5: RecyclerView? = null
    private var m_Recycler1: RecyclerView? = null
    private var m_Recycler2: RecyclerView? = null
    private var txtTitle: TextView? = null
    private var offl: Button? = null
    private var onl: Button? = null
    private var online_Recycler: RecyclerView? = null
    private var online_Recycler1: RecyclerView? = null
    private var online_Recycler2: RecyclerView? = null

    /**
     * Null until the asynchronous load in initInterstitialAd succeeds, and set back to null when a
     * load fails or, on the exit path, once the ad has shown; each reader in this class checks for
     * null before calling show.
     */
    var mInterstitialAd: InterstitialAd? = null

    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var movies: List<Movie>? = null
    private lateinit var adRequest: AdRequest
    private var m_Recycler6: RecyclerView? = null
    /**
     * Backing list for the grid adapter; loadbgs appends one newMovie per drawable ID, and the
     * swipe-to-refresh handler only tells the adapter to redraw it.
     */
    private lateinit var movies06: MutableList<Any>
    private var m_Recycler7: RecyclerView? = null
    private var movies05: List<Any>? = null
    private var movies04: List<Any>? = null

    /**
     * Drawable resource IDs in display order; its length, 30, bounds the loop in loadbgs and
     * decides when movies06 is cleared.
     */
    var FileNameStrings2 = intArrayOf(
        R.drawable.wp11,
        R.drawable.wp12,
        R.drawable.wp13,
        R.drawable.wp14,
        R.drawable.wp15,
        R.drawable.wp16,
        R.drawable.wp17,
        R.drawable.wp18,
        R.drawable.wp19,
        R.drawable.wp20,
        R.drawable.walls71,
        R.drawable.walls72,
        R.drawable.walls73,
        R.drawable.walls74,
        R.drawable.walls75,
        R.drawable.walls76,
        R.drawable.walls77,
        R.drawable.walls78,
        R.drawable.walls79,
        R.drawable.walls80,
        R.drawable.walls81,
        R.drawable.walls82,
        R.drawable.walls83,
        R.drawable.walls84,
        R.drawable.walls85,
        R.drawable.walls86,
        R.drawable.walls87,
        R.drawable.walls88,
        R.drawable.walls89,
        R.drawable.walls90
    )
    private lateinit var bg_ofline: bgs_ofline_applovin
    private var moreimgsclick: Boolean = false
    private var moreimgs1click: Boolean = false
    private var moreimgs2click: Boolean = false
    private var showmore: LinearLayout? = null
    private var mainonlineid = 0
    private var mainbgOFfCatname: String? = null
    private var mainstickerId = 0
    private var mainBgId = 0
    private lateinit var menustckbg: newMovie
    private var morebgs: Button? = null
    var moreimgs1: Button? = null
    var moreimgs2: Button? = null
    var moreimgs: Button? = null
    private var adds1: FrameLayout? = null
    var textad: TextView? = null
    var viewPager: ViewPager? = null

    private var url: Uri? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Refers to the activity itself, so the ad loaders, the adapter and the intents below all use
     * this activity as their context.
     */
    val context: Context = this

    val recyclerViewItems: MutableList<Any> = ArrayList()
    val recyclerViewItems1: MutableList<Any> = ArrayList()
    val recyclerViewItems2: MutableList<Any> = ArrayList()
    private var first = 0
    private val second = 1
    private val third = 1
    private var TAG: String? = null

    /**
     * Delay in milliseconds between tapping a qualifying item and trying to show the interstitial;
     * the loading dialog stays up for this long.
     */
    private val timerMilliseconds1: Long = 700

    var id: String = ""

    private lateinit var mAdView: AdView

    private var APP_KEY: String? = null
    private val FALLBACK_USER_ID = ""

    private val placementId = "Interstitialvideo"
    private val reward = "rewardedVideo"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        // requestWindowFeature has to run before setContentView, because a feature request made
        // after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // FLAG_SECURE keeps this window out of screenshots and shows it blank in the recent-apps
        // list.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )


        setContentView(R.layout.my_bgphoto1)

        //banners
        mAdView = findViewById(R.id.adView)
        mAdView.loadAd(AdRequest.Builder().build())

        // Each list is replaced with a new empty one, so loadbgs below starts from an empty
        // movies06 and does not take its clear branch on this call.
        movies04 = ArrayList<Any>()
        movies05 = ArrayList()
        movies06 = ArrayList<Any>()

        // Missing extras fall back to 0, or to null for bgcatname; in this class these values are
        // only stored, and mainBgId is printed.
        mainonlineid = intent.getIntExtra("bgcatonineId", 0)

        // The whole cache directory is cleared each time this screen is created, before any
        // wallpaper is decoded.
        freeMemory()
        deleteCache(this)

        mainbgOFfCatname = intent.getStringExtra("bgcatname")
        mainBgId = intent.getIntExtra("bgcatId", 0)
        mainstickerId = intent.getIntExtra("bgId", 0)


        mSwipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        loadNativeAd()

        /* loadinterid */
        initInterstitialAd()

        val recyclerView10 = findViewById<RecyclerView>(R.id.onrecycler_view1)
        m_Recycler5 = recyclerView10
        recyclerView10.visibility = View.VISIBLE
        // The grid is fixed at two vertical spans, whatever the screen width.
        val oflinim5 = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        m_Recycler5!!.layoutManager = oflinim5

        imgBack = findViewById(R.id.imgBack)
        /*initialisation*/
        initComponent()

        mNoOfColumns = Utility.calculateNoOfColumns(applicationContext)

        loadbgs()

        // This must run before offlinebg_views, which reads the lateinit bg_ofline and would throw
        // if it were still unset.
        bg_ofline = bgs_ofline_applovin(context, movies06)
        // Refreshing does not reload any data; it redraws the existing list and stops the spinner
        // at once.
        mSwipeRefreshLayout!!.setOnRefreshListener {
            bg_ofline.notifyDataSetChanged()
            mSwipeRefreshLayout!!.isRefreshing = false
        }

        offlinebg_views()
        movies = ArrayList()
    }

    /**
     * Each call builds a fresh request, stores it in adRequest and starts a new load. The callback
     * later replaces mInterstitialAd with the loaded ad or with null, so a show attempted before
     * the load finishes finds null.
     */
    fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            context,
            resources.getString(R.string.inter_id),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                }
            })
    }

    private fun loadNativeAd() {
        val builder: AdLoader.Builder = AdLoader.Builder(this, getString(R.string.native_id))
        // Each native ad delivered is appended to the companion-level mNativeAds, which all
        // instances of this activity share; the listener does nothing on clicks or failures.
        builder.forNativeAd { nativeAd: NativeAd ->
            mNativeAds.add(nativeAd)
        }
        val adLoader: AdLoader = builder.withAdListener(object : AdListener() {
            override fun onAdClicked() {
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }


    fun initComponent() {
        appUtility = AppUtility(this)
        txtTitle = findViewById<TextView>(R.id.txtTitle)
        txtTitle!!.text = "Wallpapers"
        imgBack = findViewById<LinearLayout>(R.id.imgBack)
        imgBack!!.setOnClickListener { onBackPressed() }

    }

    /**
     * Clears movies06 only when it already holds at least as many entries as there are drawables,
     * so a repeated call rebuilds the list rather than adding a second copy; a partly filled list
     * is appended to as it is. Each entry gets its index, the category Backgrounds and the
     * drawable ID in both remaining slots.
     */
    private fun loadbgs() {
        if (movies06.size >= FileNameStrings2.size) {
            movies06.clear()
        }
        var i = 0
        val k1 = FileNameStrings2.size
        while (i < k1) {
            val k = FileNameStrings2[i]
            Log.d("contdada $i", "k:asasas $k")
            menustckbg = newMovie(i, "Backgrounds", k, k)
            movies06.add(menustckbg)
            i++
        }


    }

    /**
     * Attaches the adapter first and then registers its click listener through initEvent.
     */
    fun offlinebg_views() {
        println("mainBgId$mainBgId")
        m_Recycler5!!.adapter = bg_ofline
        initEvent()
    }


    /**
     * The interstitial branch is taken when the value passed as resId is a multiple of 4, for
     * example 8 but not 6; any other value opens the wallpaper at once through addBgItem.
     */
    private fun initEvent() {
        bg_ofline.setOnItemClickListener { view, resId, position ->
            // every fourth item waits briefly and shows an interstitial before opening
            if (resId % 4 == 0) {
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.adsloading)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Touching outside does not dismiss the waiting dialog, so it stays up until the
                // timer path cancels it.
                dialog.setCanceledOnTouchOutside(false)
                // Cancelling the previous timer keeps only one countdown pending, so rapid taps do
                // not start several ad attempts.
                if (countDownTimer != null) {
                    countDownTimer!!.cancel()
                }
                countDownTimer =
                    object : CountDownTimer(timerMilliseconds1, 50) {
                        override fun onTick(millisUntilFinished: Long) {}
                        override fun onFinish() {
                            // When no ad has loaded yet, the wallpaper opens right away and a new
                            // load is requested.
                            if (mInterstitialAd != null) {
                                mInterstitialAd!!.show(this@walls)
                                // A dismissal and a failed show both open the wallpaper and close
                                // the waiting dialog; a successful show starts loading the next ad
                                // straight away.
                                mInterstitialAd!!.fullScreenContentCallback =
                                    object : FullScreenContentCallback() {
                                        override fun onAdDismissedFullScreenContent() {
                                            addBgItem(resId)
                                            dialog.cancel()
                                        }

                                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                            addBgItem(resId)
                                            dialog.cancel()
                                        }

                                        override fun onAdShowedFullScreenContent() {
                                            initInterstitialAd()
                                        }
                                    }
                            } else {
                                addBgItem(resId)
                                dialog.cancel()
                                initInterstitialAd()
                            }
                        }
                    }.start()
                dialog.show()
            } else {
                addBgItem(resId)
            }

        }
    }

    /**
     * Clears the cache, decodes the full-size drawable into the static Const.walls and starts
     * Wall_details; the bitmap travels through that static field rather than as an intent extra.
     */
    fun addBgItem(resId: Int) {
        deleteCache(context);
        Const.walls = BitmapFactory.decodeResource(resources, resId)
        val intent = Intent(context, Wall_details::class.java)
        startActivity(intent)
    }

    /**
     * Any exception thrown during deletion is swallowed, so callers cannot tell whether the cache
     * was cleared.
     */
    fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes depth first: each child, recursively, before its directory. It stops and returns
     * false at the first failure, leaving the rest in place. A null path, or one that is neither a
     * file nor a directory, returns false. On success the starting directory itself is removed
     * too.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }
    }

    /**
     * Scales the image so its longer side becomes maxSize and keeps the aspect ratio: 800x400 with
     * maxSize 200 has ratio 2.0 and becomes 200x100, while 300x600 has ratio 0.5 and becomes
     * 100x200. A square image takes the else branch and becomes maxSize on both sides. Smaller
     * images are enlarged the same way.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    /**
     * These calls only request finalization and collection, and the runtime may treat them as
     * hints.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }


    /**
     * Returns the content address that insertImage gives, or "null" when the insert fails.
     */
    fun getImageUri(inContext: Context, inImage: Bitmap): String {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // insertImage stores the bitmap in the shared image collection and returns its content
        // address as a string; the parsed address is also kept in the url field.
        val path =
            MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)
        url = Uri.parse(path.toString())
        return url.toString()
    }

    /**
     * Replaces the default back behavior: the screen closes only through the dialog's OK button,
     * and cancel leaves it open.
     */
    override fun onBackPressed() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.exit1)

        var textView: TextView? = dialog.findViewById(R.id.textView)
        textView!!.text = "Do you want to exit this page?"
        textView.gravity = Gravity.CENTER

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        var bt_ok: Button? = dialog.findViewById(R.id.button);

        var bt_cancel: Button? = dialog.findViewById(R.id.button1)


        // With an ad loaded, the activity finishes after the ad is dismissed or fails to show;
        // with none, it finishes at once. The ad reference is cleared once the ad shows, and each
        // path requests a new load.
        bt_ok!!.setOnClickListener {

            if (mInterstitialAd != null) {
                mInterstitialAd!!.show(this@walls)
                mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        dialog.cancel()
                        this@walls.finish()
                        this@walls.mInterstitialAd = null
                        initInterstitialAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        dialog.cancel()
                        this@walls.finish()
                        initInterstitialAd()
                    }

                    override fun onAdShowedFullScreenContent() {
                        this@walls.mInterstitialAd = null
                        initInterstitialAd()
                    }
                }

            } else {
                dialog.cancel()
                this@walls.finish()
                initInterstitialAd()
            }
        }


        bt_cancel!!.setOnClickListener {
            Log.i("Ads not loaded", "Ads not loaded")
            dialog.cancel()
        }
        dialog.show()
    }

    object Utility {
        /**
         * Converts the screen width to dp and allows one column per 100 dp, rounding down: 1080 px
         * at density 2.75 is about 392.7 dp, which gives 3.
         */
        fun calculateNoOfColumns(context: Context): Int {
            val displayMetrics = context.resources.displayMetrics
            val dpWidth = displayMetrics.widthPixels / displayMetrics.density
            return (dpWidth / 100).toInt()
        }
    }


    object InternetConnection {
        /**
         * CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT
         */
        fun checkConnection(context: Context): Boolean {
            // Returns true only when the active network is Wi-Fi or mobile; no active network, or
            // another type such as Ethernet, gives false.
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            return networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE)
        }
    }

    /**
     * Shared by every instance of this activity and kept for the life of the process; loadNativeAd
     * appends to mNativeAds, and nothing in this class removes entries.
     */
    companion object {
        var NUMBER_OF_ADS = 3
        var NUMBER_OF_ADS1 = 5
        var NUMBER_OF_ADS2 = 12
        var mNativeAds: MutableList<NativeAd> = ArrayList()

        var nativeadss: MutableList<*>? = null
        var nativadistrue = 0

        var addialog1: Dialog? = null
    }

}
