/*
 * Shows a promotional screen: a two-column staggered grid of entries fetched by a Volley POST to a
 * URL kept in SharedPref, parsed from the "app_images" JSON array into Moviea items and bound
 * through promoAdapter. With no Wi-Fi or mobile connection, or after a failed request, the grid is
 * hidden and a panel with a reload text takes its place, and tapping reload refetches through the
 * same lazily created request queue. An interstitial ad starts loading in onCreate and again after
 * each one is shown. The exit button waits 700 ms under a loading dialog, then shows the ad if one
 * is loaded and opens MainActivity after it closes or fails. Back opens an exit, rate and share
 * dialog, and camera and gallery helpers pass a picked image to CropActivity through Const.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Process
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class Promational : AppCompatActivity() {

    /**
     * Request code passed with the storage and camera permission request in requestPermission.
     */
    private val REQU_ACCOUNT = 112
    private val PICK_FROM_CAMERA = 1
    var APP_ID: String? = null
    var AD_UNIT_ID: String? = null
    /**
     * Delay before the exit flow decides between the ad and MainActivity; the timer ticks every 50
     * ms but does no work per tick.
     */
    private val timerMilliseconds1 = 700L



    private var firebaseDefaultMap: HashMap<String, Any>? = null
    private var TAG: String? = null

    private var APP_KEY: String? = null

    var appUtility: AppUtility? = null

    var cancel: Button? = null
    var exit: Button? = null
    private var mainBgId: Int = 0
    private var mainCategoryId: Int = 0
    var mSelectedImageUri: Uri? = null
    var mSelectedImagePath: String? = null
    var photoAdapter: promoAdapter? = null

    /**
     * Set in onCreate and replaced by a new list on each successful response, so the adapter built
     * from it holds only the entries of the latest fetch.
     */
    lateinit var movies: MutableList<Moviea>
    lateinit var m_Recycler1: RecyclerView

    val context: Context = this

    private lateinit var reload: TextView

    private var addialog: Dialog? = null

    private var interstiaid: String? = null
    private var imgBack: LinearLayout? = null

    @JvmField
    var mInterstitialAd: InterstitialAd? = null

    var name = "Promotional screen"
    private val screenName = "dfsdf  ffaf" + " " + "dfdfsd" + " " + "app"
    var id: String = ""


    private val FALLBACK_USER_ID = ""

    private lateinit var tutorial: RelativeLayout

    private var dialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The no-title feature is requested here because it must come before setContentView.
        this.window.setFormat(PixelFormat.TRANSLUCENT)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // FLAG_SECURE blocks screenshots of this window and blanks its content in the recent-apps
        // view.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // Installs a VM policy built with no detections, which replaces whatever VM policy was
        // active before.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())

        // The ad load is asynchronous and starts before the layout exists, so the ad may or may
        // not be ready when exit is tapped.
        this.initInterstitialAd()

        setContentView(R.layout.activity_promational)

        exit = findViewById<Button>(R.id.exit)


        addialog = Dialog(this)


        mainCategoryId = intent.getIntExtra("categoryId", 0)
        mainBgId = intent.getIntExtra("oflinecategoryId", 0)

        m_Recycler1 = findViewById<RecyclerView>(R.id.recycler_view)


        reload = findViewById<TextView>(R.id.reload)

        tutorial = findViewById<RelativeLayout>(R.id.tutorial)

        // The request is queued before movies is assigned below; Volley delivers the response on
        // the main thread after onCreate returns, and the listener assigns its own new list
        // anyway.
        getwebservices()

        // Two columns laid out vertically; the gap strategy lets items shift between spans to
        // close gaps when item heights differ.
        val manager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        m_Recycler1.layoutManager = manager


        m_Recycler1.setHasFixedSize(true)
        movies = ArrayList()


        // This check only picks which view is visible at start; the fetch above is queued whether
        // or not a connection exists.
        if (InternetConnection.checkConnection(context)) {
            m_Recycler1.visibility = View.VISIBLE

            tutorial.visibility = View.GONE


        } else {


            m_Recycler1.visibility = View.GONE
            tutorial.visibility = View.VISIBLE

        }

        // The grid is shown right away, before the response arrives; if the request then fails,
        // the error listener hides it again and brings back the panel.
        reload.setOnClickListener {
            if (InternetConnection.checkConnection(context)) {
                getwebservices()

                m_Recycler1.visibility = View.VISIBLE

                tutorial.visibility = View.GONE


            } else {
                Toast.makeText(context, "Connection Not Available", Toast.LENGTH_SHORT).show()

            }
        }


        exit!!.setOnClickListener {
            // Clears the bitmap held in Const before leaving this screen.
            Const.bmp_view = null
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.adsloading)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(false)
            // Cancels the timer of an earlier tap so only the newest timer runs onFinish.
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }

            countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {

                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {

                    // With an ad loaded, it is shown and MainActivity opens when the ad is
                    // dismissed or fails to show; without one, MainActivity opens at once and a
                    // new load begins.
                    if (mInterstitialAd != null) {

                        mInterstitialAd!!.show(this@Promational)
                        mInterstitialAd!!.setFullScreenContentCallback(object :
                            FullScreenContentCallback() {
                            override fun onAdShowedFullScreenContent() {
                                // Starts loading the next ad while this one is on screen, so a
                                // later exit tap has one to show.
                                initInterstitialAd()

                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // This activity is not finished here, so it stays in the back
                                // stack beneath MainActivity.
                                startActivity(
                                    Intent(
                                        this@Promational,
                                        MainActivity::class.java
                                    )
                                )
                                dialog.cancel()
                            }

                            override fun onAdDismissedFullScreenContent() {
                                startActivity(
                                    Intent(
                                        this@Promational,
                                        MainActivity::class.java
                                    )
                                )
                                dialog.cancel()
                            }
                        })

                    } else {
                        startActivity(Intent(this@Promational, MainActivity::class.java))
                        initInterstitialAd()
                        dialog.cancel()
                    }
                }
            }

            countDownTimer!!.start()

            dialog.show()


        }



    }

    /**
     * Builds a fresh AdRequest on each call, keeps it in adRequest, and loads the unit named by
     * the inter_id string resource; mInterstitialAd changes only inside the load callbacks.
     */
    internal fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        val interstitialAdId = resources.getString(R.string.inter_id)

        InterstitialAd.load(context, interstitialAdId, adRequest!!, object : InterstitialAdLoadCallback() {

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
            }
        })
    }

    private var adRequest: AdRequest? = null

    private var countDownTimer: CountDownTimer? = null

    private var imageUri: Uri? = null

    /**
     * Returns only a camera capture intent, told to write its photo to the URI from
     * captureImageOutputUri, which is null when no external cache directory exists.
     */
    val pickImageChooserIntent: Intent
        get() {
            val outputFileUri = captureImageOutputUri

            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)


            return captureIntent
        }


    /**
     * Gallery pick over the external image store; the chosen image's content URI comes back as the
     * result's data.
     */
    val pickImageChooserIntentgallery: Intent
        get() {
            return Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
        }

    /**
     * Any OK result, whatever its request code, stores the image URI with status 0 in Const and
     * opens CropActivity; cancelled results do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {


            Const.imguri = getPickImageResultUri(data)
            Const.imgsts = 0


            val intent = Intent(this, CropActivity::class.java)
            startActivity(intent)


        }
    }

    /**
     * Recomputed on each access, giving a FileProvider content URI for the file " img.jpg" (with a
     * leading space) in the external cache, so the capture intent and the result lookup point to
     * the same file.
     */
    private val captureImageOutputUri: Uri?
        get() {
            var outputFileUri: Uri? = null
            val externalCache = getExternalCacheDir()
            if (externalCache != null) {
                outputFileUri = FileProvider.getUriForFile(
                    this,
                    "com.PeldaTro.Girlfriend.Photoeditor",
                    File(externalCache.path, " img.jpg")
                )
            }


            return outputFileUri
        }

    /**
     * A result counts as a camera result when data is null, carries no URI, or has the
     * ACTION_IMAGE_CAPTURE action. For example, a camera result with null data returns the capture
     * file's URI, and a gallery pick with a content URI and no action returns that URI.
     */
    fun getPickImageResultUri(data: Intent?): Uri? {
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) captureImageOutputUri else data!!.data
    }


    /**
     * Only asks the runtime to run finalizers and collect garbage; the runtime decides whether it
     * does.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Read from SharedPref on each access, so a changed promo URL takes effect on the next fetch.
     */
    val url: String get() = SharedPref(this).promoUrl
    private lateinit var key: String

    /**
     * Posts to url and, on success, rebuilds the grid from the response; on a network or HTTP
     * error, swaps the grid for the reload panel.
     */
    fun getwebservices() {


        val stringRequest = StringRequest(Request.Method.POST, url,
            Response.Listener { response ->

                try {
                    // A missing key or a non-array "app_images" throws JSONException, which is
                    // caught below.
                    val obj = JSONObject(response)

                    val array = obj.getJSONArray("app_images")
                    // A reload starts a new list, so the entries of the fetch before aren't repeated.
                    movies = ArrayList()

                    // Each Moviea gets its array index as id, followed by the name, image and url
                    // strings in that order.
                    for (i in 0 until array.length()) {
                        //getting product object from json array
                        val product = array.getJSONObject(i)

                        //adding the product to product list
                        val moviea = Moviea(
                            i,
                            product.getString("name"),
                            product.getString("image"),
                            product.getString("url")

                        )
                        movies.add(moviea)

                        println("images" + product.getString("url"))



                        // The adapter is rebuilt and attached on every pass, so after the loop it
                        // holds the full list; an empty array attaches no new adapter, and if a
                        // later item fails to parse, the entries before it stay shown.
                        photoAdapter = promoAdapter(this@Promational, movies)
                        m_Recycler1.adapter = photoAdapter

                    }


                } catch (e: JSONException) {
                    // Parse errors are only printed, and the grid's visibility is left as it was.
                    e.printStackTrace()
                }

            },
            Response.ErrorListener { error -> Log.d("error: $error", "error: $error")
                // A failed request shows the panel with reload in place of the empty grid.
                m_Recycler1.visibility = View.GONE
                tutorial.visibility = View.VISIBLE
            })

        // One request queue serves the first fetch and each reload tap.
        requestQueue.add(stringRequest)
    }

    /**
     * Created on first access by the fetch in onCreate, then reused by every reload.
     */
    private val requestQueue by lazy { Volley.newRequestQueue(this) }

    override fun onDestroy() {
        // Stops the queue's dispatchers when the activity is destroyed.
        requestQueue.stop()
        super.onDestroy()
    }

    private var dialog1: Dialog? = null

    private var galleryphoto = false

    private var mImageCaptureUri: Uri? = null

    var tot: Button? = null

    /**
     * Asks for storage read and camera access in one request under REQU_ACCOUNT.
     */
    private fun requestPermission() {

        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ),
            REQU_ACCOUNT
        )
    }

    /**
     * True only when both storage read and camera access are granted.
     */
    private fun checkPermission(): Boolean {

        val sendSMSPermission1 =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)

        val sendSMSPermission3 =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)



        return sendSMSPermission1 == PackageManager.PERMISSION_GRANTED &&
                sendSMSPermission3 == PackageManager.PERMISSION_GRANTED

    }


    /**
     * Deletes the app's internal cache directory and everything in it; any exception is swallowed.
     */
    fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }

    }

    /**
     * Deletes depth-first, children before their parent, and returns false at the first child that
     * can't be deleted, leaving the rest in place. A null path, or one that is neither a file nor
     * a directory, returns false.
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

            // The directory is now empty so delete it
            return dir.delete()


        } else if (dir != null && dir.isFile) {
            return dir.delete()
        } else {

            return false
        }

    }

    /**
     * Keeps the aspect ratio with the longer side set to maxSize. For example, 400x200 with
     * maxSize 100 gives ratio 2, so the result is 100x50, while 200x400 gives ratio 0.5 and a
     * 50x100 result. Square images take the else branch, and smaller images are scaled up.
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
     * Returns this package's versionCode, or -1 if the package manager can't find the package.
     */
    private val currentVersionCode: Int
        get() {
            try {
                return packageManager.getPackageInfo(packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return -1
        }

    /**
     * super is not called, so back never closes the screen directly; the dialog handles exit,
     * rate, share and cancel.
     */
    override fun onBackPressed() {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.appclose1)
        val message = dialog.findViewById<TextView>(R.id.textView)
        message.text = "Exit the app?"
        message.gravity = Gravity.CENTER
        dialog.setCancelable(true)
        val exitApp = dialog.findViewById<Button>(R.id.button)
        val cancel = dialog.findViewById<Button>(R.id.button1)
        val rate = dialog.findViewById<Button>(R.id.button2)
        val share = dialog.findViewById<Button>(R.id.button01)



        // Finishes and removes the task, then ends the process outright.
        exitApp.setOnClickListener {
            finishAndRemoveTask()
            finish()
            dialog.cancel()
            moveTaskToBack(true)
            Process.killProcess(Process.myPid())
            System.exit(1)
        }


        // Tries the store app's market URI first and falls back to the web store page when no
        // activity handles it.
        rate.setOnClickListener {
            val intent1 = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {

                startActivity(intent1)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
        cancel.setOnClickListener { dialog.cancel() }
        // Sends the store link as plain text through ACTION_SEND with no chooser.
        share.setOnClickListener {
            val appPackageName = context.packageName // getPackageName() from Context or Activity object
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Check out the App at: https://play.google.com/store/apps/details?id=$appPackageName"
            )
            sendIntent.type = "text/plain"
            context.startActivity(sendIntent)
        }
        dialog.show()


    }

    object InternetConnection {

        // Connected only over Wi-Fi or mobile data
        fun checkConnection(context: Context): Boolean {
            // Any other active network type, such as Ethernet, counts as offline, as does having
            // no active network.
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connMgr.activeNetworkInfo
            return activeNetworkInfo != null &&
                    (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI ||
                            activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE)
        }
    }

    companion object {

        const val REQUEST_CODE_GALLERY = 3
        const val VERSION_CODE_KEY = "latest_app_version"
        private const val CAMERA_REQUEST = 1888
        private const val REQUEST_TAKE_PHOTO = 1
        var ADMOB_AD_UNIT_ID: String? = null
    }
}
