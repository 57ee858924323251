/*
 * Lists the chapters of one lesson, each row showing the chapter title and a preparation label
 * whose text and color follow the chapter status. RecyclerAdapterCatalog creates one per lesson
 * row and points it at that lesson's chapter list through update. A row tap goes to the optional
 * OnItemClickListener with the row's current position.
 */
package com.example.childidol.Tools.Adapter.Prepare;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.entity.LessonIntroduce.Lessons.ListList;

import java.util.List;

public class RecyclerAdapterChapter extends RecyclerView.Adapter<RecyclerAdapterChapter.ViewHolder> {
    private Activity activity;

    /**
     * Must be non-null once items are counted; update swaps it, and the caller must notify
     * afterwards.
     */
    private List<ListList> listLists;

    private View v;

    public RecyclerAdapterChapter(Activity activity, List<ListList> listLists) {
        this.activity = activity;
        this.listLists = listLists;
        inflater = LayoutInflater.from(activity);
    }

    private LayoutInflater inflater;


    public void update(List<ListList> data) {
        listLists = data;
    }


    @Override
    public int getItemCount() {
        return listLists.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_chapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A null entry is skipped, so that row keeps the title, label and click handler from its
        // earlier use.
        if (listLists!=null && listLists.get(position)!=null) {
            holder.lesson.setText(listLists.get(position).getTitle());

            // Only a null status or "0" counts as unprepared: either gives 未备课 in colorNoticeLook,
            // while "1" or any other value gives 已备课 in colorBeiKe. Text and color use the same
            // test, so they always agree.
            holder.state.setText((listLists.get(position).getStatus() != null && !listLists.get(position).getStatus().equals("0"))? "已备课":"未备课");

            holder.state.setTextColor((listLists.get(position).getStatus() != null && !listLists.get(position).getStatus().equals("0"))?
                    activity.getResources().getColor(R.color.colorBeiKe):activity.getResources().getColor(R.color.colorNoticeLook));


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        // The position is read at click time, so it is NO_POSITION (-1) for a row
                        // being removed.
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


    @Override
    public long getItemId(int position) {
        return position;
    }


    //创建VIewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView lesson;
        TextView state;

        public ViewHolder(View v) {
            super(v);
            lesson = (TextView) v.findViewById(R.id.txt_lesson);
            state = (TextView) v.findViewById(R.id.txt_status);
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
