/*
 * Lists lesson chapters, one row each with the chapter title, its start day as month and day, and
 * a prepared or not-prepared label. Clicks on any row go to a single listener set through
 * setOnItemClickListener, which gets the row view and its current adapter position. As with
 * update, the list reference is only read at bind time and nothing redraws by itself.
 */
package com.example.childidol.Tools.Adapter.Classes.LessonIntroduce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.entity.ClassInfo.ListList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecyclerAdapterLessonChapter extends RecyclerView.Adapter<RecyclerAdapterLessonChapter.ViewHolder> {
    private LayoutInflater inflater;
    private Activity activity;
    private View v;
    private List<ListList> listLists;
    /**
     * Null until set; clicks are ignored while it is null.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, day, status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_chapter_name);
            day = itemView.findViewById(R.id.txt_lesson_time);
            status = itemView.findViewById(R.id.txt_status);
        }

    }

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
        return listLists.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_lesson_chapter, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (listLists != null) {
            holder.name.setText(listLists.get(position).getTitle());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
            // start_time holds whole seconds as text, so it must parse as an int or binding throws
            // NumberFormatException.
            int value = Integer.parseInt(listLists.get(position).getStart_time()); // seconds since epoch
            // The 1000L widens the product to long first: value 3,000,000 times an int 1000 would
            // pass the int limit of 2,147,483,647, while as a long it gives 3,000,000,000 ms.
            holder.day.setText(simpleDateFormat.format(new Date(value * 1000L)));

            // Status "0" gives 未备课 (not prepared) in the plain text color; any other value gives
            // 已备课 (prepared) in the second color. getStatus must not return null, since equals is
            // called on it.
            holder.status.setText(listLists.get(position).getStatus().equals("0") ? "未备课" : "已备课");
            holder.status.setTextColor(listLists.get(position).getStatus().equals("0") ? activity.getResources().getColor(R.color.color_txt) : activity.getResources().getColor(R.color.colorBeiKe));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the click happens rather than captured at bind, so
                    // it follows later moves of the row.
                    int position = holder.getBindingAdapterPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
    }


}
