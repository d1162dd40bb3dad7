/*
 * Shows a two-column grid of ten bundled background drawables, and when one is tapped it decodes
 * that drawable, stores it in Const.background_view, sets it on Echo.background and closes the
 * screen. onCreate must fill movies04 through loadbgs before offlinebg_views builds the adapter
 * from it, and initEvent attaches the tap listener only once that adapter exists. When the id
 * reported by a tap is divisible by 5, a loading dialog and a 700 ms timer run first, then any
 * loaded interstitial is shown, and the background is applied after it closes or fails. An
 * interstitial is loaded on start and again after each show, and native ads collect in the shared
 * companion list mNativeAds.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd

import java.io.File

class echooffbgActivity : AppCompatActivity() {
    /**
     * Grid adapter built from movies04 in offlinebg_views, and the source of tap events in
     * initEvent.
     */
    private var bg_ofline: bgs_ofline_applovin1? = null
    var appUtility: AppUtility? = null

    private var txtTitle: TextView? = null

    private var movies: List<Movie>? = null

    private var menustckbg: newMovie? = null

    /**
     * Ten newMovie entries, one per drawable in FileNameStrings1, filled by loadbgs and handed to
     * the adapter.
     */
    private var movies04: MutableList<Any>? = null

    private var imgBack: LinearLayout? = null

    private var m_Recycler1: RecyclerView? = null
    private var online_Recycler: RecyclerView? = null
    private var online_Recycler1: RecyclerView? = null
    private var online_Recycler2: RecyclerView? = null

    var mNoOfColumns: Int = 0

    private var TAG: String? = null

    private var APP_KEY: String? = null

    var FileNamevalue = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
    /**
     * The ten drawables offered as backgrounds, in display order.
     */
    var FileNameStrings1 = intArrayOf(R.drawable.walls101, R.drawable.walls102, R.drawable.walls103, R.drawable.walls104, R.drawable.walls105, R.drawable.walls106, R.drawable.walls107, R.drawable.walls108, R.drawable.walls109, R.drawable.walls110)
    var FileNameStringsnm1 = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10")

    private var first: Int = 0

    private var adds1: FrameLayout? = null

    /**
     * Set when the activity is constructed, so it refers to this activity and is used as the
     * context for ad loading and the adapter.
     */
    val context: Context = this



    private var countDownTimer: CountDownTimer? = null

    var moreimgs: Button? = null
    var moreimgs1: Button? = null
    var moreimgs2: Button? = null

    private var moreimgsclick = false
    private var moreimgs1click = false
    private var moreimgs2click = false

    private var mainCategoryId: Int = 0

    private var mainstickerCatId: Int = 0

    private var mainbgOFfCatname: String? = null

    var mainbgOFfCatId: String? = null

    private var mainBgId: Int = 0

    private var mainstickerId: Int = 0

    private var mainonlineid: Int = 0

    var id: String = ""
    var ADMOB_AD_UNIT_ID: String? = null
    private var mBenzDag_fr: Bitmap? = null
    /**
     * Null until InterstitialAd.load succeeds, and set back to null when a load fails, so a null
     * here means the background is applied with no ad.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var adRequest: AdRequest? = null
    private val second: Int = 1
    private val third: Int = 1
    /**
     * Delay in milliseconds between a qualifying tap and the ad decision, while the loading dialog
     * is visible.
     */
    private val timerMilliseconds1: Long = 700

    private val FALLBACK_USER_ID = ""
    private val placementId = "Interstitialvideo"

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses a translucent pixel format for the window surface.
        window.setFormat(PixelFormat.TRANSLUCENT)

        // A window feature must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.land_bgphoto2)




        movies04 = ArrayList()


        // A missing extra reads as 0 for ints and null for the name. mainstickerCatId and mainBgId
        // both read the same "bgcatId" key, so they always hold the same value.
        mainonlineid = intent.getIntExtra("bgcatonineId", 0)
        mainCategoryId = intent.getIntExtra("categoryId", 0)
        mainstickerCatId = intent.getIntExtra("bgcatId", 0)
        mainbgOFfCatname = intent.getStringExtra("bgcatname")
        mainBgId = intent.getIntExtra("bgcatId", 0)
        mainstickerId = intent.getIntExtra("bgId", 0)


        loadNativeAd()
        initInterstitialAd()
        freeMemory()
        deleteCache(this@echooffbgActivity)

        m_Recycler1 = findViewById<RecyclerView>(R.id.recycler_view)
        online_Recycler = findViewById<RecyclerView>(R.id.recycler_view1)
        online_Recycler1 = findViewById<RecyclerView>(R.id.recycler_view2)
        online_Recycler2 = findViewById<RecyclerView>(R.id.recycler_view3)

        online_Recycler!!.visibility = View.INVISIBLE
        online_Recycler1!!.visibility = View.INVISIBLE
        online_Recycler2!!.visibility = View.INVISIBLE


        initComponent()
        txtTitle!!.text = "Backgrounds"


        mNoOfColumns = Utility.calculateNoOfColumns(applicationContext)

        // Built here but attached only at the end of onCreate.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        loadbgs()
        offlinebg_views()



        // Replaces the GridLayoutManager set in offlinebg_views, so the grid ends up as a
        // two-column vertical staggered layout.
        m_Recycler1!!.layoutManager = staggeredGridLayoutManager

        movies = ArrayList()





    }

    // A timer still running from a tap must not apply a background on the closed screen.
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        // Loads in the background, and the callback sets or clears mInterstitialAd, which the tap
        // timer checks when it finishes.
        InterstitialAd.load(
                context,
                resources.getString(R.string.inter_id),
                adRequest!!,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd

                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        mInterstitialAd = null
                    }

                }

        )


    }

    val recyclerViewItems: MutableList<Any> = ArrayList()
    val recyclerViewItems1: MutableList<Any> = ArrayList()
    val recyclerViewItems2: MutableList<Any> = ArrayList()
    private fun loadNativeAd() {
        // Each native ad that loads is appended to the shared companion list, so the list keeps
        // growing with every instance of this screen.
        val builder = AdLoader.Builder(this, getString(R.string.native_id)).forNativeAd { ad ->

            mNativeAds.add(ad)

        }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {

            }

            override fun onAdClicked() {

            }

        }).build()



        adLoader.loadAd(AdRequest.Builder().build())


    }

    fun initComponent() {
        appUtility = AppUtility(this)
        txtTitle = findViewById<TextView>(R.id.txtTitle)
        imgBack = findViewById<LinearLayout>(R.id.imgBack)
        // Closes the screen without touching the current background.
        imgBack!!.setOnClickListener { finish() }

    }

    private fun loadbgs() {
        // Clearing a full list stops a repeated call from doubling it: after one call the size is
        // 10, and a second call empties it and refills it to 10.
        if (movies04!!.size >= FileNameStrings1.size) {
            movies04!!.clear()
        }
        val size = FileNameStrings1.size
        var k = 0
        while (k < size) {

            val resId = FileNameStrings1[k]
            Log.d("contdada $k", "k:asasas $resId")
            // k becomes the entry's position, and the drawable id is passed in both id slots.
            menustckbg = newMovie(
                k,
                "stickers",
                resId,
                resId
            )
            movies04!!.add(menustckbg!!)

            k++

        }

    }

    fun offlinebg_views() {

        // Logs the count, which is 10 after loadbgs.
        println("movies04" + movies04!!.size)


        bg_ofline = bgs_ofline_applovin1(context, movies04)

        val mLayoutManager = GridLayoutManager(this, 2)
        m_Recycler1!!.layoutManager = mLayoutManager
        m_Recycler1!!.adapter = bg_ofline
        m_Recycler1!!.background = null

        // Must follow the adapter assignment, since initEvent dereferences bg_ofline.
        initEvent()
    }


    private fun initEvent() {
        bg_ofline!!.setOnItemClickListener { view, resId, position ->
            if (resId % 5 == 0) {
                val dialog = Dialog(this@echooffbgActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.adsloading);

                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
                // The dialog stays up until the ad flow calls cancel, so a touch outside cannot
                // hide it early.
                dialog.setCanceledOnTouchOutside(false)

                // Stops the timer from an earlier tap, so two timers cannot each apply a
                // background.
                countDownTimer?.cancel()
                countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                    // Ticks every 50 ms but does nothing, and only onFinish acts.
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        if (mInterstitialAd != null) {
                            mInterstitialAd!!.show(this@echooffbgActivity)
                            // Both the dismiss and the show-failure paths apply the chosen
                            // background and close the dialog, so a tap always ends with
                            // addBgItem.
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
                                        // Starts loading the next ad as soon as this one is on
                                        // screen, so a later qualifying tap can show one.
                                        initInterstitialAd()
                                    }
                                }
                        } else {
                            // With no ad loaded, the background is applied straight away and
                            // another load is attempted.
                            addBgItem(resId)

                            dialog.cancel()
                            initInterstitialAd()
                        }
                    }
                }
                countDownTimer!!.start()
                dialog.show();
            } else {
                addBgItem(resId)
            }
        }
    }

    fun addBgItem(resId: Int) {
        // Decodes the drawable at full size, then createBitmap with an identity Matrix over the
        // whole bounds gives a bitmap of the same width and height.
        var background_view = BitmapFactory.decodeResource(resources, resId)
        val matrix = Matrix()
        background_view = Bitmap.createBitmap(
            background_view,
            0,
            0,
            background_view.width,
            background_view.height,
            matrix,
            true
        )
        Const.background_view = background_view
        // Echo.background gets the new bitmap and a BgMultiTouchListener as its touch handler, and
        // finish then returns to the previous screen.
        Echo.background!!.setImageBitmap(Const.background_view)
        Echo.background!!.setOnTouchListener(BgMultiTouchListener())
        finish()
    }

    object InternetConnection {

        fun checkConnection(context: Context): Boolean {
            val manager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = manager.activeNetworkInfo
            // True only when an active network exists and its type is Wi-Fi or mobile, so any
            // other network type gives false.
            return null != activeNetwork && (activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
        }
    }

    object Utility {
        //For setting no of columns in grid layout
        fun calculateNoOfColumns(context: Context): Int {

            val displayMetrics = context.resources.displayMetrics

            val dpWidth = displayMetrics.widthPixels / displayMetrics.density

            // Screen width in dp divided by 100 and truncated. For example, 1080 px at density 3
            // is 360 dp, which gives 3 columns.
            return (dpWidth / 100).toInt()
        }
    }


    fun deleteCache(context: Context) {
        // Any exception from clearing the cache is caught and ignored, so onCreate goes on
        // regardless.
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }

    }

    /**
     * Deletes depth first, because a directory can only be removed once it is empty, and stops
     * with false at the first child that fails. A null or nonexistent path also gives false.
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            return dir.delete()
        } else if (dir != null && dir.isFile) {
            return dir.delete()
        } else {
            return false
        }
    }

    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        // The longer side becomes maxSize and the other keeps the ratio. 2000x1000 with maxSize
        // 500 gives a ratio of 2 and a size of 500x250, and 1000x2000 gives 250x500. A square
        // image takes the else branch and becomes maxSize by maxSize.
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

    fun freeMemory() {

        // Asks the runtime to run pending finalizers and garbage collection, and both are only
        // requests.
        System.runFinalization()

        Runtime.getRuntime().gc()

        System.gc()

    }

    companion object {
        var nativadistrue = 0
        var NUMBER_OF_ADS = 3
        var nativeadss: List<*>? = null
        var NUMBER_OF_ADS1 = 5
        var NUMBER_OF_ADS2 = 12
        /**
         * Kept in the companion object, so it is shared by every instance and outlives any single
         * screen.
         */
        var mNativeAds: MutableList<NativeAd> = ArrayList()
    }
}
