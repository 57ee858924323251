/*
 * Renders one course's chapters as rows of title, start time and a status label, and reports row
 * taps to an OnItemClickListener. The catalog adapter creates one of these per course row and uses
 * the reported position to index the same list it passed in. update only swaps the list reference,
 * without notifying.
 */
package com.example.childidol.Tools.Adapter.Lessons.LessonCatalog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.entity.CalendarInfo.ListList;

import java.util.List;

public class RecyclerAdapterLessonChapter extends RecyclerView.Adapter<RecyclerAdapterLessonChapter.ViewHolder> {
    private OnItemClickListener listener;
    private Activity activity;
    private LayoutInflater inflater;
    private View v;
    private List<ListList> listLists;

    public RecyclerAdapterLessonChapter(Activity activity, List<ListList> listLists) {
        this.activity = activity;
        this.listLists = listLists;
        inflater = LayoutInflater.from(activity);
    }

    public void update(List<ListList> listLists) {
        this.listLists = listLists;
    }


    @Override
    public int getItemCount() {
        // Calls size without a null check, so a null list throws here even though onBindViewHolder
        // tests for null.
        return listLists.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_lesson_chapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (listLists != null) {
            holder.name.setText(listLists.get(position).getTitle());
            holder.day.setText(listLists.get(position).getStart_time());

            // A null status or "0" shows "未授课"; any other value, for example "1", shows "已授课".
            holder.status.setText(listLists.get(position).getStatus() == null || listLists.get(position).getStatus().equals("0") ? "未授课" : "已授课");
            // Uses the same condition as the label, so a status of null or "0" is drawn in
            // color_txt and any other status in icon_unselected, keeping the text and its colour
            // in agreement.
            holder.status.setTextColor(listLists.get(position).getStatus() == null || listLists.get(position).getStatus().equals("0") ? activity.getResources().getColor(R.color.color_txt) : activity.getResources().getColor(R.color.icon_unselected));


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {

                        // The position is read when tapped, so it matches the list index even if
                        // rows moved since binding; it can be NO_POSITION (-1) during removal.
                        listener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
                    }


                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Caches the three TextViews so each bind only sets text and colour.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView day;
        TextView status;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.txt_chapter_name);
            day = v.findViewById(R.id.txt_lesson_time);
            status = v.findViewById(R.id.txt_status);
        }

    }

    public interface OnItemClickListener {

        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Ids equal positions and change whenever chapters shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }






}
