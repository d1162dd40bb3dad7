/*
 * Lets the user crop and rotate an image taken from shared Const state or from a picker result,
 * then hands the cropped bitmap to another screen. onCreate loads the source into a CropImageView
 * and wires the close, rotate and done buttons. Const.imguri is decoded through getBitmap under a
 * pixel budget; otherwise Const.bmp_view is used. The done button crops the image, halves it with
 * getResizedBitmap and stores it in Const.background_view. After a short loading dialog it shows
 * an interstitial ad if one has loaded; when Const.imgsts is 1 or 2 the bitmap goes to ColorsView
 * or landView, imgsts is reset to 0 and the screen finishes.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.canhub.cropper.CropImageView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Most views are nullable fields filled in onCreate or in the helpers it calls, and the `!!` uses
 * below assume that setup has run.
 */
class CropActivity1 : AppCompatActivity() {
    private var topmenu: LinearLayout? = null
    private var cs: RelativeLayout? = null
    private var mainlayout: RelativeLayout? = null
    private var mCropImageView: CropImageView? = null
    private var ok: LinearLayout? = null
    private var close: LinearLayout? = null
    private var rotate: LinearLayout? = null
    private var rotate1: LinearLayout? = null
    /**
     * Set only by the load callback in initInterstitialAd. It stays null until a load succeeds and
     * becomes null again after a failed load, which sends the done button down the no-ad path.
     */
    var mInterstitialAd: InterstitialAd? = null
    private var interstiaid: String? = null
    private var crop1: Button? = null
    private var crop2: Button? = null
    private var crop3: Button? = null
    private var crop4: Button? = null
    private var crop5: Button? = null
    private var crop6: Button? = null
    private var crop7: Button? = null
    private var crop8: Button? = null
    private var crop9: Button? = null
    private var crop10: Button? = null
    var animFade: Animation? = null
    var animFadeIn: Animation? = null
    var animFadeIn1: Animation? = null
    var appUtility: AppUtility? = null
    /**
     * Eleven aspect-ratio labels, each padded with one space on both sides.
     */
    var values = arrayOf<CharSequence>(" 1:1 ", " 3:4 ", " 4:3 ", " 4:6 ", " 6:4 ", " 7:8 ", " 8:7 ", " 5:8 ", " 8:5 ", " 9:16 ", " 16:9 ")
    private val matrix = Matrix()
    private val savedMatrix = Matrix()
    private var NONE = 0
    private val DRAG = 1
    private val ZOOM = 2
    private val mode = NONE
    private val start = PointF()
    private val mid = PointF()
    private val oldDist = 1f
    private var newRot = 0f
    private var d = 0f
    private var lastEvent: FloatArray? = null
    var scrollX = 0
    var paint: Paint? = null
    var canvas: Canvas? = null
    var bitmap: Bitmap? = null
    var id = "1"
    var name = "Crop second screen"
    private var countDownTimer: CountDownTimer? = null
    /**
     * How long, in milliseconds, the loading dialog stays up after done is tapped before the ad or
     * handoff runs.
     */
    private val timerMilliseconds1 = 700L
    private var bmap: Bitmap? = null
    private lateinit var adView: AdView
    private var adRequest: AdRequest? = null
    private var ratios: LinearLayout? = null
    private var freecrop: LinearLayout? = null
    private var shapes: LinearLayout? = null
    private var shape: ImageView? = null
    private var shape1: LinearLayout? = null
    private var shape2: LinearLayout? = null
    private var shape3: LinearLayout? = null
    private var shape4: LinearLayout? = null
    private var shape5: LinearLayout? = null
    private var shape6: LinearLayout? = null
    private var shape7: LinearLayout? = null
    private var shape8: LinearLayout? = null
    private var shape9: LinearLayout? = null
    private var shape10: LinearLayout? = null
    private var shape11: LinearLayout? = null
    private var shape12: LinearLayout? = null
    private var ratioscroll: HorizontalScrollView? = null
    private var shapescroll: HorizontalScrollView? = null
    private var mBenzBmp1: Bitmap? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        mainlayout = findViewById(R.id.mainlayout)
        appUtility = AppUtility(this@CropActivity1)
        // Asks for a garbage collection and empties the internal cache directory before any bitmap
        // is decoded here.
        freeMemory()
        deleteCache(this@CropActivity1)
        // Starts an asynchronous interstitial load now, so one may be ready by the time done is
        // tapped.
        initInterstitialAd()
        adView = findViewById<AdView>(R.id.adView)
        adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest!!)
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        val display = windowManager.defaultDisplay
        bitmap = Bitmap.createBitmap(display.width, display.height, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap!!)
        paint = Paint()
        mCropImageView = findViewById(R.id.CropImageView)
        println("Const.bmp_view")
        // With neither a URI nor a bitmap in Const there is nothing to crop, so the whole layout
        // is hidden. Both rotate listeners check the same two values before acting.
        if (Const.imguri == null && Const.bmp_view == null) {
            mainlayout!!.visibility = View.GONE
        } else {
            mainlayout!!.visibility = View.VISIBLE
            println("Const.imguri" + Const.imguri)
            // A URI takes precedence over Const.bmp_view and is decoded through getBitmap, which
            // scales large images down to about 1.2 million pixels.
            if (Const.imguri == null) {
                println("Const.bmp_view1" + Const.bmp_view)
                mCropImageView!!.setImageBitmap(Const.bmp_view)
            } else {
                mCropImageView!!.setImageBitmap(getBitmap(Const.imguri!!))
            }
        }
        closbtn()
        Rotleft()
        Rotate()

        ok = findViewById(R.id.done)
        ok!!.setOnClickListener {
            ok!!.setBackgroundResource(R.drawable.bgstickers1)
            // croppedImage is forced non-null, so tapping done assumes the view holds an image.
            val croppedImage = mCropImageView!!.croppedImage!!
            // The cropped image's longer side is passed as maxSize, so the stored background is half
            // the cropped size on each side.
            Const.background_view = getResizedBitmap(croppedImage, maxOf(croppedImage.width, croppedImage.height))
            val dialog = Dialog(this@CropActivity1)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.adsloading)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(false)
            // Cancelling the previous timer means a second tap replaces the pending countdown
            // instead of running the handoff twice.
            countDownTimer?.cancel()
            // Runs 700 ms with a 50 ms tick. onTick is empty, so only onFinish does any work.
            countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    dialog.cancel()
                    // mInterstitialAd holds whatever the asynchronous load has produced so far.
                    // When it is still null, the result is handed over at once and another load is
                    // started.
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.show(this@CropActivity1)
                        mInterstitialAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                            // Runs after the user closes the ad. imgsts 1 sends the bitmap to
                            // ColorsView and shows its blur bar and seek bar while hiding both
                            // fade bars; imgsts 2 sends it to landView. Each branch resets imgsts
                            // to 0 and finishes, and any other value leaves this screen open.
                            override fun onAdDismissedFullScreenContent() {
                                if (Const.imgsts == 1) {
                                    ColorsView.mBenzImage!!.setImageBitmap(Const.background_view)
                                    ColorsView.mBenzblurbar!!.visibility = View.VISIBLE
                                    ColorsView.mBenzfadebar!!.visibility = View.INVISIBLE
                                    ColorsView.mBenzimgfadebar!!.visibility = View.INVISIBLE
                                    ColorsView.seekbarlayout!!.visibility = View.VISIBLE
                                    Const.imgsts = 0
                                    finish()
                                } else if (Const.imgsts == 2) {
                                    landView.mBenzImage!!.setImageBitmap(Const.background_view)
                                    Const.imgsts = 0
                                    finish()
                                }
                            }

                            // Does the same handoff when the ad cannot be shown, so the crop still
                            // reaches its target. The imgsts 1 branch also empties the cache
                            // directory.
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                if (Const.imgsts == 1) {
                                    ColorsView.mBenzImage!!.setImageBitmap(Const.background_view)
                                    ColorsView.mBenzblurbar!!.visibility = View.VISIBLE
                                    ColorsView.mBenzfadebar!!.visibility = View.INVISIBLE
                                    ColorsView.mBenzimgfadebar!!.visibility = View.INVISIBLE
                                    ColorsView.seekbarlayout!!.visibility = View.VISIBLE
                                    Const.imgsts = 0
                                    finish()
                                    deleteCache(applicationContext)
                                } else if (Const.imgsts == 2) {
                                    landView.mBenzImage!!.setImageBitmap(Const.background_view)
                                    Const.imgsts = 0
                                    finish()
                                }
                            }

                            // A shown ad is used up, so a fresh one is loaded for the next use.
                            override fun onAdShowedFullScreenContent() {
                                initInterstitialAd()
                            }
                        })
                    } else {
                        if (Const.imgsts == 1) {
                            ColorsView.mBenzImage!!.setImageBitmap(Const.background_view)
                            ColorsView.mBenzblurbar!!.visibility = View.VISIBLE
                            ColorsView.mBenzfadebar!!.visibility = View.INVISIBLE
                            ColorsView.mBenzimgfadebar!!.visibility = View.INVISIBLE
                            ColorsView.seekbarlayout!!.visibility = View.VISIBLE
                            Const.imgsts = 0
                            finish()
                        } else if (Const.imgsts == 2) {
                            landView.mBenzImage!!.setImageBitmap(Const.background_view)
                            Const.imgsts = 0
                            finish()
                        }
                        initInterstitialAd()
                    }
                }
            }
            countDownTimer!!.start()
            dialog.show()
            // Cleared right after the countdown starts. A later launch of this screen then falls
            // back to Const.bmp_view unless a new URI is set first; the cropped bitmap already
            // lives in Const.background_view.
            Const.imguri = null
        }
    }

    private fun closbtn() {
        close = findViewById(R.id.close)
        // Closes without storing a crop or changing Const.imgsts.
        close!!.setOnClickListener { finish() }
    }

    /**
     * Builds a fresh request and loads the ad unit named by R.string.inter_id. The callbacks only
     * update mInterstitialAd, so callers must check it for null before showing an ad.
     */
    fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this@CropActivity1, resources.getString(R.string.inter_id), adRequest!!, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                }
            })
    }

    /**
     * Only asks the runtime to finalize and collect; none of these calls guarantees that memory is
     * freed.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Determine the space between the first two fingers
     */
    private fun spacing(event: MotionEvent): Float {
        // Distance between pointer 0 and pointer 1, so the event must carry at least two pointers.
        // Example: pointers at (0,0) and (30,40) give 50.
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    /**
     * Calculate the rotation
     */
    private fun rotation(event: MotionEvent): Float {
        // atan2 of the vector from pointer 1 to pointer 0, in degrees from -180 to 180. Example:
        // pointer 0 at (100,100) and pointer 1 at (0,0) give 45.
        val delta_x = (event.getX(0) - event.getX(1)).toDouble()
        val delta_y = (event.getY(0) - event.getY(1)).toDouble()
        val radians = atan2(delta_y, delta_x)
        return Math.toDegrees(radians).toFloat()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super drops everything the framework just saved, including view state. A
        // recreated screen therefore keeps nothing from the bundle and rebuilds from Const in
        // onCreate.
        outState.clear()

    }

    fun getPickImageChooserIntentgallery(): Intent {
        // Determine Uri of camera image to  save.
        println("Bitmap12")
        val outputFileUri = captureImageOutputUri
        val allIntents: MutableList<Intent> = ArrayList()
        // collect all gallery intents
        val captureIntent = Intent(Intent.ACTION_GET_CONTENT)
        captureIntent.type = "image/*"
        // Builds one explicit intent per app that can return an image, each pinned to its package
        // and activity. If no app is found, the allIntents[size - 1] lookup below throws.
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        for (res in listCam) {
            val intent = Intent(captureIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            allIntents.add(intent)
        }

        // the main intent is the documents UI if present, otherwise the last in the list
        var mainIntent = allIntents[allIntents.size - 1]
        for (intent in allIntents) {
            if (intent.component!!.className == "com.android.documentsui.DocumentsActivity") {
                mainIntent = intent
                break
            }
        }
        // Removing the main intent keeps it from being offered twice, once as the chooser target
        // and again among the initial intents.
        allIntents.remove(mainIntent)
        // Create a chooser from the main intent
        val chooserIntent = Intent.createChooser(mainIntent, "Select Source")
        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray())
        println("Bitmap123")
        return chooserIntent
    }

    val pickImageChooserIntent: Intent
        get() {
            // Determine Uri of camera image to  save.
            val outputFileUri = captureImageOutputUri
            val allIntents: MutableList<Intent> = ArrayList()
            // collect all camera intents
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Collects the camera apps that handle ACTION_IMAGE_CAPTURE. Each gets EXTRA_OUTPUT
            // when a cache URI exists, so the photo lands in the file that getPickImageResultUri
            // later returns. With no camera app, the list lookup below throws.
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

            // the main intent is the documents UI if present, otherwise the last in the list
            var mainIntent = allIntents[allIntents.size - 1]
            for (intent in allIntents) {
                if (intent.component!!.className == "com.android.documentsui.DocumentsActivity") {
                    mainIntent = intent
                    break
                }
            }
            // Taken out of the extras so the chooser does not list it twice.
            allIntents.remove(mainIntent)

            // Create a chooser from the main  intent
            val chooserIntent = Intent.createChooser(mainIntent, "Select source")

            // Add all other intents
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray())
            return chooserIntent
        }

    private val captureImageOutputUri: Uri?
        private get() {
            // externalCacheDir is null when shared storage is unavailable. Camera intents then get
            // no EXTRA_OUTPUT, and camera results resolve to a null URI.
            val externalCache = externalCacheDir
            return if (externalCache != null) {
                Uri.fromFile(File(externalCache.path, " img.jpg"))
            } else {
                null
            }
        }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code is handled the same way, and only RESULT_OK results replace the
        // image. A null URI from getPickImageResultUri makes the `!!` below throw.
        if (resultCode == Activity.RESULT_OK) {
            Const.imguri = getPickImageResultUri(data)
            println("result" + Const.imguri)
            println("Bitmap1234")
            mCropImageView!!.setImageBitmap(getBitmap(Const.imguri!!))
        }
    }

    /**
     * Get the URI of the selected image from  [.getPickImageChooserIntent].<br></br>
     * Will return the correct URI for camera and gallery image.
     *
     * @param data the returned data of the activity result
     */
    fun getPickImageResultUri(data: Intent?): Uri? {
        // A result counts as a camera capture when it has no data URI, or when its action is
        // ACTION_IMAGE_CAPTURE. Only otherwise is data.data used.
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        // Camera results point at the fixed cache file, because the capture intent asked the
        // camera app to write there.
        return if (isCamera) captureImageOutputUri else data!!.data
    }

    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap { // max Height or width to Scale
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        println("bitmapRatio$bitmapRatio")
        // A ratio above 1 means landscape, so the width is pinned to maxSize; square and portrait
        // images pin the height instead. Example: 600x900 with maxSize 900 has ratio 0.667, keeps
        // height 900 and width 600, and returns 300x450.
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        // Halving here means the result is half of maxSize on its long side. Example: a 1000x500
        // crop with maxSize 1000 gives ratio 2, scaled to 1000x500, returned as 500x250.
        return Bitmap.createScaledBitmap(image, width / 2, height / 2, true)
    }

    fun imgsave(): String? {
        // Crops, resizes and publishes the result to Const.background_view the same way the done
        // button does, then writes it as a PNG.
        val croppedImage = mCropImageView!!.croppedImage
        mBenzBmp1 = getResizedBitmap(croppedImage!!, maxOf(croppedImage.width, croppedImage.height))
        Const.background_view = mBenzBmp1
        // From Android 10 on, the PNG is inserted through MediaStore into the DCIM subfolder named
        // by AppUtility.photodir, and the content URI string is returned. Older versions write a
        // file directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            // Names follow IMG_yyyyMMdd_HHmmss.png using the current local time.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".png")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + AppUtility.photodir)
            try {
                val insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                val outputStream = contentResolver.openOutputStream(insertUri!!)
                // PNG is lossless, so the quality value 100 has no effect.
                mBenzBmp1!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                // The toast appears before flush and close, so it shows even if closing the stream
                // then fails.
                val toast = Toast.makeText(this@CropActivity1, "Saved Successfully..", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                outputStream!!.flush()
                outputStream.close()
                return insertUri.toString()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            val filename: String
            // Before Android 10 the PNG goes to the photodir folder at the root of external
            // storage. If that folder cannot be created, null is returned.
            val directory = File(Environment.getExternalStorageDirectory().absolutePath, AppUtility.photodir)
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    Log.d("MyCameraApp", "failed to create directory")
                    return null
                }
            }
            val mediaFile = File(directory.path + File.separator + "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".png")
            filename = mediaFile.absolutePath
            Log.e("PATH", mediaFile.absolutePath)
            // Write errors are only logged; the path is still scanned and returned below even when
            // nothing was written.
            try {
                val outputStream = FileOutputStream(mediaFile)
                mBenzBmp1!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                val toast = Toast.makeText(this@CropActivity1, "Saved Successfully..", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                outputStream.flush()
                outputStream.close()
            } catch (e: FileNotFoundException) {
                Log.e("GREC", e.message, e)
            } catch (e: IOException) {
                Log.e("GREC", e.message, e)
            }
            // Asks the media scanner to index the new file so galleries can see it; the callback
            // only logs.
            MediaScannerConnection.scanFile(this@CropActivity1, arrayOf(mediaFile.absolutePath), null) { path, uri ->
                Log.i("ExternalStorage", "Scanned $path:")
                Log.i("ExternalStorage", "-> uri=$uri")
            }
            return filename
        }
        // Reached only when the save on Q and later failed.
        Log.d("MyCameraApp", "failed to create directory")
        return null
    }

    fun deleteCache(context: Context) {
        try {
            // Exceptions are swallowed, so a failed cleanup never stops the caller. deleteDir
            // removes the cache directory itself, not just its contents.
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    fun deleteDir(dir: File?): Boolean {
        // Deletes depth-first, so children go before their directory, since a non-empty directory
        // cannot be deleted. The first failure stops the walk and returns false, leaving later
        // entries in place. A null or missing path also returns false.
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
        } else {
            false
        }
    }

    private fun getBitmap(selectedImage: Uri): Bitmap? {
        try {
            // The first pass reads only the dimensions through inJustDecodeBounds. That consumes
            // the stream, so a second stream is opened for the real decode.
            val inputStr = contentResolver.openInputStream(selectedImage)
            val onlyBoundsOptions = BitmapFactory.Options()
            onlyBoundsOptions.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStr, null, onlyBoundsOptions)
            inputStr!!.close()
            // grow the sample size until the image fits within the pixel budget
            var sampleSize = 1
            val maxPixels = 1200000.0
            // Finds the smallest sample size s with width*height/s² at or under 1.2 million.
            // Example: 4000x3000 is 12 million pixels; s=2 gives 3 million, s=3 about 1.33 million
            // and s=4 0.75 million, so the loop stops at 4.
            while (onlyBoundsOptions.outWidth * onlyBoundsOptions.outHeight * (1 / Math.pow(sampleSize.toDouble(), 2.0)) > maxPixels) {
                sampleSize++
            }
            val resizingInputStream = contentResolver.openInputStream(selectedImage)
            val result: Bitmap?
            if (sampleSize > 1) {
                // decode one step larger, then scale down exactly to the pixel budget
                sampleSize--
                val bitmapOptions = BitmapFactory.Options()
                // Stepping back to 3 decodes a bitmap still above the budget, which the scale
                // below brings down. The height is sqrt(maxPixels / aspect) and the width is that
                // height times the aspect, so their product is the budget. For 4:3, sqrt(1,200,000
                // / 1.333) is about 948.7, giving about 1264x948.
                bitmapOptions.inSampleSize = sampleSize
                val sampled = BitmapFactory.decodeStream(resizingInputStream, null, bitmapOptions)!!
                val height = sampled.height.toDouble()
                val width = sampled.width.toDouble()
                val scaledHeight = Math.sqrt(maxPixels / (width / height))
                result = Bitmap.createScaledBitmap(sampled, (scaledHeight / height * width).toInt(), scaledHeight.toInt(), true)
                // The intermediate bitmap is recycled once the scaled copy exists, which frees its
                // pixels early.
                sampled.recycle()
                System.gc()
            } else {
                // The image is already within budget, so it is decoded at full size.
                result = BitmapFactory.decodeStream(resizingInputStream)
            }
            resizingInputStream!!.close()
            return result
        } catch (e: IOException) {
            // openInputStream reports a missing source with FileNotFoundException, a subclass of
            // IOException, so that case lands here too.
            Toast.makeText(this@CropActivity1, "Can't open this image", Toast.LENGTH_SHORT).show()
            finish()
        }
        // An IOException while reading leaves no bitmap, and the screen closes.
        return null
    }

    override fun onBackPressed() {
        // Back does not call super, so it never leaves this screen. Only the close button or a
        // finished handoff does.
        val toast = Toast.makeText(this@CropActivity1, "Click Back Button", Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    private fun Rotleft() {
        rotate1 = findViewById(R.id.rotateleft)
        rotate1!!.visibility = View.VISIBLE
        rotate1!!.setOnClickListener {
            // Ignored when Const holds no source image. The -90 here and the 90 in Rotate turn the
            // image a quarter turn in opposite directions.
            if (Const.imguri != null || Const.bmp_view != null) {
                mCropImageView!!.rotateImage(-90)
            }
        }
    }

    private fun Rotate() {
        rotate = findViewById(R.id.rotat)
        rotate!!.visibility = View.VISIBLE
        rotate!!.setOnClickListener {
            if (Const.imguri != null || Const.bmp_view != null) {
                mCropImageView!!.rotateImage(90)
            }
        }
    }

    companion object {
        var ADMOB_AD_UNIT_ID: String? = null
    }
}
