/*
 * Adapter for a filter drop-down: each string in the list is bound to one text row, and a tap
 * reports that row's current adapter position to the listener set through setOnItemClickListener.
 */
package com.example.childidol.Tools.Adapter.Lessons;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;

import java.util.List;

/**
 * 筛选下拉的选项: 每个字符串一行, 点击把行号交给监听 (行号 0 是占位标题)
 */
public class RecyclerAdapterLessonSort extends RecyclerView.Adapter<RecyclerAdapterLessonSort.ViewHolder> {
    // ==================================================================================
    // 变量
    // ==================================================================================
    private List<String> mList;
    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it is null. It can
     * be set after rows are bound because it is read at click time.
     */
    private OnItemClickListener listener;

    public RecyclerAdapterLessonSort(Activity activity, List<String> list) {
        this.mList = list;
    }

    /**
     * 只换引用, 调用方随后 notifyDataSetChanged
     */
    public void update(List<String> list) {
        // getItemCount reads the new list on its next call, so the list must not be null.
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_lesson_sort, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.txtSort.setText(mList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it stays correct after rows move. It can be RecyclerView.NO_POSITION (-1)
                    // if the row is no longer bound.
                    listener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtSort;

        public ViewHolder(View itemView) {
            super(itemView);
            txtSort = itemView.findViewById(R.id.txt_sort);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
