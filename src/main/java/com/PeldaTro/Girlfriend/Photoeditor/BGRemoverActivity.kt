package com.PeldaTro.Girlfriend.Photoeditor

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * Background eraser: shows the cropped photo, Const.bmp_view, over a see-through background in a
 * SuitBlurView. The user erases, restores or magic-erases by colour, with undo, redo and reset;
 * done hands the cut-out back to MainActivity through Const.bmp_view, as SuitBlur's import does.
 * BGEraseActivity1 is this screen on Echo's cut-out.
 */
open class BGRemoverActivity : AppCompatActivity() {
    // The photo to erase.
    protected open val photo: Bitmap?
        get() = Const.bmp_view

    private var mainLayOut: RelativeLayout? = null
    private var mHoverView: SuitBlurView? = null
    private var eraseBtn: TextView? = null
    private var restoreBtn: TextView? = null
    private var targetAreaBtn: TextView? = null
    private var undoBtn: TextView? = null
    private var redoBtn: TextView? = null
    private var widthcontainer: LinearLayout? = null
    private var thresholdcontainer: LinearLayout? = null
    private var widthSeekBar: SeekBar? = null
    private var offsetSeekBar: SeekBar? = null
    private var thresholdSeekBar: SeekBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bgremover)
        // The crop screen passes a failed crop on as null, which leaves nothing to erase.
        if (photo == null) {
            finish()
            return
        }

        mainLayOut = findViewById(R.id.mainLayOut)
        eraseBtn = findViewById(R.id.eraseBtn)
        restoreBtn = findViewById(R.id.restoreBtn)
        targetAreaBtn = findViewById(R.id.targetAreaBtn)
        undoBtn = findViewById(R.id.undoBtn)
        redoBtn = findViewById(R.id.redoBtn)
        widthcontainer = findViewById(R.id.widthcontainer)
        thresholdcontainer = findViewById(R.id.thresholdcontainer)
        widthSeekBar = findViewById(R.id.widthSeekBar)
        offsetSeekBar = findViewById(R.id.offsetSeekBar)
        thresholdSeekBar = findViewById(R.id.thresholdSeekBar)

        // Posted so the photo area has its size when the eraser view is fitted into it.
        mainLayOut!!.post { initImageErase() }

        // Each mode button passes itself so that it alone gets highlighted.
        eraseBtn!!.setOnClickListener { selectMode(SuitBlurView.ERASE_MODE, eraseBtn!!) }
        restoreBtn!!.setOnClickListener { selectMode(SuitBlurView.UNERASE_MODE, restoreBtn!!) }
        targetAreaBtn!!.setOnClickListener { selectMode(SuitBlurView.MAGIC_MODE, targetAreaBtn!!) }

        // Undo, redo and reset change the history, so the buttons are refreshed after each one.
        undoBtn!!.setOnClickListener {
            mHoverView!!.undo()
            updateUndoRedo()
        }
        redoBtn!!.setOnClickListener {
            mHoverView!!.redo()
            updateUndoRedo()
        }
        findViewById<View>(R.id.resetBtn).setOnClickListener {
            mHoverView!!.reset()
            updateUndoRedo()
        }

        // The cut-out from the eraser view goes to done, which subclasses redirect.
        findViewById<View>(R.id.saveBtn).setOnClickListener { done(mHoverView!!.save()) }

        widthSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The width bar sets the eraser offset and the offset bar sets the circle spacing;
                // each applies on every change, not only on release.
                mHoverView!!.setEraseOffset(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        offsetSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mHoverView!!.setCircleSpace(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        thresholdSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Re-runs the last magic tap, so the erased area follows the bar.
                mHoverView!!.setMagicThreshold(progress)
                mHoverView!!.magicEraseBitmap()
                mHoverView!!.invalidateView()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    // Done: the cut-out becomes the working photo and the home screen shows it.
    protected open fun done(result: Bitmap) {
        Const.bmp_view = result
        // The !! throws if MainActivity has not set its home layout and image.
        MainActivity.mainlayout!!.setVisibility(View.VISIBLE)
        MainActivity.img!!.setImageBitmap(Const.bmp_view)
        finish()
    }

    /**
     * Fits the photo inside the photo area, keeping its aspect ratio, and puts the eraser view,
     * as large as the area, in its centre.
     */
    private fun initImageErase() {
        val bitmap = photo!!
        val viewWidth = mainLayOut!!.width
        val viewHeight = mainLayOut!!.height
        // Picks the smaller factor so both sides fit: a 2000x1000 photo in a 1080x1500 area gives
        // min(0.54, 1.5) = 0.54, which is 1080x540.
        val scale = Math.min(viewWidth.toFloat() / bitmap.width, viewHeight.toFloat() / bitmap.height)
        // The view gets the fitted photo size and the full area size, so it can centre the photo
        // inside itself.
        mHoverView = SuitBlurView(
            this, bitmap, (bitmap.width * scale).toInt(),
            (bitmap.height * scale).toInt(), viewWidth, viewHeight
        )
        val layoutParams = RelativeLayout.LayoutParams(viewWidth, viewHeight)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        mHoverView!!.setLayoutParams(layoutParams)
        mainLayOut!!.addView(mHoverView)
        // The bars' listeners fire only on change, so their starting values are copied into the
        // view here.
        mHoverView!!.setEraseOffset(widthSeekBar!!.progress)
        mHoverView!!.setCircleSpace(offsetSeekBar!!.progress)
        mHoverView!!.setMagicThreshold(thresholdSeekBar!!.progress)
        // The view does the editing; this only refreshes undo and redo once a touch ends.
        mHoverView!!.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                updateUndoRedo()
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // erases.
            false
        }
        // Starts in erase mode with its button highlighted and the width bar showing.
        selectMode(SuitBlurView.ERASE_MODE, eraseBtn!!)
        updateUndoRedo()
    }

    /** Switches the eraser's mode, highlights its button and shows the bars that mode uses. */
    private fun selectMode(mode: Int, button: TextView) {
        mHoverView!!.switchMode(mode)
        // All three highlights are cleared first, so only the chosen button stays marked.
        eraseBtn!!.setBackgroundResource(0)
        restoreBtn!!.setBackgroundResource(0)
        targetAreaBtn!!.setBackgroundResource(0)
        button.setBackgroundColor(getResources().getColor(R.color.maincolor))
        val magic = mode == SuitBlurView.MAGIC_MODE
        // Magic mode uses the threshold bar; erase and restore use the width bars.
        widthcontainer!!.setVisibility(if (magic) View.GONE else View.VISIBLE)
        thresholdcontainer!!.setVisibility(if (magic) View.VISIBLE else View.GONE)
    }

    private fun updateUndoRedo() {
        // Buttons that can't act are disabled and dimmed to half opacity.
        undoBtn!!.setEnabled(mHoverView!!.checkUndoEnable())
        undoBtn!!.setAlpha(if (mHoverView!!.checkUndoEnable()) 1f else .5f)
        redoBtn!!.setEnabled(mHoverView!!.checkRedoEnable())
        redoBtn!!.setAlpha(if (mHoverView!!.checkRedoEnable()) 1f else .5f)
    }
}
