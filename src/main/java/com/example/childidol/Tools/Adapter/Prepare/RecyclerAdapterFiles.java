/*
 * Shows files as posters with titles, fed by two parallel lists of image URLs and file names that
 * are matched by index. Glide loads each poster. A row tap goes to the optional
 * OnItemClickListener with the index into both lists.
 */
package com.example.childidol.Tools.Adapter.Prepare;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.childidol.R;

import java.util.ArrayList;

public class RecyclerAdapterFiles extends RecyclerView.Adapter<RecyclerAdapterFiles.ViewHolder> {
    private Activity activity;

    /**
     * imgUrl sets the row count, so fileName must have at least as many entries or binding throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> imgUrl;
    private ArrayList<String> fileName;

    private View v;

    public RecyclerAdapterFiles(Activity activity, ArrayList<String> imgUrl,ArrayList<String> fileName) {
        this.activity = activity;
        this.imgUrl = imgUrl;
        this.fileName = fileName;
        inflater = LayoutInflater.from(activity);
    }

    private LayoutInflater inflater;


    /**
     * Replaces both lists together to keep their indices paired; no notify is sent, so the caller
     * must call one.
     */
    public void update(ArrayList<String> imgUrls,ArrayList<String> fileNames) {
        imgUrl = imgUrls;
        fileName = fileNames;

    }


    @Override
    public int getItemCount() {
        return imgUrl.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_files, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Loads are tied to the activity's lifecycle; the placeholder shows while loading, and the
        // same drawable stays if the load fails.
        Glide.with(activity)
                .load(imgUrl.get(position))
                .placeholder(R.drawable.img_empty_certificate)
                .error(R.drawable.img_empty_certificate)
                .into(holder.poster);

        holder.txtTitle.setText(fileName.get(position));


        // Each bind replaces the previous handler, so a recycled row reports only its current
        // file.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // The position is taken at click time and indexes both imgUrl and fileName.
                    listener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
                }

            }
        });

    }


    @Override
    public int getItemViewType(int position) {




        return super.getItemViewType(position);
    }


    //创建VIewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView txtTitle;


        public ViewHolder(View v) {
            super(v);
            poster = (ImageView)v.findViewById(R.id.img_poster);
            txtTitle = (TextView) v.findViewById(R.id.txt_title);
        }
    }

    /**
     * Null until set; taps are then ignored.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
