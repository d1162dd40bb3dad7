/*
 * Runs the echo editing screen. It inflates a layout with twelve frame layouts, and every image
 * view inside them shows the same bitmap from Const.echobmp. The user picks which frame is
 * visible, changes the background with a photo, camera shot or solid colour, lays stickers on top,
 * and saves the result to the device gallery. onCreate must run first, because it fills the
 * companion-object view fields that setimagebitmap, OnClickFrames and the background handlers
 * later dereference with !!. Stickers are added to main (also held as vg), and both saving and
 * Const.finalimg read main's drawing cache, so whatever sits in main is what gets stored. Two
 * interstitial ads are preloaded: the first is offered about 700 ms after a save, and without a
 * loaded ad the share screen opens directly.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView2
import com.PeldaTro.Girlfriend.Photoeditor.view.echoview
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

import yuku.ambilwarna.AmbilWarnaDialog

/**
 * Activity whose state is split in two: per-instance fields set in onCreate, and companion-object
 * fields that every instance shares for the life of the process. Because of that split, a second
 * Echo overwrites the views and sticker list an earlier one stored in the companion.
 */
class Echo : AppCompatActivity() {
    private var sublist = 0
    var m_Recycler: RecyclerView? = null
    /**
     * Holds the sticker grid of the picker dialog; offlinegallery1 looks it up again from each new
     * dialog, so it always points at the most recently opened picker.
     */
    var m_Recycler1: RecyclerView? = null
    var m_Recycler2: RecyclerView? = null
    var online_Recycler: RecyclerView? = null
    private var adds1: FrameLayout? = null
    /**
     * Photo-source dialog built by the obgs button. onActivityResult dismisses it with !! after a
     * picked image loads, so that path expects this dialog to have been created on this instance
     * first.
     */
    private var dialog1: Dialog? = null
    private var dialog2: Dialog? = null
    private var txtTitle: TextView? = null
    private var adtext: TextView? = null
    private var displayid = 0
    /**
     * Parent that stickers are added to. onCreate points it at main, so every sticker becomes part
     * of what imgsave and the save button capture.
     */
    private var vg: ViewGroup? = null
    private var imageUri: Uri? = null
    var tagView: View? = null
    /**
     * Interstitial offered after a save, or null while none is loaded. initInterstitialAd's
     * callbacks set it, and the save timer clears it once it is shown, so each loaded ad is shown
     * at most once.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Second preloaded interstitial. initInterstitialAd1's callbacks set it on load and clear it
     * to null on failure.
     */
    private var mInterstitialAd1: InterstitialAd? = null
    private var interstiaid: String? = null
    private val filesavepath: String = ""
    @JvmField
    var main: RelativeLayout? = null
    var mainparent: RelativeLayout? = null
    /**
     * First_Frame through Twel_Frame are the twelve frame layouts found in onCreate. Only one is
     * visible at a time: onCreate shows the first, and OnClickFrames switches between them.
     */
    var First_Frame: RelativeLayout? = null
    var Second_Frame: RelativeLayout? = null
    var Third_Frame: RelativeLayout? = null
    var Four_Frame: RelativeLayout? = null
    var Five_Frame: RelativeLayout? = null
    var Six_Frame: RelativeLayout? = null
    var Seven_Frame: RelativeLayout? = null
    var Eight_Frame: RelativeLayout? = null
    var Nine_Frame: RelativeLayout? = null
    var Ten_Frame: RelativeLayout? = null
    var Eleven_Frame: RelativeLayout? = null
    var Twel_Frame: RelativeLayout? = null
    var Thirteen_Frame: RelativeLayout? = null
    var Fourteen_Frame: RelativeLayout? = null
    var Fifteen_Frame: RelativeLayout? = null
    var Sixteen_Frame: RelativeLayout? = null
    var Seventeen_Frame: RelativeLayout? = null
    var Eighteen_Frame: RelativeLayout? = null
    var Ninteen_Frame: RelativeLayout? = null
    var Twenty_frame: RelativeLayout? = null
    var Twentyone_Frame: RelativeLayout? = null
    /**
     * Gets the multi-touch listener in onCreate, so gestures on it are handled by
     * BackgroungpreviewMultiTouchListener.
     */
    var ZoomPan_Layout: RelativeLayout? = null
    private var apply: TextView? = null
    private var cancel: TextView? = null
    private var centerView: ImageView? = null
    private var centerView13: ImageView? = null
    private var centerView14: ImageView? = null
    private var centerView15: ImageView? = null
    private var centerView16: ImageView? = null
    private var centerView17: ImageView? = null
    private var centerView19: ImageView? = null
    private var centerView20: ImageView? = null
    private var centerView21: ImageView? = null
    /**
     * Pending post-save countdown. It is kept in a field so that a second save tap can cancel the
     * first countdown before starting its own.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * The save flow waits 700 ms with the loading dialog up before it shows an ad or opens the
     * share screen.
     */
    private val timerMilliseconds1: Long = 700
    private var count_ads = 0
    /**
     * Sticker picker dialog. addStickerofline cancels it with !! after a sticker is placed, so a
     * sticker can only be added while a picker created by offlinegallery1 exists.
     */
    private var mBenzdialg1: Dialog? = null
    /**
     * Adapter of the current sticker grid. offllinevent attaches the tap listener to it, so it
     * must be created first.
     */
    private var myPhotoAdapter: sts_ofline_applovin1? = null
    private val NUMBER_OF_ADS2 = 4
    var relativeLayout: RelativeLayout? = null
    private val moflineItems: List<Any> = ArrayList()
    var bglist = arrayOf("Wild Animal", "Waterfall", "Horse", "Love", "Miss U", "Nature", "Sunset", "Garden", "Waterfall")
    var mBenzNumlist = intArrayOf(14, 11, 6, 8, 9, 10, 12, 13, 5)
    var mBenzStNumlist = intArrayOf(
            77, 30, 27, 78, 21, 4, 28, 29, 17, 25, 15, 31,
            23, 19, 16, 18, 20, 22, 24, 26
    )
    private val currentBackgroundColor = Color.WHITE
    /**
     * Bitmap decoded from transclr each time a colour is confirmed; it replaces any photo in
     * background, and the chosen colour is drawn behind it.
     */
    private var mBenzDag_fr: Bitmap? = null
    var save: ImageButton? = null
    private var colorclick = false
    private var count_ads5: Int = 0
    var id: String = "1"
    var name: String = "Echo Screen"
    var done: LinearLayout? = null
    private var count_ads2: Int = 0
    private var count_ads0 = 0
    private var count_ads4: Int = 0
    private var banerad: LinearLayout? = null
    private var adRequest: AdRequest? = null
    private var itemcount = 0
    private var itemcount1 = 0
    private var itemcount2 = 0
    var stickertitle: String? = null
    /**
     * Last sticker item built by the stickers loop; each pass of the loop replaces it before the
     * item is added to the list.
     */
    private var menustck: newstickr? = null
    /**
     * Items handed to the sticker picker. The stickers button rebuilds this list on every tap, and
     * the size check there keeps it from holding two copies.
     */
    private val mRecyclerViewItems1: MutableList<Any> = ArrayList()
    /**
     * Forty sticker drawables, stick01 to stick40, in picker order. The stickers loop uses each
     * index k as the item's position and passes the drawable id along with it.
     */
    var FileNameStick1 = intArrayOf(
            R.drawable.stick01, R.drawable.stick02, R.drawable.stick03, R.drawable.stick04,
            R.drawable.stick05, R.drawable.stick06, R.drawable.stick07, R.drawable.stick08, R.drawable.stick09,
            R.drawable.stick10, R.drawable.stick11, R.drawable.stick12, R.drawable.stick13, R.drawable.stick14,
            R.drawable.stick15, R.drawable.stick16, R.drawable.stick17, R.drawable.stick18, R.drawable.stick19,
            R.drawable.stick20, R.drawable.stick21, R.drawable.stick22, R.drawable.stick23, R.drawable.stick24,
            R.drawable.stick25, R.drawable.stick26, R.drawable.stick27, R.drawable.stick28, R.drawable.stick29,
            R.drawable.stick30, R.drawable.stick31, R.drawable.stick32, R.drawable.stick33, R.drawable.stick34,
            R.drawable.stick35, R.drawable.stick36, R.drawable.stick37, R.drawable.stick38, R.drawable.stick39,
            R.drawable.stick40
    )
    private var imguri: Uri? = null
    /**
     * This activity as a Context, so listener objects and dialogs can refer to it without a
     * qualified this.
     */
    val context: Context = this
    /**
     * Builds the screen in a fixed order: secure window, cache cleanup, ad loads, view lookups,
     * bitmaps, then the touch listener, and finally the inflated view is attached. Each step
     * before the attach uses views looked up just above it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fullscreen)
        // FLAG_SECURE keeps the window out of screenshots and screen recordings and blanks it on
        // displays that are not secure.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        )
        // Asks for finalization and garbage collection, then empties the internal cache directory
        // before anything is built. The camera file lives in externalCacheDir, so this cleanup
        // does not touch it.
        freeMemory()
        deleteCache(this)

        // Container in the content layout. tagView is inflated separately and only added to it at
        // the end of onCreate, after all lookups are done.
        val mainLayout = findViewById<echoview>(R.id.tagLayout)
        // Inflated with no parent, so its child views can be looked up and filled before it joins
        // the visible hierarchy.
        tagView = layoutInflater.inflate(R.layout.echoview, null, false)

        // Both ads start loading now, so one may already be ready when the user first saves.
        initInterstitialAd()
        initInterstitialAd1()
        ZoomPan_Layout = tagView!!.findViewById(R.id.ZoomPan_Layout)

        // background is a companion field, so it keeps pointing at this instance's view until
        // another Echo runs onCreate; onActivityResult and the colour picker write to it.
        background = tagView!!.findViewById(R.id.background)
        main = tagView!!.findViewById(R.id.main)
        // Stickers are added to vg, which is the same view the save paths capture.
        vg = main

        mainparent = tagView!!.findViewById(R.id.rootRelative)
        First_Frame = tagView!!.findViewById(R.id.First_Frame)
        Second_Frame = tagView!!.findViewById(R.id.Second_Frame)
        Third_Frame = tagView!!.findViewById(R.id.Third_Frame)
        Four_Frame = tagView!!.findViewById(R.id.Fourth_Frame)
        Five_Frame = tagView!!.findViewById(R.id.Five_Frame)
        Six_Frame = tagView!!.findViewById(R.id.Sixth_Frame)
        Seven_Frame = tagView!!.findViewById(R.id.Seven_Frame)
        Eight_Frame = tagView!!.findViewById(R.id.Eight_Frame)
        Nine_Frame = tagView!!.findViewById(R.id.Nine_Frame)
        Ten_Frame = tagView!!.findViewById(R.id.Ten_Frame)
        Eleven_Frame = tagView!!.findViewById(R.id.Leven_Frame)
        Twel_Frame = tagView!!.findViewById(R.id.Twelve_Frame)
        // mViews lives in the companion object, so it gets a new list here: stickers recorded by
        // an earlier instance are not carried into this one.
        mViews = ArrayList()
        mViews!!.clear()
        // Only the first frame starts visible. INVISIBLE, unlike GONE, keeps hidden frames taking
        // part in layout.
        First_Frame!!.setVisibility(View.VISIBLE)
        Second_Frame!!.setVisibility(View.INVISIBLE)
        Third_Frame!!.setVisibility(View.INVISIBLE)
        Four_Frame!!.setVisibility(View.INVISIBLE)
        Five_Frame!!.setVisibility(View.INVISIBLE)
        Six_Frame!!.setVisibility(View.INVISIBLE)
        Seven_Frame!!.setVisibility(View.INVISIBLE)
        Eight_Frame!!.setVisibility(View.INVISIBLE)
        Nine_Frame!!.setVisibility(View.INVISIBLE)
        Ten_Frame!!.setVisibility(View.INVISIBLE)
        Eleven_Frame!!.setVisibility(View.INVISIBLE)
        Twel_Frame!!.setVisibility(View.INVISIBLE)

        // Strip of frame choices that the mirror button slides in and out.
        framescroll = tagView!!.findViewById(R.id.Frames_Scroll);
        // Every imagef view is stored in a companion field. setimagebitmap dereferences each one
        // with !!, so every id looked up here must exist in the echoview layout.
        imagef1_1 = tagView!!.findViewById(R.id.imagef1_1)
        imagef1_2 = tagView!!.findViewById(R.id.imagef1_2)
        imagef1_3 = tagView!!.findViewById(R.id.imagef1_3)
        imagef1_4 = tagView!!.findViewById(R.id.imagef1_4)
        imagef1_5 = tagView!!.findViewById(R.id.imagef1_5)
        imagef1_6 = tagView!!.findViewById(R.id.imagef1_6)
        imagef2_1 = tagView!!.findViewById(R.id.imagef2_1)
        imagef2_2 = tagView!!.findViewById(R.id.imagef2_2)
        imagef2_3 = tagView!!.findViewById(R.id.imagef2_3)
        imagef2_4 = tagView!!.findViewById(R.id.imagef2_4)
        imagef2_5 = tagView!!.findViewById(R.id.imagef2_5)
        imagef2_6 = tagView!!.findViewById(R.id.imagef2_6)
        imagef3_1 = tagView!!.findViewById(R.id.imagef3_1)
        imagef3_2 = tagView!!.findViewById(R.id.imagef3_2)
        imagef3_3 = tagView!!.findViewById(R.id.imagef3_3)
        imagef3_4 = tagView!!.findViewById(R.id.imagef3_4)
        imagef3_5 = tagView!!.findViewById(R.id.imagef3_5)
        imagef4_1 = tagView!!.findViewById(R.id.imagef4_1)
        imagef4_2 = tagView!!.findViewById(R.id.imagef4_2)
        imagef4_3 = tagView!!.findViewById(R.id.imagef4_3)
        imagef4_4 = tagView!!.findViewById(R.id.imagef4_4)
        imagef4_5 = tagView!!.findViewById(R.id.imagef4_5)
        imagef5_1 = tagView!!.findViewById(R.id.imagef5_1)
        imagef5_2 = tagView!!.findViewById(R.id.imagef5_2)
        imagef5_3 = tagView!!.findViewById(R.id.imagef5_3)
        imagef5_4 = tagView!!.findViewById(R.id.imagef5_4)
        imagef5_5 = tagView!!.findViewById(R.id.imagef5_5)
        imagef5_6 = tagView!!.findViewById(R.id.imagef5_6)
        imagef5_7 = tagView!!.findViewById(R.id.imagef5_7)
        imagef5_8 = tagView!!.findViewById(R.id.imagef5_8)
        imagef5_9 = tagView!!.findViewById(R.id.imagef5_9)
        imagef6_1 = tagView!!.findViewById(R.id.imagef6_1)
        imagef6_2 = tagView!!.findViewById(R.id.imagef6_2)
        imagef6_3 = tagView!!.findViewById(R.id.imagef6_3)
        imagef7_1 = tagView!!.findViewById(R.id.imagef7_1)
        imagef7_2 = tagView!!.findViewById(R.id.imagef7_2)
        imagef7_3 = tagView!!.findViewById(R.id.imagef7_3)
        imagef8_1 = tagView!!.findViewById(R.id.imagef8_1)
        imagef8_2 = tagView!!.findViewById(R.id.imagef8_2)
        imagef8_3 = tagView!!.findViewById(R.id.imagef8_3)
        imagef8_4 = tagView!!.findViewById(R.id.imagef8_4)
        imagef8_5 = tagView!!.findViewById(R.id.imagef8_5)
        imagef8_6 = tagView!!.findViewById(R.id.imagef8_6)
        imagef8_7 = tagView!!.findViewById(R.id.imagef8_7)
        imagef8_8 = tagView!!.findViewById(R.id.imagef8_8)
        imagef8_9 = tagView!!.findViewById(R.id.imagef8_9)
        imagef9_1 = tagView!!.findViewById(R.id.imagef9_1)
        imagef9_2 = tagView!!.findViewById(R.id.imagef9_2)
        imagef9_3 = tagView!!.findViewById(R.id.imagef9_3)
        imagef9_4 = tagView!!.findViewById(R.id.imagef9_4)
        imagef9_5 = tagView!!.findViewById(R.id.imagef9_5)
        imagef9_6 = tagView!!.findViewById(R.id.imagef9_6)
        imagef10_1 = tagView!!.findViewById(R.id.imagef10_1)
        imagef10_2 = tagView!!.findViewById(R.id.imagef10_2)
        imagef10_3 = tagView!!.findViewById(R.id.imagef10_3)
        imagef10_4 = tagView!!.findViewById(R.id.imagef10_4)
        imagef10_5 = tagView!!.findViewById(R.id.imagef10_5)
        imagef10_6 = tagView!!.findViewById(R.id.imagef10_6)
        imagef11_1 = tagView!!.findViewById(R.id.imagef11_1)
        imagef11_2 = tagView!!.findViewById(R.id.imagef11_2)
        imagef11_3 = tagView!!.findViewById(R.id.imagef11_3)
        imagef11_4 = tagView!!.findViewById(R.id.imagef11_4)
        imagef11_5 = tagView!!.findViewById(R.id.imagef11_5)
        imagef11_6 = tagView!!.findViewById(R.id.imagef11_6)
        imagef11_7 = tagView!!.findViewById(R.id.imagef11_7)
        imagef11_8 = tagView!!.findViewById(R.id.imagef11_8)
        imagef11_9 = tagView!!.findViewById(R.id.imagef11_9)
        imagef12_1 = tagView!!.findViewById(R.id.imagef12_1)
        imagef12_2 = tagView!!.findViewById(R.id.imagef12_2)
        imagef12_3 = tagView!!.findViewById(R.id.imagef12_3)
        imagef12_4 = tagView!!.findViewById(R.id.imagef12_4)
        imagef12_5 = tagView!!.findViewById(R.id.imagef12_5)
        imagef12_6 = tagView!!.findViewById(R.id.imagef12_6)
        imagef12_7 = tagView!!.findViewById(R.id.imagef12_7)
        imagef12_8 = tagView!!.findViewById(R.id.imagef12_8)
        imagef12_9 = tagView!!.findViewById(R.id.imagef12_9)
        centerView1 = tagView!!.findViewById(R.id.centerView1);
        centerView2 = tagView!!.findViewById(R.id.centerView2);
        centerView3 = tagView!!.findViewById(R.id.centerView3);
        centerView4 = tagView!!.findViewById(R.id.centerView4);
        centerView5 = tagView!!.findViewById(R.id.centerView5);
        // Must come after the lookups above, because it reads every imagef field with !! and fills
        // them all with Const.echobmp.
        setimagebitmap()
        // Touch gestures on the zoom and pan layout go to this listener.
        ZoomPan_Layout!!.setOnTouchListener(BackgroungpreviewMultiTouchListener())
        // Attached last, so the view tree is complete and filled with bitmaps when it first lays
        // out.
        mainLayout.addView(tagView)
    }

    /**
     * Starts an asynchronous load of the interstitial whose unit id is the inter_id string. The
     * callback later sets mInterstitialAd, or clears it to null on failure, so callers never wait
     * for the result. It runs at startup and again when a save finds no ad ready, so a fresh ad
     * can be there for the next save.
     */
    fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
                this,
                this.resources.getString(R.string.inter_id),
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

    /**
     * Same load as initInterstitialAd, but with the inter_id1 unit and the mInterstitialAd1 field.
     * Both methods write the shared adRequest field, and each call builds a new request just
     * before loading.
     */
    private fun initInterstitialAd1() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
                this,
                this.resources.getString(R.string.inter_id1),
                adRequest!!,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd1 = interstitialAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        mInterstitialAd1 = null
                    }
                }
        )
    }

    /**
     * Makes all twelve frames INVISIBLE, so they keep their place in layout. OnClickFrames calls
     * it first, then reveals only the chosen frame.
     */
    fun FrameVisibilityGone() {
        First_Frame!!.setVisibility(View.INVISIBLE)
        Second_Frame!!.setVisibility(View.INVISIBLE)
        Third_Frame!!.setVisibility(View.INVISIBLE)
        Four_Frame!!.setVisibility(View.INVISIBLE)
        Five_Frame!!.setVisibility(View.INVISIBLE)
        Six_Frame!!.setVisibility(View.INVISIBLE)
        Seven_Frame!!.setVisibility(View.INVISIBLE)
        Eight_Frame!!.setVisibility(View.INVISIBLE)
        Nine_Frame!!.setVisibility(View.INVISIBLE)
        Ten_Frame!!.setVisibility(View.INVISIBLE)
        Eleven_Frame!!.setVisibility(View.INVISIBLE)
        Twel_Frame!!.setVisibility(View.INVISIBLE)
    }

    /**
     * Returns a new ARGB_8888 bitmap with main drawn into it. The drawing-cache copy is used only
     * for its width and height, then main is drawn afresh onto a canvas of that size. main must
     * already be laid out with a nonzero size, because the drawing cache is what supplies those
     * dimensions.
     */
    fun getScreenShot1(): Bitmap {
        main!!.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(main!!.drawingCache)
        main!!.isDrawingCacheEnabled = false

        // Create bitmap with ARGB format
        val screenBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

        // Draw the canvas on the created bitmap
        val canvas = Canvas(screenBitmap)
        main!!.draw(canvas)

        return screenBitmap
    }

    /**
     * The frame strip; its VISIBLE or GONE state decides which way the mirror button animates it.
     */
    private var framescroll: HorizontalScrollView? = null
    /**
     * Handles a view whose id is one of frame1 to frame12. It hides every frame, gives only the
     * tapped button the bgstickers1 background, and shows the matching frame layout. For example,
     * tapping frame3 clears the other eleven buttons, highlights frame3, sets relativeLayout to
     * Third_Frame and makes it visible. Any other id changes no highlight, and relativeLayout
     * keeps its earlier value, which must then be non-null.
     */
    fun OnClickFrames(view: View) {
        FrameVisibilityGone()
        when (view.id) {
            // Every branch resets all twelve buttons, so no stale highlight is left;
            // setBackgroundResource(0) removes a background.
            R.id.frame1 -> {
                findViewById<View>(R.id.frame9).setBackgroundResource(0)
                findViewById<View>(R.id.frame8).setBackgroundResource(0)
                findViewById<View>(R.id.frame7).setBackgroundResource(0)
                findViewById<View>(R.id.frame6).setBackgroundResource(0)
                findViewById<View>(R.id.frame5).setBackgroundResource(0)
                findViewById<View>(R.id.frame4).setBackgroundResource(0)
                findViewById<View>(R.id.frame3).setBackgroundResource(0)
                findViewById<View>(R.id.frame2).setBackgroundResource(0)
                findViewById<View>(R.id.frame1).setBackgroundResource(R.drawable.bgstickers1)
                findViewById<View>(R.id.frame10).setBackgroundResource(0)
                findViewById<View>(R.id.frame11).setBackgroundResource(0)
                findViewById<View>(R.id.frame12).setBackgroundResource(0)
                relativeLayout = First_Frame
            }

            R.id.frame2 -> {
                findViewById<View>(R.id.frame9).setBackgroundResource(0)
                findViewById<View>(R.id.frame8).setBackgroundResource(0)
                findViewById<View>(R.id.frame7).setBackgroundResource(0)
                findViewById<View>(R.id.frame6).setBackgroundResource(0)
                findViewById<View>(R.id.frame5).setBackgroundResource(0)
                findViewById<View>(R.id.frame4).setBackgroundResource(0)
                findViewById<View>(R.id.frame3).setBackgroundResource(0)
                findViewById<View>(R.id.frame2).setBackgroundResource(R.drawable.bgstickers1)
                findViewById<View>(R.id.frame1).setBackgroundResource(0)
                findViewById<View>(R.id.frame10).setBackgroundResource(0)
                findViewById<View>(R.id.frame11).setBackgroundResource(0)
                findViewById<View>(R.id.frame12).setBackgroundResource(0)
                relativeLayout = Second_Frame
            }

            R.id.frame3 -> {
                findViewById<View>(R.id.frame9).setBackgroundResource(0)
                findViewById<View>(R.id.frame8).setBackgroundResource(0)
                findViewById<View>(R.id.frame7).setBackgroundResource(0)
                findViewById<View>(R.id.frame6).setBackgroundResource(0)
                findViewById<View>(R.id.frame5).setBackgroundResource(0)
                findViewById<View>(R.id.frame4).setBackgroundResource(0)
                findViewById<View>(R.id.frame3).setBackgroundResource(R.drawable.bgstickers1)
                findViewById<View>(R.id.frame2).setBackgroundResource(0)
                findViewById<View>(R.id.frame1).setBackgroundResource(0)
                findViewById<View>(R.id.frame10).setBackgroundResource(0)
                findViewById<View>(R.id.frame11).setBackgroundResource(0)
                findViewById<View>(R.id.frame12).setBackgroundResource(0)
                relativeLayout = Third_Frame
            }

            R.id.frame4 -> {
                findViewById<View>(R.id.frame9).setBackgroundResource(0)
                findViewById<View>(R.id.frame8).setBackgroundResource(0)
                findViewById<View>(R.id.frame7).setBackgroundResource(0)
                findViewById<View>(R.id.frame6).setBackgroundResource(0)
                findViewById<View>(R.id.frame5).setBackgroundResource(0)
                findViewById<View>(R.id.frame4).setBackgroundResource(R.drawable.bgstickers1)
                findViewById<View>(R.id.frame3).setBackgroundResource(0)
                findViewById<View>(R.id.frame2).setBackgroundResource(0)
                findViewById<View>(R.id.frame1).setBackgroundResource(0)
                findViewById<View>(R.id.frame10).setBackgroundResource(0)
                findViewById<View>(R.id.frame11).setBackgroundResource(0)
                findViewById<View>(R.id.frame12).setBackgroundResource(0)
                relativeLayout = Four_Frame
            }

            R.id.frame5 -> {
                findViewById<View>(R.id.frame9).setBackgroundResource(0)
                findViewById<View>(R.id.frame8).setBackgroundResource(0)
                findViewById<View>(R.id.frame7).setBackgroundResource(0)
                findViewById<View>(R.id.frame6).setBackgroundResource(0)
                findViewById<View>(R.id.frame5).setBackgroundResource(R.drawable.bgstickers1)
                findViewById<View>(R.id.frame4).setBackgroundResource(0)
                findViewById<View>(R.id.frame3).setBackgroundResource(0)
                findViewById<View>(R.id.frame2).setBackgroundResource(0)
                findViewById<View>(R.id.frame1).setBackgroundResource(0)
                findViewById<View>(R.id.frame10).setBackgroundResource(0)
                findViewById<View>(R.id.frame11).setBackgroundResource(0)
                findViewById<View>(R.id.frame12).setBackgroundResource(0)
                relativeLayout = Five_Frame
            }

            R.id.frame6 -> {
                findViewById<View>(R.id.frame9).setBackgroundResource(0)
                findViewById<View>(R.id.frame8).setBackgroundResource(0)
                findViewById<View>(R.id.frame7).setBackgroundResource(0)
                findViewById<View>(R.id.frame6).setBackgroundResource(R.drawable.bgstickers1)
                findViewById<View>(R.id.frame5).setBackgroundResource(0)
                findViewById<View>(R.id.frame4).setBackgroundResource(0)
                findViewById<View>(R.id.frame3).setBackgroundResource(0)
                findViewById<View>(R.id.frame2).setBackgroundResource(0)
                findViewById<View>(R.id.frame1).setBackgroundResource(0)
                findViewById<View>(R.id.frame10).setBackgroundResource(0)
                findViewById<View>(R.id.frame11).setBackgroundResource(0)
                findViewById<View>(R.id.frame12).setBackgroundResource(0)
                relativeLayout = Six_Frame
            }

            R.id.frame7 -> {
                findViewById<View>(R.id.frame9).setBackgroundResource(0)
                findViewById<View>(R.id.frame8).setBackgroundResource(0)
                findViewById<View>(R.id.frame7).setBackgroundResource(R.drawable.bgstickers1)
                findViewById<View>(R.id.frame6).setBackgroundResource(0)
                findViewById<View>(R.id.frame5).setBackgroundResource(0)
                findViewById<View>(R.id.frame4).setBackgroundResource(0)
                findViewById<View>(R.id.frame3).setBackgroundResource(0)
                findViewById<View>(R.id.frame2).setBackgroundResource(0)
                findViewById<View>(R.id.frame1).setBackgroundResource(0)
                findViewById<View>(R.id.frame10).setBackgroundResource(0)
                findViewById<View>(R.id.frame11).setBackgroundResource(0)
                findViewById<View>(R.id.frame12).setBackgroundResource(0)
                relativeLayout = Seven_Frame
            }

            R.id.frame8 -> {
                findViewById<View>(R.id.frame9).setBackgroundResource(0)
                findViewById<View>(R.id.frame8).setBackgroundResource(R.drawable.bgstickers1)
                findViewById<View>(R.id.frame7).setBackgroundResource(0)
                findViewById<View>(R.id.frame6).setBackgroundResource(0)
                findViewById<View>(R.id.frame5).setBackgroundResource(0)
                findViewById<View>(R.id.frame4).setBackgroundResource(0)
                findViewById<View>(R.id.frame3).setBackgroundResource(0)
                findViewById<View>(R.id.frame2).setBackgroundResource(0)
                findViewById<View>(R.id.frame1).setBackgroundResource(0)
                findViewById<View>(R.id.frame10).setBackgroundResource(0)
                findViewById<View>(R.id.frame11).setBackgroundResource(0)
                findViewById<View>(R.id.frame12).setBackgroundResource(0)
                relativeLayout = Eight_Frame
            }

            R.id.frame9 -> {
                findViewById<View>(R.id.frame9).setBackgroundResource(R.drawable.bgstickers1)
                findViewById<View>(R.id.frame8).setBackgroundResource(0)
                findViewById<View>(R.id.frame7).setBackgroundResource(0)
                findViewById<View>(R.id.frame6).setBackgroundResource(0)
                findViewById<View>(R.id.frame5).setBackgroundResource(0)
                findViewById<View>(R.id.frame4).setBackgroundResource(0)
                findViewById<View>(R.id.frame3).setBackgroundResource(0)
                findViewById<View>(R.id.frame2).setBackgroundResource(0)
                findViewById<View>(R.id.frame1).setBackgroundResource(0)
                findViewById<View>(R.id.frame10).setBackgroundResource(0)
                findViewById<View>(R.id.frame11).setBackgroundResource(0)
                findViewById<View>(R.id.frame12).setBackgroundResource(0)
                relativeLayout = Nine_Frame
            }

            R.id.frame10 -> {
                findViewById<View>(R.id.frame9).setBackgroundResource(0)
                findViewById<View>(R.id.frame8).setBackgroundResource(0)
                findViewById<View>(R.id.frame7).setBackgroundResource(0)
                findViewById<View>(R.id.frame6).setBackgroundResource(0)
                findViewById<View>(R.id.frame5).setBackgroundResource(0)
                findViewById<View>(R.id.frame4).setBackgroundResource(0)
                findViewById<View>(R.id.frame3).setBackgroundResource(0)
                findViewById<View>(R.id.frame2).setBackgroundResource(0)
                findViewById<View>(R.id.frame1).setBackgroundResource(0)
                findViewById<View>(R.id.frame10).setBackgroundResource(R.drawable.bgstickers1)
                findViewById<View>(R.id.frame11).setBackgroundResource(0)
                findViewById<View>(R.id.frame12).setBackgroundResource(0)
                relativeLayout = Ten_Frame
            }

            R.id.frame11 -> {
                findViewById<View>(R.id.frame9).setBackgroundResource(0)
                findViewById<View>(R.id.frame8).setBackgroundResource(0)
                findViewById<View>(R.id.frame7).setBackgroundResource(0)
                findViewById<View>(R.id.frame6).setBackgroundResource(0)
                findViewById<View>(R.id.frame5).setBackgroundResource(0)
                findViewById<View>(R.id.frame4).setBackgroundResource(0)
                findViewById<View>(R.id.frame3).setBackgroundResource(0)
                findViewById<View>(R.id.frame2).setBackgroundResource(0)
                findViewById<View>(R.id.frame1).setBackgroundResource(0)
                findViewById<View>(R.id.frame10).setBackgroundResource(0)
                findViewById<View>(R.id.frame11).setBackgroundResource(R.drawable.bgstickers1)
                findViewById<View>(R.id.frame12).setBackgroundResource(0)
                relativeLayout = Eleven_Frame
            }

            R.id.frame12 -> {
                findViewById<View>(R.id.frame9).setBackgroundResource(0)
                findViewById<View>(R.id.frame8).setBackgroundResource(0)
                findViewById<View>(R.id.frame7).setBackgroundResource(0)
                findViewById<View>(R.id.frame6).setBackgroundResource(0)
                findViewById<View>(R.id.frame5).setBackgroundResource(0)
                findViewById<View>(R.id.frame4).setBackgroundResource(0)
                findViewById<View>(R.id.frame3).setBackgroundResource(0)
                findViewById<View>(R.id.frame2).setBackgroundResource(0)
                findViewById<View>(R.id.frame1).setBackgroundResource(0)
                findViewById<View>(R.id.frame10).setBackgroundResource(0)
                findViewById<View>(R.id.frame11).setBackgroundResource(0)
                findViewById<View>(R.id.frame12).setBackgroundResource(R.drawable.bgstickers1)
                relativeLayout = Twel_Frame
            }
        }
        // Revealed only after all frames were hidden, so after a tap on any of the twelve buttons
        // exactly one frame is visible.
        relativeLayout!!.setVisibility(View.VISIBLE)
    }

    /**
     * Routes toolbar taps by view id: back, background screens, erase, colour, the frame strip
     * toggle, photo source, stickers and save. An id that matches none of these does nothing.
     */
    fun OnClickbuttns(view: View) {
        when (view.id) {
            R.id.back -> onBackPressed()
            // Opens the background screen with a plain start, so no result comes back to
            // onActivityResult from it.
            R.id.bgs -> startActivity(Intent(context, echooffbgActivity::class.java))
            R.id.erase -> {
                // The erase screen gets no intent extras. The only data handed over here are these
                // two Const fields, set before it starts; ecbitmap gets the same Const.echobmp
                // that the frames display.
                Const.cutok = 1
                Const.ecbitmap = Const.echobmp
                startActivity(Intent(this, BGEraseActivity1::class.java))
            }

            R.id.bgcolor -> {
                colorclick = true
                // The colour picker starts at tcolor. Cancelling leaves the background as it was.
                AmbilWarnaDialog(context, tcolor, object : AmbilWarnaDialog.OnAmbilWarnaListener {
                    override fun onCancel(dialog: AmbilWarnaDialog) {
                    }

                    override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
                        // The chosen colour stays in the companion field ColorAh1. The transclr
                        // bitmap replaces any photo, and the colour is set as the view background
                        // behind that bitmap.
                        ColorAh1 = color
                        mBenzDag_fr = BitmapFactory.decodeResource(resources, R.drawable.transclr)
                        background!!.setImageBitmap(mBenzDag_fr)
                        background!!.setBackgroundColor(ColorAh1)
                    }
                }).show()
            }

            // Toggles the frame strip. If it is visible, it slides out with lefttoright and
            // becomes GONE; otherwise it slides in with righttoleft and becomes VISIBLE. The
            // mirror button's highlight follows the strip's visibility.
            R.id.mirror -> if (framescroll!!.getVisibility() == View.VISIBLE) {
                findViewById<View>(R.id.mirror).setBackgroundResource(0)
                framescroll!!.startAnimation(AnimationUtils.loadAnimation(this, R.anim.lefttoright))
                framescroll!!.setVisibility(View.GONE)
            } else {
                findViewById<View>(R.id.mirror).setBackgroundResource(R.drawable.bgstickers1)
                framescroll!!.startAnimation(AnimationUtils.loadAnimation(this, R.anim.righttoleft))
                framescroll!!.setVisibility(View.VISIBLE)
            }

            R.id.obgs -> {
                // A new dialog is built on every tap and stored in dialog1, the one
                // onActivityResult dismisses after a picture loads.
                dialog1 = Dialog(this)
                dialog1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog1!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog1!!.setContentView(R.layout.getphoto)
                dialog1!!.findViewById<ImageView>(R.id.camera)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                Const.col = 5
                                // Runtime permission checks apply only from API 23 (M). Without
                                // the camera permission, the tap requests it under REQU_ACCOUNT
                                // instead of starting the capture.
                                if (SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                                                this@Echo,
                                                Manifest.permission.CAMERA
                                        ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    ActivityCompat.requestPermissions(
                                            this@Echo,
                                            arrayOf(Manifest.permission.CAMERA),
                                            REQU_ACCOUNT
                                    )
                                } else {
                                    // The camera writes its photo to the file URI that
                                    // pickImageChooserIntent puts in EXTRA_OUTPUT. The result
                                    // comes back to onActivityResult under CAMERA_REQUEST.
                                    startActivityForResult(
                                            this@Echo.pickImageChooserIntent,
                                            CAMERA_REQUEST
                                    )
                                }
                            }
                        })
                // The gallery goes through onGallery, which uses request code 1.
                dialog1!!.findViewById<ImageView>(R.id.gallery).setOnClickListener { onGallery() }
                dialog1!!.show()
            }

            R.id.stickers -> {
                // Shown as the picker dialog's title by offlinegallery1.
                stickertitle = "Stickers"
                // The first tap finds 0 items and adds 40. Later taps find 40, which is at least
                // FileNameStick1's size, so they clear the list before adding 40 again and the
                // picker never shows 80.
                if (mRecyclerViewItems1.size >= FileNameStick1.size) {
                    mRecyclerViewItems1.clear()
                }
                var k = 0
                while (k < FileNameStick1.size) {
                    val tId = FileNameStick1[k]
                    Log.d("contdada $k", "k:asasas $tId")
                    // Each item gets its index, the category label and the drawable id in two
                    // arguments. A tap in the picker later hands a resource id back to
                    // addStickerofline.
                    menustck = newstickr(k, "Stickers", tId, tId)
                    mRecyclerViewItems1.add(menustck!!)
                    k++
                }
                // Opens a new picker over the rebuilt list.
                offlinegallery1(mRecyclerViewItems1)
            }

            // Save flow: take the current sticker out of edit mode, write the gallery file, store
            // a capture in Const.finalimg, then after 700 ms either show an ad or open the share
            // screen.
            R.id.save -> {
                mCurrentView?.setInEdit(false)
                // Writes main to the gallery before the Const.finalimg capture is taken.
                imgsave()
                // Const.finalimg gets a bitmap made from main's drawing cache, which is built just
                // before this and destroyed right after.
                main!!.setDrawingCacheEnabled(true)
                main!!.buildDrawingCache()
                val bitmap = main!!.getDrawingCache()
                Const.finalimg = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.width, bitmap.height
                )
                main!!.destroyDrawingCache()
                // The loading dialog covers the 700 ms wait; a touch outside it cannot dismiss it.
                val mDialog3 = Dialog(this@Echo)
                mDialog3.requestWindowFeature(Window.FEATURE_NO_TITLE)
                mDialog3.setContentView(R.layout.adsloading)
                mDialog3.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                mDialog3.setCanceledOnTouchOutside(false)

                // Cancels any countdown left from an earlier tap, so only one post-save step runs.
                countDownTimer?.cancel()
                countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        // With an ad ready, it is shown and the loading dialog is handed to
                        // EchoAdCallback rather than cancelled here. Without one, the share screen
                        // opens at once, the dialog closes and a new ad load starts.
                        if (mInterstitialAd != null) {
                            mInterstitialAd!!.show(this@Echo)
                            mInterstitialAd!!.fullScreenContentCallback = EchoAdCallback(this@Echo, mDialog3)
                            // An ad shows once: until the next one loads, a save goes without.
                            mInterstitialAd = null
                            return
                        } else {
                            startActivity(Intent(this@Echo, share::class.java))
                            mDialog3.cancel()
                            initInterstitialAd()
                        }
                    }
                }.start()
                mDialog3.show()
            }

        }
    }

    /**
     * Builds a full-window dialog with a sticker grid over the given items, titled with
     * stickertitle; its back control cancels it. Every call creates a new dialog, recycler lookup
     * and adapter, replacing mBenzdialg1, m_Recycler1 and myPhotoAdapter. offllinevent runs only
     * after the new adapter exists, because it attaches the tap listener to myPhotoAdapter.
     */
    private fun offlinegallery1(mRecyclerViewItems: List<Any>) {
        Log.d(
                "First click $mRecyclerViewItems",
                "String item:  " + mRecyclerViewItems.size.toString()
        )
        mBenzdialg1 = Dialog(context, R.style.dialog_style)
        mBenzdialg1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mBenzdialg1!!.setContentView(R.layout.recycle1)
        // The picker covers the whole window.
        mBenzdialg1!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mBenzdialg1!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mBenzdialg1!!.setCancelable(true)
        mBenzdialg1!!.setCanceledOnTouchOutside(true)
        mBenzdialg1!!.show()
        val txtTitle = mBenzdialg1!!.findViewById<TextView>(R.id.txtTitle)
        val imgBack = mBenzdialg1!!.findViewById<LinearLayout>(R.id.imgBack)
        txtTitle.text = stickertitle
        imgBack.setOnClickListener { mBenzdialg1!!.cancel() }
        m_Recycler1 = mBenzdialg1!!.findViewById(R.id.recycler_view)
        m_Recycler1!!.visibility = View.VISIBLE
        // Four columns in a vertical staggered grid.
        val mLayoutManager: RecyclerView.LayoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        m_Recycler1!!.layoutManager = mLayoutManager
        // Tells RecyclerView that item changes do not change the grid's own size, so those changes
        // need no new layout of the whole list.
        m_Recycler1!!.setHasFixedSize(true)
        myPhotoAdapter = sts_ofline_applovin1(context, mRecyclerViewItems)
        m_Recycler1!!.adapter = myPhotoAdapter
        offllinevent()
        mBenzdialg1!!.show()
    }

    /**
     * Links picker taps to sticker creation: the adapter reports the tapped drawable id, and
     * addStickerofline places that sticker. myPhotoAdapter must already be set, or the !! throws.
     */
    private fun offllinevent() {
        myPhotoAdapter!!.setOnItemClickListener { view, resId, position ->
            Log.d("Sticker catagiry: $resId", "Sticker catagiry:$resId")
            addStickerofline(resId)
        }
    }

    /**
     * The drawable resource id received from the adapter is used both for decoding and for
     * setImageResource.
     */
    private fun addStickerofline(resId: Int) {
        val stickeriView = StickerView2(this)
        val bitmap = BitmapFactory.decodeResource(resources, resId)
        stickeriView.setImageResource(resId)
        Log.d("mViews: $mViews", "StickerView2: " + mViews)
        // The operation listener gets both the new sticker and this activity.
        stickeriView.setOperationListener(StickerOperationListener(stickeriView, this))
        // MATCH_PARENT makes the sticker view span the whole of vg.
        val layout = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        )
        vg!!.addView(stickeriView, layout)
        // The sticker is recorded in the companion list mViews, which onCreate resets for each new
        // instance.
        mViews!!.add(stickeriView)
        // The new sticker becomes the one being edited, so the previously edited sticker leaves
        // edit mode.
        setCurrentEdit(stickeriView)
        // The picker closes after one pick, so adding another sticker means opening it again.
        mBenzdialg1!!.cancel()
    }

    /**
     * Keeps at most one sticker in edit mode: the previous mCurrentView is switched off before the
     * new one is switched on. mCurrentView is a companion field, so the save and back handlers act
     * on the same sticker.
     */
    private fun setCurrentEdit(stickeriView1: StickerView2) {
        if (mCurrentView != null) {
            mCurrentView!!.setInEdit(false)
        }
        mCurrentView = stickeriView1
        stickeriView1.setInEdit(true)
    }

    /**
     * Same camera path as the photo dialog's camera button: it asks for the camera permission from
     * API 23 on if it is missing, and otherwise starts the capture under CAMERA_REQUEST.
     */
    fun onCamera() {
        if (SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    REQU_ACCOUNT
            )
        } else {
            startActivityForResult(pickImageChooserIntent, CAMERA_REQUEST)
        }
    }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(
                this,
                arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ), REQU_ACCOUNT
        )
    }

    private fun checkPermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Opens the system image picker with request code 1, which onActivityResult treats as a
     * gallery pick.
     */
    fun onGallery() {
        startActivityForResult(pickImageChooserIntentgallery, 1)
    }

    /**
     * Handles only RESULT_OK results. A cancelled pick or capture leaves background, bitmap and
     * dialog1 as they were.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Both the gallery pick (request code 1) and the camera replace the shared bitmap,
            // which may still hold a picture from an earlier pick or instance of this screen.
            if (requestCode == 1 || requestCode == CAMERA_REQUEST) {
                bitmap = null
            }
            // After a gallery or camera result, bitmap was just cleared, so this branch always
            // runs for those two codes.
            if (bitmap == null) {
                // The URI comes from getPickImageResultUri: the intent's data for a gallery pick,
                // or the fixed capture file for the camera. It is also stored in Const.imguri.
                Const.imguri = getPickImageResultUri(data)
                if (Const.imguri != null) {
                    try {
                        // Decodes the whole image at full size from the content resolver.
                        bitmap = MediaStore.Images.Media.getBitmap(contentResolver, Const.imguri)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // If decoding throws, bitmap stays null, which clears the background.
                    background!!.setImageBitmap(bitmap)
                    // Needs dialog1 to be non-null, so this path expects the photo-source dialog
                    // to have been opened on this instance.
                    dialog1!!.dismiss()
                }
            } else {
                // For any other OK result with a bitmap left in the companion field, that bitmap
                // is shown again.
                background!!.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Downloads and decodes an image from a URL on the calling thread, reading through an
     * 8192-byte buffer. It returns null on any failure, including a stream that does not decode.
     * Both streams are closed in finally whether or not decoding succeeded. Android throws
     * NetworkOnMainThreadException for network use on the main thread, so callers must run it
     * elsewhere.
     */
    fun loadBitmap(url: String?): Bitmap? {
        var bm: Bitmap? = null
        var inputStream: InputStream? = null
        var bis: BufferedInputStream? = null
        try {
            val conn = URL(url).openConnection()
            conn.connect()
            inputStream = conn.getInputStream()
            bis = BufferedInputStream(inputStream, 8192)
            bm = BitmapFactory.decodeStream(bis)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (bis != null) {
                try {
                    bis.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return bm
    }

    /**
     * Chooses between the camera file and the returned URI. isCamera starts true and becomes false
     * only when the intent carries data and its action is not ACTION_IMAGE_CAPTURE. For example, a
     * gallery pick returns data with no capture action, so data.data is returned. A null intent,
     * or one without data, yields the capture file URI, so data is dereferenced only after it was
     * seen to be non-null.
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
     * Builds only a camera capture intent, with EXTRA_OUTPUT set to the capture file URI. That URI
     * is null when externalCacheDir is unavailable.
     */
    val pickImageChooserIntent: Intent
        get() {
            val outputFileUri = captureImageOutputUri
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
            return captureIntent
        }

    /**
     * Each read builds a new FileProvider URI for the file " img.jpg" in the external cache
     * directory, under an authority equal to the package name. Every capture uses the same file,
     * so a new photo overwrites the last one. Returns null when externalCacheDir is null, which
     * happens when shared storage is not available.
     */
    private val captureImageOutputUri: Uri?
        private get() {
            var outputFileUri: Uri? = null
            var imagePath = externalCacheDir
            if (imagePath != null) {
                outputFileUri = FileProvider.getUriForFile(
                        this,
                        "com.PeldaTro.Girlfriend.Photoeditor",
                        File(imagePath.path, " img.jpg")
                )
            }
            return outputFileUri
        }
    /**
     * ACTION_PICK over external image media; the picked entry's URI comes back as the result's
     * data, which getPickImageResultUri returns.
     */
    val pickImageChooserIntentgallery: Intent
        get() {
            val outputFileUri = captureImageOutputUri
            val captureIntent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            return captureIntent
        }

    /**
     * Only requests finalization and garbage collection; the runtime may act on these hints later
     * or not at all.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Deletes the internal cache directory and everything under it. Any exception is swallowed, so
     * startup goes on even if deletion fails.
     */
    fun deleteCache(context: Context) {
        try {
            deleteDir(context.cacheDir)
        } catch (e: Exception) {
        }
    }

    /**
     * Depth-first delete. Children go first, because File.delete fails on a directory that is not
     * empty. The first child that fails stops the walk and returns false, leaving later entries in
     * place. Returns false for null or for a path that is neither a file nor a directory.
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
     * Drawing-cache bitmap of main taken by the most recent imgsave.
     */
    private var mBenzBmp1: Bitmap? = null
    /**
     * Writes main as a PNG to the gallery, named IMG_ followed by the current time as
     * yyyyMMdd_HHmmss. From Android 10 (Q) it inserts a MediaStore entry and streams into it.
     * Before that, it writes a file under external storage's AppUtility.photodir folder, runs a
     * media scan and returns the file's absolute path.
     */
    fun imgsave(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            main!!.isDrawingCacheEnabled = true
            mBenzBmp1 = main!!.drawingCache
            val resolver = contentResolver
            val contentValues = ContentValues()
            contentValues.put(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    File.separator + "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(
                            Date()
                    )
            )
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            // RELATIVE_PATH puts the entry in the photodir folder under DCIM. This column exists
            // only from API 29, which is why the branch checks for Q.
            contentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + AppUtility.photodir
            )
            try {
                // insert returns the new entry's URI, or null if the provider refuses it;
                // openOutputStream then gives the stream the PNG is written to.
                val imageUri =
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                val fos = resolver.openOutputStream(imageUri!!)
                // The quality setting 100 has no effect on PNG, which is lossless.
                mBenzBmp1!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                val toast1 = Toast.makeText(this, "Saved Successfully..", Toast.LENGTH_SHORT)
                toast1.setGravity(Gravity.CENTER, 0, 0)
                toast1.show()
                main!!.isDrawingCacheEnabled = false
                fos!!.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // Before Q, the folder sits directly under the external storage root and is created if
            // missing. If it neither exists nor can be made, nothing is written.
            val filepath =
                    File(Environment.getExternalStorageDirectory().absolutePath, AppUtility.photodir)
            if (filepath.exists() || filepath.mkdirs()) {
                val file = File(
                        filepath.path + File.separator + "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(
                                Date()
                        ) + ".png"
                )

                Log.e("PATH", file.absolutePath)

                main!!.isDrawingCacheEnabled = true
                mBenzBmp1 = main!!.drawingCache
                try {
                    val out = FileOutputStream(file)
                    mBenzBmp1!!.compress(
                            Bitmap.CompressFormat.PNG,
                            100, out
                    )
                    main!!.isDrawingCacheEnabled = false
                    val toast1 = Toast.makeText(this, "Saved Successfully..", Toast.LENGTH_SHORT)
                    toast1.setGravity(Gravity.CENTER, 0, 0)
                    toast1.show()
                    out.flush()
                    out.close()
                } catch (e: FileNotFoundException) {
                    Log.e("GREC", e.message, e)
                } catch (e: IOException) {
                    Log.e("GREC", e.message, e)
                }

                // Scanning the new file lets media queries and gallery apps find it; the callback
                // only logs the scanned path and URI.
                MediaScannerConnection.scanFile(
                        this,
                        arrayOf(file.absolutePath),
                        null
                ) { path, uri ->
                    Log.i("ExternalStorage", "Scanned $path:")
                    Log.i("ExternalStorage", "-> uri=$uri")
                }
                return file.absolutePath
            }
        }
        Log.d("MyCameraApp", "failed to create directory")
        return null
    }

    /**
     * Request code used by both camera permission requests.
     */
    private val REQU_ACCOUNT = 112

    /**
     * Replaces the default back action with a three-choice dialog: yes saves through imgsave and
     * closes, no closes without saving, and cancel returns to editing. super is not called, so the
     * screen finishes only through yes or no.
     */
    override fun onBackPressed() {
        val builderSingle = Dialog(
                this@Echo
        )
        builderSingle.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builderSingle.setContentView(R.layout.exit)
        val txt = builderSingle.findViewById<TextView>(R.id.textView)
        txt.text = "Do you want to save this file?"
        txt.gravity = Gravity.CENTER
        builderSingle.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val yes = builderSingle.findViewById<Button>(R.id.button)
        val no = builderSingle.findViewById<Button>(R.id.button1)
        val cancel = builderSingle.findViewById<Button>(R.id.button2)
        yes.setOnClickListener {
            // The current sticker leaves edit mode before the save captures main.
            mCurrentView?.setInEdit(false)
            imgsave()
            builderSingle.cancel()
            finish()
        }
        no.setOnClickListener {
            builderSingle.cancel()
            finish()
        }
        cancel.setOnClickListener { builderSingle.cancel() }
        builderSingle.show()
    }

    /**
     * Companion fields are shared by every Echo instance and last as long as the process, so each
     * onCreate overwrites the view references an earlier instance stored.
     */
    companion object {
        var ADMOB_AD_UNIT_ID: String? = null
        private const val REQUEST_TAKE_PHOTO = 1
        /**
         * Last picked background bitmap. onActivityResult clears and refills it for gallery and
         * camera results, and it survives into later instances.
         */
        var bitmap: Bitmap? = null
        /**
         * Request code that marks camera captures in onActivityResult and getPickImageResultUri's
         * callers.
         */
        private const val CAMERA_REQUEST = 1888
        const val NUMBER_OF_ADS = 8
        const val NUMBER_OF_ADS_stickers = 12
        const val NUMBER_OF_stickers_cat = 10
        @JvmField
        var background: ImageView? = null
        var bgcolor: LinearLayout? = null
        /**
         * Last colour confirmed in the picker, white until the user chooses one.
         */
        var ColorAh1 = Color.WHITE
        /**
         * Colour the picker opens with.
         */
        var tcolor = Color.BLACK
        /**
         * Sticker currently in edit mode, or null before any sticker is added; the save and back
         * handlers use safe calls for that case.
         */
        var mCurrentView: StickerView2? = null
        /**
         * Stickers in the order they were added to vg; onCreate gives each new instance an empty
         * list.
         */
        var mViews: ArrayList<View>? = null
        var interstial: String? = null
        var mBenzNames1: Dialog? = null
        var mBenzstickernames: Dialog? = null
        var tabmBenzstickernames: Dialog? = null
        var mBgName_online: Dialog? = null
        var mBgName_tabonline: Dialog? = null
        var centerView1: ImageView? = null
        var centerView2: ImageView? = null
        var centerView3: ImageView? = null
        var centerView4: ImageView? = null
        var centerView5: ImageView? = null
        /**
         * Image views found in onCreate; setimagebitmap fills each one with Const.echobmp.
         */
        private var imagef1_1: ImageView? = null
        private var imagef1_2: ImageView? = null
        private var imagef1_3: ImageView? = null
        private var imagef1_4: ImageView? = null
        private var imagef1_5: ImageView? = null
        private var imagef1_6: ImageView? = null
        private var imagef2_1: ImageView? = null
        private var imagef2_2: ImageView? = null
        private var imagef2_3: ImageView? = null
        private var imagef2_4: ImageView? = null
        private var imagef2_5: ImageView? = null
        private var imagef2_6: ImageView? = null
        private var imagef3_1: ImageView? = null
        private var imagef3_2: ImageView? = null
        private var imagef3_3: ImageView? = null
        private var imagef3_4: ImageView? = null
        private var imagef3_5: ImageView? = null
        private var imagef4_1: ImageView? = null
        private var imagef4_2: ImageView? = null
        private var imagef4_3: ImageView? = null
        private var imagef4_4: ImageView? = null
        private var imagef4_5: ImageView? = null
        private var imagef5_1: ImageView? = null
        private var imagef5_2: ImageView? = null
        private var imagef5_3: ImageView? = null
        private var imagef5_4: ImageView? = null
        private var imagef5_5: ImageView? = null
        private var imagef5_6: ImageView? = null
        private var imagef5_7: ImageView? = null
        private var imagef5_8: ImageView? = null
        private var imagef5_9: ImageView? = null
        private var imagef6_1: ImageView? = null
        private var imagef6_2: ImageView? = null
        private var imagef6_3: ImageView? = null
        private var imagef7_1: ImageView? = null
        private var imagef7_2: ImageView? = null
        private var imagef7_3: ImageView? = null
        private var imagef8_1: ImageView? = null
        private var imagef8_2: ImageView? = null
        private var imagef8_3: ImageView? = null
        private var imagef8_4: ImageView? = null
        private var imagef8_5: ImageView? = null
        private var imagef8_6: ImageView? = null
        private var imagef8_7: ImageView? = null
        private var imagef8_8: ImageView? = null
        private var imagef8_9: ImageView? = null
        private var imagef9_1: ImageView? = null
        private var imagef9_2: ImageView? = null
        private var imagef9_3: ImageView? = null
        private var imagef9_4: ImageView? = null
        private var imagef9_5: ImageView? = null
        private var imagef9_6: ImageView? = null
        private var imagef10_1: ImageView? = null
        private var imagef10_2: ImageView? = null
        private var imagef10_3: ImageView? = null
        private var imagef10_4: ImageView? = null
        private var imagef10_5: ImageView? = null
        private var imagef10_6: ImageView? = null
        private var imagef11_1: ImageView? = null
        private var imagef11_2: ImageView? = null
        private var imagef11_3: ImageView? = null
        private var imagef11_4: ImageView? = null
        private var imagef11_5: ImageView? = null
        private var imagef11_6: ImageView? = null
        private var imagef11_7: ImageView? = null
        private var imagef11_8: ImageView? = null
        private var imagef11_9: ImageView? = null
        private var imagef12_1: ImageView? = null
        private var imagef12_2: ImageView? = null
        private var imagef12_3: ImageView? = null
        private var imagef12_4: ImageView? = null
        private var imagef12_5: ImageView? = null
        private var imagef12_6: ImageView? = null
        private var imagef12_7: ImageView? = null
        private var imagef12_8: ImageView? = null
        private var imagef12_9: ImageView? = null
        private val imagef13_1: ImageView? = null
        private val imagef13_2: ImageView? = null
        private val imagef13_3: ImageView? = null
        private val imagef13_4: ImageView? = null
        private val imagef13_5: ImageView? = null
        private val imagef13_6: ImageView? = null
        private val imagef13_7: ImageView? = null
        private val imagef14_1: ImageView? = null
        private val imagef14_2: ImageView? = null
        private val imagef14_3: ImageView? = null
        private val imagef14_4: ImageView? = null
        private val imagef14_5: ImageView? = null
        private val imagef14_6: ImageView? = null
        private val imagef14_7: ImageView? = null
        private val imagef14_8: ImageView? = null
        private val imagef14_9: ImageView? = null
        private val imagef15_1: ImageView? = null
        private val imagef15_2: ImageView? = null
        private val imagef15_3: ImageView? = null
        private val imagef15_4: ImageView? = null
        private val imagef15_5: ImageView? = null
        private val imagef15_6: ImageView? = null
        private val imagef15_7: ImageView? = null
        private val imagef16_1: ImageView? = null
        private val imagef16_2: ImageView? = null
        private val imagef16_3: ImageView? = null
        private val imagef16_4: ImageView? = null
        private val imagef16_5: ImageView? = null
        private val imagef16_6: ImageView? = null
        private val imagef16_7: ImageView? = null
        private val imagef16_8: ImageView? = null
        private val imagef16_9: ImageView? = null
        private val imagef16_10: ImageView? = null
        private val imagef17_1: ImageView? = null
        private val imagef17_2: ImageView? = null
        private val imagef17_3: ImageView? = null
        private val imagef17_4: ImageView? = null
        private val imagef17_5: ImageView? = null
        private val imagef17_6: ImageView? = null
        private val imagef18_1: ImageView? = null
        private val imagef18_2: ImageView? = null
        private val imagef18_3: ImageView? = null
        private val imagef18_4: ImageView? = null
        private val imagef18_5: ImageView? = null
        private val imagef18_6: ImageView? = null
        private val imagef18_7: ImageView? = null
        private val imagef19_1: ImageView? = null
        private val imagef19_2: ImageView? = null
        private val imagef19_3: ImageView? = null
        private val imagef19_4: ImageView? = null
        private val imagef19_5: ImageView? = null
        private val imagef19_6: ImageView? = null
        private val imagef19_7: ImageView? = null
        private val imagef19_8: ImageView? = null
        private val imagef20_1: ImageView? = null
        private val imagef20_2: ImageView? = null
        private val imagef20_3: ImageView? = null
        private val imagef20_4: ImageView? = null
        private val imagef20_5: ImageView? = null
        private val imagef20_6: ImageView? = null
        private val imagef21_1: ImageView? = null
        private val imagef21_2: ImageView? = null
        private val imagef21_3: ImageView? = null
        private val imagef21_4: ImageView? = null
        private val imagef21_5: ImageView? = null

        /**
         * Puts Const.echobmp into every imagef view, then lowers the alpha of selected copies so
         * they fade out step by step. setAlpha(Int) takes 0 to 255, so 127 is about half opacity,
         * and a copy that gets no call stays fully opaque. It must run after onCreate's lookups,
         * because any missing view throws at its !!.
         */
        fun setimagebitmap() {
            imagef1_1!!.setImageBitmap(Const.echobmp)
            imagef1_2!!.setImageBitmap(Const.echobmp)
            imagef1_3!!.setImageBitmap(Const.echobmp)
            imagef1_4!!.setImageBitmap(Const.echobmp)
            imagef1_5!!.setImageBitmap(Const.echobmp)
            imagef1_6!!.setImageBitmap(Const.echobmp)
            imagef2_1!!.setImageBitmap(Const.echobmp)
            imagef2_2!!.setImageBitmap(Const.echobmp)
            imagef2_3!!.setImageBitmap(Const.echobmp)
            imagef2_4!!.setImageBitmap(Const.echobmp)
            imagef2_5!!.setImageBitmap(Const.echobmp)
            imagef2_6!!.setImageBitmap(Const.echobmp)
            imagef3_1!!.setImageBitmap(Const.echobmp)
            imagef3_2!!.setImageBitmap(Const.echobmp)
            imagef3_3!!.setImageBitmap(Const.echobmp)
            imagef3_4!!.setImageBitmap(Const.echobmp)
            imagef3_5!!.setImageBitmap(Const.echobmp)
            imagef4_1!!.setImageBitmap(Const.echobmp)
            imagef4_2!!.setImageBitmap(Const.echobmp)
            imagef4_3!!.setImageBitmap(Const.echobmp)
            imagef4_4!!.setImageBitmap(Const.echobmp)
            imagef4_5!!.setImageBitmap(Const.echobmp)
            imagef5_1!!.setImageBitmap(Const.echobmp)
            imagef5_2!!.setImageBitmap(Const.echobmp)
            imagef5_3!!.setImageBitmap(Const.echobmp)
            imagef5_4!!.setImageBitmap(Const.echobmp)
            imagef5_5!!.setImageBitmap(Const.echobmp)
            imagef5_6!!.setImageBitmap(Const.echobmp)
            imagef5_7!!.setImageBitmap(Const.echobmp)
            imagef5_8!!.setImageBitmap(Const.echobmp)
            imagef5_9!!.setImageBitmap(Const.echobmp)
            imagef5_9!!.setImageBitmap(Const.echobmp)
            imagef6_1!!.setImageBitmap(Const.echobmp)
            imagef6_2!!.setImageBitmap(Const.echobmp)
            imagef6_3!!.setImageBitmap(Const.echobmp)
            imagef7_1!!.setImageBitmap(Const.echobmp)
            imagef7_2!!.setImageBitmap(Const.echobmp)
            imagef7_3!!.setImageBitmap(Const.echobmp)
            imagef8_1!!.setImageBitmap(Const.echobmp)
            imagef8_2!!.setImageBitmap(Const.echobmp)
            imagef8_3!!.setImageBitmap(Const.echobmp)
            imagef8_4!!.setImageBitmap(Const.echobmp)
            imagef8_5!!.setImageBitmap(Const.echobmp)
            imagef8_6!!.setImageBitmap(Const.echobmp)
            imagef8_7!!.setImageBitmap(Const.echobmp)
            imagef8_8!!.setImageBitmap(Const.echobmp)
            imagef8_9!!.setImageBitmap(Const.echobmp)
            imagef8_9!!.setImageBitmap(Const.echobmp)
            imagef9_1!!.setImageBitmap(Const.echobmp)
            imagef9_2!!.setImageBitmap(Const.echobmp)
            imagef9_3!!.setImageBitmap(Const.echobmp)
            imagef9_4!!.setImageBitmap(Const.echobmp)
            imagef9_5!!.setImageBitmap(Const.echobmp)
            imagef9_6!!.setImageBitmap(Const.echobmp)
            imagef10_1!!.setImageBitmap(Const.echobmp)
            imagef10_2!!.setImageBitmap(Const.echobmp)
            imagef10_3!!.setImageBitmap(Const.echobmp)
            imagef10_4!!.setImageBitmap(Const.echobmp)
            imagef10_5!!.setImageBitmap(Const.echobmp)
            imagef10_6!!.setImageBitmap(Const.echobmp)
            imagef11_1!!.setImageBitmap(Const.echobmp)
            imagef11_2!!.setImageBitmap(Const.echobmp)
            imagef11_3!!.setImageBitmap(Const.echobmp)
            imagef11_4!!.setImageBitmap(Const.echobmp)
            imagef11_5!!.setImageBitmap(Const.echobmp)
            imagef11_6!!.setImageBitmap(Const.echobmp)
            imagef11_7!!.setImageBitmap(Const.echobmp)
            imagef11_8!!.setImageBitmap(Const.echobmp)
            imagef11_9!!.setImageBitmap(Const.echobmp)
            imagef12_1!!.setImageBitmap(Const.echobmp)
            imagef12_2!!.setImageBitmap(Const.echobmp)
            imagef12_3!!.setImageBitmap(Const.echobmp)
            imagef12_4!!.setImageBitmap(Const.echobmp)
            imagef12_5!!.setImageBitmap(Const.echobmp)
            imagef12_6!!.setImageBitmap(Const.echobmp)
            imagef12_7!!.setImageBitmap(Const.echobmp)
            imagef12_8!!.setImageBitmap(Const.echobmp)
            imagef12_9!!.setImageBitmap(Const.echobmp)
            // Alpha falls 210, 167, 127, 100 across imagef1_3 to imagef1_6, so each later copy is
            // fainter, while imagef1_1 and imagef1_2 stay opaque.
            imagef1_3!!.setAlpha(210)
            imagef1_4!!.setAlpha(167)
            imagef1_5!!.setAlpha(127)
            imagef1_6!!.setAlpha(100)
            // Group 2 follows group 1's steps, except that imagef2_6 matches imagef2_5 at 127.
            imagef2_3!!.setAlpha(210)
            imagef2_4!!.setAlpha(167)
            imagef2_5!!.setAlpha(127)
            imagef2_6!!.setAlpha(127)
            // Groups 3 and 4 use three steps, 210, 127 and 100, on their third to fifth copies.
            imagef3_3!!.setAlpha(210)
            imagef3_4!!.setAlpha(127)
            imagef3_5!!.setAlpha(100)
            imagef4_3!!.setAlpha(210)
            imagef4_4!!.setAlpha(127)
            imagef4_5!!.setAlpha(100)
            // Group 5 runs the other way: imagef5_1 is the faintest at 127, alpha rises to 210 by
            // imagef5_5, and imagef5_6 to imagef5_9 stay opaque.
            imagef5_1!!.setAlpha(127)
            imagef5_2!!.setAlpha(180)
            imagef5_3!!.setAlpha(180)
            imagef5_4!!.setAlpha(210)
            imagef5_5!!.setAlpha(210)
            // Group 8 fades in pairs, 220, 180 and 127, across imagef8_4 to imagef8_9. Groups 6, 7
            // and 9 to 12 get no alpha change.
            imagef8_4!!.setAlpha(220)
            imagef8_5!!.setAlpha(220)
            imagef8_6!!.setAlpha(180)
            imagef8_7!!.setAlpha(180)
            imagef8_8!!.setAlpha(127)
            imagef8_9!!.setAlpha(127)
        }
    }
}
