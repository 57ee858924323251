/*
 * Shows one line of text per string in the given list, used for the times of one weekday; it only
 * displays rows and has no click handling or update method.
 */
package com.example.childidol.Tools.Adapter.Platform;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;

import java.util.List;

/**
 * One row per class time of a weekday on a workbench class card (nested in RecyclerAdapterWeek).
 */
public class RecyclerAdapterHour extends RecyclerView.Adapter<RecyclerAdapterHour.ViewHolder> {
    /**
     * Kept by reference, so the row count follows this list; changes to it appear only after the
     * owner notifies the adapter.
     */
    private List<String> mlist;

    public RecyclerAdapterHour(Activity activity, List<String> data) {
        this.mlist = data;
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_hour, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row text is the string at that index, shown as is with no formatting.
        holder.hour.setText(mlist.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView hour;

        public ViewHolder(View itemView) {
            super(itemView);
            hour = itemView.findViewById(R.id.txt_hour);
        }
    }
}
