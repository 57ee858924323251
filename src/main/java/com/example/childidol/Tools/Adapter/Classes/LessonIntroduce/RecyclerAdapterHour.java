/*
 * Shows each string of a list as one row holding a single text view, centered, size 12 and in the
 * activity's text color. The list is read through mlist on every count and bind, so update only
 * swaps the reference and nothing redraws until the adapter is notified.
 */
package com.example.childidol.Tools.Adapter.Classes.LessonIntroduce;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;

import java.util.List;

public class RecyclerAdapterHour extends RecyclerView.Adapter<RecyclerAdapterHour.ViewHolder> {
    private LayoutInflater inflater;
    private Activity activity;
    private List<String> mlist;
    private View v;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView hour;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            hour = itemView.findViewById(R.id.txt_hour);
        }

    }

    public RecyclerAdapterHour(Activity activity, List<String> list) {
        this.activity = activity;
        mlist = list;
        inflater = LayoutInflater.from(activity);
    }


    public void update(List<String> list) {
        mlist = list;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here; an empty list shows no rows.
        return mlist.size();
    }

    @Override
    public RecyclerAdapterHour.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row takes the parent's layout params but is not attached, because RecyclerView adds
        // the returned view itself.
        v = LayoutInflater.from(
                viewGroup.getContext()).
                inflate(R.layout.recycler_hour, viewGroup, false);
        return new RecyclerAdapterHour.ViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerAdapterHour.ViewHolder holder, int position) {


        holder.hour.setText(mlist.get(position));
        holder.hour.setTextColor(activity.getResources().getColor(R.color.color_txt));
        // The one-argument setTextSize takes scaled pixels (sp), so the size follows the user's
        // font scale setting.
        holder.hour.setTextSize(12);
        holder.hour.setGravity(Gravity.CENTER);
    }

}
