/*
 * onCreate sets the layout, starts loading two interstitials, finds the root, background and frame
 * views, resets the companion state and puts Const.bmp_view in as the first sticker. Each new
 * sticker or bubble goes into views and becomes the one marked in edit, with the previous one
 * unmarked, so the code here keeps at most one view marked. Saving and every fifth picked sticker
 * wait on a subclass timer, and only one timer is ever pending. The back dialog uses the second
 * interstitial. composition unmarks the selection before drawing the root, so edit handles never
 * reach the output.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleInputDialog
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView
import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.io.File
import java.io.IOException

/**
 * The frame editors ColorsView1 and landframes: the photo (Const.bmp_view) is a movable sticker under
 * the frame (Const.frame); bundled stickers, the user's own photo and text bubbles go on top. Save
 * hands the picture to share through Const.finalimg; back asks whether to save first.
 * Each editor keeps its views in its own companion, where its listeners find them, and makes its
 * stickers (S), bubbles (B), timers and ad callbacks with its own listener classes.
 */
abstract class FrameEditor<S : StickerView, B : BubbleTextView>(private val layout: Int) : AppCompatActivity() {

    /**
     * The root R.id.main. Bundled stickers and the own photo are added to it, and composition
     * draws it at its current size.
     */
    var vg: ViewGroup? = null
    var mBubbleInputDialog: BubbleInputDialog? = null
    /**
     * The sticker picker. addStickerofline cancels it, so offlinegallery1 must have built it
     * first.
     */
    var mBenzdialg1: Dialog? = null
    /**
     * Each slot is null until its load succeeds, and null again after a failed load. Callers check
     * for null and go on without an ad. Here, mInterstitialAd1 serves only the back dialog.
     */
    var mInterstitialAd: InterstitialAd? = null
    var mInterstitialAd1: InterstitialAd? = null
    private var adRequest: AdRequest? = null
    /**
     * At most one timer is pending: a new one cancels the old, so quick repeated taps do not fire
     * twice.
     */
    private var countDownTimer: CountDownTimer? = null
    protected val timerMilliseconds1: Long = 700
    /**
     * Handed to the picker's adapter; the item at position k is built from FileNameStick[k].
     */
    private val mRecyclerViewItems1: MutableList<Any> = ArrayList()
    private val FileNameStick = intArrayOf(
        R.drawable.stick41, R.drawable.stick42, R.drawable.stick43, R.drawable.stick44,
        R.drawable.stick45, R.drawable.stick46, R.drawable.stick47, R.drawable.stick48,
        R.drawable.stick49, R.drawable.stick50, R.drawable.stick51, R.drawable.stick52,
        R.drawable.stick53, R.drawable.stick54, R.drawable.stick55, R.drawable.stick56,
        R.drawable.stick57, R.drawable.stick58, R.drawable.stick59, R.drawable.stick60
    )

    // The editor's companion fields.
    protected abstract var mCurrent: S?
    protected abstract var mCurrentEdit: B?
    protected abstract var views: ArrayList<View>?
    protected abstract var benzImage: ImageView?
    protected abstract var benzImg1: ImageView?

    // New stickers with their listeners: a bundled sticker, the photo under the frame, the user's own photo.
    protected abstract fun oflineSticker(): S
    protected abstract fun photoSticker(): S
    protected abstract fun myphotoSticker(): S
    protected abstract fun newBubble(): B
    /**
     * Set on the picker's own-photo button each time the picker opens.
     */
    protected abstract fun ownPhotoClick(): View.OnClickListener
    // Unstarted timers: to share after the ad, and to a bundled sticker after the ad.
    protected abstract fun shareTimer(addialog: Dialog): CountDownTimer
    protected abstract fun stickerTimer(resId: Int, addialog: Dialog): CountDownTimer
    // The back dialog's Yes (save and close) and No (close) after the ad.
    protected abstract fun saveCallback(dialog: Dialog): FullScreenContentCallback
    protected abstract fun leaveCallback(dialog: Dialog): FullScreenContentCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        // Both loads are asynchronous, so an early save or back tap can find the slots still null
        // and take the no-ad path.
        initInterstitialAd()
        initInterstitialAd1()
        vg = findViewById(R.id.main)
        benzImg1 = findViewById(R.id.mainbg)
        benzImage = findViewById(R.id.frame)
        // The frame must be found before the photo sticker is added, because that sticker is
        // placed by the frame's index in its parent.
        benzImage!!.setImageBitmap(Const.frame)
        // The companion outlives the screen: start with no views from an earlier one.
        views = ArrayList()
        mCurrent = null
        mCurrentEdit = null
        addStickerbitmsp(Const.bmp_view)

        mBubbleInputDialog = BubbleInputDialog(this)
        mBubbleInputDialog!!.setCompleteCallBack { bubbleTextView, str ->
            val bubble = bubbleTextView as BubbleTextView
            // An empty entry becomes "Welcome". Font, colour and size come from
            // BubbleInputDialog's static getters.
            bubble.setText(if (str == "") "Welcome" else str)
            bubble.setTextcolor(BubbleInputDialog.getTextColor())
            bubble.setTextFont(BubbleInputDialog.getTextfont())
            bubble.Fontsize(BubbleInputDialog.getTextSize())
        }
    }

    /**
     * Nothing waits on this call; the result arrives later in one of the two callbacks below.
     */
    fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, resources.getString(R.string.inter_id), adRequest!!,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                }
            })
    }

    fun initInterstitialAd1() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, resources.getString(R.string.inter_id1), adRequest!!,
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
     * Dispatches by view id; any other id does nothing.
     */
    fun OnClickbuttns(view: View) {
        when (view.id) {
            R.id.back -> onBackPressed()
            R.id.stickers -> {
                // Keeps the list at 20. The first click fills it from empty; a later click finds
                // 20 ≥ 20, clears it and refills it instead of growing to 40.
                if (mRecyclerViewItems1.size >= FileNameStick.size) {
                    mRecyclerViewItems1.clear()
                }
                for (k in FileNameStick.indices) {
                    mRecyclerViewItems1.add(newMovie(k, "Stickers", FileNameStick[k], FileNameStick[k]))
                }
                offlinegallery1()
            }

            R.id.text -> addBubble()
            R.id.save -> {
                // finalimg and the PNG written by imgsave are drawn separately, since imgsave
                // calls composition again.
                Const.finalimg = composition()
                imgsave()
                val addialog = AppUtility.adsDialog(this)
                countDownTimer?.cancel()
                countDownTimer = shareTimer(addialog).start()
                // The dialog stays up while the timer counts down; it is handed to the timer
                // rather than closed here.
                addialog.show()
            }
        }
    }

    // The sticker picker; every fifth sticker comes after the interstitial.
    private fun offlinegallery1() {
        mBenzdialg1 = Dialog(this)
        mBenzdialg1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mBenzdialg1!!.setContentView(R.layout.recycle1)
        mBenzdialg1!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mBenzdialg1!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mBenzdialg1!!.findViewById<TextView>(R.id.txtTitle).text = "Stickers"
        mBenzdialg1!!.findViewById<View>(R.id.imgBack).setOnClickListener { mBenzdialg1!!.cancel() }
        val own = mBenzdialg1!!.findViewById<View>(R.id.oimg)
        own.visibility = View.VISIBLE
        own.setOnClickListener(ownPhotoClick())
        val recycler = mBenzdialg1!!.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        val adapter = bgs_ofline_applovin(this, mRecyclerViewItems1)
        adapter.setOnItemClickListener { _, resId, position ->
            if (position % 5 == 0) {
                val addialog = AppUtility.adsDialog(this)
                countDownTimer?.cancel()
                countDownTimer = stickerTimer(resId, addialog).start()
                addialog.show()
            } else {
                addStickerofline(resId)
            }
        }
        recycler.adapter = adapter
        mBenzdialg1!!.show()
    }

    /**
     * Adds one sticker on vg above its earlier children, selects it and closes the picker.
     */
    fun addStickerofline(resId: Int) {
        val stickeriView = oflineSticker()
        stickeriView.setImageResource(resId)
        addOnTop(stickeriView)
        mBenzdialg1!!.cancel()
    }

    // The photo goes under the frame.
    private fun addStickerbitmsp(bitmap: Bitmap) {
        val stickeriView = photoSticker()
        stickeriView.setBitmap(bitmap)
        val parent = benzImage!!.parent as ViewGroup
        // Inserting at the frame's index pushes the frame up one. With the frame at index 1, the
        // photo goes to 1 and the frame to 2, so the frame is drawn over the photo.
        parent.addView(stickeriView, parent.indexOfChild(benzImage), fill())
        views!!.add(stickeriView)
        setCurrentEdit(stickeriView)
    }

    private fun addmyphotoSticker(bitmap: Bitmap) {
        val stickeriView = myphotoSticker()
        stickeriView.setBitmap(bitmap)
        addOnTop(stickeriView)
    }

    private fun addOnTop(stickeriView: S) {
        vg!!.addView(stickeriView, fill())
        views!!.add(stickeriView)
        setCurrentEdit(stickeriView)
    }

    private fun addBubble() {
        val bubbleTextView = newBubble()
        (benzImage!!.parent as ViewGroup).addView(bubbleTextView, fill())
        views!!.add(bubbleTextView)
        // Both are unmarked, then the bubble is marked. mCurrent keeps its reference but no longer
        // shows handles.
        mCurrent?.isInEdit = false
        mCurrentEdit?.isInEdit = false
        mCurrentEdit = bubbleTextView
        bubbleTextView.isInEdit = true
        mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
        mBubbleInputDialog!!.show()
    }

    private fun fill() = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT
    )

    /**
     * Sets mCurrent, not mCurrentEdit; the bubble held there is only unmarked and stays
     * referenced.
     */
    private fun setCurrentEdit(stickeriView: S) {
        mCurrentEdit?.isInEdit = false
        mCurrent?.isInEdit = false
        mCurrent = stickeriView
        stickeriView.isInEdit = true
    }

    // The picture as shown, without edit handles.
    private fun composition(): Bitmap {
        // Only the flags are cleared, not the references, so nothing shows as selected after a
        // save.
        mCurrent?.isInEdit = false
        mCurrentEdit?.isInEdit = false
        // vg must be laid out: a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(vg!!.width, vg!!.height, Bitmap.Config.ARGB_8888)
        vg!!.draw(Canvas(bitmap))
        return bitmap
    }

    fun imgsave() {
        // Only IOException is caught. On it, the error is logged under "GREC" and no toast
        // appears.
        try {
            AppUtility.savePng(this, composition())
            val toast1 = Toast.makeText(this, "Saved Successfully..", Toast.LENGTH_SHORT)
            toast1.setGravity(Gravity.CENTER, 0, 0)
            toast1.show()
        } catch (e: IOException) {
            Log.e("GREC", e.message, e)
        }
    }

    /**
     * Returns only a camera capture intent. Its output is set to the cache file that
     * onActivityResult reads back under request code 1888.
     */
    fun getPickImageChooserIntent(): Intent {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri())
        return captureIntent
    }

    private fun getCaptureImageOutputUri(): Uri? {
        // With no external cache directory there is no URI. The capture then gets a null output,
        // and onActivityResult returns early.
        val externalCache = externalCacheDir ?: return null
        // The authority must match a FileProvider declared for the app. The same file name, with
        // its leading space, is used for both writing and reading.
        return FileProvider.getUriForFile(this, "com.PeldaTro.Girlfriend.Photoeditor", File(externalCache.path, " img.jpg"))
    }

    // The camera's photo becomes a sticker.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1888 && resultCode == RESULT_OK) {
            val uri = getCaptureImageOutputUri() ?: return
            // use closes the stream. The bitmap is null if the resolver gives no stream or the
            // data does not decode, and then no sticker is added.
            Const.stibmp = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            if (Const.stibmp != null) {
                addmyphotoSticker(Const.stibmp)
            }
        }
    }

    /** Yes saves and closes, No closes, Cancel stays; the first two come after the interstitial when one is loaded. */
    override fun onBackPressed() {
        // A new dialog is built on each back press. super.onBackPressed is never called, so back
        // alone never closes the screen.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.exit)
        val txt = dialog.findViewById<TextView>(R.id.textView)
        txt.text = "Do you want to save this file?"
        txt.gravity = Gravity.CENTER
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.findViewById<Button>(R.id.button).setOnClickListener {
            // With an ad loaded, saving and closing are left to saveCallback after the ad; without
            // one, the save happens at once.
            if (mInterstitialAd1 != null) {
                mInterstitialAd1!!.show(this)
                mInterstitialAd1!!.fullScreenContentCallback = saveCallback(dialog)
            } else {
                imgsave()
                dialog.cancel()
                finish()
            }
        }
        dialog.findViewById<Button>(R.id.button1).setOnClickListener {
            if (mInterstitialAd1 != null) {
                mInterstitialAd1!!.show(this)
                mInterstitialAd1!!.fullScreenContentCallback = leaveCallback(dialog)
            } else {
                dialog.cancel()
                finish()
            }
        }
        dialog.findViewById<Button>(R.id.button2).setOnClickListener { dialog.cancel() }
        dialog.show()
    }
}
