/*
 * Binds one row per entry of a fixed ratio list, with the highlighted icon on the row at the
 * selected position and the plain icon on the others. Each view holder's click handler reads its
 * current adapter position and moves the selection there. It then has the RecyclerView rebind the
 * old and new rows so their icons swap, and passes the tapped ratio to the listener given to
 * setListener. Until a listener is set, taps only move the highlight.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.steelkiwi.cropiwa.AspectRatio

/**
 * The crop screen's row of aspect ratios. The first entry, 10:10, stands for free cropping; a tap
 * tells the listener and moves the highlight to the tapped entry.
 */
class AspectAdapter : RecyclerView.Adapter<AspectAdapter.ViewHolder>() {

    /**
     * Rows follow list order. Some shapes appear twice, such as Story and 9:16, or 16:9 and
     * YouTube; the highlight follows position, so only the tapped one of a pair lights up. Sizes
     * need no reducing: 191 by 100 is a frame about 1.91 times as wide as it is high.
     */
    private val ratios = listOf(
        Ratio(10, 10, "Free", R.drawable.ic_crop_free, R.drawable.ic_crop_free_click),
        Ratio(1, 1, "Insta 1:1", R.drawable.ic_instagram_1_1, R.drawable.ic_instagram_1_1_click),
        Ratio(4, 5, "Insta 4:5", R.drawable.ic_instagram_4_5, R.drawable.ic_instagram_4_5_click),
        Ratio(9, 16, "Story", R.drawable.ic_instagram_story, R.drawable.ic_instagram_story_click),
        Ratio(5, 4, "5:4", R.drawable.ic_crop_5_4, R.drawable.ic_crop_5_4_click),
        Ratio(3, 4, "3:4", R.drawable.ic_crop_3_4, R.drawable.ic_crop_3_4_click),
        Ratio(4, 3, "4:3", R.drawable.ic_crop_4_3, R.drawable.ic_crop_4_3_click),
        Ratio(191, 100, "FB Post", R.drawable.ic_fb_post, R.drawable.ic_fb_post_click),
        Ratio(205, 78, "FB Cover", R.drawable.ic_fb_cover, R.drawable.ic_fb_cover_click),
        Ratio(2, 3, "Pinterest", R.drawable.ic_pinterest, R.drawable.ic_pinterest_click),
        Ratio(16, 9, "16:9", R.drawable.ic_crop_16_9, R.drawable.ic_crop_16_9_click),
        Ratio(9, 16, "9:16", R.drawable.ic_crop_9_16, R.drawable.ic_crop_9_16_click),
        Ratio(235, 100, "Movie", R.drawable.ic_movie, R.drawable.ic_movie_click),
        Ratio(2, 1, "Tw Post", R.drawable.ic_crop_post_twitter, R.drawable.ic_crop_post_twitter_click),
        Ratio(3, 1, "Tw Header", R.drawable.ic_crop_header, R.drawable.ic_crop_header_click),
        Ratio(16, 9, "YouTube", R.drawable.ic_crop_youtube, R.drawable.ic_crop_youtube_click),
        Ratio(210, 297, "A4", R.drawable.ic_crop_a4, R.drawable.ic_crop_a4_click),
        Ratio(148, 210, "A5", R.drawable.ic_crop_a5, R.drawable.ic_crop_a5_click),
        Ratio(3, 2, "3:2", R.drawable.ic_crop_3_2, R.drawable.ic_crop_3_2_click),
        Ratio(2, 3, "2:3", R.drawable.ic_crop_2_3, R.drawable.ic_crop_2_3_click)
    )
    private var mListener: OnNewSelectedListener? = null
    // Free cropping is what the crop screen starts with, so its entry starts highlighted.
    private var selected = 0

    fun setListener(listener: OnNewSelectedListener) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crop, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ratio = ratios[position]
        // For example, with selected at 3, the Story row gets its click icon while the 9:16 row at
        // position 11 keeps its plain one.
        holder.image.setImageResource(if (position == selected) ratio.selectedIcon else ratio.icon)
        holder.name.text = ratio.name
    }

    override fun getItemCount(): Int {
        return ratios.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image_view_aspect_ratio)
        val name: TextView = view.findViewById(R.id.text_view_filter_name)

        init {
            // Set once per holder. The position is read at tap time because a holder is rebound to
            // other rows as the list scrolls.
            view.findViewById<View>(R.id.relativeLayoutCropper).setOnClickListener {
                val position = adapterPosition
                // NO_POSITION means the holder has no row in the adapter at that moment, so the
                // tap is dropped.
                if (position != RecyclerView.NO_POSITION) {
                    val old = selected
                    selected = position
                    // Both rows are rebound so the old one loses its highlight. Tapping the entry
                    // that is already highlighted notifies that row twice and still calls the
                    // listener.
                    notifyItemChanged(old)
                    notifyItemChanged(position)
                    mListener?.onNewAspectRatioSelected(ratios[position])
                }
            }
        }
    }

    /** An aspect ratio with its label and its icons for the plain and the highlighted state. */
    class Ratio(width: Int, height: Int, val name: String, val icon: Int, val selectedIcon: Int) :
        AspectRatio(width, height)

    interface OnNewSelectedListener {
        fun onNewAspectRatioSelected(aspectRatio: AspectRatio)
    }
}
