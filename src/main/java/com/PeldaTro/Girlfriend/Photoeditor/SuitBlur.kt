/*
 * Implements a blur editing screen. The image in Const.bmp_view is blurred with RenderScript into
 * the imageblur view, and once mainLayout has been measured, a SuitBlurView holding the loaded
 * image is sized to fit and added to mainLayout. Tool buttons and seek bars switch that view's
 * modes and set brush size, offset, blur radius and magic threshold, while undo, redo and reset
 * follow the view's own history. Import, done and the back dialog all capture mainLayout into a
 * bitmap through save. Import hands that bitmap back to MainActivity through Const after an
 * interstitial step; done and the back dialog put it in Const.finalimg and write it to storage
 * with imgsave.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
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
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * The activity reads its input from Const.bmp_view and publishes results back into Const fields
 * (bmp_view, old_bitmap, erasebmp, finalimg), so other screens get the edited image through that
 * shared state rather than through an activity result.
 */
class SuitBlur: AppCompatActivity() {
    private val screenName = "Blur"
    private val name = "Blur"
    private var mProgressDialog: ProgressDialog? = null
    private var bottomNavigationView: BottomNavigationView? = null
    private var simpleTabLayout: TabLayout? = null
    var behavior: BottomSheetBehavior<*>? = null
    private var txtRedo: LinearLayout? = null
    private var txtUndo: LinearLayout? = null
    private var txtReset: LinearLayout? = null
    private var matrix: Matrix? = null
    var is_light_bg = true
    var coordinatorLayout: CoordinatorLayout? = null
    private var header: RelativeLayout? = null
    private var mainLayout: RelativeLayout? = null
    private var mainLayout1: RelativeLayout? = null
    var appUtility: AppUtility? = null
    private var imgBack: LinearLayout? = null
    private var imgDone: LinearLayout? = null
    private var txtTitleText: TextView? = null
    private var redolayout: LinearLayout? = null
    private var undolayout: LinearLayout? = null
    private var txtSmoothCount: TextView? = null
    private var txtOffsetCount: TextView? = null
    private var txtEraseSizeCount: TextView? = null
    private var txtAutoEraseCount: TextView? = null
    private var dialog = false
    private var l1: LinearLayout? = null
    private var txtEraseSizeMessage: TextView? = null
    private var galleryphoto = false
    var mDensity = 0.0
    var actionBarHeight = 0
    var bottombarHeight = 0
    private var dialog1: Dialog? = null
    private var lnvErase1: LinearLayout? = null
    private val filesavepath = ""
    private var lnvEraseHeader: LinearLayout? = null
    private var lnvErase: LinearLayout? = null
    private var lnvAutoErase: LinearLayout? = null
    private var lnvBottomLayout: LinearLayout? = null
    private var mBenzyl_bmpblur: Bitmap? = null
    var final_width = 0
    /**
     * Delay in milliseconds between the import capture and the interstitial step, during which the
     * loading dialog stays on screen.
     */
    private val timerMilliseconds1 : Long = 700
    private var getphotolay: RelativeLayout? = null
    /**
     * Held in a field so that a later import tap can cancel a pending timer before it starts a new
     * one.
     */
    private var countDownTimer: CountDownTimer? = null

    private var newConfig: Configuration? = null
   
    private var magic: LinearLayout? = null
    private var erase: LinearLayout? = null
    private var repair: LinearLayout? = null
    private var imprt: LinearLayout? = null

    private var sbEraseSize: SeekBar? = null
    private var sbShadeSize: SeekBar? = null
    private var sbOffset: SeekBar? = null
    private var sbAutoErasePortion: SeekBar? = null

    private var mBenzwidth = 0
    private var mBenzheight = 0
    private var mBenzAppWidth = 0
    private var mBenzAppHeight = 0

     var viewWidth = 0
     var viewHeight = 0
     private var adRequest: AdRequest? = null

    var textad: TextView? = null
    var imageblur: ImageView? = null


    private var startimg: LinearLayout? = null
    private var help: LinearLayout? = null

    private var interstiaid: String? = null
    /**
     * Interstitial shown after import. It is set to null when a load fails and is reloaded each
     * time an ad is shown.
     */
    var mInterstitialAd: InterstitialAd? = null
    private var mInterstitialAd1: InterstitialAd? = null

    private var main1: LinearLayout? = null
    private var main2: LinearLayout? = null
    private var text: TextView? = null
    private var adtext: TextView? = null
    private var animFade: Animation? = null
    private var animFadeIn: Animation? = null
    private var animFadeIn1: Animation? = null

    private var SPLASH_DISPLAY_LENGTH = 0

    /**
     * Working copy of the source image. onCreate sets it from Const.bmp_view, it is replaced by
     * the decoded profile.png after layout when that file opens, and finally by the scaled copy
     * handed to mHoverView.
     */
    var bitmap: Bitmap? = null
    /**
     * Measured height of mainLayout in pixels, captured in the first global layout pass. It caps
     * the scaled image height and becomes the editor view's height.
     */
    var image_height = 0

    /**
     * Latest blurred copy of Const.bmp_view shown in imageblur. It is replaced on every move of
     * the shade seek bar.
     */
    private var blurbmp: Bitmap? = null
    /**
     * Editing view, created in setBitmapHeightAndWidth only after layout. It is null until then,
     * and every tool, slider and undo handler dereferences it with !!.
     */
    var mHoverView: SuitBlurView? = null


    public companion object {
        private const val REQU_ACCOUNT = 112
        private const val REQUEST_TAKE_PHOTO = 1
        private val AD_UNIT_ID: String? = null
        private val APP_ID: String? = null
        var getimg: ImageView? = null

        /**
         * Stack blur in plain Kotlin. A horizontal pass writes per-channel blurred values into r,
         * g and b, then a vertical pass over those arrays writes the final colours into the pixel
         * buffer of a mutable copy. Each channel becomes a weighted average over 2·radius+1
         * neighbours with triangular weights, and the edges are clamped. A radius below 1 returns
         * null. The blur is written into a new copy made by bitmap.copy, so sentBitmap keeps its
         * pixels.
         */
        fun blurify(sentBitmap: Bitmap, radius: Int): Bitmap? {
            val bitmap = Bitmap.createScaledBitmap(
                sentBitmap,
                sentBitmap.width,
                sentBitmap.height,
                false
            )
            // The copy is made mutable (true) because setPixels at the end needs a mutable bitmap.
            val bitmap1 = bitmap.copy(bitmap.config, true)

            if (radius < 1) {
                return null
            }

            val w: Int = bitmap1.getWidth()
            val h: Int = bitmap1.getHeight()

            val buffer: Int = w * h

            val bitmapPixels = IntArray(buffer)
            Log.e("pix", "$w $h ${bitmapPixels.size}")

            bitmap1.getPixels(bitmapPixels, 0, w, 0, 0, w, h)

            val wm = w - 1
            val hm = h - 1
            val wh = w * h
            // div is the window length. Radius 2 gives 5 samples.
            val div = radius + radius + 1

            val r = IntArray(wh)
            val g = IntArray(wh)
            val b = IntArray(wh)
            var rsum: Int
            var gsum: Int
            var bsum: Int
            var x: Int
            var y: Int
            var i: Int
            var p: Int
            var yp: Int
            var yi: Int
            var yw: Int
            val vmin: IntArray = IntArray(Math.max(w, h))

            // `div + 1 shr 1` parses as (div + 1) shr 1, because infix calls bind more loosely
            // than +. Squaring it gives (radius+1)², the sum of the triangular weights. For radius
            // 2 the weights are 1,2,3,2,1, (5+1) shr 1 = 3, and 3² = 9.
            var divsum: Int = div + 1 shr 1

            divsum *= divsum

            // Lookup table that turns a weighted channel sum into its average. For radius 2 it has
            // 2304 entries with dv[k] = k / 9, so the largest possible sum, 255·9 = 2295, stays
            // inside it.
            val dv: IntArray = IntArray(256 * divsum)

            for (k in 0 until 256 * divsum) {
                dv[k] = (k / divsum)
            }

            yw = 0
            yi = 0

            // Ring of div RGB samples covering the current window. stackpointer marks the ring
            // slot of the centre sample.
            val stack = Array(div) { IntArray(3) }

            var stackpointer: Int
            var stackstart: Int
            var sir: IntArray
            var rbs: Int
            val r1 = radius + 1
            var routsum: Int
            var goutsum: Int
            var boutsum: Int
            var rinsum: Int
            var ginsum: Int
            var binsum: Int

            y = 0
            while (y < h) {
                // Per row: sum is the weighted total. outsum holds the plain channel totals of the
                // centre and the samples behind it (i <= 0), and insum holds those of the samples
                // ahead of it (i > 0).
                rinsum = 0
                ginsum = 0
                binsum = 0
                routsum = rinsum
                goutsum = ginsum
                boutsum = binsum
                rsum = routsum
                gsum = goutsum
                bsum = boutsum
                i = -radius
                while (i <= radius) {
                    // Priming clamps indexes into 0..wm, so the first pixel of the row fills the
                    // window positions before x = 0.
                    p = bitmapPixels[yi + Math.min(wm, Math.max(i, 0))]
                    sir = stack[i + radius]
                    sir[0] = (p and 0xff0000) shr 16
                    sir[1] = (p and 0x00ff00) shr 8
                    sir[2] = p and 0x0000ff
                    // Weight of a sample: radius+1 at the centre, dropping by one per step away
                    // from it.
                    rbs = r1 - Math.abs(i)
                    rsum += sir[0] * rbs
                    gsum += sir[1] * rbs
                    bsum += sir[2] * rbs
                    if (i > 0) {
                        rinsum += sir[0]
                        ginsum += sir[1]
                        binsum += sir[2]
                    } else {
                        routsum += sir[0]
                        goutsum += sir[1]
                        boutsum += sir[2]
                    }
                    i++
                }
                stackpointer = radius

                x = 0
                while (x < w) {
                    r[yi] = dv[rsum]
                    g[yi] = dv[gsum]
                    b[yi] = dv[bsum]
                    // Subtracting outsum lowers every sample on the centre and trailing side by
                    // one weight level. This removes the oldest sample, which had weight 1.
                    rsum -= routsum
                    gsum -= goutsum
                    bsum -= boutsum
                    // stackstart points at the ring slot of the oldest sample. That slot is
                    // emptied from outsum and then reused for the incoming pixel.
                    stackstart = stackpointer - radius + div
                    sir = stack[stackstart % div]
                    routsum -= sir[0]
                    goutsum -= sir[1]
                    boutsum -= sir[2]
                    // vmin caches the clamped column of the incoming pixel, min(x + radius + 1,
                    // wm). It depends only on x, so it is filled on the first row and reused for
                    // every row.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm)
                    }
                    p = bitmapPixels[yw + vmin[x]]
                    sir[0] = (p and 0xff0000) shr 16
                    sir[1] = (p and 0x00ff00) shr 8
                    sir[2] = p and 0x0000ff
                    rinsum += sir[0]
                    ginsum += sir[1]
                    binsum += sir[2]
                    // Adding insum raises each sample ahead of the centre by one weight level,
                    // including the new sample, which enters at weight 1.
                    rsum += rinsum
                    gsum += ginsum
                    bsum += binsum
                    // Moving the centre forward shifts the new centre sample out of insum and into
                    // outsum, which keeps the two groups split around the centre.
                    stackpointer = (stackpointer + 1) % div
                    sir = stack[stackpointer % div]
                    routsum += sir[0]
                    goutsum += sir[1]
                    boutsum += sir[2]
                    rinsum -= sir[0]
                    ginsum -= sir[1]
                    binsum -= sir[2]
                    yi++
                    x++
                }
                yw += w
                y++
            }
            // Vertical pass: the same sliding window runs down each column, reading the horizontal
            // results from r, g and b instead of the packed pixels.
            x = 0
            while (x < w) {
                rinsum = 0
                ginsum = 0
                binsum = 0
                routsum = rinsum
                goutsum = ginsum
                boutsum = binsum
                rsum = routsum
                gsum = goutsum
                bsum = boutsum
                // yp is the row offset of the sample being primed. Negative offsets are clamped to
                // row 0 by Math.max below, which repeats the top pixel.
                yp = -radius * w
                i = -radius
                while (i <= radius) {
                    yi = Math.max(0, yp) + x
                    sir = stack[i + radius]
                    sir[0] = r[yi]
                    sir[1] = g[yi]
                    sir[2] = b[yi]
                    rbs = r1 - Math.abs(i)
                    rsum += r[yi] * rbs
                    gsum += g[yi] * rbs
                    bsum += b[yi] * rbs
                    if (i > 0) {
                        rinsum += sir[0]
                        ginsum += sir[1]
                        binsum += sir[2]
                    } else {
                        routsum += sir[0]
                        goutsum += sir[1]
                        boutsum += sir[2]
                    }
                    // yp stops advancing once i reaches hm, so priming never reads past the last
                    // row. On a one-row image, every priming read after row 0 stays on row 0.
                    if (i < hm) {
                        yp += w
                    }
                    i++
                }
                yi = x
                stackpointer = radius
                y = 0
                while (y < h) {
                    // Masking with -0x1000000 (0xFF000000) keeps the original alpha byte, and the
                    // three averaged channels are ORed in beneath it.
                    bitmapPixels[yi] = -0x1000000 and bitmapPixels[yi] or (dv[rsum] shl 16) or
                            (dv[gsum] shl 8) or dv[bsum]
                    rsum -= routsum
                    gsum -= goutsum
                    bsum -= boutsum
                    stackstart = stackpointer - radius + div
                    sir = stack[stackstart % div]
                    routsum -= sir[0]
                    goutsum -= sir[1]
                    boutsum -= sir[2]
                    if (x == 0) {
                        // Here vmin stores the row offset (row × w) of the incoming sample,
                        // clamped to the last row, and is filled during the first column.
                        vmin[y] = Math.min(y + r1, hm) * w
                    }
                    p = x + vmin[y]
                    sir[0] = r[p]
                    sir[1] = g[p]
                    sir[2] = b[p]
                    rinsum += sir[0]
                    ginsum += sir[1]
                    binsum += sir[2]
                    rsum += rinsum
                    gsum += ginsum
                    bsum += binsum
                    stackpointer = (stackpointer + 1) % div
                    sir = stack[stackpointer]
                    routsum += sir[0]
                    goutsum += sir[1]
                    boutsum += sir[2]
                    rinsum -= sir[0]
                    ginsum -= sir[1]
                    binsum -= sir[2]
                    yi += w
                    y++
                }
                x++
            }

            Log.e("pix", "$w $h ${bitmapPixels.size}")

            bitmap1.setPixels(bitmapPixels, 0, w, 0, 0, w, h)
            return bitmap1
        }
    }

    private var mBenzBmp1: Bitmap? = null
    /**
     * Builds the screen in a fixed order. Ads load first, then the tool buttons are wired, the
     * initial blur is shown, and initImageErase delays creating mHoverView until mainLayout has
     * been measured. The handlers registered here rely on mHoverView, which exists only after that
     * layout pass.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blur)
        // FLAG_SECURE makes the system treat this window as secure, which blocks screenshots and
        // showing it on non-secure displays.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Asks for garbage collection and empties the app cache directory before any bitmaps are
        // loaded.
        freeMemory()
        this.deleteCache(this)


        initInterstitialAd()
        initInterstitialAd1()

        imprt=findViewById(R.id.imprt)
        erase=findViewById(R.id.erase)
        // Erase starts highlighted, which matches the ERASE_MODE the view ends in after
        // initTabLayout.
        erase!!.setBackgroundResource(R.drawable.blurstickers)

imageblur=findViewById(R.id.imageblur)

        // Each tool button highlights itself and clears the other three. The mode switch and panel
        // change happen only when Const.bmp_view holds an image. Erase and repair show main1;
        // magic shows main2.
        erase!!.setOnClickListener {
            erase!!.setBackgroundResource(R.drawable.blurstickers)
            magic!!.setBackgroundResource(0)
            repair!!.setBackgroundResource(0)
            imprt!!.setBackgroundResource(0);
            if (Const.bmp_view!=null){
                mHoverView!!.setOnTouchListener(null)
                mHoverView!!.switchMode(SuitBlurView.ERASE_MODE)
                main1!!.setVisibility(View.VISIBLE)
                l1!!.setVisibility(View.VISIBLE)
                main2!!.setVisibility(View.GONE)
            }
        }
        magic=findViewById(R.id.magic)
        magic!!.setOnClickListener{
            magic!!.setBackgroundResource(R.drawable.blurstickers)
            erase!!.setBackgroundResource(0)
            repair!!.setBackgroundResource(0)
            imprt!!.setBackgroundResource(0);
            if (Const.bmp_view!=null){
                mHoverView!!.setOnTouchListener(null)
                mHoverView!!.switchMode(SuitBlurView.MAGIC_MODE)
                main2!!.setVisibility(View.VISIBLE)
                l1!!.setVisibility(View.VISIBLE)
                main1!!.setVisibility(View.GONE)
                // Entering magic mode turns both undo and redo off.
                txtUndo!!.setEnabled(false);
                txtUndo!!.setAlpha(.5f);
                txtRedo!!.setEnabled(false);
                txtRedo!!.setAlpha(.5f);
            }
        }
        repair=findViewById(R.id.repair)
        repair!!.setOnClickListener{
            repair!!.setBackgroundResource(R.drawable.blurstickers)
            erase!!.setBackgroundResource(0)
            magic!!.setBackgroundResource(0)
            imprt!!.setBackgroundResource(0);
            if (Const.bmp_view!=null){
                mHoverView!!.setOnTouchListener(null)
                mHoverView!!.switchMode(SuitBlurView.UNERASE_MODE)
                main1!!.setVisibility(View.VISIBLE)
                l1!!.setVisibility(View.VISIBLE)
                main2!!.setVisibility(View.GONE)
            }
        }

        mainLayout = findViewById(R.id.mainLayout)
        appUtility = AppUtility(applicationContext)

        // Installing a VmPolicy built with no detections replaces the platform default, which lets
        // file URIs such as captureImageOutputUri be put into intents. The detectFileUriExposure
        // call comes after build() and is not part of the installed policy.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        txtRedo = findViewById(R.id.redo)
        txtUndo = findViewById(R.id.undo)
        txtReset = findViewById(R.id.reset)

        // Undo and redo start disabled. updateUndoButton and updateRedoButton turn them on as the
        // view's history grows.
        txtUndo!!.setEnabled(false);
        txtUndo!!.setAlpha(.5f);
        txtRedo!!.setEnabled(false);
        txtRedo!!.setAlpha(.5f);

        sbEraseSize = findViewById(R.id.sbEraseSize)
        sbShadeSize = findViewById(R.id.sb_Smooth)
        sbOffset = findViewById(R.id.sb_Offset)
        sbAutoErasePortion = findViewById(R.id.sb_AutoErasePortion)

        l1 = findViewById(R.id.bars)

        // Initial blur radius is 10. blurfast takes a non-null Bitmap, so this line expects the
        // previous screen to have set Const.bmp_view.
        blurbmp = blurfast(this, Const.bmp_view,10);
        imageblur!!.setImageBitmap(blurbmp);



        // After a redo, both buttons are refreshed from the view's history checks.
        txtRedo!!.setOnClickListener {
            Log.e("TAG", "onClickRedo")
            mHoverView!!.redo()

            updateUndoButton()
            updateRedoButton()
        }

        // The undo handler sets the undo button itself in both directions, because
        // updateUndoButton can only enable it.
        txtUndo!!.setOnClickListener {
            Log.e("TAG", "onClickUndo")
            mHoverView!!.undo()
            if (mHoverView!!.checkUndoEnable()) {
                Log.e("TAG", "if")
                txtUndo!!.setEnabled(true)
                txtUndo!!.setAlpha(1f)
            } else {
                Log.e("TAG", "else")
                txtUndo!!.setEnabled(false)
                txtUndo!!.setAlpha(.5f)
            }
            updateUndoButton()
            updateRedoButton()
        }

        // Reset restores the default slider values. setProgress fires the seek bar listeners when
        // a value changes, so resetting the shade bar to 0 re-blurs at radius 1, and moving the
        // auto-erase bar to 5 re-runs the magic pass when the view is in a magic mode.
        txtReset!!.setOnClickListener {
            Log.e("TAG", "onClickRedo")
            if (Const.bmp_view != null) {
                mHoverView!!.reset()
                txtUndo!!.setEnabled(false)
                txtUndo!!.setAlpha(.5f)
                txtRedo!!.setEnabled(false)
                txtRedo!!.setAlpha(.5f)
                sbAutoErasePortion!!.setProgress(5)
                sbEraseSize!!.setProgress(30)
                mHoverView!!.setEraseOffset(30)
                sbShadeSize!!.setProgress(0)
                sbOffset!!.setProgress(0)
            }
        }


        // mHoverView is created only when an image is present. Without one, the tool, slider and
        // undo handlers have no view to act on.
        if (Const.bmp_view!=null) {
            initImageErase()
        }

        // This runs before the layout callback. If profile.png cannot be opened there, bitmap
        // still holds this image.
        bitmap = Const.bmp_view


        val imgBack: LinearLayout = findViewById(R.id.imgback)

        imgBack.setOnClickListener {
           onBackPressed()
        }

        // Import captures the composed layout and publishes it as the new Const.bmp_view,
        // old_bitmap and erasebmp. It then waits timerMilliseconds1 behind a loading dialog before
        // the interstitial step. Whether or not an ad shows, MainActivity's mainlayout is made
        // visible with the captured image and this activity finishes.
        imprt!!.setOnClickListener {
            // MOVING_MODE is set and Const.screen cleared before the capture, and ERASE_MODE and
            // true are restored after it, so the capture is taken in that state.
            mHoverView!!.switchMode(SuitBlurView.MOVING_MODE)
            if (Const.bmp_view != null) {
                Const.screen = false
                var bit = mHoverView!!.save()

                // The bitmaps returned by this createBitmap call and by the drawing-cache calls
                // below are not kept. The bitmap kept is the one save(mainLayout) returns.
                Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight())

                mainLayout!!.setDrawingCacheEnabled(true)
                mainLayout!!.buildDrawingCache()

                imageblur!!.setDrawingCacheEnabled(true)
                imageblur!!.buildDrawingCache()

                val drawingCache = mainLayout!!.getDrawingCache()
                imageblur!!.getDrawingCache()

                // Besides returning the rendered bitmap, save writes a PNG copy to a fixed path on
                // external storage.
                var screenshot = save(mainLayout)

                Bitmap.createBitmap(
                    drawingCache,
                    0,
                    0,
                    drawingCache.getWidth(),
                    drawingCache.getHeight()
                )

                imageblur!!.destroyDrawingCache()

                Const.bmp_view = screenshot

               Const.old_bitmap = screenshot

              Const.erasebmp = screenshot
                Log.i("Ads not loaded", "Ads not loaded")
                mHoverView!!.switchMode(SuitBlurView.ERASE_MODE)
                Const.screen = true

                                val dialog = Dialog(this)
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                dialog.setContentView(R.layout.adsloading)
                                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                dialog.setCanceledOnTouchOutside(false)
                                // Cancelling first means only one timer is pending, so repeated
                                // taps do not queue several ad steps.
                                countDownTimer?.cancel()
                                countDownTimer = object :
                                    CountDownTimer(timerMilliseconds1, 50) {
                                    override fun onTick(millisUntilFinished: Long) {
                                    }

                                    // Only onFinish acts; the 50 ms ticks do nothing.
                                    override fun onFinish() {

                                        if (mInterstitialAd != null) {
                                            mInterstitialAd!!.show(this@SuitBlur)
                                            mInterstitialAd!!.setFullScreenContentCallback(
                                                object : FullScreenContentCallback() {
                                                    // Dismissal and a failed show both hand back to
                                                    // MainActivity the same way. The mainlayout and img
                                                    // views are reached through the MainActivity class
                                                    // and must already exist.
                                                    override fun onAdDismissedFullScreenContent() {
                                                        MainActivity.mainlayout!!.setVisibility(View.VISIBLE)
                                                        MainActivity.img!!.setImageBitmap(Const.old_bitmap)
                                                        dialog.dismiss()
                                                        finish()
                                                    }

                                                    override fun onAdFailedToShowFullScreenContent(
                                                        adError: AdError
                                                    ) {
                                                        MainActivity.mainlayout!!.setVisibility(View.VISIBLE)
                                                        MainActivity.img!!.setImageBitmap(Const.old_bitmap)
                                                        dialog.dismiss()
                                                        finish()
                                                    }

                                                    // The next interstitial starts loading as soon as
                                                    // this one is on screen.
                                                    override fun onAdShowedFullScreenContent() {
                                                        initInterstitialAd()
                                                    }
                                                })
                                        } else {

                                            // With no ad loaded, the hand-off happens at once and
                                            // a new ad load starts.
                                            MainActivity.mainlayout!!.setVisibility(View.VISIBLE)
                                            MainActivity.img!!.setImageBitmap(Const.old_bitmap)
                                            dialog.dismiss()
                                            finish()
                                            initInterstitialAd()
                                        }
                                    }
                                }
                                countDownTimer!!.start()
                                dialog.show()

            }
        }


        val done: LinearLayout = findViewById(R.id.done)
        // Done runs the same capture as import, but the result goes to Const.finalimg and is
        // written to storage by imgsave. The activity stays open and returns to ERASE_MODE.
        done.setOnClickListener {
            mHoverView!!.switchMode(SuitBlurView.MOVING_MODE)
            if (Const.bmp_view != null) {
                Const.screen = false
                var bit = mHoverView!!.save()

                Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight())

                mainLayout!!.setDrawingCacheEnabled(true)
                mainLayout!!.buildDrawingCache()

                imageblur!!.setDrawingCacheEnabled(true)
                imageblur!!.buildDrawingCache()

                val drawingCache = mainLayout!!.getDrawingCache()
                imageblur!!.getDrawingCache()

                var screenshot = save(mainLayout)

                Bitmap.createBitmap(
                    drawingCache,
                    0,
                    0,
                    drawingCache.getWidth(),
                    drawingCache.getHeight()
                )

                imageblur!!.destroyDrawingCache()

                Const.finalimg = screenshot
                imgsave()

                Log.i("Ads not loaded", "Ads not loaded")
                mHoverView!!.switchMode(SuitBlurView.ERASE_MODE)
                Const.screen = true



            }
        }

        main1=findViewById(R.id.main1)
        main2=findViewById(R.id.main2)

         sbEraseSize!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                // Brush size is passed straight to the view. Reset uses 30 as the default.
                mHoverView!!.setEraseOffset(progress)

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        sbOffset!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                // The offset applies only in erase and unerase (repair) modes. In other modes the
                // move is ignored and the earlier circle space stays.
                if (mHoverView!!.mode != SuitBlurView.ERASE_MODE && SuitBlurView.UNERASE_MODE != mHoverView!!.mode) {
                    return
                }

                mHoverView!!.setCircleSpace(progress)
                Log.e("OFFSET", "" + progress);

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        sbShadeSize!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Radius is progress + 1 because ScriptIntrinsicBlur accepts radii only above 0
                // and up to 25. Progress 0 gives radius 1, and progress above 24 would exceed the
                // limit. Each move runs a full blur of Const.bmp_view.
                blurbmp = blurfast(getBaseContext(), Const.bmp_view, progress + 1);


                imageblur!!.setImageBitmap(blurbmp);
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        sbAutoErasePortion!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The threshold is set first, so the erase or restore pass that follows uses the
                // new value. In other modes only the threshold is stored and the view is redrawn.
                mHoverView!!.setMagicThreshold(seekBar.progress)
                if (mHoverView!!.mode == SuitBlurView.MAGIC_MODE) {
                    mHoverView!!.magicEraseBitmap()
                } else if (mHoverView!!.mode == SuitBlurView.MAGIC_MODE_RESTORE) {
                    mHoverView!!.magicRestoreBitmap()
                }
                mHoverView!!.invalidateView()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

    }



    /**
     * Loads a second interstitial from inter_id1 into mInterstitialAd1 and sets that field to null
     * if the load fails.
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
     * Each call builds a new request, and mInterstitialAd is replaced only when the load callback
     * runs. Until then the field keeps its previous value.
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
     * These calls only ask the runtime to finalize and collect. None of them guarantees that
     * memory is freed.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Any exception during deletion is swallowed, leaving a partly cleared cache as it is.
     */
    fun deleteCache(context: Context) {
        try {
            val dir: File? = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes depth first: each child must be removed before its directory, and the first child
     * that fails stops the walk with false. A null or nonexistent path returns false; a plain file
     * is deleted directly.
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
     * Writes Const.finalimg as a PNG. From Android 10 up, it is inserted through MediaStore under
     * DCIM/photodir, and that branch falls through to return null. Below Android 10, it writes to
     * external storage, triggers a media scan and returns the file path. If the folder cannot be
     * created, it also returns null.
     */
    fun imgsave(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {


            mBenzBmp1 = Const.finalimg
            val resolver: ContentResolver = this.contentResolver
            val contentValues = ContentValues()
            // The pattern yyyyMMdd_HHmmss gives a 15-character stamp with one-second resolution.
            val dt = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            contentValues.put(
                MediaStore.MediaColumns.DISPLAY_NAME,
                File.separator + "IMG_" + dt
            )
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            // RELATIVE_PATH puts the entry under DCIM/<photodir> without needing a directory on
            // disk.
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + AppUtility.photodir
            )
            try {
                val imageUri: Uri? = resolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
                // If insert returns null, the !! throws a NullPointerException that the handlers
                // below do not catch.
                val fos: OutputStream? = resolver.openOutputStream(imageUri!!)
                mBenzBmp1!!.compress(Bitmap.CompressFormat.PNG, 100, fos!!)
                val savetoast = Toast.makeText(
                    this,
                    "Saved Successfully..",
                    Toast.LENGTH_SHORT
                )
                savetoast.setGravity(Gravity.CENTER, 0, 0)
                savetoast.show()
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }


        } else { //Below SDK 29
            // Below Android 10 the folder is created directly under the external storage root.
            val file =
                File(Environment.getExternalStorageDirectory().absolutePath, AppUtility.photodir)
            if (file.exists() || file.mkdirs()) {
                val dt = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                // Two saves within the same second get the same name, and FileOutputStream
                // overwrites the earlier file.
                val file1 = File(file.getPath() + File.separator + "IMG_" + dt + ".png")
                Log.e("PATH", file1.absolutePath)
                mBenzBmp1 = Const.finalimg

                try {
                    val fout: FileOutputStream = FileOutputStream(file1)
                    mBenzBmp1!!.compress(Bitmap.CompressFormat.PNG, 100, fout)
                    val toast = Toast.makeText(
                        this,
                        "Saved Successfully..",
                        Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()

                    fout.flush()
                    fout.close()
                } catch (e: FileNotFoundException) {
                    Log.e("GREC", e.message, e)
                } catch (e: IOException) {
                    Log.e("GREC", e.message, e)
                }

                // The scan makes the new file visible to gallery apps; its callback only logs.
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf(file1.absolutePath),
                    null
                ) { path, uri ->
                    Log.i("ExternalStorage", "Scanned $path:")
                    Log.i("ExternalStorage", "-> uri=$uri")
                }

                // The path is returned even when compress or the write failed, because those
                // exceptions are caught above.
                return file1.absolutePath
            }
        }
        Log.d("MyCameraApp", "failed to create directory")
        return null
    }




    /**
     * Renders the view into an ARGB_8888 bitmap of its current size. The view must be laid out
     * with a non-zero width and height, or createBitmap throws. It also writes a PNG to
     * /sdcard/screen_test.png, overwriting it on each call. Errors while opening or writing are
     * swallowed, and the bitmap is returned either way.
     */
    fun save(v: View?): Bitmap {
        val bmp = Bitmap.createBitmap(v!!.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        v.draw(canvas)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream("/sdcard/screen_test.png")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        if (null != fos) {
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: IOException) {
            }
        }
        return bmp
    }


    /**
     * Runs only for configuration changes the activity declares it handles itself. Both
     * orientations recreate the activity, which rebuilds from Const.bmp_view. onSaveInstanceState
     * clears the bundle, so nothing else carries over.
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


    fun getPickImageChooserIntentgallery(): Intent {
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
        val chooserIntent = Intent.createChooser(mainIntent, "Select Source")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray())
        return chooserIntent
    }

    /**
     * Same selection as the gallery chooser, but for camera apps. Each capture intent gets
     * EXTRA_OUTPUT pointing at captureImageOutputUri when that URI exists, so the camera writes
     * the full image there. An empty handler list throws the same way.
     */
    fun getPickImageChooserIntent(): Intent {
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
        val chooserIntent = Intent.createChooser(mainIntent, "Select Source")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray())
        return chooserIntent
    }

    /**
     * File URI for " img.jpg" (the name begins with a space) in the external cache. It is null
     * when no external cache is available, and camera intents then go out without EXTRA_OUTPUT.
     */
    private val captureImageOutputUri: Uri?
        get() {
            var outputFileUri: Uri? = null
            val externalCache = externalCacheDir
            if (externalCache != null) {
                outputFileUri = Uri.fromFile(File(externalCache.path, " img.jpg"))
            }
            return outputFileUri
        }

    /**
     * Any successful result, whatever its request code, stores the URI in Const.imguri, sets
     * Const.imgsts to 4 and opens CropActivity. This activity stays on the back stack.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val imageUri = getPickImageResultUri(data)

            Const.imgsts=4
            Const.imguri=imageUri

            startActivity(Intent(this@SuitBlur,CropActivity::class.java))

        }
    }

    /**
     * A result counts as camera when there is no intent, no data URI, or an ACTION_IMAGE_CAPTURE
     * action, and camera results resolve to the cache file URI. Example: a gallery pick returns
     * data with a URI and a null action, so isCamera is false and data.data is returned. With data
     * null the camera branch is taken, so data!! is reached only when data is non-null.
     */
    fun getPickImageResultUri(data: Intent?): Uri? {
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera =
                action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) captureImageOutputUri else data!!.data
    }

    /**
     * Loading waits for the first global layout so that mainLayout's measured height is known. The
     * listener removes itself first, so the work runs once.
     */
    private fun initImageErase() {
        val viewTreeObserver = mainLayout!!.getViewTreeObserver()
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mainLayout!!.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                     image_height = mainLayout!!.getMeasuredHeight()
                    Log.e("TAG", "relative height view tree:==>$image_height")
                    Log.e("TAG", "isAlive baaar")
                    // The cropfile extra names a directory holding profile.png; without it, the
                    // app-private imageDir is used. A FileNotFoundException is only printed, and
                    // bitmap keeps its earlier value from onCreate. decodeStream returns null for
                    // undecodable data, and bitmap!! then throws.
                    if (intent.hasExtra("cropfile")) {
                        try {
                            bitmap = FileInputStream(
                                File(
                                    intent.getStringExtra("cropfile"),
                                    "profile.png"
                                )
                            ).use { BitmapFactory.decodeStream(it) }
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                        Log.e("TAG", "bitmap height:===>" + bitmap!!.getHeight())
                        Log.e("TAG", "bitmap width:===>" + bitmap!!.getWidth())
                        setBitmapHeightAndWidth()
                    } else {
                        try {
                            bitmap = FileInputStream(
                                File(
                                    ContextWrapper(
                                        applicationContext
                                    ).getDir("imageDir", Context.MODE_PRIVATE),
                                    "profile.png"
                                )
                            ).use { BitmapFactory.decodeStream(it) }
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                        setBitmapHeightAndWidth()
                    }
                }
            })
        }
    }

    private fun setBitmapHeightAndWidth() {
        // Density converts dp to pixels: at 2.0, 110 dp becomes 220 px and 60 dp becomes 120 px.
        mDensity = resources.displayMetrics.density.toDouble()
        actionBarHeight = (110 * mDensity).toInt()
        bottombarHeight = (60 * mDensity).toInt()
        // Posted so the sizing runs on the UI thread after the current layout pass.
        mainLayout!!.post {
            viewWidth = resources.displayMetrics.widthPixels

            viewHeight = image_height

            // Fits the image to the screen width and caps its height at mainLayout's. Example:
            // screen 1080 wide, bitmap 800×1200 gives 1080·1200/800 = 1620. If image_height is
            // 1500, HEIGHT becomes 1500 and final_width becomes ceil(1500·800/1200) = 1000. If
            // image_height is 1800, HEIGHT becomes 1620 and final_width becomes 1080. Integer
            // division truncates scaledHeight.
            val scaledHeight = DisplayMetricsHandler.getScreenWidth() * bitmap!!.getHeight() / bitmap!!.getWidth()
            if (scaledHeight <= image_height) {
                Const.HEIGHT = scaledHeight

                println("Height n" + scaledHeight)
            } else {
                Const.HEIGHT = image_height

                println("Height m$image_height")
            }
            // Width is derived back from HEIGHT to keep the aspect ratio, rounded up.
            final_width = Math.ceil((Const.HEIGHT * bitmap!!.getWidth().toFloat() / bitmap!!.getHeight()).toDouble()).toInt()

            // filter = false scales by nearest neighbour, without smoothing.
            bitmap = Bitmap.createScaledBitmap(bitmap!!, final_width, Const.HEIGHT, false)
            // The view covers the whole viewWidth × viewHeight area and is centred. The image
            // size, final_width × HEIGHT, is passed to it separately.
            mHoverView = SuitBlurView(
                this@SuitBlur, bitmap, final_width,
                Const.HEIGHT, viewWidth, viewHeight
            )
            val layoutParams =
                RelativeLayout.LayoutParams(viewWidth, viewHeight)

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            mHoverView!!.setLayoutParams(layoutParams)
            mainLayout!!.addView(mHoverView)
            // Magic mode is set first with circle space 50, then initTabLayout leaves the view in
            // ERASE_MODE with main1 shown.
            mHoverView!!.switchMode(SuitBlurView.MAGIC_MODE)
            mHoverView!!.setCircleSpace(50)
            initTabLayout()
        }
    }

    private fun initTabLayout() {
        // Sets the same view mode and panels as the erase button, without changing the button
        // highlights.
        mHoverView!!.setOnTouchListener(null)
        mHoverView!!.switchMode(SuitBlurView.ERASE_MODE)
        main1!!.setVisibility(View.VISIBLE)
        l1!!.setVisibility(View.VISIBLE)
        main2!!.setVisibility(View.GONE)
    }







    /**
     * Reads only the image bounds. Returns 2 when the image is taller than wide and 1 otherwise.
     * The URI path is used as a file path. If decoding fails, BitmapFactory reports -1 for both
     * sizes, which gives 1; a null path throws, and the catch also returns 1.
     */
    private fun getOrientation(imageUri: Uri): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true //just the size not all of the Bitmap to memory.
        try {
            BitmapFactory.decodeFile(File(imageUri.path).absolutePath, options)
            var orientation = 1
            if (options.outHeight > options.outWidth) {
                orientation = 2
            }
            return orientation
        } catch (e: Exception) {
            return 1
        }
    }

    /**
     * Only enables the button, never disables it. Callers that need it off set that themselves, as
     * the undo click, reset and magic handlers do.
     */
    fun updateUndoButton() {
        if (mHoverView!!.checkUndoEnable()) {
            Log.e("TAG", "updateUndoButton if")
            txtUndo!!.setEnabled(true)
            txtUndo!!.setAlpha(1f)
        } else {
            Log.e("TAG", "updateUndoButton else")
        }
    }

    /**
     * Follows checkRedoEnable in both directions: enabled at full opacity, or disabled at half.
     */
    fun updateRedoButton() {
        if (mHoverView!!.checkRedoEnable()) {
            Log.e("TAG", "updateRedoButton if")
            txtRedo!!.setEnabled(true)
            txtRedo!!.setAlpha(1f)
        } else {
            Log.e("TAG", "updateRedoButton else")
            txtRedo!!.setEnabled(false)
            txtRedo!!.setAlpha(.5f)
        }
    }

    /**
     * Allocations wrap the input and output bitmaps, the intrinsic reads tmpIn and writes tmpOut,
     * and copyTo moves the result into outputBitmap. A RenderScript context is created and
     * destroyed on every call, including each slider move. The radius must be above 0 and at most
     * 25.
     */
    fun blurfast(context: Context?, image: Bitmap, radius: Int): Bitmap {
        val inputBitmap = Bitmap.createBitmap(image)
        val outputBitmap = Bitmap.createBitmap(inputBitmap)
        val rs = RenderScript.create(context)
        val theIntrinsic = ScriptIntrinsicBlur.create(
            rs,
            Element.U8_4(rs)
        )
        val tmpIn: Allocation = Allocation.createFromBitmap(rs, inputBitmap)
        val tmpOut: Allocation = Allocation.createFromBitmap(rs, outputBitmap)
        theIntrinsic.setRadius(radius.toFloat())
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.forEach(tmpOut)


        tmpOut.copyTo(outputBitmap)
        rs.destroy()
        return outputBitmap
    }


    /**
     * True only when both the storage-read and camera permissions are granted.
     */
    private fun checkPermission(): Boolean {
        return ContextCompat
                .checkSelfPermission(
                    this@SuitBlur,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this@SuitBlur,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks for both permissions in one request under request code REQU_ACCOUNT (112).
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
            REQU_ACCOUNT
        )
    }

    /**
     * Clearing after super drops everything the framework saved, including view hierarchy state,
     * so a recreated instance starts as if new.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    /**
     * With an image loaded, a dialog offers three choices. button saves and leaves, button1 leaves
     * without saving, and button2 only closes the dialog. Without an image the activity just
     * finishes. super.onBackPressed is not called; finish is used instead.
     */
    override fun onBackPressed() {
        if (Const.bmp_view != null) {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.exit)
            val text = dialog.findViewById<TextView>(R.id.textView)
            text.text = "Save this image?"
            text.gravity = Gravity.CENTER
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(true)
            val button = dialog.findViewById<Button>(R.id.button)
            val button1 = dialog.findViewById<Button>(R.id.button1)
            val button2 = dialog.findViewById<Button>(R.id.button2)
            button.setOnClickListener {
                // Same capture sequence as the done handler, but the result also replaces
                // Const.bmp_view before imgsave writes it and the activity finishes.
                mHoverView!!.switchMode(SuitBlurView.MOVING_MODE)
                Const.screen = false
                var bit = mHoverView!!.save()

                Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight())

                mainLayout!!.setDrawingCacheEnabled(true)
                mainLayout!!.buildDrawingCache()

                imageblur!!.setDrawingCacheEnabled(true)
                imageblur!!.buildDrawingCache()

                val drawingCache = mainLayout!!.getDrawingCache()
                imageblur!!.getDrawingCache()

                var screenshot = save(mainLayout)

                Bitmap.createBitmap(
                    drawingCache,
                    0,
                    0,
                    drawingCache.getWidth(),
                    drawingCache.getHeight()
                )

                imageblur!!.destroyDrawingCache()

                Const.bmp_view = screenshot
                Const.finalimg = screenshot
                imgsave()
                mHoverView!!.switchMode(SuitBlurView.ERASE_MODE)
                Const.screen = true
                finish()
            }
            button1.setOnClickListener {
                dialog.cancel()
                finish()
            }
            button2.setOnClickListener {
                dialog.cancel()

            }
            dialog.show()
        } else {
            finish()
        }
    }
}
