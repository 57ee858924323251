/*
 * Grid of poster images: Glide loads each URL in the list into one cell, and a tap passes the
 * cell's current adapter position to the optional click listener.
 */
package com.example.childidol.Tools.Adapter.Prepare;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.childidol.R;

import java.util.ArrayList;

/**
 * 课程海报列表，每格一张海报图片
 */
public class RecyclerAdapterPoster extends RecyclerView.Adapter<RecyclerAdapterPoster.ViewHolder> {
    /**
     * Used as the Glide context, so image loads follow this activity's lifecycle.
     */
    private Activity activity;

    private ArrayList<String> imgUrl;

    public RecyclerAdapterPoster(Activity activity, ArrayList<String> imgUrl) {
        this.activity = activity;
        this.imgUrl = imgUrl;
    }

    public void update(ArrayList<String> data) {
        // Only swaps the reference; the caller has to call a notify method before the grid shows
        // the new URLs.
        imgUrl = data;
    }

    @Override
    public int getItemCount() {
        return imgUrl.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_poster, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The same drawable is shown while loading and when the load fails, so a bad or empty URL
        // leaves the placeholder image in the cell.
        Glide.with(activity)
                .load(imgUrl.get(position))
                .placeholder(R.drawable.img_empty_certificate)
                .error(R.drawable.img_empty_certificate)
                .into(holder.poster);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time and can be RecyclerView.NO_POSITION (-1)
                    // when the cell is no longer bound.
                    listener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
                }
            }
        });
    }

    //创建VIewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;

        public ViewHolder(View v) {
            super(v);
            poster = (ImageView) v.findViewById(R.id.img_poster);
        }
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
