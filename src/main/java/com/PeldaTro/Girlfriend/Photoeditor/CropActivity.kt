/*
 * Crop screen: decodes the image at Const.imguri, capped near 1.2 MP, into a CropImageView that
 * offers rotate and flip buttons and an aspect-ratio list whose choices arrive through
 * onNewAspectRatioSelected. Saving shows the ads dialog and starts a 700 ms countdown. When it
 * ends, a loaded interstitial is shown first, or the save runs at once if none is loaded.
 * OnSaveCrop then crops in the background, hands the bitmap to BGRemoverActivity through the
 * static Const.bmp_view and closes this screen. A new interstitial is requested whenever one is
 * shown or none was ready.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.flipzeus.FlipDirection
import com.github.flipzeus.ImageFlipper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.isseiaoki.simplecropview.CropImageView
import com.steelkiwi.cropiwa.AspectRatio

import java.io.File
import java.io.IOException
import java.io.InputStream

class CropActivity : AppCompatActivity(), AspectAdapter.OnNewSelectedListener {
    var paint: Paint? = null
    var canvas: Canvas? = null
    private var mPharmaBmp1: Bitmap? = null
    var bitmap: Bitmap? = null
    var crop_image_view: CropImageView? = null
    private var mainlayout: RelativeLayout? = null
    private var relative_layout_loading: RelativeLayout? = null
    /**
     * Null until a load succeeds and set back to null when a load fails; onFinish of the save
     * timer branches on it.
     */
    var mInterstitialAd: InterstitialAd? = null
    private var NONE = 0
    private var mCropImageView: com.canhub.cropper.CropImageView? = null
    private var adView: AdView? = null
    private var adRequest: AdRequest? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Delay between tapping save and showing the ad or starting the save; the timer ticks every 50
     * ms but its ticks do nothing.
     */
    private val timerMilliseconds1: Long = 700

    private var rotate1: LinearLayout? = null
    private var rotate: LinearLayout? = null
    private var ok: LinearLayout? = null
    private var close: LinearLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop1)
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )


        // The interstitial load starts right after initialization is requested, so an ad may
        // already be ready by the time the user saves.
        MobileAds.initialize(this@CropActivity, OnInitializationCompleteListener { })
        this@CropActivity.initInterstitialAd()

            // Null when decoding failed; getBitmap has already called finish in that case.
            bitmap = getBitmap(Const.imguri)

        // Stored in a static field so other screens can reach this activity; cleared when it is destroyed.
        cr = this
        adView = findViewById<AdView>(R.id.adView)
        adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest!!)

        crop_image_view = findViewById(R.id.crop_image_view)

        crop_image_view!!.setImageBitmap(bitmap)
        var aspectAdapter = AspectAdapter()
        aspectAdapter.setListener(this)
        var recyclerView = findViewById<RecyclerView>(R.id.recycler_view_ratio)
        var layoutManager: LinearLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(aspectAdapter)
        // Free cropping is the starting mode, the same mode the 10×10 list entry selects in
        // onNewAspectRatioSelected.
        crop_image_view!!.setCropMode(CropImageView.CropMode.FREE)


        // This button rotates a quarter turn the opposite way from the relativeLayouRotate90
        // button.
        findViewById<View>(R.id.relativeLayoutRotate).setOnClickListener { view: View? ->
            crop_image_view!!.rotateImage(
                CropImageView.RotateDegrees.ROTATE_M90D
            )
        }




        findViewById<View>(R.id.relativeLayouRotate90).setOnClickListener { view: View? ->
            crop_image_view!!.rotateImage(
                CropImageView.RotateDegrees.ROTATE_90D
            )
        }
        // One listener serves both flip buttons and picks the direction from the clicked view's
        // id; any other id does nothing.
        val flipListener = View.OnClickListener { view: View ->
            when (view.id) {
                R.id.relativeLayoutVFlip -> ImageFlipper.flip(
                    crop_image_view,
                    FlipDirection.VERTICAL
                )
                R.id.relativeLayoutHFlip -> ImageFlipper.flip(
                    crop_image_view,
                    FlipDirection.HORIZONTAL
                )
            }
        }
            findViewById<View>(R.id.relativeLayoutVFlip).setOnClickListener(flipListener)
            findViewById<View>(R.id.relativeLayoutHFlip).setOnClickListener(flipListener)

    findViewById<View>(R.id.imageViewSaveCrop).setOnClickListener {
        val dialog1 = AppUtility.adsDialog(this@CropActivity)
        // A tap made while an earlier countdown is still running cancels that countdown, so its
        // onFinish never runs and only the newest timer starts the save.
        countDownTimer?.cancel()
        countDownTimer =
            object : CountDownTimer(timerMilliseconds1, 50) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.show(this@CropActivity)
                        // Dismissing the ad and failing to show it both run the save and close the
                        // dialog, so the crop goes ahead whether or not the ad is seen.
                        mInterstitialAd!!.setFullScreenContentCallback(object :
                            FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {

                                OnSaveCrop().execute()
                                dialog1.cancel()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                                OnSaveCrop().execute()
                                dialog1.cancel()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // An interstitial object is shown once, so another is requested
                                // for the next save.
                                this@CropActivity.initInterstitialAd();

                            }
                        })

                    } else if (mInterstitialAd == null) {
                        // No ad is loaded: save right away and ask for one for next time.
                        OnSaveCrop().execute()
                        dialog1.cancel()
                        this@CropActivity.initInterstitialAd();


                    }
                }
            }.start()

        dialog1.show()


    }

    findViewById<View>(R.id.imageViewCloseCrop).setOnClickListener { finish() }

    }

    /**
     * Loading is asynchronous. mInterstitialAd keeps its previous value until one of the callbacks
     * sets it.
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
     * Crops off the UI thread and passes the result on through the static Const.bmp_view rather
     * than through the Intent.
     */
    inner class OnSaveCrop :
        AsyncTask<Void?, Bitmap?, Bitmap?>() {
        protected override fun onPreExecute() {
        }

        override fun doInBackground(vararg params: Void?): Bitmap? {
            return crop_image_view!!.croppedBitmap


        }

        override fun onPostExecute(result: Bitmap?) {
            // A null crop result is stored and passed on unchanged.
            Const.bmp_view = result
            val intent =
                Intent(this@CropActivity, BGRemoverActivity::class.java)
            startActivity(intent)
            // Finishing here keeps the crop screen out of the back stack behind BGRemoverActivity.
            finish()
        }

    }

    /**
     * Asks for pending finalizers to run and requests garbage collection twice. The runtime treats
     * these calls only as hints.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Distance between the first two pointers, so the event must carry at least two; for points
     * (0,0) and (3,4) it returns 5.
     */
    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return Math.sqrt((x * x + y * y).toDouble()).toFloat()
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from the second pointer to the first; dx =
     * 1, dy = 1 gives 45.
     */
    private fun rotation(event: MotionEvent): Float {
        val delta_x = (event.getX(0) - event.getX(1)).toDouble()
        val delta_y = (event.getY(0) - event.getY(1)).toDouble()
        val radians = Math.atan2(delta_y, delta_x)
        return Math.toDegrees(radians).toFloat()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super means a recreated activity gets an empty bundle, so saved view
        // state such as the crop frame is not restored.
        outState.clear()
    }

    /**
     * Returns null when external storage offers no cache directory; the file name begins with a
     * space exactly as written.
     */
    private fun getCaptureImageOutputUri(): Uri? {
        var outputFileUri: Uri? = null
        val externalCache: File? = externalCacheDir
        if (externalCache != null) {
            outputFileUri = Uri.fromFile(File(externalCache.getPath(), " img.jpg"))
        }
        return outputFileUri
    }

    /**
     * A missing intent, or one without a data Uri, counts as a camera result and yields the
     * capture Uri. An intent with a data Uri counts as a camera result only when its action is
     * ACTION_IMAGE_CAPTURE.
     */
    fun getPickImageResultUri(data: Intent?): Uri? {
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera =
                action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }

    /**
     * Sets the longer side to maxSize, derives the other side from the ratio, then halves both. A
     * 4000×2000 image with maxSize 1000 has ratio 2, becomes 1000×500 and is returned at 500×250.
     * A square image takes the else branch.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.getWidth()
        var height = image.getHeight()
        val bitmapRatio = width.toFloat() / height.toFloat()
        println("bitmapRatio$bitmapRatio")
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width / 2, height / 2, true)
    }

    /**
     * Any exception raised while deleting is swallowed, so callers get no signal of failure.
     */
    fun deleteCache(context: Context) {
        try {
            val dir: File = context.getCacheDir()
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes depth-first: children go before their directory. The first child that cannot be
     * deleted stops the walk and returns false, leaving the remaining entries in place. A plain
     * file is deleted directly, and null or a path that is neither a file nor a directory gives
     * false.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory()) {
            val children = dir.list()
            for (i in children.indices) {
                val success: Boolean = deleteDir(File(dir, children.get(i)))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile()) {
            dir.delete()
        } else {
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static reference only if it still points to this instance, so a newer
        // CropActivity that has already replaced it keeps its entry.
        if (cr === this) cr = null
    }

    companion object {
        /**
         * Set in onCreate; holds whichever CropActivity was created last.
         */
        var cr: Activity? = null
    }

    /**
     * Decodes the image at about 1.2 MP or less. On an IOException it says so, closes the screen and
     * returns null.
     */
    private fun getBitmap(uri: Uri): Bitmap? {
        var input: InputStream? = null
        var bm: Bitmap? = null
        try {
            input = getContentResolver().openInputStream(uri)
            val dbo = BitmapFactory.Options()
            // The first pass reads only the dimensions. That pass consumes the stream, so a second
            // stream is opened for the real decode.
            dbo.inJustDecodeBounds = true
            BitmapFactory.decodeStream(input, null, dbo)
            input!!.close()
            val rotatedWidth = dbo.outWidth
            val rotatedHeight = dbo.outHeight
            val MAX_IMAGE_SIZE = 1200000 // 1.2 MP
            var scale = 1
            // Finds the smallest divisor whose square brings the pixel count to 1.2 MP or less.
            // For 4000×3000 (12 MP), scales 1, 2 and 3 give 12 M, 3 M and 1.33 M, all still too
            // many, and 4 gives 0.75 M, so the loop ends at 4.
            while (rotatedWidth * rotatedHeight * (1 / Math.pow(
                    scale.toDouble(),
                    2.0
                )) > MAX_IMAGE_SIZE
            ) {
                scale += 1
            }
            input = getContentResolver().openInputStream(uri)
            val b2: Bitmap?
            if (scale > 1) {
                // Backs off one step, to 3 in the 4000×3000 case, so the sampled bitmap stays
                // above the target and the exact resize below brings it down.
                scale -= 1
                val o2 = BitmapFactory.Options()
                o2.inSampleSize = scale
                val sampled = BitmapFactory.decodeStream(input, null, o2)!!
                val height = sampled.getHeight()
                val width = sampled.getWidth()
                // scale down to about MAX_IMAGE_SIZE pixels, keeping the aspect ratio
                val scaleMultiplier = Math.sqrt(MAX_IMAGE_SIZE / (width.toDouble() / height.toDouble()))
                b2 = Bitmap.createScaledBitmap(
                    sampled,
                    (scaleMultiplier / height.toDouble() * width).toInt(),
                    scaleMultiplier.toInt(),
                    true
                )
                // The intermediate sampled bitmap is no longer needed once the scaled copy exists.
                sampled.recycle()
                System.gc()
            } else {
                // A scale of 1 means the image already fits the limit and is decoded at full size.
                b2 = BitmapFactory.decodeStream(input)
            }

            input!!.close()
            bm = b2
        } catch (e: IOException) {
            // The screen closes, but the method still returns, so the caller receives null.
            Toast.makeText(this@CropActivity, "Can't open this image", Toast.LENGTH_SHORT).show()
            finish()
        }
        return bm
    }

    /**
     * Back shows a confirmation dialog instead of leaving. Yes closes the dialog and finishes, No
     * only closes it, and because the dialog is cancelable it can also be dismissed without
     * choosing either.
     */
    override fun onBackPressed() {

        val dialog_exit = Dialog(this@CropActivity)
        dialog_exit.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_exit.setContentView(R.layout.exit1)
        val text = dialog_exit.findViewById<TextView>(R.id.textView)
        text.text = "Do you want to exit this page?"

        text.gravity = Gravity.CENTER

        dialog_exit.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_exit.setCancelable(true)
        val btn_yes = dialog_exit.findViewById<Button>(R.id.button)
        val btn_no = dialog_exit.findViewById<Button>(R.id.button1)
        btn_yes.setOnClickListener {
            dialog_exit.cancel()
            finish()
        }
        btn_no.setOnClickListener { dialog_exit.cancel() }
        dialog_exit.show()
    }


    override fun onNewAspectRatioSelected(aspectRatio: AspectRatio) {
        // The 10×10 entry stands for free cropping; any other entry fixes the frame to its ratio,
        // for example 16:9 via setCustomRatio(16, 9).
        if (aspectRatio.width == 10 && aspectRatio.height == 10) {
            crop_image_view!!.setCropMode(CropImageView.CropMode.FREE)
        } else {
            crop_image_view!!.setCustomRatio(aspectRatio.width, aspectRatio.height)
        }
    }
}
