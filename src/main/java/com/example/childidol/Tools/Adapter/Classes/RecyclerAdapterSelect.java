/*
 * Renders a list of collapsible filter rows from ListSelect records, each with a title bar and a
 * hidden nested list of that row's content strings shown through RecyclerAdapterLessonSort.
 * Tapping the title bar toggles the nested list open or closed and recolors the title. Picking an
 * entry writes it into the title, hides the list and colors the title by whether the first entry
 * was picked. Taps on the row as a whole go to the listener set by setOnItemClickListener. The
 * fields completeBo, titleP and contentArray are adapter-wide, so each bind or pick overwrites
 * them for every row.
 */
package com.example.childidol.Tools.Adapter.Classes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.Tools.Adapter.Lessons.RecyclerAdapterLessonSort;
import com.example.childidol.entity.ClassIndex.ListClassIndex;
import com.example.childidol.entity.LessonsIndex.ListLessonsIndex;
import com.example.childidol.entity.SelectList.ListSelect;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterSelect extends RecyclerView.Adapter<RecyclerAdapterSelect.ViewHolder> {
    private Activity activity;
    private List<ListSelect> listSelect;
    private LayoutInflater inflater;
    private View v;
    private RecyclerAdapterLessonSort recyclerAdapterLessonSort , recyclerAdapterLibrary;
    private ListClassIndex listClassIndex;
    private ListLessonsIndex listLessonsIndex;
    /**
     * Index of the most recent pick within the content list of whichever row it came from. One
     * value is shared by all rows.
     */
    private int titleP;
    /**
     * This is one flag for the whole adapter, not one per row. Every row's title tap and pick
     * write it; whether a row is open is read from that row's own content list.
     */
    private Boolean completeBo=false;
    /**
     * Content list of whichever row was bound last, overwritten on every bind.
     */
    private ArrayList<String> contentArray;
    private ArrayList<String> titleArray;
    private RecyclerAdapterSelect.OnItemClickListener listener;

    public RecyclerAdapterSelect(Activity a, List<ListSelect> listSelect) {
        this.activity = a;
        this.listSelect = listSelect;
        inflater = LayoutInflater.from(activity);
    }

    public void update(List<ListSelect> data){
        listSelect=data;
    }


    @Override
    public int getItemCount() {
        return listSelect.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_sort_select, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerAdapterSelect.ViewHolder holder, int position) {
        holder.txtTitle.setText(listSelect.get(position).getTitle());
        contentArray = listSelect.get(position).getContent();
        // keep this row's content for its own click handler
        final ArrayList<String> rowContent = contentArray;

        // Each bind gives the row a fresh nested adapter over its own content list, so a recycled
        // holder never shows another row's entries. The field keeps only the last one.
        recyclerAdapterLessonSort= new RecyclerAdapterLessonSort(activity,listSelect.get(position).getContent());
        LinearLayoutManager layoutManager= new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recyclerContent.setLayoutManager(layoutManager);
        holder.recyclerContent.setAdapter(recyclerAdapterLessonSort);
        // Inside this callback, position is the index within the nested list and shadows the outer
        // row position.
        recyclerAdapterLessonSort.setOnItemClickListener(new RecyclerAdapterLessonSort.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Index 0 gets colorNoticeLook, the same color a closed title gets, and any other
                // pick gets color_txt. For example, picking index 2 shows rowContent.get(2) in
                // color_txt.
                if (position != 0) {
                    holder.txtTitle.setTextColor(activity.getResources().getColor(R.color.color_txt));
                } else {
                    holder.txtTitle.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
                holder.txtTitle.setText(rowContent.get(position));
                completeBo=false;
                // Hiding the list here means the next title tap takes the opening branch.
                holder.recyclerContent.setVisibility(View.GONE);
                titleP=position;
            }
        });
        holder.constraintTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any visibility other than VISIBLE, such as GONE or INVISIBLE, counts as closed,
                // so the first tap on a fresh row opens it.
                if (holder.recyclerContent.getVisibility() != View.VISIBLE) {
                    completeBo = true;
                    holder.recyclerContent.setVisibility(View.VISIBLE);
                    holder.txtTitle.setTextColor(activity.getResources().getColor(R.color.icon_selected));
                }else {
                    completeBo=false;
                    holder.recyclerContent.setVisibility(View.GONE);
                    holder.txtTitle.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the row's adapter position at click time, which can be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    listener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Super returns 0, so every row uses the one recycler_sort_select layout.
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(RecyclerAdapterSelect.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal row indexes, so they identify positions rather than filter entries.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public static class ViewHolder extends  RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imgArrow;
        ConstraintLayout constraintTitle;
        RecyclerView recyclerContent;

        public ViewHolder(View itemView) {
            super(itemView);

                txtTitle = itemView.findViewById(R.id.txt_title);
                constraintTitle = itemView.findViewById(R.id.linear_chapter_title);
                imgArrow = itemView.findViewById(R.id.img_arrow);
                recyclerContent = itemView.findViewById(R.id.recycler_sort_content);

        }
    }

}
