/*
 * Gives FrameEditor ColorsView1's concrete parts. Its five state properties are delegated to
 * companion fields. Each factory builds a StickerView1, a BubbleTextView1, a timer or an ad
 * callback, wired to a ColorsView1 listener class. FrameEditor decides when each factory runs.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView1
import com.PeldaTro.Girlfriend.Photoeditor.view.StickerView1
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest

/** The portrait frame editor, twin of landframes (see FrameEditor), with the ColorsView1 listeners. */
class ColorsView1 : FrameEditor<StickerView1, BubbleTextView1>(R.layout.activity_colors_view1) {

    /**
     * Delegating to a property reference sends every read and write of mCurrent to
     * Companion.mCurrentView. All ColorsView1 instances therefore share one value, and it outlives
     * each screen until the next onCreate resets it.
     */
    override var mCurrent: StickerView1? by Companion::mCurrentView
    override var mCurrentEdit: BubbleTextView1? by Companion::mCurrentEditTextView
    override var views: ArrayList<View>? by Companion::mViews
    override var benzImage: ImageView? by Companion::mBenzImage
    override var benzImg1: ImageView? by Companion::mBenzImg1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadNativeAd()
    }

    // Nothing on this screen shows a native ad; only the load is made.
    private fun loadNativeAd() {
        AdLoader.Builder(this, getString(R.string.native_id))
            .forNativeAd { }
            .withAdListener(ColorsView1NativeAdListener())
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /**
     * Inside apply, this is the new StickerView1, so these two listeners get the sticker. The
     * own-photo sticker and bubble listeners below get both the view and the activity.
     */
    override fun oflineSticker() = StickerView1(this).apply { setOperationListener(ColorsView1OfflineStickerListener(this)) }
    override fun photoSticker() = StickerView1(this).apply { setOperationListener(ColorsView1PhotoStickerListener(this)) }
    override fun myphotoSticker() =
        StickerView1(this).also { it.setOperationListener(ColorsView1MyPhotoStickerListener(it, this)) }
    override fun newBubble() = BubbleTextView1(this).also { it.setOperationListener(ColorsView1BubbleListener(it, this)) }
    override fun ownPhotoClick() = ColorsView1OwnPhotoClickListener(this)
    /**
     * Both timers are returned unstarted with the 700 ms from timerMilliseconds1. FrameEditor
     * cancels any earlier timer and then starts these.
     */
    override fun shareTimer(addialog: Dialog): CountDownTimer = AdCountDownTimer(this, addialog, timerMilliseconds1)
    override fun stickerTimer(resId: Int, addialog: Dialog) =
        ColorsView1StickerAdTimer(this, resId, addialog, timerMilliseconds1)
    override fun saveCallback(dialog: Dialog) = ColorsView1SaveCallback(this, dialog)
    override fun leaveCallback(dialog: Dialog) = ColorsView1LeaveCallback(dialog, this)

    companion object {
        var mCurrentView: StickerView1? = null
        var mCurrentEditTextView: BubbleTextView1? = null
        var mViews: ArrayList<View>? = null
        var mBenzImage: ImageView? = null
        var mBenzImg1: ImageView? = null
    }
}
