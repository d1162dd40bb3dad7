/*
 * Plugs the landscape frame layout and its view types into the shared FrameEditor. The factory
 * methods build sticker and bubble views wired to this screen's listeners, and the timers and
 * callbacks decide what follows an ad. The editor's current sticker, edited bubble, view list and
 * background views are delegated to companion properties. They therefore live in statics rather
 * than in the instance, and the last screen opened holds them.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView3
import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView3

/** The landscape frame editor (see FrameEditor), with the landframes listeners. */
class landframes : FrameEditor<StickerView3, BubbleTextView3>(R.layout.activity_lframes) {

    /**
     * Reading or writing mCurrent goes straight to landframes.mCurrentView; the other delegated
     * overrides follow the same pattern.
     */
    override var mCurrent: StickerView3? by Companion::mCurrentView
    override var mCurrentEdit: BubbleTextView3? by Companion::mCurrentEditTextView
    override var views: ArrayList<View>? by Companion::mViews
    override var benzImage: ImageView? by Companion::mBenzImage
    override var benzImg1: ImageView? by Companion::mBenzImg1

    override fun oflineSticker() = StickerView3(this).apply { setOperationListener(AddStickerOflineListener(this)) }
    override fun photoSticker() = StickerView3(this).apply { setOperationListener(AddStickerBitmspListener(this)) }
    override fun myphotoSticker() =
        StickerView3(this).also { it.setOperationListener(AddMyPhotoStickerListener(it, this)) }
    override fun newBubble() = BubbleTextView3(this).also { it.setOperationListener(DailogArtBubbleListener(it, this)) }
    override fun ownPhotoClick() = OwnPhotoClickListener(this)

    // After 700 ms the interstitial, if loaded, leads to share; else share at once.
    override fun shareTimer(addialog: Dialog) = object : CountDownTimer(timerMilliseconds1, 50) {
        // Only onFinish matters; the ticks every 50 ms do nothing.
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            if (mInterstitialAd != null) {
                mInterstitialAd!!.show(this@landframes)
                // The callback is attached right after show. With no ad loaded, the other branch
                // goes to share, closes the dialog and starts loading the next ad.
                mInterstitialAd!!.fullScreenContentCallback = ShareAdCallback(this@landframes, addialog)
            } else {
                startActivity(Intent(this@landframes, share::class.java))
                addialog.cancel()
                initInterstitialAd()
            }
        }
    }

    override fun stickerTimer(resId: Int, addialog: Dialog) =
        StickerAdTimer(this, resId, addialog, timerMilliseconds1)
    override fun saveCallback(dialog: Dialog) = BackPressedFinishCallback(this, dialog)
    override fun leaveCallback(dialog: Dialog) = BackPressedNoAdCallback(dialog, this)

    companion object {
        var mCurrentView: StickerView3? = null
        var mCurrentEditTextView: BubbleTextView3? = null
        var mViews: ArrayList<View>? = null
        var mBenzImage: ImageView? = null
        var mBenzImg1: ImageView? = null
    }
}
