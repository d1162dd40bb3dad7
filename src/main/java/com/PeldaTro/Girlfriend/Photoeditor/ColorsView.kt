/*
 * Builds the composition from shared state in Const. onCreate shows Const.background_view and
 * Const.bmp_view and wires the three seek bars, and OnClickbuttns dispatches each toolbar click by
 * view id. An own background comes from the camera (code 1888, after the permission result) or the
 * gallery (code 1); onActivityResult stores its Uri in Const.imguri and opens CropActivity1.
 * Saving and setting the wallpaper both draw the RelativeLayout main through composition.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleInputDialog
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.io.File
import java.io.IOException

/**
 * Portrait background editor: the photo, Const.bmp_view, over the background chosen in Tab1,
 * Const.background_view. The background can be replaced (own photo through CropActivity1, more
 * backgrounds, none), blurred and faded, the photo faded, text bubbles added; the composition is
 * set as wallpaper or saved and shared.
 */
class ColorsView : AppCompatActivity() {
    /**
     * Set only by the load callback in initInterstitialAd; it is null until an ad loads and after
     * a failed load.
     */
    var mInterstitialAd: InterstitialAd? = null
    /**
     * Holds the photo source dialog most recently built in OnClickbuttns; the gallery click
     * handler cancels it through this field.
     */
    var dialog1: Dialog? = null
    var mBenzDag_fr: Bitmap? = null
    private var main: RelativeLayout? = null
    private var photo: ImageView? = null
    private var mBubbleInputDialog: BubbleInputDialog? = null
    private var mCurrentEditTextView: BubbleTextView? = null
    /**
     * Delay in milliseconds handed to ColorsViewAdTimer when the save button shows the ad dialog.
     */
    private val timerMilliseconds1 = 700L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_colors_view)
        main = findViewById(R.id.main)
        // mBenzImage and the seek bars are companion fields shared by all instances, and each
        // onCreate points them at the views of its own layout.
        mBenzImage = findViewById(R.id.background)
        photo = findViewById(R.id.mainimg)
        mBenzblurbar = findViewById(R.id.blurseek)
        mBenzfadebar = findViewById(R.id.opacity)
        mBenzimgfadebar = findViewById(R.id.imgopacity)
        seekbarlayout = findViewById(R.id.seekbarlayout)
        mBenzImage!!.setImageBitmap(Const.background_view)
        photo!!.setImageBitmap(Const.bmp_view)
        initInterstitialAd()

        (mBenzblurbar as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Shrinking by 1 + progress and stretching back blurs; there is nothing to blur
                // without a background.
                val bg = Const.background_view ?: return
                // Each change starts again from Const.background_view rather than the shown image,
                // so blurs never stack. For example, a 1000 x 800 background at progress 4 is
                // shrunk to 200 x 160 and stretched back, while progress 0 keeps full size.
                // maxOf(1, …) keeps both sizes positive, as createScaledBitmap requires.
                val small = Bitmap.createScaledBitmap(bg, maxOf(1, bg.width / (1 + progress)), maxOf(1, bg.height / (1 + progress)), true)
                mBenzImage!!.setImageBitmap(Bitmap.createScaledBitmap(small, bg.width, bg.height, true))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        (mBenzfadebar as SeekBar).setOnSeekBarChangeListener(FadeListener(mBenzImage!!))
        (mBenzimgfadebar as SeekBar).setOnSeekBarChangeListener(FadeListener(photo!!))

        mBubbleInputDialog = BubbleInputDialog(this)
        mBubbleInputDialog!!.setCompleteCallBack(ColorsViewTextCompleteCallback())
    }

    // A fade bar sets its view's opacity, 0 to 100 %.
    private class FadeListener(private val view: View) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress 40 gives alpha 0.4 on whichever view this listener was built with.
            view.alpha = progress / 100f
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    fun OnClickbuttns(view: View) {
        when (view.id) {
            R.id.back -> finish()
            R.id.obgs -> {
                // A new Dialog is built on every click and replaces the one held in dialog1.
                dialog1 = Dialog(this)
                dialog1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog1!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog1!!.setContentView(R.layout.getphoto)
                dialog1!!.findViewById<View>(R.id.camera).setOnClickListener(ColorsViewCameraClickListener(this))
                dialog1!!.findViewById<View>(R.id.gallery).setOnClickListener {
                    // Request code 1 is the gallery branch of onActivityResult.
                    startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1)
                    dialog1!!.cancel()
                }
                dialog1!!.show()
            }
            R.id.bgs -> startActivity(Intent(this, inneroffbgActivity::class.java))
            // The background is removed only on Yes, through ColorsViewResetBackgroundListener,
            // which is given this activity.
            R.id.nonebg -> AlertDialog.Builder(this)
                .setMessage("Remove the background?")
                .setPositiveButton("Yes", ColorsViewResetBackgroundListener(this))
                .setNegativeButton("No", ColorsViewCancelListener())
                .show()
            // Each bar button shows its own bar and hides the other two through showBar.
            R.id.bgblur -> showBar(mBenzblurbar!!)
            R.id.bgl -> showBar(mBenzfadebar!!)
            R.id.photoop -> showBar(mBenzimgfadebar!!)
            R.id.text -> addBubble()
            // The wallpaper is set only after Yes, through ColorsViewWallpaperListener.
            R.id.setwal -> AlertDialog.Builder(this)
                .setMessage("Set as wallpaper?")
                .setPositiveButton("Yes", ColorsViewWallpaperListener(this))
                .setNegativeButton("No", ColorsViewDismissListener())
                .show()
            R.id.save -> {
                // Const.finalimg must be set first, because imgsave saves that field rather than
                // drawing anew.
                Const.finalimg = composition()
                imgsave()
                val addialog = AppUtility.adsDialog(this)
                // The timer is started before the ad dialog is shown, and it receives that dialog
                // along with the 700 ms delay.
                ColorsViewAdTimer(this, addialog, timerMilliseconds1).start()
                addialog.show()
            }
        }
    }

    // Shows the seek bars with only the given one.
    private fun showBar(bar: View) {
        // An identity comparison picks the requested bar; the others become INVISIBLE, which keeps
        // their space in the layout.
        for (b in listOf(mBenzblurbar, mBenzfadebar, mBenzimgfadebar)) {
            b!!.visibility = if (b === bar) View.VISIBLE else View.INVISIBLE
        }
        seekbarlayout!!.visibility = View.VISIBLE
    }

    // A new bubble over the composition, in edit, with the input dialog open on it.
    private fun addBubble() {
        val bubble = BubbleTextView(this)
        bubble.setOperationListener(object : BubbleTextView.OperationListener {
            override fun onDeleteClick() {
                main!!.removeView(bubble)
            }

            // Edit and click both make the tapped bubble the target: edit moves the edit frame to
            // it, and click reopens the shared input dialog on it.
            override fun onEdit(bubbleTextView: BubbleTextView) {
                setCurrentEdit(bubbleTextView)
            }

            override fun onClick(bubbleTextView: BubbleTextView) {
                mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
                mBubbleInputDialog!!.show()
            }

            override fun onTop(bubbleTextView: BubbleTextView) {}
        })
        // The bubble fills main, so composition draws it along with everything else in main.
        main!!.addView(bubble, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setCurrentEdit(bubble)
        mBubbleInputDialog!!.setBubbleTextView(bubble)
        mBubbleInputDialog!!.show()
    }

    /**
     * Keeps at most one bubble in edit mode; passing null leaves none in edit.
     */
    private fun setCurrentEdit(bubble: BubbleTextView?) {
        mCurrentEditTextView?.setInEdit(false)
        mCurrentEditTextView = bubble
        bubble?.setInEdit(true)
    }

    // The composition as shown, without the bubbles' edit frames.
    private fun composition(): Bitmap {
        setCurrentEdit(null)
        // main must already be laid out, because createBitmap rejects a width or height of 0.
        val bitmap = Bitmap.createBitmap(main!!.width, main!!.height, Bitmap.Config.ARGB_8888)
        // Drawing main renders it and all its child views into the bitmap, in their current state,
        // with alpha included.
        main!!.draw(Canvas(bitmap))
        return bitmap
    }

    fun imgsetwall() {
        try {
            // Draws a fresh composition rather than using Const.finalimg; only IOException is
            // caught and reported with a toast.
            WallpaperManager.getInstance(this).setBitmap(composition())
            Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show()
        }
    }

    // Saves Const.finalimg as a PNG through AppUtility.savePng.
    fun imgsave() {
        try {
            // Only an IOException reports Not saved; any other exception passes up to the caller.
            AppUtility.savePng(this, Const.finalimg)
            Toast.makeText(this, "Saved Successfully..", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            Toast.makeText(this, "Not saved", Toast.LENGTH_SHORT).show()
        }
    }

    fun initInterstitialAd() {
        // The ad unit id comes from the string resource inter_id.
        InterstitialAd.load(this, getString(R.string.inter_id), AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
            }
        })
    }

    // The camera writes into the cache file " img.jpg", shared through the app's FileProvider.
    private fun captureImageOutputUri(): Uri? {
        // Without an external cache directory the result is null, and the capture intent then
        // carries a null output extra.
        val dir = externalCacheDir ?: return null
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(this, "com.PeldaTro.Girlfriend.Photoeditor", File(dir.path, " img.jpg"))
    }

    /**
     * Despite its name, this returns only a camera capture intent aimed at the cache file Uri.
     */
    fun getPickImageChooserIntent(): Intent {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureImageOutputUri())
        return captureIntent
    }

    // The camera permission asked for by ColorsViewCameraClickListener (112) opens the camera.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked; a cancelled request with empty results does nothing.
        if (requestCode == 112 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(getPickImageChooserIntent(), 1888)
        }
    }

    // The camera (1888, into the cache file) or the gallery (1, the picked Uri) gave the own background: CropActivity1 crops it for
    // this screen (Const.imgsts = 1).
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && (requestCode == 1888 || requestCode == 1)) {
            // A gallery result carries the picked Uri. When the result has no Uri, as a capture
            // into EXTRA_OUTPUT may, the cache file's Uri is used instead.
            Const.imguri = data?.data ?: captureImageOutputUri()
            Const.imgsts = 1
            startActivity(Intent(this, CropActivity1::class.java))
        }
    }

    companion object {
        var mBenzImage: ImageView? = null
        var mBenzblurbar: View? = null
        var mBenzfadebar: View? = null
        var mBenzimgfadebar: View? = null
        var seekbarlayout: View? = null
        // true while a flat colour is the background; a picture from inneroffbgActivity ends it
        var colorclick = false
    }
}
