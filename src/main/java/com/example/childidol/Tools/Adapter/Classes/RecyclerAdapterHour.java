/*
 * Shows a plain list of strings, one per row, each placed in the row's txt_hour text view;
 * RecyclerAdapterWeek builds one of these for each weekday row.
 */
package com.example.childidol.Tools.Adapter.Classes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;

import java.util.List;

public class RecyclerAdapterHour extends RecyclerView.Adapter<RecyclerAdapterHour.ViewHolder>{
    private Activity activity;
    private List<String> mlist;
    private LayoutInflater inflater;
    private View v;

    public RecyclerAdapterHour(Activity activity ,List<String> data) {
        this.activity= activity;
        this.mlist = data;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Replaces the list reference only, and nothing here triggers a redraw.
     */
    public void update(List<String> data){
        mlist = data;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, while a null list makes this throw.
        return mlist.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_hour, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        holder.hour.setText(mlist.get(i));

    }

    public static  class ViewHolder extends  RecyclerView.ViewHolder{
        TextView hour;


        public ViewHolder(View itemView) {
            super(itemView);

            hour = itemView.findViewById(R.id.txt_hour);

        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are row indexes, so they follow position rather than content, and the same text at
        // two positions gets two ids.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
