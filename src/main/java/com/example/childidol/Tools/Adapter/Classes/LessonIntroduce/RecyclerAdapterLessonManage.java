/*
 * Shows courses from course_yes, each row with the course title over a nested vertical list of its
 * chapters drawn by RecyclerAdapterLessonChapter. Tapping a chapter opens PlayVideoActivity with
 * that chapter's id and tcpl status plus fixed flag, anchor and type extras; tapping the row
 * itself goes to the listener set here. The nested adapter and listLists fields are rebuilt on
 * each bind, so they hold only the last bound row.
 */
package com.example.childidol.Tools.Adapter.Classes.LessonIntroduce;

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
import com.example.childidol.entity.ClassInfo.ListClassInfo;
import com.example.childidol.entity.ClassInfo.ListCourseYes;
import com.example.childidol.entity.ClassInfo.ListList;
import com.example.childidol.ui.PlayVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterLessonManage extends RecyclerView.Adapter<RecyclerAdapterLessonManage.ViewHolder> {
    private LayoutInflater inflater;
    private Activity activity;
    private ListClassInfo listClassInfo;
    private RecyclerAdapterLessonChapter recyclerAdapterLessonChapter;
    private View v;
    private OnItemClickListener listener;
    private List<ListList> listLists;
    /**
     * anchorId and type are never reassigned in this class, so every launch sends "0" and "1";
     * chapterId and status hold the last tapped chapter.
     */
    private String chapterId = "", anchorId = "0", type = "1", status = "";


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLesson;
        RecyclerView recyclerChapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtLesson = itemView.findViewById(R.id.txt_lesson);
            recyclerChapter = itemView.findViewById(R.id.recycler_chapter);
        }

    }

    public RecyclerAdapterLessonManage(Activity activity, ListClassInfo listClassInfo) {
        this.activity = activity;
        this.listClassInfo = listClassInfo;
        inflater = LayoutInflater.from(activity);
    }


    public void update(ListClassInfo listClassInfo) {
        this.listClassInfo = listClassInfo;
    }

    @Override
    public int getItemCount() {
        // listClassInfo itself must be non-null here, unlike in binding; missing data or
        // course_yes gives zero rows.
        if (listClassInfo.getData() != null) {
            if (listClassInfo.getData().getCourse_yes() != null) {
                return listClassInfo.getData().getCourse_yes().size();
            } else return 0;
        } else return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        v = LayoutInflater.from(
                viewGroup.getContext()).
                inflate(R.layout.recycler_chapter_catalog, viewGroup, false);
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

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (listClassInfo != null) {
            if (listClassInfo.getData() != null) {
                if (listClassInfo.getData().getCourse_yes() != null) {
                    if (listClassInfo.getData().getCourse_yes().get(position).getTitle() != null) {
                        holder.txtLesson.setText(listClassInfo.getData().getCourse_yes().get(position).getTitle());
                    }
                    if (listClassInfo.getData().getCourse_yes().get(position).getList() != null) {
                        // A fresh layout manager is made per bind because one layout manager can
                        // belong to only one RecyclerView at a time.
                        LinearLayoutManager linearLayoutManagerPlant = new LinearLayoutManager(activity);
                        linearLayoutManagerPlant.setOrientation(RecyclerView.VERTICAL);
                        // The chapters are copied item by item into a new list, so each row's copy
                        // is separate from every other row's.
                        listLists = new ArrayList<>();
                        if (listClassInfo.getData().getCourse_yes().get(position).getList() != null) {
                            for (int i = 0; i < listClassInfo.getData().getCourse_yes().get(position).getList().size(); i++) {
                                listLists.add(listClassInfo.getData().getCourse_yes().get(position).getList().get(i));
                            }
                            // Only rows with at least one chapter get a nested adapter and chapter
                            // click handling.
                            if (listLists.size() > 0) {
                                // this row's chapters, kept apart from the field that later rows overwrite
                                final List<ListList> chapterList = listLists;
                                recyclerAdapterLessonChapter = new RecyclerAdapterLessonChapter(activity, listLists);
                                // Found by the same id on the same row view as
                                // holder.recyclerChapter, so it is that view.
                                RecyclerView recyclerView = holder.itemView.findViewById(R.id.recycler_chapter);
                                recyclerView.setLayoutManager(linearLayoutManagerPlant);
                                recyclerView.setAdapter(recyclerAdapterLessonChapter);
                                // Padding is in pixels, adding 12 below the last chapter.
                                recyclerView.setPadding(0, 0, 0, 12);
                                recyclerAdapterLessonChapter.setOnItemClickListener(new RecyclerAdapterLessonChapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Here position is the chapter index inside this row,
                                        // shadowing the row position, and it indexes chapterList,
                                        // which stays tied to this row.
                                        RecyclerAdapterLessonManage.this.chapterId = chapterList.get(position).getChapter_id();
                                        RecyclerAdapterLessonManage.this.status = chapterList.get(position).getTcpl_status();
                                        Intent intent = new Intent();
                                        // The flag "introduce" is sent with every launch from this
                                        // adapter.
                                        intent.putExtra("flag", "introduce");
                                        intent.putExtra("chapterId", chapterId);
                                        intent.putExtra("anchorId", anchorId);
                                        intent.putExtra("type", type);
                                        intent.putExtra("status", status);
                                        intent.setClass(activity, PlayVideoActivity.class);
                                        activity.startActivity(intent);
                                    }
                                });
                                // Must run after the adapter assignment above, since
                                // updateListView works through the recyclerAdapterLessonChapter
                                // field.
                                updateListView(position);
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
                    // Read at click time so it matches the row's current place.
                    int position = holder.getBindingAdapterPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    /**
     * Points the newest chapter adapter at this course's own list inside listClassInfo in place of
     * the copy, then redraws it all; contents stay the same, as the copy was just made from that
     * list.
     */
    private void updateListView(int position) {
        recyclerAdapterLessonChapter.update(listClassInfo.getData().getCourse_yes().get(position).getList());
        recyclerAdapterLessonChapter.notifyDataSetChanged();
    }
}
