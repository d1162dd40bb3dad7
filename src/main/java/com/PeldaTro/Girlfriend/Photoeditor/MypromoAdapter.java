/*
 * Binds a list of Movie entries to promo cards, each showing the entry's name and a Picasso-loaded
 * image. A tap on the image or on the button opens the entry's genre string as a link through an
 * ACTION_VIEW intent, using the context passed to the constructor. The list passed in is used as
 * given, and it sets both the item count and the bound data.
 */
package com.PeldaTro.Girlfriend.Photoeditor;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MypromoAdapter extends RecyclerView.Adapter<MypromoAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Set only by setData; the item count and the binding still come from movies.
     */
    private int[] mResIds;
    private Bitmap mGyngDag_fr;
    private List<Movie> movies;
    private String addurl;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private Bitmap bitm, dst;
    public WallpaperManager wallPaperImageView;
    public Context context;

    /**
     * The context is kept for Picasso and for starting the link activity, so it must be able to
     * start activities.
     */
    public MypromoAdapter(Context context, List<Movie> moviesList) {
        this.context = context;
        this.movies = moviesList;
        // The context's string form is used as the log tag.
        Log.d(String.valueOf(context), "movies: " + movies);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.addspro, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position indexes straight into movies, so the list must not shrink without a notify
        // call.
        holder.movieName.setText(movies.get(position).getMovieName());

        // The image and the button are shown only once the image loads; on error nothing changes,
        // so a recycled holder keeps whatever visibility it had before.
        Picasso.with(context)
                .load(movies.get(position).getImageLink())
                .into(holder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.imageView.setVisibility(View.VISIBLE);
                        holder.btn1.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Nothing happens until a listener is set; the view's tag must hold an Integer position or
        // the cast throws.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Replaces any earlier listener; passing null turns the forwarding off.
     */
    public void setOnItemClickListener(MypromoAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemClickListener() {

    }

    /**
     * Each holder routes taps on both its image and its button to its own onClick, not to the
     * adapter's.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView movieName;
        public TextView movieGenre;
        public Button btn1;
        public ImageView imageView;
        public ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);

            movieName = view.findViewById(R.id.moviename);
            imageView = view.findViewById(R.id.image);
            btn1 = view.findViewById(R.id.btn1);

            imageView.setOnClickListener(this);
            btn1.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // The position is read at tap time, so it follows moves and inserts made after
            // binding.
            int position = getAdapterPosition();

            // The genre field carries the promo link
            addurl = movies.get(position).getMovieGenre();

            // A null link does nothing; any other string is parsed and handed to whatever activity
            // handles ACTION_VIEW, and does nothing when none does.
            if (addurl != null) {
                Intent playStore = new Intent(Intent.ACTION_VIEW);
                playStore.setData(Uri.parse(addurl));
                try {
                    context.startActivity(playStore);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void setData(int[] mLocIds) {
        mResIds = mLocIds;
        // Asks the RecyclerView to rebind every visible row.
        this.notifyDataSetChanged();
    }



    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

}
