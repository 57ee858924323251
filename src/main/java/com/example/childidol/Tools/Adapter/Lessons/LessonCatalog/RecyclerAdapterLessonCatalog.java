/*
 * Shows a vertical list of courses from a ListCalendarInfo response, with each row showing the
 * course title above its own chapters in a nested RecyclerView driven by a
 * RecyclerAdapterLessonChapter. Tapping a chapter starts LessonStartActivity with an intent
 * carrying that chapter's id, status and list id, together with fixed anchor and type values.
 * Tapping the outer row goes instead to the listener set through setOnItemClickListener. update
 * only swaps the data reference, so the caller must notify the adapter before rows redraw.
 */
package com.example.childidol.Tools.Adapter.Lessons.LessonCatalog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.Tools.RecyclerView.SpacesItemDecoration;
import com.example.childidol.entity.CalendarInfo.ListCalendarInfo;
import com.example.childidol.entity.CalendarInfo.ListContent;
import com.example.childidol.entity.CalendarInfo.ListList;
import com.example.childidol.ui.Lessons.LessonStartActivity;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterLessonCatalog extends RecyclerView.Adapter<RecyclerAdapterLessonCatalog.ViewHolder> {
    private OnItemClickListener listener;
    private Activity activity;
    private LayoutInflater inflater;
    private View v;
    /**
     * Read by updateListView; onBindViewHolder builds a separate local list for each row and does
     * not assign this field.
     */
    private List<ListList> listLists = new ArrayList<>();
    private ListCalendarInfo listCalendarInfo;
    /**
     * Replaced on every bind of a row that has chapters, so it holds the inner adapter of the most
     * recently bound row, not of any particular one.
     */
    private RecyclerAdapterLessonChapter recyclerAdapterLessonChapter;
    /**
     * chapterId, status and teacher_course_list_id are overwritten on each chapter tap just before
     * they go into the intent; anchorId "0" and type "1" are not changed in this class, so every
     * launch sends those two values.
     */
    private String chapterId = "";
    private String status = "";
    private String anchorId = "0";
    private String type = "1";
    private String teacher_course_list_id = "";

    public RecyclerAdapterLessonCatalog(Activity activity, ListCalendarInfo listCalendarInfo) {
        this.activity = activity;
        this.listCalendarInfo = listCalendarInfo;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Only replaces the reference; rows keep their old content until the caller calls
     * notifyDataSetChanged or a similar notify method.
     */
    public void update(ListCalendarInfo listCalendarInfo) {
        this.listCalendarInfo = listCalendarInfo;

    }


    @Override
    public int getItemCount() {
        // The count is the number of content entries, and 0 when data or content is null;
        // listCalendarInfo itself is dereferenced without a check, so the constructor argument
        // must not be null.
        if (listCalendarInfo.getData() != null) {
            if (listCalendarInfo.getData().getContent() != null) {
                return listCalendarInfo.getData().getContent().size();
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The v field keeps only the last inflated row view.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_chapter_catalog, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (listCalendarInfo != null) {
            if (listCalendarInfo.getData() != null) {
                if (listCalendarInfo.getData().getContent() != null) {
                    // When the title is null, the TextView keeps whatever text it had before.
                    if (listCalendarInfo.getData().getContent().get(position).getTitle() != null) {
                        holder.txtLesson.setText(listCalendarInfo.getData().getContent().get(position).getTitle());
                    }
                    if (listCalendarInfo.getData().getContent().get(position).getList() != null) {

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


                        if (listCalendarInfo.getData().getContent().get(position).getList() !=null){
                            // This row's own chapters; the click handler below indexes into them.
                            final List<ListList> listLists = new ArrayList<>();
                            // Copying each element gives the row its own list, so the click
                            // handler still indexes this row's chapters after the field adapter is
                            // replaced by a later bind.
                            for (int i = 0; i < listCalendarInfo.getData().getContent().get(position).getList().size(); i++) {
                                listLists.add(listCalendarInfo.getData().getContent().get(position).getList().get(i));
                            }
                            if (listLists.size() > 0){
                                // A new inner adapter is created on every bind, even for a
                                // recycled row that already had one.
                                recyclerAdapterLessonChapter = new RecyclerAdapterLessonChapter(activity, listLists);

                                RecyclerView recyclerView = holder.itemView.findViewById(R.id.recycler_chapter);

                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(recyclerAdapterLessonChapter);

                                recyclerView.setPadding(0, 0, 0, 12);
                                // A recycled row keeps its decorations, so without this check each
                                // rebind would add another SpacesItemDecoration and the gaps
                                // between chapters would keep growing.
                                if (recyclerView.getItemDecorationCount() == 0) {
                                    recyclerView.addItemDecoration(new SpacesItemDecoration(15));
                                }


                                // Here position is the chapter's index inside listLists, not the
                                // outer course position, which it shadows.
                                recyclerAdapterLessonChapter.setOnItemClickListener(new RecyclerAdapterLessonChapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView, int position) {
                                        status = listLists.get(position).getStatus();
                                        chapterId = listLists.get(position).getId();
                                        teacher_course_list_id = listLists.get(position).getList_id();
                                        Intent intent = new Intent();
                                        intent.putExtra("flag", "introduce");
                                        intent.putExtra("chapterId", chapterId);
                                        intent.putExtra("anchorId", anchorId);
                                        intent.putExtra("type", type);
                                        intent.putExtra("status",status);
                                        intent.putExtra("teacher_course_list_id",teacher_course_list_id);
                                        intent.setClass(activity, LessonStartActivity.class);
                                        activity.startActivity(intent);

                                    }
                                });

                            } else {
                                // a course without chapters shows none, not those of the course
                                // this row showed before
                                holder.recyclerChapter.setAdapter(null);
                            }


                        }


                    }
                }
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    // The position is read at tap time rather than captured at bind time, so it
                    // follows later moves; it is RecyclerView.NO_POSITION (-1) if the row is being
                    // removed.
                    listener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
                }


            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up the title view and the inner chapter list once, so rebinding a recycled row needs
     * no further findViewById for them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLesson;

        RecyclerView recyclerChapter;
        public ViewHolder(View v) {
            super(v);
            txtLesson = v.findViewById(R.id.txt_lesson);
            recyclerChapter = v.findViewById(R.id.recycler_chapter);

        }

    }

    public interface OnItemClickListener {

        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Pushes the field list into whichever inner adapter was created last, and redraws it; it
     * throws if no row with chapters has been bound yet.
     */
    private void updateListView() {
        recyclerAdapterLessonChapter.update(listLists);
        recyclerAdapterLessonChapter.notifyDataSetChanged();
    }


    /**
     * Ids equal positions, so an item's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
