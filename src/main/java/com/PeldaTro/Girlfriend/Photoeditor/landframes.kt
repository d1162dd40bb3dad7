package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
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
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView3
import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView3
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The landscape frame editor: the photo (Const.bmp_view) is a movable sticker under the frame
 * (Const.frame); bundled stickers, the user's own photo and text bubbles go on top. Save hands the
 * picture to share through Const.finalimg; back asks whether to save first.
 */
class landframes : AppCompatActivity() {

    var vg: ViewGroup? = null
    var mBubbleInputDialog: BubbleInputDialog? = null
    var mBenzdialg1: Dialog? = null
    var mInterstitialAd: InterstitialAd? = null
    var mInterstitialAd1: InterstitialAd? = null
    private var adRequest: AdRequest? = null
    private var countDownTimer: CountDownTimer? = null
    private val timerMilliseconds1: Long = 700
    private val mRecyclerViewItems1: MutableList<Any> = ArrayList()
    private val FileNameStick = intArrayOf(
        R.drawable.stick41, R.drawable.stick42, R.drawable.stick43, R.drawable.stick44,
        R.drawable.stick45, R.drawable.stick46, R.drawable.stick47, R.drawable.stick48,
        R.drawable.stick49, R.drawable.stick50, R.drawable.stick51, R.drawable.stick52,
        R.drawable.stick53, R.drawable.stick54, R.drawable.stick55, R.drawable.stick56,
        R.drawable.stick57, R.drawable.stick58, R.drawable.stick59, R.drawable.stick60
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lframes)
        initInterstitialAd()
        initInterstitialAd1()
        vg = findViewById(R.id.main)
        mBenzImg1 = findViewById(R.id.mainbg)
        mBenzImage = findViewById(R.id.frame)
        mBenzImage!!.setImageBitmap(Const.frame)
        // The companion outlives the screen: start with no views from an earlier one.
        mViews = ArrayList()
        mCurrentView = null
        mCurrentEditTextView = null
        addStickerbitmsp(Const.bmp_view)

        mBubbleInputDialog = BubbleInputDialog(this)
        mBubbleInputDialog!!.setCompleteCallBack { bubbleTextView, str ->
            val bubble = bubbleTextView as BubbleTextView3
            bubble.setText(if (str == "") "Welcome" else str)
            bubble.setTextcolor(BubbleInputDialog.getTextColor())
            bubble.setTextFont(BubbleInputDialog.getTextfont())
            bubble.Fontsize(BubbleInputDialog.getTextSize())
        }
    }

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

    fun OnClickbuttns(view: View) {
        when (view.id) {
            R.id.back -> onBackPressed()
            R.id.stickers -> {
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
                Const.finalimg = composition()
                imgsave()
                val addialog = adsDialog()
                countDownTimer?.cancel()
                // After 700 ms the interstitial, if loaded, leads to share; else share at once.
                countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        if (mInterstitialAd != null) {
                            mInterstitialAd!!.show(this@landframes)
                            mInterstitialAd!!.fullScreenContentCallback =
                                OnClickbuttnsFinishCallback(this@landframes, addialog)
                        } else {
                            startActivity(Intent(this@landframes, share::class.java))
                            addialog.cancel()
                            initInterstitialAd()
                        }
                    }
                }.start()
                addialog.show()
            }
        }
    }

    private fun adsDialog(): Dialog {
        val addialog = Dialog(this)
        addialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addialog.setContentView(R.layout.adsloading)
        addialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        addialog.setCanceledOnTouchOutside(false)
        return addialog
    }

    // The sticker picker; every fifth sticker comes after the interstitial.
    private fun offlinegallery1() {
        mBenzdialg1 = Dialog(this)
        mBenzdialg1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mBenzdialg1!!.setContentView(R.layout.recycle1)
        mBenzdialg1!!.window!!.setLayout(-1, -1)
        mBenzdialg1!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mBenzdialg1!!.findViewById<TextView>(R.id.txtTitle).text = "Stickers"
        mBenzdialg1!!.findViewById<View>(R.id.imgBack).setOnClickListener { mBenzdialg1!!.cancel() }
        val own = mBenzdialg1!!.findViewById<View>(R.id.oimg)
        own.visibility = View.VISIBLE
        own.setOnClickListener(OfflineEventClickListener(this))
        val recycler = mBenzdialg1!!.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        val adapter = bgs_ofline_applovin(this, mRecyclerViewItems1)
        adapter.setOnItemClickListener { _, resId, position ->
            if (position % 5 == 0) {
                val addialog = adsDialog()
                countDownTimer?.cancel()
                countDownTimer = OfflineEventCountDownTimer(this, resId, addialog, timerMilliseconds1).start()
                addialog.show()
            } else {
                addStickerofline(resId)
            }
        }
        recycler.adapter = adapter
        mBenzdialg1!!.show()
    }

    fun addStickerofline(resId: Int) {
        val stickeriView = StickerView3(this)
        stickeriView.setImageResource(resId)
        stickeriView.setOperationListener(AddStickerOflineListener(stickeriView))
        addOnTop(stickeriView)
        mBenzdialg1!!.cancel()
    }

    // The photo goes under the frame.
    private fun addStickerbitmsp(bitmap: Bitmap) {
        val stickeriView = StickerView3(this)
        stickeriView.setBitmap(bitmap)
        stickeriView.setOperationListener(AddStickerBitmspListener(stickeriView))
        val parent = mBenzImage!!.parent as ViewGroup
        parent.addView(stickeriView, parent.indexOfChild(mBenzImage), fill())
        mViews!!.add(stickeriView)
        setCurrentEdit(stickeriView)
    }

    private fun addmyphotoSticker(bitmap: Bitmap) {
        val stickeriView = StickerView3(this)
        stickeriView.setBitmap(bitmap)
        stickeriView.setOperationListener(AddMyPhotoStickerListener(stickeriView, this))
        addOnTop(stickeriView)
    }

    private fun addOnTop(stickeriView: StickerView3) {
        vg!!.addView(stickeriView, fill())
        mViews!!.add(stickeriView)
        setCurrentEdit(stickeriView)
    }

    private fun addBubble() {
        val bubbleTextView = BubbleTextView3(this)
        bubbleTextView.setOperationListener(DailogArtBubbleListener(bubbleTextView, this))
        (mBenzImage!!.parent as ViewGroup).addView(bubbleTextView, fill())
        mViews!!.add(bubbleTextView)
        mCurrentView?.isInEdit = false
        mCurrentEditTextView?.isInEdit = false
        mCurrentEditTextView = bubbleTextView
        bubbleTextView.isInEdit = true
        mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
        mBubbleInputDialog!!.show()
    }

    private fun fill() = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT
    )

    private fun setCurrentEdit(stickeriView: StickerView3) {
        mCurrentEditTextView?.isInEdit = false
        mCurrentView?.isInEdit = false
        mCurrentView = stickeriView
        stickeriView.isInEdit = true
    }

    // The picture as shown, without edit handles.
    private fun composition(): Bitmap {
        mCurrentView?.isInEdit = false
        mCurrentEditTextView?.isInEdit = false
        val bitmap = Bitmap.createBitmap(vg!!.width, vg!!.height, Bitmap.Config.ARGB_8888)
        vg!!.draw(Canvas(bitmap))
        return bitmap
    }

    fun imgsave() {
        val bitmap = composition()
        val name = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".png"
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                contentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + AppUtility.photodir
                )
                val imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                contentResolver.openOutputStream(imageUri!!)!!.use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            } else {
                val filepath = File(Environment.getExternalStorageDirectory().absolutePath, AppUtility.photodir)
                filepath.mkdirs()
                val file = File(filepath, name)
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                MediaScannerConnection.scanFile(this, arrayOf(file.absolutePath), null, null)
            }
            val toast1 = Toast.makeText(this, "Saved Successfully..", Toast.LENGTH_SHORT)
            toast1.setGravity(Gravity.CENTER, 0, 0)
            toast1.show()
        } catch (e: IOException) {
            Log.e("GREC", e.message, e)
        }
    }

    fun getPickImageChooserIntent(): Intent {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri())
        return captureIntent
    }

    private fun getCaptureImageOutputUri(): Uri? {
        val getImage = externalCacheDir ?: return null
        return FileProvider.getUriForFile(this, "com.PeldaTro.Girlfriend.Photoeditor", File(getImage.path, " img.jpg"))
    }

    // The camera's photo becomes a sticker.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1888 && resultCode == RESULT_OK) {
            val uri = getCaptureImageOutputUri() ?: return
            Const.stibmp = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            if (Const.stibmp != null) {
                addmyphotoSticker(Const.stibmp)
            }
        }
    }

    /** Yes saves and closes, No closes, Cancel stays; the first two come after the interstitial when one is loaded. */
    override fun onBackPressed() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.exit)
        val txt = dialog.findViewById<TextView>(R.id.textView)
        txt.text = "Do you want to save this file?"
        txt.gravity = Gravity.CENTER
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.findViewById<Button>(R.id.button).setOnClickListener {
            if (mInterstitialAd1 != null) {
                mInterstitialAd1!!.show(this)
                mInterstitialAd1!!.fullScreenContentCallback = BackPressedFinishCallback(this, dialog)
            } else {
                imgsave()
                dialog.cancel()
                finish()
            }
        }
        dialog.findViewById<Button>(R.id.button1).setOnClickListener {
            if (mInterstitialAd1 != null) {
                mInterstitialAd1!!.show(this)
                mInterstitialAd1!!.fullScreenContentCallback = BackPressedNoAdCallback(dialog, this)
            } else {
                dialog.cancel()
                finish()
            }
        }
        dialog.findViewById<Button>(R.id.button2).setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    companion object {
        var mCurrentView: StickerView3? = null
        var mCurrentEditTextView: BubbleTextView3? = null
        var mViews: ArrayList<View>? = null
        var mBenzImage: ImageView? = null
        var mBenzImg1: ImageView? = null
    }
}
