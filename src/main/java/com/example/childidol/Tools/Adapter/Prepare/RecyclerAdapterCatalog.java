/*
 * Lists a course's lessons from getData().getContent() of a ListIntroduceClass. Each row shows the
 * lesson title and, when the lesson has a chapter list, a nested RecyclerAdapterChapter list of
 * those chapters. Tapping a chapter starts PlayVideoActivity with that chapter's id, title and
 * status, plus the adapter's type and anchorId, as String extras. Tapping the lesson row itself
 * goes to the optional OnItemClickListener. The chapter fields are scratch state shared by all
 * rows and overwritten on each chapter tap.
 */
package com.example.childidol.Tools.Adapter.Prepare;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.entity.LessonIntroduce.Lessons.ListContent;
import com.example.childidol.entity.LessonIntroduce.Lessons.ListIntroduceClass;
import com.example.childidol.entity.LessonIntroduce.Lessons.ListList;
import com.example.childidol.ui.PlayVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterCatalog extends RecyclerView.Adapter<RecyclerAdapterCatalog.ViewHolder> {
    private Activity activity;
    /**
     * Source of all rows; update replaces it without notifying, so callers must call a notify
     * method afterwards.
     */
    private ListIntroduceClass listIntroduceClass;

    /**
     * Refers to the copy made by the latest bind; earlier rows keep their own copies through their
     * click handlers.
     */
    private List<ListList> list = new ArrayList<>();


    private String titleChapter;

    private String teacherId = "";
    private String chapterId = "";
    /**
     * anchorId keeps "0" in this adapter and is sent unchanged with every chapter tap.
     */
    private String anchorId = "0";
    /**
     * type comes from the constructor and is passed unchanged to the video screen.
     */
    private String type = "";

    private String status = "";

    /**
     * The nested adapter made by the latest bind; updateListView works on this one.
     */
    private RecyclerAdapterChapter recyclerAdapterChapter;
    private View v;

    public RecyclerAdapterCatalog(Activity activity, ListIntroduceClass listIntroduceClass, String teacherId, String type) {
        this.activity = activity;
        this.teacherId = teacherId;
        this.type = type;
        this.listIntroduceClass = listIntroduceClass;
        inflater = LayoutInflater.from(activity);
    }

    private LayoutInflater inflater;




    public void update(ListIntroduceClass data) {
        listIntroduceClass = data;

    }


    @Override
    public int getItemCount() {
        // Counts lessons; listIntroduceClass, its data and its content must be non-null here,
        // because they are read with no checks.
        return listIntroduceClass.getData().getContent().size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_catalog, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // If any level is null, the row keeps whatever title and nested list it showed before;
        // only the click listener is set.
        if (listIntroduceClass != null && listIntroduceClass.getData() != null && listIntroduceClass.getData().getContent() != null) {
            if (listIntroduceClass.getData().getContent().get(position).getTitle() != null) {
                holder.txtLesson.setText(listIntroduceClass.getData().getContent().get(position).getTitle());
            }

            // A lesson without a chapter list skips the nested setup entirely, including
            // updateListView.
            if (listIntroduceClass.getData().getContent().get(position).getList() != null) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.recyclerChapter.setLayoutManager(mLayoutManager);
                if (listIntroduceClass.getData().getContent().get(position).getList() != null) {
                    // 每行自己的章节列表，点按时取本行的章节
                    list = new ArrayList<>();
                    // Copies the chapters one by one, e.g. a lesson with 3 chapters gives a
                    // 3-element list.
                    for (int j = 0; j < listIntroduceClass.getData().getContent().get(position).getList().size(); j++) {
                        list.add(listIntroduceClass.getData().getContent().get(position).getList().get(j));
                    }

                    if (list.size()>0) {
                        final List<ListList> chapterList = list;
                        recyclerAdapterChapter = new RecyclerAdapterChapter(activity,list);
                        holder.recyclerChapter.setAdapter(recyclerAdapterChapter);
                        recyclerAdapterChapter.setOnItemClickListener(new RecyclerAdapterChapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {
                                // Entries that EmptyUtils reports as empty are ignored, so no
                                // activity starts for them.
                                if (!EmptyUtils.isEmpty(chapterList.get(position))) {
                                    // Writes the shared fields before building the intent, so they
                                    // end up holding the last tapped chapter.
                                    chapterId = chapterList.get(position).getId();
                                    titleChapter = chapterList.get(position).getTitle();

                                    status = chapterList.get(position).getStatus();

                                    Intent mIntent = new Intent();
                                    mIntent.putExtra("flag", "introduce");
                                    mIntent.putExtra("titleChapter", titleChapter);
                                    mIntent.putExtra("chapterId", chapterId);
                                    mIntent.putExtra("anchorId", anchorId);
                                    mIntent.putExtra("type", type);
                                    mIntent.putExtra("status", status);
                                    // The hosting activity is both the context and the starter, so
                                    // the video screen opens in its task and no new-task flag is
                                    // needed.
                                    mIntent.setClass(activity, PlayVideoActivity.class);
                                    activity.startActivity(mIntent);

                                }

                            }
                        });

                    } else {
                        // a lesson without chapters gets its own empty chapter list too
                        recyclerAdapterChapter = new RecyclerAdapterChapter(activity, list);
                        holder.recyclerChapter.setAdapter(recyclerAdapterChapter);
                    }

                }

                // Must run after the adapter creation above. It requires recyclerAdapterChapter to
                // have been created by this bind, and then points it at this lesson's own chapter
                // list.
                updateListView(position);

            }
        }




        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it follows any moves since binding;
                    // it is RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
                }


            }
        });

    }


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }




    //创建VIewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtLesson;
        RecyclerView recyclerChapter;

        public ViewHolder(View v) {
            super(v);
            txtLesson = (TextView) v.findViewById(R.id.txt_lesson);
            recyclerChapter = (RecyclerView) v.findViewById(R.id.recycler_chapter);

        }
    }

    /**
     * Passes the lesson's own list object, not the copy, then redraws every chapter row; both
     * lists hold the same chapters in the same order at bind time, so the indices the click
     * handler uses still match.
     */
    private void updateListView(int position) {
        recyclerAdapterChapter.update(listIntroduceClass.getData().getContent().get(position).getList());
        recyclerAdapterChapter.notifyDataSetChanged();
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Ids equal positions, so they mark slots, not particular lessons.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
