/*
 * Lets the user trace a freehand outline over the shared bitmap in Const.echobmp, cuts the image
 * along that outline, trims the transparent margin and passes the result on. onCreate scales the
 * shared bitmap to the display, places a FreeCropView inside the crop_it container through
 * setlayout, and wires the reset, cut, zoom, done and back buttons. Pressing done reads
 * FreeCropView.points and isCropInside, runs applyPathMask to fill cutbitmap, shows a loading
 * dialog, and after a short timer shows an interstitial ad if one is loaded. It then opens Echo
 * with the cut bitmap when Const.echoval is 1, or finishes. The back dialog offers the same
 * cut-and-save without the ad, and the picker intents with onActivityResult send a newly chosen
 * image to CropActivity.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationView

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

/**
 * Implements View.OnClickListener only for closeView; the other buttons use lambda listeners set
 * in onCreate.
 */
class CutActivity : AppCompatActivity(), View.OnClickListener {
    private var CloseView: ImageView? = null
    /**
     * Working bitmap. It starts as Const.echobmp and is replaced by a display-scaled copy in
     * onCreate. setlayout sizes crop_it to it, and applyPathMask draws it under the mask.
     */
    private var freecrop: Bitmap? = null
    private var done: LinearLayout? = null
    private var ok: LinearLayout? = null
    private var TAG: String? = null
    private var width = 0
    private var height = 0
    private var matrix: Matrix? = null
    private var getphotolay: RelativeLayout? = null
    private var closeView: RelativeLayout? = null
    private var progrssdailog: ProgressDialog? = null
    private var rotate: LinearLayout? = null
    private var crop_it: RelativeLayout? = null
    /**
     * Display size in pixels. It also sets the size of the mask canvas in applyPathMask.
     */
    private var dis_width = 0
    private var dis_height = 0
    private var reset: LinearLayout? = null
    private var freecropview: FreeCropView? = null
    private var show: ImageView? = null
    private var our_image: ImageView? = null
    private var rootRelative: RelativeLayout? = null
    var viewWidth = 0
    var viewHeight = 0
    var image_height = 0
    var final_width = 0
    var F = 0
    private val scale = 1.5f
    /**
     * Loads an interstitial for the ad unit in R.string.inter_id. The loaded ad goes into
     * mInterstitialAd, and a failed load sets it to null. The done handler checks this field to
     * decide whether to show an ad, and it calls this again after each show so a fresh ad is
     * ready.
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
     * Same load as initInterstitialAd, but for the inter_id1 ad unit, with the result kept in
     * mInterstitialAd1.
     */
    private fun initInterstitialAd1() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            resources.getString(R.string.inter_id1),
            adRequest!!,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd1 = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd1 = null
                }
            })
    }

    /**
     * Null until a load callback succeeds. A failed load resets it to null, and the done handler
     * then skips the ad.
     */
    var mInterstitialAd: InterstitialAd? = null
    private val mBenzwidth = 0
    private val mBenzheight = 0
    private val mBenzAppHeight = 0
    private val mBenzAppWidth = 0
    private val animFade: Animation? = null
    private var main1: RelativeLayout? = null
    private val main2: RelativeLayout? = null
    private val animFadeIn: Animation? = null
    private val animFadeIn1: Animation? = null
    var appUtility: AppUtility? = null
    private val bottomNavigationView: BottomNavigationView? = null
    var id = "1"
    var name = "Cut screen"
    private val APP_KEY: String? = null
    private val interstiaid: String? = null
    private val dialog = false
    private val dialog1: Dialog? = null
    private val galleryphoto = false
    private var zoom: LinearLayout? = null
    private var cut: LinearLayout? = null
    /**
     * Builds the screen in a fixed order. It clears memory and cache, reads the display size,
     * starts both ad loads, and wires the buttons. Then, only when Const.echobmp is set, it looks
     * up the crop views and builds the first crop view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cut2)
        // FLAG_SECURE keeps the window out of screenshots and hides its content in the recent-apps
        // preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Runs before any bitmap is loaded. deleteCache empties the app's internal cache directory
        // on every launch of this screen.
        freeMemory()
        deleteCache(this@CutActivity)
        val displayMetrics = resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        main1 = findViewById(R.id.rl1)
        initInterstitialAd()
        initInterstitialAd1()
        appUtility = AppUtility(this@CutActivity)
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        reset = findViewById<LinearLayout>(R.id.reset)
        // Clears both tab highlights and throws away the current outline. The container's views
        // are removed, the shown image is cleared and the old view's path is reset, then setlayout
        // adds a brand-new FreeCropView. The Const.echobmp check matters because crop_it and
        // freecropview are only assigned in the non-null branch further down.
        reset!!.setOnClickListener {
            zoom!!.setBackgroundResource(0)
            cut!!.setBackgroundResource(0)
            if (Const.echobmp != null) {
                crop_it!!.removeAllViews()
                our_image!!.setImageBitmap(null)
                freecropview!!.resetPath()
                setlayout()
            }
        }
        cut = findViewById<LinearLayout>(R.id.cut)
        cut!!.setBackgroundResource(R.drawable.bgstickers)
        // Rebuilds the crop view exactly as reset does and differs only by leaving the cut tab
        // highlighted. It does not remove a touch listener that zoom put on crop_it.
        cut!!.setOnClickListener {
            zoom!!.setBackgroundResource(0)
            cut!!.setBackgroundResource(R.drawable.bgstickers)
            if (Const.echobmp != null) {
                crop_it!!.removeAllViews()
                our_image!!.setImageBitmap(null)
                freecropview!!.resetPath()
                setlayout()
            }
        }
        zoom = findViewById<LinearLayout>(R.id.zoom)
        // Switches to zoom mode. The current FreeCropView loses its touch listener, and touches on
        // the crop_it container go to ZoomMultiTouchListener instead of drawing an outline.
        zoom!!.setOnClickListener {
            zoom!!.setBackgroundResource(R.drawable.bgstickers)
            cut!!.setBackgroundResource(0)
            if (Const.echobmp != null) {
                freecropview!!.setOnTouchListener(null)
                crop_it!!.setOnTouchListener(
                    ZoomMultiTouchListener()
                )
            }
        }
        findViewById<View>(R.id.imgBack).setOnClickListener { onBackPressed() }
        // Without a shared bitmap there is nothing to cut: the crop views are never looked up and
        // main1 is hidden.
        if (Const.echobmp != null) {
            freecrop = Const.echobmp
            width = freecrop!!.width
            height = freecrop!!.height
            println("width.height" + width + "ff" + height)
            crop_it = findViewById(R.id.crop_it)
            closeView = findViewById(R.id.closeView)
            closeView!!.setOnClickListener(this)
            CloseView = findViewById(R.id.CloseView)
            show = findViewById(R.id.show)
            our_image = findViewById(R.id.our_image)
            rootRelative = findViewById(R.id.rootRelative)
            // Stays invisible until done or the back dialog's save button is pressed.
            rootRelative!!.setVisibility(View.INVISIBLE)
            val displayMetrics1 = resources.displayMetrics
            dis_width = displayMetrics1.widthPixels
            dis_height = displayMetrics1.heightPixels
            // Scales by the longer display side. On a 1080x2340 portrait display, maxSize is 2340
            // and getResizedBitmap then applies its own ratios.
            if (dis_width > dis_height) {
                freecrop = getResizedBitmap(freecrop, dis_width)
            } else {
                freecrop = getResizedBitmap(freecrop, dis_height)
            }
            // setlayout creates and adds another FreeCropView and replaces this reference with it,
            // so the view left in freecropview is the one in the container.
            freecropview = FreeCropView(this@CutActivity, freecrop)
            setlayout()
            main1!!.visibility = View.VISIBLE
        } else {
            // Hides the editing layout when no bitmap was handed over, so only the back button
            // remains useful.
            main1!!.visibility = View.GONE
        }

        // The button with id done is stored in ok; the unrelated done field is never assigned
        // here.
        ok = findViewById<LinearLayout>(R.id.done)
        ok!!.setOnClickListener {
            if (Const.echobmp != null) {
                rootRelative!!.setVisibility(View.VISIBLE)
                // FreeCropView.points is read through the class, not an instance, so it holds
                // whatever outline the current crop view recorded. An empty list means nothing was
                // traced yet.
                if (FreeCropView.points.size == 0) {
                    val toast =
                        Toast.makeText(this@CutActivity, "Please Crop it", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 100, 250)
                    toast.show()
                } else {
                    // isCropInside selects which side of the outline survives. applyPathMask runs
                    // synchronously, so cutbitmap is complete before the timer callbacks read it.
                    cropInside = FreeCropView.isCropInside()
                    println("boolean_value$cropInside")
                    applyPathMask(cropInside)
                    val dialog = Dialog(this@CutActivity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.adsloading)
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.setCanceledOnTouchOutside(false)
                    // Cancels any earlier timer so repeated taps on done do not queue several
                    // ad-and-navigate sequences.
                    countDownTimer?.cancel()
                    // A 700 ms timer whose ticks do nothing. Only onFinish acts, giving the
                    // loading dialog a short moment on screen before the ad or navigation.
                    countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                        override fun onTick(millisUntilFinished: Long) {}
                        override fun onFinish() {
                            if (mInterstitialAd != null) {
                                mInterstitialAd!!.show(this@CutActivity)
                                mInterstitialAd!!.fullScreenContentCallback =
                                    object : FullScreenContentCallback() {
                                        override fun onAdDismissedFullScreenContent() {
                                            // When Const.echoval is 1, the cut result replaces the
                                            // shared bitmap and Echo is opened, leaving this
                                            // activity on the back stack. Otherwise the activity
                                            // just finishes. The dialog is cancelled in both
                                            // cases.
                                            if (Const.echoval == 1) {
                                                Const.echobmp = cutbitmap
                                                startActivity(Intent(this@CutActivity, Echo::class.java))
                                                dialog.cancel()
                                            } else {
                                                dialog.cancel()
                                                finish()
                                            }
                                        }

                                        // A failed show leads to the same navigation as a
                                        // dismissed ad, so the user is never stuck behind the
                                        // dialog.
                                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                            if (Const.echoval == 1) {
                                                Const.echobmp = cutbitmap
                                                startActivity(Intent(this@CutActivity, Echo::class.java))
                                                dialog.cancel()
                                            } else {
                                                dialog.cancel()
                                                finish()
                                            }
                                        }

                                        override fun onAdShowedFullScreenContent() {
                                            // Starts loading the next ad as soon as this one is on
                                            // screen.
                                            initInterstitialAd()
                                        }
                                    }
                            } else {
                                // No ad was loaded: navigate at once, then request an ad for the
                                // next time.
                                if (Const.echoval == 1) {
                                    Const.echobmp = cutbitmap
                                    startActivity(Intent(this@CutActivity, Echo::class.java))
                                    dialog.cancel()
                                } else {
                                    dialog.cancel()
                                    finish()
                                }
                                initInterstitialAd()
                            }
                        }
                    }.start()
                    // The dialog cannot be dismissed by an outside tap, so it stays until one of
                    // the navigation branches cancels it.
                    dialog.show()
                }
            }
        }
    }

    /**
     * Output of applyPathMask. It is null when the masked image has no visible pixel, and that
     * null is then copied into Const.echobmp by the done and back handlers.
     */
    var cutbitmap: Bitmap? = null
    private var mInterstitialAd1: InterstitialAd? = null
    private var screenHeight = 0
    private var screenWidth = 0
    private var text: TextView? = null
    private var iv_done: ImageView? = null
    private var iv_reset: ImageView? = null
    private var iv_next: ImageView? = null
    private var iv_prev: ImageView? = null
    private var tv_done: TextView? = null
    private var tv_reset: TextView? = null
    private var tv_rotate: TextView? = null
    private var iv_rotate: ImageView? = null
    private var help: LinearLayout? = null

    private val FALLBACK_USER_ID = ""
    private val placementId = "Interstitialvideo"
    /**
     * Delay between pressing done and showing the ad or navigating.
     */
    private val timerMilliseconds1 = 700L
    private var countDownTimer: CountDownTimer? = null
    /**
     * Last value from FreeCropView.isCropInside. True keeps the traced area and false keeps
     * everything outside it.
     */
    var cropInside = false

    private var adRequest: AdRequest? = null

    /**
     * Fits the bitmap to fractions of maxSize while keeping its aspect ratio. A wide image (ratio
     * above 1) gets width maxSize/1.8. A square or tall image gets height maxSize/1.4, and the
     * other side is truncated to whole pixels. Example with maxSize 2340: a 3000x2000 image (ratio
     * 1.5) becomes 1300x866, and a 1500x2000 image (ratio 0.75) becomes 1253x1671. A null image
     * throws.
     */
    fun getResizedBitmap(image: Bitmap?, maxSize: Int): Bitmap {
        val bitmapRatio = image!!.width.toFloat() / image.height.toFloat()
        println("bitmapRatio$bitmapRatio")
        val width: Float
        val height: Float
        if (bitmapRatio > 1) {
            width = maxSize / 1.8f
            height = (width / bitmapRatio).toInt().toFloat()
        } else {
            height = maxSize / 1.4f
            width = (bitmapRatio * height).toInt().toFloat()
        }
        println("bitmawdh$width")
        println("bitmhgtt$height")
        return Bitmap.createScaledBitmap(image, width.toInt(), height.toInt(), true)
    }

    /**
     * Both orientations are handled the same way: the activity is recreated, so onCreate runs
     * again and rebuilds everything from Const.echobmp. Any traced outline in the old crop view is
     * lost.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recreate()
            Log.e("On Config Change", "LANDSCAPE")
        } else {
            recreate()
            Log.e("On Config Change", "PORTRAIT")
        }
    }

    val pickImageChooserIntentgallery: Intent
        get() {
            val outputFileUri = captureImageOutputUri
            val allIntents: MutableList<Intent> = ArrayList()
            val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
            galleryIntent.type = "image/*"
            val listGallery = packageManager.queryIntentActivities(galleryIntent, 0)
            for (res in listGallery) {
                val intent = Intent(galleryIntent)
                intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                intent.setPackage(res.activityInfo.packageName)
                allIntents.add(intent)
            }
            var mainIntent = allIntents[allIntents.size - 1]
            for (intent in allIntents) {
                if (intent.component!!.className == "com.android.documentsui.DocumentsActivity") {
                    mainIntent = intent
                    break
                }
            }
            allIntents.remove(mainIntent)
            mainIntent = Intent.createChooser(mainIntent, "Select Source")
            mainIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray())
            return mainIntent
        }
    /**
     * Same chooser construction as the gallery version, but for ACTION_IMAGE_CAPTURE. Each camera
     * intent gets EXTRA_OUTPUT pointing at captureImageOutputUri when that URI exists, so the
     * camera writes the full photo to that file.
     */
    val pickImageChooserIntent: Intent
        get() {
            val outputFileUri = captureImageOutputUri
            val allIntents: MutableList<Intent> = ArrayList()
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val listCam = packageManager.queryIntentActivities(captureIntent, 0)
            for (res in listCam) {
                val intent = Intent(captureIntent)
                intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                intent.setPackage(res.activityInfo.packageName)
                if (outputFileUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                }
                allIntents.add(intent)
            }
            var mainIntent = allIntents[allIntents.size - 1]
            for (intent in allIntents) {
                if (intent.component!!.className == "com.android.documentsui.DocumentsActivity") {
                    mainIntent = intent
                    break
                }
            }
            allIntents.remove(mainIntent)
            mainIntent = Intent.createChooser(mainIntent, "Select Source")
            mainIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray())
            return mainIntent
        }
    /**
     * A fixed file URI in the external cache directory, so every capture overwrites the previous
     * one. It is null when externalCacheDir returns null, for example when external storage is
     * unavailable.
     */
    private val captureImageOutputUri: Uri?
        private get() {
            var outputFileUri: Uri? = null
            val externalCache = externalCacheDir
            if (externalCache != null) {
                outputFileUri = Uri.fromFile(File(externalCache.path, " img.jpg"))
            }
            return outputFileUri
        }

    /**
     * Acts on any RESULT_OK, whatever the request code. The picked image's URI goes into
     * Const.imguri with Const.imgsts set to 3, and CropActivity is started; this activity does not
     * finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val imageUri = getPickImageResultUri(data)
            Const.imgsts = 3
            Const.imguri = imageUri
            startActivity(Intent(this, CropActivity::class.java))
        }
    }

    /**
     * Treats a result with no data, or data without a URI, as a camera capture and returns the
     * file that EXTRA_OUTPUT pointed to. When a URI is present, only an ACTION_IMAGE_CAPTURE
     * action counts as camera. For example, a gallery result carrying a content URI and a null
     * action returns that content URI.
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
     * Waits for the next layout pass of crop_it, records its measured height, and then reloads
     * freecrop from profile.png. The file is read from the directory named in the "cropfile"
     * extra, or otherwise from the app-private "imageDir". The listener removes itself first, so
     * it runs once per call. A missing file only prints a stack trace and leaves freecrop
     * unchanged.
     */
    private fun initImageErase() {
        val observer = crop_it!!.viewTreeObserver
        if (observer.isAlive) {
            observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    crop_it!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    image_height = crop_it!!.measuredHeight
                    Log.e("TAG", "relative height view tree:==>$image_height")
                    Log.e("TAG", "isAlive baaar")
                    if (intent.hasExtra("cropfile")) {
                        try {
                            freecrop = BitmapFactory.decodeStream(
                                FileInputStream(
                                    File(
                                        intent.getStringExtra("cropfile"),
                                        "profile.png"
                                    )
                                )
                            )
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                        Log.e("TAG", "bitmap height:===>" + freecrop!!.height)
                        Log.e("TAG", "bitmap width:===>" + freecrop!!.width)
                    } else {
                        val cw = ContextWrapper(applicationContext)
                        val directory = cw.getDir("imageDir", MODE_PRIVATE)
                        try {
                            freecrop = BitmapFactory.decodeStream(
                                FileInputStream(
                                    File(
                                        directory,
                                        "profile.png"
                                    )
                                )
                            )
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }

    /**
     * After 100 ms, publishes cutbitmap as the shared bitmap, clears the shown image, schedules
     * the reload in initImageErase and calls setlayout. setlayout runs inside this same posted
     * block, before the layout listener fires, so it uses the current freecrop rather than the
     * reloaded one.
     */
    private fun saveImage1() {
        val handler = Handler()
        handler.postDelayed({
            Const.echobmp = cutbitmap
            our_image!!.setImageBitmap(null)
            initImageErase()
            setlayout()
        }, 100)
    }

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap. The view must already be
     * laid out, because createBitmap throws on a zero width or height.
     */
    private fun getbitmap(v: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(returnedBitmap)
        v.draw(c)
        return returnedBitmap
    }

    // Masks the bitmap with the drawn crop path and trims the transparent border.
    fun applyPathMask(cropInside: Boolean) {
        println("ImageCrop=-=-=-=-=-")
        // The mask canvas is display-sized, so any part of freecrop beyond the display bounds is
        // dropped. Both the path and the bitmap start at the canvas origin, so the points must be
        // in freecrop's pixel coordinates.
        val image1 = Bitmap.createBitmap(dis_width, dis_height, freecrop!!.config)
        val canvas = Canvas(image1)
        val paint = Paint()
        // A 5-pixel normal blur on the mask gives the cut edge partially transparent pixels, which
        // makes a feathered outline.
        paint.maskFilter = BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL)
        paint.isAntiAlias = true
        val path = Path()
        // Joins the points in recorded order with straight segments. The path is never closed
        // explicitly, but the paint's default fill style closes it implicitly when drawn.
        for (i in FreeCropView.points.indices) {
            if (i == 0) path.moveTo(FreeCropView.points[i].x, FreeCropView.points[i].y)
            else path.lineTo(FreeCropView.points[i].x, FreeCropView.points[i].y)
        }
        println("points" + FreeCropView.points.size)
        // First pass: the outline is filled with the paint's default opaque color, and this fill
        // becomes the alpha mask for the second pass.
        canvas.drawPath(path, paint)
        // SRC_IN keeps freecrop's pixels only where the mask has alpha, which is the traced area.
        // SRC_OUT keeps them only where the mask is transparent, which erases the traced area.
        // Blurred edge pixels keep a partial alpha either way.
        if (cropInside) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        } else {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        }
        canvas.drawBitmap(freecrop!!, 0f, 0f, paint)
        cutbitmap = CropBitmapTransparency(image1)
    }

    /**
     * Finds the bounding box of pixels with any alpha and returns that region as a new bitmap.
     * Example: if only (3,5) and (7,9) are visible, the box is x 3..7 and y 5..9, giving a 5x5
     * bitmap starting at (3,5). On a fully transparent image the minimums stay at width and height
     * and the maximums at -1, so the function returns null. Every pixel is read once, which is
     * about 2.5 million getPixel calls for a 1080x2340 image.
     */
    fun CropBitmapTransparency(sourceBitmap: Bitmap): Bitmap? {
        var minX = sourceBitmap.width
        var minY = sourceBitmap.height
        var maxX = -1
        var maxY = -1
        for (y in 0 until sourceBitmap.height) {
            for (x in 0 until sourceBitmap.width) {
                // Shifting the packed ARGB int right by 24 and masking with 255 leaves only the
                // alpha byte, in the range 0..255.
                val alpha = sourceBitmap.getPixel(x, y) shr 24 and 255
                if (alpha > 0) // pixel is not 100% transparent
                {
                    if (x < minX) minX = x
                    if (x > maxX) maxX = x
                    if (y < minY) minY = y
                    if (y > maxY) maxY = y
                }
            }
        }
        return if (maxX < minX || maxY < minY) null // Bitmap is entirely transparent
        else Bitmap.createBitmap(
            sourceBitmap,
            minX,
            minY,
            maxX - minX + 1,
            maxY - minY + 1
        )
    }

    /**
     * Sets the shared rotatevalue flag and returns freecrop rotated by degrees. The output is
     * sized to the rotated bounds, and bmp is used only for its height when building the matrix.
     */
    fun rotateset(bmp: Bitmap, degrees: Float): Bitmap {
        rotatevalue = true
        val matrix = Matrix()
        matrix.postTranslate((-freecrop!!.width / 2).toFloat(), (-bmp.height / 2).toFloat())
        matrix.setRotate(degrees)
        return Bitmap.createBitmap(
            freecrop!!,
            0,
            0,
            freecrop!!.width,
            freecrop!!.height,
            matrix,
            true
        )
    }

    // Sizes the crop area to the bitmap and adds a fresh crop view to it
    private fun setlayout() {
        val lp = crop_it!!.layoutParams as RelativeLayout.LayoutParams
        // The container takes freecrop's exact pixel size, so its coordinates match the bitmap
        // that applyPathMask draws at the origin.
        lp.height = (freecrop!!.getHeight())
        lp.width = (freecrop!!.getWidth())
        crop_it!!.layoutParams = lp
        // Every call adds another child to crop_it. reset and cut call removeAllViews first so
        // crop views do not pile up, and onCreate's first call adds to an empty container.
        freecropview = FreeCropView(this, freecrop)
        crop_it!!.addView(freecropview)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * closeView is the only view registered with this listener, and a click simply hides it.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.closeView) {
            closeView!!.visibility = View.GONE
        }
    }

    /**
     * Decodes only the image bounds, so no pixel memory is allocated. It returns 2 when the image
     * is taller than wide and 1 otherwise, including when decoding fails and the bounds are not
     * filled in.
     */
    private fun getOrientation(imageUri: Uri): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        var orientation = 1
        try {
            val img = File(imageUri.path)
            BitmapFactory.decodeFile(img.absolutePath, options)
            if (options.outHeight > options.outWidth) {
                orientation = 2
            }
        } catch (e: Exception) {
        }
        return orientation
    }

    /**
     * Checks the storage and camera permissions
     */
    private fun checkPermission(): Boolean {
        val result =
            ContextCompat.checkSelfPermission(this@CutActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
        val result1 =
            ContextCompat.checkSelfPermission(this@CutActivity, Manifest.permission.CAMERA)
        return result == PackageManager.PERMISSION_GRANTED
                && result1 == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Requests the storage and camera permissions
     */
    private fun requestPermission() {
        // Asks for both permissions in one request under code REQU_ACCOUNT (112).
        ActivityCompat.requestPermissions(
            this@CutActivity,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ), REQU_ACCOUNT
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clears the bundle after super has written view state, so nothing saved is restored after
        // recreation and onCreate rebuilds everything from Const.echobmp.
        outState.clear()
    }

    /**
     * Asks the runtime to run pending finalizers and then collect garbage. These calls are only
     * requests, and the runtime may ignore them.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Recursively deletes the internal cache directory through deleteDir. Any exception is
     * swallowed, so a failed delete never stops onCreate.
     */
    fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes depth-first: children first, then the directory itself. It stops at the first failed
     * child and returns false, leaving the remaining entries in place, and it also returns false
     * for null or a path that does not exist.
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
     * With a shared bitmap present, asks whether to save. Yes cuts exactly like done, but without
     * the ad or the Echo step, stores the result in Const.echobmp and finishes; if no outline
     * exists it shows a toast and stays open. No clears Const.imguri and finishes without touching
     * the shared bitmap, and cancel only closes the dialog.
     */
    override fun onBackPressed() {
        if (Const.echobmp != null) {
            val dialog = Dialog(this@CutActivity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.exit)
            val text = dialog.findViewById<TextView>(R.id.textView)
            text.text = "Do you want to save this image?"
            text.gravity = Gravity.CENTER
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(true)
            val yes = dialog.findViewById<Button>(R.id.button)
            val no = dialog.findViewById<Button>(R.id.button1)
            val cancel = dialog.findViewById<Button>(R.id.button2)
            yes.setOnClickListener {
                dialog.cancel()
                rootRelative!!.visibility = View.VISIBLE
                if (FreeCropView.points.size == 0) {
                    val toast =
                        Toast.makeText(this@CutActivity, "Please Crop it", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 100, 250)
                    toast.show()
                } else {
                    cropInside = FreeCropView.isCropInside()
                    println("boolean_value$cropInside")
                    applyPathMask(cropInside)
                    Const.echobmp = cutbitmap
                    dialog.cancel()
                    finish()
                }
            }
            no.setOnClickListener {
                dialog.cancel()
                Const.imguri = null
                finish()
            }
            cancel.setOnClickListener { dialog.cancel() }
            dialog.show()
        } else {
            finish()
        }
    }

    /**
     * These members belong to the class rather than an instance, so they outlive any single
     * CutActivity instance; rotatevalue is set only by rotateset.
     */
    companion object {
        private const val REQUEST_TAKE_PHOTO = 1
        private const val REQU_ACCOUNT = 112
        var getimg: ImageView? = null
        var startimg: LinearLayout? = null
        var Cutbmp: Bitmap? = null
        var ADMOB_AD_UNIT_ID: String? = null
        private var rotatevalue = false

        /**
         * Scales to the given height and keeps the aspect ratio, truncating the width. Example: an
         * 800x600 bitmap with height 300 gives factor 0.5 and a 400x300 result.
         */
        fun scaleToFitHeight(b: Bitmap, height: Int): Bitmap {
            val factor = height / b.height.toFloat()
            return Bitmap.createScaledBitmap(b, (b.width * factor).toInt(), height, true)
        }
    }
}
