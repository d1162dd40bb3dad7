package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.io.IOException
import kotlin.reflect.KMutableProperty0

/**
 * Colour-effects screen: filters the working photo, Const.bmp_view. Releasing a slider runs the
 * effect's thread on mColors, so runs stack on the previous result until reset goes back to the
 * original. Done saves the result and goes to share behind an interstitial; back asks whether to
 * hand the result back to the home screen through Const.bmp_view.
 */
class Colors : AppCompatActivity() {
    // The pixels the effect threads filter in place, Const.bmp_view's size, row by row.
    var mColors: IntArray? = null

    // The last result; a field for the threads, with the getter some of them call.
    @JvmField
    var mFilterBitmap: Bitmap? = null
    /**
     * Shows the current result; shown() reads its bitmap back for saving.
     */
    var mModifyImageView: ImageView? = null
    var mProgressDialog: ProgressDialog? = null
    var mInterstitialAd: InterstitialAd? = null
    /**
     * The exit ad used by onBackPressed, loaded separately from the done ad.
     */
    var mInterstitialAd1: InterstitialAd? = null
    /**
     * Only one done timer runs at a time; an earlier one is cancelled before a new one starts.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * How long, in milliseconds, the ads dialog shows before the ad or share appears.
     */
    private val timerMilliseconds1: Long = 700

    // The slider values the threads read, set from the sliders before each run.
    var mBrightnessValue = 0
    var mContrastValue = 0
    var mAmountValue = 0
    var mRadiusValue = 0
    var msmtRadiusValue = 0
    var msmtThresHoldValue = 0
    var mAngleValue = 0
    var mDistanceValue = 0
    var mRotationValue = 0
    var mZoomValue = 0
    var mLevelValue = 0
    var mOffsetValue = 0
    var mScaleValue = 0
    var mHFactorValue = 0
    var mSFactorValue = 0
    var mBFactorValue = 0
    var mIntoRValue = 0
    var mIntoGValue = 0
    var mIntoBValue = 0
    var mLowerValue = 0
    var mUpperValue = 0
    var mShadowValue = 0
    var mMidValue = 0
    var mHighValue = 0
    var mBlockValue = 0
    var moilLevelValue = 0
    var moilRangeValue = 0
    var mXWidthValue = 0
    var mYWidthValue = 0
    var mXGapValue = 0
    var mYGapValue = 0
    var mhighRadiusValue = 0
    var mtwirlAngleValue = 0
    var mtwirlRadiusValue = 0
    var msphereRadiusValue = 0
    var msphereRefractionValue = 0
    var mwtrRadiusValue = 0
    var mwtrWavelengthValue = 0
    var mwtrAmplituteValue = 0
    var mwtrPhaseValue = 0
    var mshearXAngleValue = 0
    var mshearYAngleValue = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_effects)
        mModifyImageView = findViewById(R.id.modify)
        original()
        initInterstitialAd()
        initInterstitialAd1()

        // Each category button shows its row of effects; each effect button shows its panel.
        val rows = findViewById<ViewGroup>(R.id.filtertypes)
        // Category button i is tagged with row i of filtertypes, so the bottom bar and the rows
        // must stay in the same order.
        val categories = buttons(findViewById(R.id.bottomBar))
        for (i in categories.indices) {
            categories[i].tag = rows.getChildAt(i)
        }
        // Rows 0 to 3 are basic, colour, paint and warp, by position in the layout.
        val basic = buttons(rows.getChildAt(0) as ViewGroup)
        val colour = buttons(rows.getChildAt(1) as ViewGroup)
        val paint = buttons(rows.getChildAt(2) as ViewGroup)
        val warp = buttons(rows.getChildAt(3) as ViewGroup)
        listen(
            ColorsCategoryClickListener(categories[0], categories[1], categories[2], categories[3], categories[4], this),
            categories
        )
        // The basic and colour handlers also get the paint and warp buttons, so their highlights
        // are cleared too.
        listen(
            ColorsBasicClickListener(
                this, paint[0], paint[1], paint[2], paint[3], warp[0], warp[1], warp[2], warp[3],
                basic[0], basic[1], basic[2], basic[3], basic[4]
            ),
            basic
        )
        listen(
            ColorsColourClickListener(
                this, paint[0], paint[1], paint[2], paint[3], warp[0], warp[1], warp[2], warp[3],
                colour[0], colour[1], colour[2], colour[3]
            ),
            colour
        )
        listen(ColorsPaintClickListener(paint[0], paint[1], paint[2], paint[3], this), paint)
        listen(ColorsWarpClickListener(warp[0], warp[1], warp[2], warp[3], this), warp)

        // Each pair binds a SeekBar id to the value the thread reads; the thread is built with
        // this activity and the photo's size.
        panel(basic[0], R.id.basfil2, R.id.basfil2ok, R.id.basfil2rset, ::ContrastThread,
            R.id.brig to ::mBrightnessValue, R.id.cons to ::mContrastValue)
        done(R.id.basfil2done, ::ContrastAdTimer)
        panel(basic[1], R.id.basfil3, R.id.basfil3ok, R.id.basfil3rset, ::ColorsGlowThread,
            R.id.amt to ::mAmountValue, R.id.rds to ::mRadiusValue)
        done(R.id.basfil3done, ::GlowAdTimer)
        panel(basic[2], R.id.basfil4, R.id.basfil4ok, R.id.basfil4rset, ::SmartBlurThread,
            R.id.smrds to ::msmtRadiusValue, R.id.smthd to ::msmtThresHoldValue)
        done(R.id.basfil4done, ::SmartBlurAdTimer)
        panel(basic[3], R.id.basfil5, R.id.basfil5ok, R.id.basfil5rset, ::MotionBlurThread,
            R.id.angl to ::mAngleValue, R.id.dist to ::mDistanceValue, R.id.rot to ::mRotationValue,
            R.id.zoom to ::mZoomValue)
        done(R.id.basfil5done, ::MotionBlurAdTimer)
        panel(basic[4], R.id.basfil6, R.id.basfil6ok, R.id.basfil6rset, ::ColorsContourThread,
            R.id.level to ::mLevelValue, R.id.offset to ::mOffsetValue, R.id.scale to ::mScaleValue)
        done(R.id.basfil6done, ::ContourAdTimer)

        panel(colour[0], R.id.efft1, R.id.efft1ok, R.id.efft1rset, ::HsbFilterThread,
            R.id.h to ::mHFactorValue, R.id.s to ::mSFactorValue, R.id.b to ::mBFactorValue)
        done(R.id.efft1done, ::HsbAdTimer)
        panel(colour[1], R.id.efft2, R.id.efft2ok, R.id.efft2rset, ::ChannelMixThread,
            R.id.c1 to ::mIntoRValue, R.id.c2 to ::mIntoGValue, R.id.c3 to ::mIntoBValue)
        done(R.id.efft2done, ::ChannelMixAdTimer)
        panel(colour[2], R.id.efft3, R.id.efft3ok, R.id.efft3rset, ::ThresholdFilterThread,
            R.id.low to ::mLowerValue, R.id.up to ::mUpperValue)
        done(R.id.efft3done, ::ThresholdAdTimer)
        panel(colour[3], R.id.efft4, R.id.efft4ok, R.id.efft4rset, ::TritoneFilterThread,
            R.id.sh to ::mShadowValue, R.id.mi to ::mMidValue, R.id.hi to ::mHighValue)
        done(R.id.efft4done, ::TritoneAdTimer)
        // A second done button for the tritone row, with its own timer.
        done(R.id.efft5done, ::TritoneShareAdTimer)

        panel(paint[0], R.id.el1, R.id.el1ok, R.id.el1rset, ::ColorsBlockThread, R.id.blksize to ::mBlockValue)
        done(R.id.el1done, ::BlockAdTimer)
        panel(paint[1], R.id.el2, R.id.el2ok, R.id.el2rset, ::ColorsOilThread,
            R.id.oillvl to ::moilLevelValue, R.id.oilrange to ::moilRangeValue)
        done(R.id.el2done, ::OilAdTimer)
        panel(paint[2], R.id.el3, R.id.el3ok, R.id.el3rset, ::WeaveFilterThread,
            R.id.xwdt to ::mXWidthValue, R.id.ywdt to ::mYWidthValue, R.id.xgp to ::mXGapValue,
            R.id.ygp to ::mYGapValue)
        done(R.id.el3done, ::WeaveAdTimer)
        panel(paint[3], R.id.el5, R.id.el5ok, R.id.el5rset, ::HighPassThread, R.id.highrds to ::mhighRadiusValue)
        done(R.id.el5done, ::HighPassAdTimer)
        done(R.id.el6done, ::HighPassShareAdTimer)

        panel(warp[0], R.id.disto1, R.id.disto1ok, R.id.disto1rset, ::ColorsTwirlThread,
            R.id.twilangle to ::mtwirlAngleValue, R.id.twilrds to ::mtwirlRadiusValue)
        done(R.id.disto1done, ::TwirlAdTimer)
        panel(warp[1], R.id.disto2, R.id.disto2ok, R.id.disto2rset, ::ColorsSphereThread,
            R.id.sphererds to ::msphereRadiusValue, R.id.sphererftn to ::msphereRefractionValue)
        done(R.id.disto2done, ::SphereAdTimer)
        panel(warp[2], R.id.disto3, R.id.disto3ok, R.id.disto3rset, ::ColorsWaterThread,
            R.id.wtrrds to ::mwtrRadiusValue, R.id.wtrwve to ::mwtrWavelengthValue,
            R.id.wtramp to ::mwtrAmplituteValue, R.id.wtrphs to ::mwtrPhaseValue)
        done(R.id.disto3done, ::WaterAdTimer)
        panel(warp[3], R.id.disto4, R.id.disto4ok, R.id.disto4rset, ::ShearThread,
            R.id.shearxan to ::mshearXAngleValue, R.id.shearyan to ::mshearYAngleValue)
        done(R.id.disto4done, ::ShearAdTimer)

        // These effects have no sliders; their button runs the thread straight away.
        single(R.id.bumpfil, R.id.bumpfilreset, ::ColorsBumpThread)
        done(R.id.bumpfildone, ::BumpAdTimer)
        single(R.id.solar, R.id.solarreset, ::SolarizeThread)
        done(R.id.solardone, ::SolarizeAdTimer)
        single(R.id.edgeffbtn2, R.id.edgeffbtnreset, ::ColorsEdgeThread)
        done(R.id.edgeffbtndone, ::EdgeAdTimer)
        single(R.id.penbtn2, R.id.penbtnreset, ::EdgeFilterThread)
        done(R.id.penbtndone, ::PenAdTimer)
    }

    /**
     * Every child of the row must be a Button, or the cast throws.
     */
    private fun buttons(row: ViewGroup): List<Button> = List(row.childCount) { row.getChildAt(it) as Button }

    private fun listen(listener: View.OnClickListener, buttons: List<Button>) {
        for (button in buttons) {
            button.setOnClickListener(listener)
        }
    }

    /** Shows the view and hides the others beside it: one row of effects, one panel. */
    fun show(view: View) {
        // The view's parent must be a ViewGroup; every sibling is hidden, so exactly one child
        // shows.
        val parent = view.parent as ViewGroup
        for (i in 0 until parent.childCount) {
            parent.getChildAt(i).visibility = if (parent.getChildAt(i) === view) View.VISIBLE else View.GONE
        }
    }

    // An effect with sliders: its button opens its panel; releasing a slider stores the value and
    // runs the thread; ok keeps the result and closes the panel, reset goes back to the original.
    private fun panel(
        entry: Button, panelId: Int, okId: Int, resetId: Int, thread: (Colors, Int, Int) -> Thread,
        vararg sliders: Pair<Int, KMutableProperty0<Int>>
    ) {
        val panel = findViewById<View>(panelId)
        entry.tag = panel
        for ((id, value) in sliders) {
            val seekBar = findViewById<SeekBar>(id)
            // Every value starts from its bar, so a run set off by one bar still reads the
            // layout's values for the others.
            value.set(seekBar.progress)
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                // Runs only on release, so each drag starts a single thread.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    value.set(seekBar.progress)
                    run(thread)
                }
            })
        }
        // Ok only hides the panel; mColors keeps the result, so the next run builds on it.
        findViewById<View>(okId).setOnClickListener { panel.visibility = View.GONE }
        findViewById<View>(resetId).setOnClickListener { original() }
    }

    // An effect without sliders runs from its button, which also shows its reset and done buttons.
    private fun single(entryId: Int, resetId: Int, thread: (Colors, Int, Int) -> Thread) {
        val reset = findViewById<View>(resetId)
        findViewById<View>(entryId).setOnClickListener {
            // Shows the row holding this effect's reset and done buttons and hides its siblings.
            show(reset.parent as View)
            run(thread)
        }
        reset.setOnClickListener { original() }
    }

    // The threads dismiss the dialog when they are done.
    private fun run(thread: (Colors, Int, Int) -> Thread) {
        // Kept in a field so the thread can dismiss it; each run replaces the previous one.
        mProgressDialog = ProgressDialog.show(this, "", "Wait......")
        // The size matches mColors, which original() sized from the same bitmap.
        thread(this, Const.bmp_view!!.width, Const.bmp_view!!.height).start()
    }

    // Done: the result goes to the share screen through Const.finalimg and is saved; the panel's
    // timer then shows the interstitial, if one is loaded, before opening share.
    private fun done(doneId: Int, timer: (Colors, Dialog, Long) -> CountDownTimer) {
        findViewById<View>(doneId).setOnClickListener {
            // Set before saving and before the timer, so share receives the image on screen at the
            // moment of the tap.
            Const.finalimg = shown()
            // The path is not used; a failed save is only logged, and the flow to share goes on.
            imgsave()
            val dialog = AppUtility.adsDialog(this)
            countDownTimer?.cancel()
            countDownTimer = timer(this, dialog, timerMilliseconds1).start()
            dialog.show()
        }
    }

    // Back to the original: the photo's pixels and the photo itself.
    private fun original() {
        val bitmap = Const.bmp_view!!
        // One int per pixel, row after row with a stride of the width: a 1000x800 photo gives
        // 800000 ints.
        mColors = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(mColors!!, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Puts the untouched photo back on screen, so shown() returns it until the next run.
        mModifyImageView!!.setImageBitmap(bitmap)
    }

    // The image on screen: the last result, or the photo after a reset or a zero slider.
    private fun shown(): Bitmap = (mModifyImageView!!.drawable as BitmapDrawable).bitmap

    /**
     * Slider hundredths: 150 gives 1.5.
     */
    fun getValue(value: Int): Float = value / 100f

    fun getAmout(value: Int): Float = value / 100f

    // 1 (no bending) to 3.
    fun getRefractionValue(value: Int): Float = (value + 100) / 100f

    // Radians, either way from the middle of the slider.
    fun gettwirlAngle(value: Int): Float = (value - 157) / 100f

    // Degrees round the colour wheel, either way from the middle of the slider.
    fun getHFactor(value: Int): Float = (value - 100) * 1.8f

    /**
     * 100 is no change: 0 gives -1 and 200 gives +1.
     */
    fun getSFactor(value: Int): Float = (value - 100) / 100f

    fun getBFactor(value: Int): Float = (value - 100) / 100f

    /**
     * Slider hundredths: 50 gives 0.5.
     */
    fun getCenterAndZoom(value: Int): Float = value / 100f

    // The slider is in degrees, the blur in radians.
    fun getAngle(value: Int): Float = Math.toRadians(value.toDouble()).toFloat()

    // Degrees, either way from the middle of the slider.
    fun getRotation(value: Int): Float = (value - 180).toFloat()

    // Radians, either way from the middle of the slider.
    fun sheargetValue(value: Int): Float = (value - 50) / 100f

    // The slider runs over the RGB colours; the colour is opaque.
    fun getValuetri(value: Int): Int = value or 0xFF000000.toInt()

    /**
     * The done ad; the timers and callbacks call this again so the next done has one ready.
     */
    fun initInterstitialAd() {
        InterstitialAd.load(
            this,
            resources.getString(R.string.inter_id),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                }
            })
    }

    // The ad shown on the way out.
    fun initInterstitialAd1() {
        // Kept apart from mInterstitialAd, so showing one never uses up the other.
        InterstitialAd.load(
            this,
            resources.getString(R.string.inter_id1),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd1 = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd1 = null
                }
            })
    }

    // Saves the image on screen through AppUtility.savePng; returns where it went, or null.
    fun imgsave(): String? {
        // Only an IOException is caught; any other exception passes to the caller.
        try {
            val path = AppUtility.savePng(this, shown())
            // The toast appears only when savePng returns without throwing.
            Toast.makeText(this, "Saved Successfully..", Toast.LENGTH_SHORT).show()
            return path
        } catch (e: IOException) {
            Log.e("Colors", "imgsave", e)
            return null
        }
    }

    /**
     * Asks whether to save. Yes hands the result back through Const.bmp_view and closes, no closes,
     * cancel stays; yes and no show the exit interstitial first when one is loaded.
     */
    override fun onBackPressed() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.exit)
        dialog.findViewById<TextView>(R.id.textView).text = "Save this image?"
        // A transparent window background means only the layout's own drawing shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.findViewById<View>(R.id.button).setOnClickListener {
            // The save callback has no dialog to close.
            dialog.cancel()
            afterExitAd(BackPressedSaveCallback(this))
        }
        // No passes the dialog so its callback can close it.
        dialog.findViewById<View>(R.id.button1).setOnClickListener { afterExitAd(BackPressedDismissCallback(dialog, this)) }
        // Cancel only closes the dialog and keeps the screen open.
        dialog.findViewById<View>(R.id.button2).setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    // With no exit ad loaded, the callback's work is done at once.
    private fun afterExitAd(callback: FullScreenContentCallback) {
        if (mInterstitialAd1 != null) {
            // The callback is attached before show, so dismissal and a failed show both reach it.
            mInterstitialAd1!!.fullScreenContentCallback = callback
            mInterstitialAd1!!.show(this)
        } else {
            // Calls the dismissal path directly, so yes and no work the same with no ad loaded.
            callback.onAdDismissedFullScreenContent()
        }
    }
}

// The click handlers of the button groups: the clicked button is highlighted, the rest of its group
// reset, and what its tag holds is shown, a row of effects or an effect's panel.

fun handleCategoryClick(button1: Button, button2: Button, button3: Button, button4: Button, button5: Button, colors: Colors, view: View) {
    // Five categories, matching the five tagged rows.
    select(colors, view, button1, button2, button3, button4, button5)
}

fun handlePaintClick(button1: Button, button2: Button, button3: Button, button4: Button, colors: Colors, view: View) {
    select(colors, view, button1, button2, button3, button4)
}

fun handleWarpClick(button1: Button, button2: Button, button3: Button, button4: Button, colors: Colors, view: View) {
    select(colors, view, button1, button2, button3, button4)
}

// The eight labels are the buttons of the paint and warp rows, which choosing a basic or a
// colour effect also resets.
fun handleBasicClick(
    colors: Colors, textView1: TextView, textView2: TextView, textView3: TextView, textView4: TextView,
    textView5: TextView, textView6: TextView, textView7: TextView, textView8: TextView,
    button1: Button, button2: Button, button3: Button, button4: Button, button5: Button, view: View
) {
    select(
        colors, view, textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8,
        button1, button2, button3, button4, button5
    )
}

fun handleColourClick(
    colors: Colors, textView1: TextView, textView2: TextView, textView3: TextView, textView4: TextView,
    textView5: TextView, textView6: TextView, textView7: TextView, textView8: TextView,
    button1: Button, button2: Button, button3: Button, button4: Button, view: View
) {
    select(
        colors, view, textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8,
        button1, button2, button3, button4
    )
}

/**
 * Every view passed in must carry a View tag, as set in onCreate; a missing tag makes the cast
 * throw.
 */
private fun select(colors: Colors, view: View, vararg group: TextView) {
    for (item in group) {
        // Compared by identity, so only the clicked button takes the main colour and the rest turn
        // black.
        item.setTextColor(if (item === view) ContextCompat.getColor(colors, R.color.maincolor) else Color.BLACK)
    }
    colors.show(view.tag as View)
}
