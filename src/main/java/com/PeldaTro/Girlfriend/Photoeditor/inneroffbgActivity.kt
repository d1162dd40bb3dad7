/*
 * Shows a two-column staggered grid of bundled background drawables. When one is tapped, it
 * decodes that drawable into Const.background_view, puts it on ColorsView.mBenzImage and closes
 * the screen. onCreate reads the intent extras, clears the cache directory and starts a banner and
 * an interstitial load. It then fills movies06 with one newMovie per drawable, wraps the list in
 * bg_ofline and attaches it, which also installs the tap handler. Taps on drawables whose resource
 * id is a multiple of 5 first wait 700 ms behind a loading dialog and show the interstitial if one
 * has loaded; the background is applied only after that ad closes or fails to show.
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

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd

import java.io.File
import java.util.ArrayList

class inneroffbgActivity : AppCompatActivity() {
    private var m_Recycler5: RecyclerView? = null
    private var m_Recycler1: RecyclerView? = null
    private var m_Recycler2: RecyclerView? = null
    private var m_Recycler6: RecyclerView? = null
    private var m_Recycler7: RecyclerView? = null
    private lateinit var imgBack: LinearLayout
    private var morebgs: Button? = null
    private var mainstickerId = 0
    private var mainBgId = 0
    private var mainbgOFfCatname: String? = null
    private var txtTitl: TextView? = null
    private var showmore: LinearLayout? = null
    private lateinit var menustckbg: newMovie
    private var bg_ofline: bgs_ofline_applovin? = null
    private var movies06: MutableList<Any>? = null
    private var movies: List<Movie>? = null
    private var movies04: List<*>? = null
    private var movies05: List<*>? = null
    /**
     * Null until a load succeeds and again after a failed load, so the tap handler must check it
     * before showing.
     */
    var mInterstitialAd: InterstitialAd? = null
    private  val FALLBACK_USER_ID = ""
    private val placementId = "Interstitialvideo"
    private val reward = "rewardedVideo"
    private var adds1: FrameLayout? = null
    var FileNameStringsnm1: Array<String> = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13")
    /**
     * Each entry becomes one grid item in loadbgs, in this order, so an entry's index here is the
     * k passed to newMovie.
     */
    var FileNameStrings2 = intArrayOf(R.drawable.walls71, R.drawable.walls72, R.drawable.walls73, R.drawable.walls74, R.drawable.walls75, R.drawable.walls76, R.drawable.walls77, R.drawable.walls78, R.drawable.walls79, R.drawable.walls80, R.drawable.walls81, R.drawable.walls82, R.drawable.walls83, R.drawable.walls84, R.drawable.walls85, R.drawable.walls86, R.drawable.walls87, R.drawable.walls88, R.drawable.walls89, R.drawable.walls90, R.drawable.walls91, R.drawable.walls92, R.drawable.walls93, R.drawable.walls94, R.drawable.walls95, R.drawable.walls96, R.drawable.walls97, R.drawable.walls98, R.drawable.walls99, R.drawable.walls100)
    var moreimgs: Button? = null
    var moreimgs1: Button? = null
    var moreimgs2: Button? = null
    private var moreimgsclick = false
    private var moreimgs1click = false
    private var moreimgs2click = false

    val recyclerViewItems: MutableList<Any> = ArrayList()
    val recyclerViewItems1: MutableList<Any> = ArrayList()
    val recyclerViewItems2: MutableList<Any> = ArrayList()
    private var mainonlineid = 0
    var mNoOfColumns = 0
    private var TAG: String? = null
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private val second = 1
    private val third = 1
    private var countDownTimer: CountDownTimer? = null
    /**
     * Delay in milliseconds between a tap on the ad path and the interstitial attempt.
     */
    private val timerMilliseconds1: Long = 700
    var ADMOB_AD_UNIT_ID: String? = null
    var textad: TextView? = null
    private lateinit var adView: AdView
    var builder: AlertDialog.Builder? = null
    var viewPager: ViewPager? = null
    private lateinit var adRequest: AdRequest
    private var APP_KEY: String? = null
    private var offl: Button? = null
    private var onl: Button? = null
    private var first = 0
    private var online_Recycler1: RecyclerView? = null
    private var online_Recycler2: RecyclerView? = null
    private var online_Recycler: RecyclerView? = null
    var id = ""

    object Utility {
        /**
         * Gives screen width in dp divided by 100, truncated: 1080 px at density 3.0 is 360 dp,
         * which gives 3 columns; a width under 100 dp gives 0.
         */
        fun calculateNoOfColumns(context: Context): Int {
            val displayMetrics = context.resources.displayMetrics
            val dpWidth = displayMetrics.widthPixels / displayMetrics.density
            return (dpWidth / 100).toInt()
        }
    }

    // internet connection

    object InternetConnection {
        /**
         * True only when there is an active network and it is Wi-Fi or mobile; no active network
         * gives false, and cm!! throws if the service lookup returns null.
         */
        fun checkConnection(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val activeNetwork = cm!!.activeNetworkInfo
            return if (null != activeNetwork) {
                activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type == ConnectivityManager.TYPE_MOBILE
            } else false
        }
    }

    @SuppressLint("WrongConstant")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // FLAG_SECURE stops screenshots of this window and keeps it off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.my_bgphoto1)
        movies04 = ArrayList<Any>()
        movies05 = ArrayList<Any>()
        movies06 = ArrayList()
        // Each missing extra falls back to 0, or to null for the string read below.
        mainonlineid = intent.getIntExtra("bgcatonineId", 0)
        freeMemory()
        // Empties the app's cache directory every time this screen opens.
        deleteCache(this)
        mainbgOFfCatname = intent.getStringExtra("bgcatname")
        mainBgId = intent.getIntExtra("bgcatId", 0)
        mainstickerId = intent.getIntExtra("bgId", 0)
        mSwipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        // Const.act is true while this screen is open and is reset to false when it closes.
        Const.act = true
        // Starting the load here gives the interstitial time to arrive before a tap's timer ends.
        initInterstitialAd()
        adView = findViewById(R.id.adView)
        adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        m_Recycler5 = findViewById<RecyclerView>(R.id.onrecycler_view1)
        m_Recycler5!!.visibility = View.VISIBLE


        // Two vertical spans, so items with different heights pack into columns.
        val gm = StaggeredGridLayoutManager(2,  StaggeredGridLayoutManager.VERTICAL)
        m_Recycler5!!.layoutManager = gm

        imgBack = findViewById<LinearLayout>(R.id.imgBack)
        // Must run before the next line, because it assigns txtTitl, which the next line
        // dereferences with !!.
        initComponent()
        txtTitl!!.text = "Backgrounds"
        mNoOfColumns = Utility.calculateNoOfColumns(applicationContext)
        // movies06 is filled before bg_ofline is built from it on the next line.
        loadbgs()
        bg_ofline = bgs_ofline_applovin(context,movies06)
        // A pull to refresh only redraws the items already in the list and stops the spinner at
        // once; no items are reloaded.
        mSwipeRefreshLayout!!.setOnRefreshListener {
                        bg_ofline!!.notifyDataSetChanged()
                        mSwipeRefreshLayout!!.isRefreshing = false
                    }
                offlinebg_views()

        movies = ArrayList()
    }

    // A timer still running from a tap must not apply a background on the closed screen.
    override fun onDestroy() {
        countDownTimer?.cancel()
        Const.act = false
        super.onDestroy()
    }

    /**
     * Initialised when the object is constructed, so it is already set when onCreate passes it to
     * bg_ofline.
     */
    val context: Context = this


    // loading Interstitial ads
    fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        // The load is asynchronous, so mInterstitialAd can still be null when a tap's timer fires;
        // the callback stores either the ad or null.
        InterstitialAd.load(this@inneroffbgActivity,this.resources.getString(R.string.inter_id), adRequest, object: InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
            }
        })
    }
 companion object {
     var NUMBER_OF_ADS = 3
     var NUMBER_OF_ADS1 = 5
     var NUMBER_OF_ADS2 = 12
     /**
      * Lives in the companion object, so native ads added by loadNativeAd pile up across every
      * instance of this screen.
      */
     var mNativeAds: MutableList<NativeAd> = ArrayList()
     var addialog1: Dialog? = null
     var nativeadss: List<*>? = null
     var nativadistrue = 0
 }


    /**
     * Appends each native ad that arrives to mNativeAds; a failed load and clicks are ignored.
     */
    private fun loadNativeAd() {
        val builder = AdLoader.Builder(
                this,
                getString(R.string.native_id)
        )
                .forNativeAd(
                        fun(ad: NativeAd) {
                            mNativeAds.add(ad)
                        }

                )
        val adLoader = builder.withAdListener(object : AdListener() {

            override fun onAdClicked(){
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun initComponent() {
        appUtility = AppUtility(this)
        txtTitl = findViewById<TextView>(R.id.txtTitle)
        imgBack = findViewById<LinearLayout>(R.id.imgBack)
        // Leaving through the back button clears Const.act and closes the screen without changing
        // the background.
        imgBack.setOnClickListener {
            Const.act = false
            finish()
        }
    }

    var appUtility: AppUtility? = null
    private fun loadbgs() {
        // A second call would otherwise double the list: with 30 drawables and 30 items already
        // present, the list is cleared and refilled to 30.
        if (movies06!!.size >= FileNameStrings2.size) {
            movies06!!.clear()
        }
        var k = 0
        val n = FileNameStrings2.size
        while (k < n) {
            val resId = FileNameStrings2[k]
            Log.d("contdada $k", "k:asasas $resId")
            // The same drawable id is passed twice; the title is the fixed string "Backgrounds".
            menustckbg = newMovie(k, "Backgrounds", resId, resId)
            movies06!!.add(menustckbg)
            k++
        }
    }

    fun offlinebg_views() {
        println("mainBgId$mainBgId")
        // The adapter must exist before initEvent, which dereferences bg_ofline with !! to set its
        // click listener.
        m_Recycler5!!.adapter = bg_ofline

        initEvent()
    }

    private fun initEvent() {
        bg_ofline!!.onItemClickListener = object : bgs_ofline_applovin.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, resId: Int, position: Int) {
                // The drawable's resource id decides the path: an id that is a multiple of 5 goes
                // through the dialog, timer and interstitial, and any other id applies the
                // background at once.
                if (resId % 5 == 0) {
                        val addialog1 = Dialog(this@inneroffbgActivity)
                        addialog1.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        addialog1.setContentView(R.layout.adsloading)
                        addialog1.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        addialog1.setCanceledOnTouchOutside(false)
                        // Cancelling the previous timer stops quick repeated taps from leaving two
                        // timers that would each apply a background.
                        countDownTimer?.cancel()
                    // Runs 700 ms with 50 ms ticks; onTick is empty, so only onFinish matters.
                    countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {

                        override fun onTick(millisUntilFinished: Long) {

                        }

                        override fun onFinish() {
                            if (mInterstitialAd != null) {
                                mInterstitialAd!!.show(this@inneroffbgActivity)
                                mInterstitialAd!!.fullScreenContentCallback = object: FullScreenContentCallback() {
                                    override fun onAdDismissedFullScreenContent() {
                                        // After the ad is closed, the background is applied and
                                        // the loading dialog is removed.
                                        addBgItem(resId)
                                        addialog1.cancel()
                                    }
                                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                        addBgItem(resId)
                                        addialog1.cancel()
                                    }

                                    override fun onAdShowedFullScreenContent() {
                                        // A shown interstitial cannot be shown again, so a new one
                                        // is requested as soon as this one appears.
                                        initInterstitialAd()
                                    }
                                }
                            } else {
                                // With no ad ready, the background is applied straight away and a
                                // fresh load is started for the next tap.
                                addBgItem(resId)
                                addialog1.cancel()
                                initInterstitialAd()
                            }
                        }
                    }
                    countDownTimer!!.start()
                    addialog1.show()
                } else {
                    addBgItem(resId)
                }
            }
        }
    }

    internal fun addBgItem(resId: Int) {
        // Decodes the tapped drawable at full resource size.
        Const.background_view = BitmapFactory.decodeResource(resources, resId)
        val matrix = Matrix()
        // With an identity matrix and filtering on, this copies the bitmap at the same width and
        // height.
        Const.background_view = Bitmap.createBitmap(
                Const.background_view,
                0,
                0,
                Const.background_view.getWidth(),
                Const.background_view.getHeight(),
                matrix,
                true
        )
        // mBenzImage!! throws if ColorsView has not set it yet; after the image is set, the screen
        // closes.
        ColorsView.mBenzImage!!.setImageBitmap(Const.background_view)
        ColorsView.colorclick = false
        finish()
    }

    fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes depth first and stops at the first failed deletion, returning false and leaving the
     * remaining entries; a null or missing path also gives false.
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
        } else return if (dir != null && dir.isFile) {
            dir.delete()
        } else false
    }

    /**
     * Fits the longer side to maxSize and keeps the aspect ratio. With maxSize 500, a 2000×1000
     * image (ratio 2.0) becomes 500×250 and a 1000×2000 image becomes 250×500. A square image
     * takes the else branch and becomes 500×500.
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
     * These calls only ask the runtime to finalize and collect; it may do either later or not at
     * all.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }
}
