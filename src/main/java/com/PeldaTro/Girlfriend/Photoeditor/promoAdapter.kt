package com.PeldaTro.Girlfriend.Photoeditor

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

/**
 * Adapter for the promo grid: each entry shows its name and image, and tapping the image or the
 * button opens its link.
 */
class promoAdapter(private val context: Context, private val movies: MutableList<Moviea>) :
    RecyclerView.Adapter<promoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.promotionalpro, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.movieName.text = movies[position].name
        // Glide loads in the background; a later load into the same ImageView replaces the earlier
        // one, so recycled rows don't show an old image.
        Glide.with(context).load(movies[position].image).into(holder.imageView)
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val movieName: TextView = view.findViewById(R.id.moviename)
        val imageView: ImageView = view.findViewById(R.id.image)
        val btn1: Button = view.findViewById(R.id.btn1)

        init {
            // The image and the button share one click handler and open the same link.
            imageView.setOnClickListener(this)
            btn1.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The position is read at click time, so it follows the entry's current place. A link
            // that no app opens does nothing.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(movies[adapterPosition].url)))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
