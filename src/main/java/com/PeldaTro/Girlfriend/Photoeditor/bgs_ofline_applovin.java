/*
 * Each cell inflates R.layout.gallery and shows the item's getThumbId drawable. A tap passes
 * getResId to the listener, which may be a different resource from the thumbnail. The list passed
 * in is kept as given, so getItemCount follows its current size.
 */
package com.PeldaTro.Girlfriend.Photoeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The grid of bundled pictures (backgrounds, frames, wallpapers, stickers): each {@link newMovie} shows
 * its drawable, and a tap reports the drawable's id and the position.
 */
public class bgs_ofline_applovin extends RecyclerView.Adapter<bgs_ofline_applovin.ViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int resId, int position);
    }

    private final Context context;
    private final List<Object> items;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public bgs_ofline_applovin(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public OnRecyclerViewItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every element must be a newMovie; any other type throws ClassCastException when its cell
        // is bound.
        final newMovie item = (newMovie) items.get(position);
        holder.image.setImageResource(item.getThumbId());
        // The listener is read at tap time, not bind time, so one set later also reaches cells
        // already on screen, and taps do nothing while it is null.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Uses getAdapterPosition rather than the bound position, since the cell may have
                // moved since binding. It can be RecyclerView.NO_POSITION while a change is
                // pending.
                onItemClickListener.onItemClick(v, item.getResId(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageItem);
        }
    }
}
