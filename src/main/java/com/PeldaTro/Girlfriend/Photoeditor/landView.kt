/*
 * Once the photo and background are in Const, the screen shows both and then responds to its
 * buttons. A colour pick or a gallery photo replaces the background, the text button stacks
 * bubbles on the layout main, and save renders main into a bitmap for the share screen. The
 * background view is published in the companion's mBenzImage. mCurrentEditTextView tracks the one
 * bubble in edit, and each path that picks a new bubble first takes the old one out of edit.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleInputDialog2
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView2

import yuku.ambilwarna.AmbilWarnaDialog

/**
 * Landscape background editor: the photo, Const.bmp_view, over the background chosen in Tab2,
 * Const.background_view. The background can be a flat colour or an own photo cropped in
 * CropActivity1 (Const.imgsts = 2); text bubbles can be added; save hands the composition to
 * the share screen.
 */
class landView : AppCompatActivity() {
    private var main: RelativeLayout? = null
    private var mBubbleInputDialog: BubbleInputDialog2? = null
    private var mCurrentEditTextView: BubbleTextView2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_land_view)
        main = findViewById(R.id.main)
        // Stored in the companion rather than a plain field, so it stays reachable outside this
        // instance; the next landView to open replaces it.
        mBenzImage = findViewById(R.id.background)
        mBenzImage!!.setImageBitmap(Const.background_view)
        findViewById<ImageView>(R.id.mainimg).setImageBitmap(Const.bmp_view)
        mBubbleInputDialog = BubbleInputDialog2(this)
        mBubbleInputDialog!!.setCompleteCallBack(LandViewBubbleCallback())
    }

    fun OnClickbuttns(view: View) {
        when (view.id) {
            R.id.back -> finish()
            // The picker opens on white whatever the current background is; the listener receives
            // this activity.
            R.id.bgcolor -> AmbilWarnaDialog(this, Color.WHITE, AmbilWarnaListener(this)).show()
            // Request code 1 is the one onActivityResult checks; it ignores results with any other
            // code.
            R.id.obgs -> startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1)
            R.id.text -> addBubble()
            R.id.save -> {
                // Taken out of edit before drawing, so the saved image shows the bubble in its
                // non-edit state.
                mCurrentEditTextView?.setInEdit(false)
                // The bitmap has the size main has on screen now, so the saved image matches what
                // is shown, bubbles included.
                val bitmap = Bitmap.createBitmap(main!!.width, main!!.height, Bitmap.Config.ARGB_8888)
                main!!.draw(Canvas(bitmap))
                Const.finalimg = bitmap
                startActivity(Intent(this, share::class.java))
            }
        }
    }

    // The colour from the picker replaces the background picture.
    fun changemaincolor(color: Int) {
        // If the drawable were not cleared, the picture would keep covering the new background
        // colour.
        mBenzImage!!.setImageDrawable(null)
        mBenzImage!!.setBackgroundColor(color)
    }

    // A new bubble over the composition, in edit, with the input dialog open on it.
    private fun addBubble() {
        val bubble = BubbleTextView2(this)
        bubble.setOperationListener(object : BubbleTextView2.OperationListener {
            override fun onDeleteClick() {
                main!!.removeView(bubble)
            }

            override fun onEdit(bubbleTextView: BubbleTextView2) {
                mCurrentEditTextView?.setInEdit(false)
                mCurrentEditTextView = bubbleTextView
                bubbleTextView.setInEdit(true)
            }

            override fun onClick(bubbleTextView: BubbleTextView2) {
                mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
                mBubbleInputDialog!!.show()
            }

            override fun onTop(bubbleTextView: BubbleTextView2) {}
        })
        // Full-size params let the bubble cover all of main; added last, it sits above the photo
        // and any earlier bubbles.
        main!!.addView(bubble, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mCurrentEditTextView?.setInEdit(false)
        mCurrentEditTextView = bubble
        bubble.setInEdit(true)
        mBubbleInputDialog!!.setBubbleTextView(bubble)
        mBubbleInputDialog!!.show()
    }

    // A photo picked in the gallery becomes the background through CropActivity1 (Const.imgsts = 2).
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Const.imguri = data!!.data
            Const.imgsts = 2
            startActivity(Intent(this, CropActivity1::class.java))
        }
    }

    companion object {
        var mBenzImage: ImageView? = null
    }
}
