/*
 * Shows a teacher's weekly timetable: one row per entry in time_data, labeled 每周 ("every week")
 * plus the week value passed through NumberToChineseUtil, above a nested vertical list of that
 * entry's time strings drawn by RecyclerAdapterHour. The nested adapter field is replaced on each
 * bind, so it refers only to the last bound row. Counting and binding both treat a null timetable
 * or null time_data as empty.
 */
package com.example.childidol.Tools.Adapter.Classes.LessonIntroduce;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.Tools.NumberFormat.NumberToChineseUtil;
import com.example.childidol.entity.ClassInfo.ListTeacherCourse;

public class RecyclerAdapterWeek extends RecyclerView.Adapter<RecyclerAdapterWeek.ViewHolder> {
    private LayoutInflater inflater;
    private Activity activity;
    private ListTeacherCourse listTeacherCourse;
    private View v;
    private RecyclerAdapterHour recyclerAdapterHour;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtWeek;
        RecyclerView recyclerHour;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtWeek = itemView.findViewById(R.id.txt_week);
            recyclerHour = itemView.findViewById(R.id.list_hour);
        }

    }

    public RecyclerAdapterWeek(Activity activity, ListTeacherCourse listTeacherCourse) {
        this.activity = activity;
        this.listTeacherCourse = listTeacherCourse;
        inflater = LayoutInflater.from(activity);
    }


    public void update(ListTeacherCourse listTeacherCourse) {
        this.listTeacherCourse = listTeacherCourse;
    }

    @Override
    public int getItemCount() {
        if (listTeacherCourse != null) {
            if (listTeacherCourse.getTime_data() != null) {
                return listTeacherCourse.getTime_data().size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }

    @Override
    public RecyclerAdapterWeek.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        v = LayoutInflater.from(
                viewGroup.getContext()).
                inflate(R.layout.recycler_week, viewGroup, false);
        return new RecyclerAdapterWeek.ViewHolder(v);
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
    public void onBindViewHolder(@NonNull RecyclerAdapterWeek.ViewHolder viewHolder, int position) {
        if (listTeacherCourse != null) {
            if (listTeacherCourse.getTime_data() != null) {
                String week = listTeacherCourse.getTime_data().get(position).getWeek();
                // A new converter is made for each bound row; the row text is 每周 followed by
                // whatever StringToChinese returns for week.
                NumberToChineseUtil numberToChinese_util = new NumberToChineseUtil();
                String strWeek = numberToChinese_util.StringToChinese(week);
                viewHolder.txtWeek.setText("每周" + strWeek);
                viewHolder.txtWeek.setGravity(Gravity.CENTER);
                // An entry with no time list gets only its label and no nested adapter.
                if (listTeacherCourse.getTime_data().get(position).getTime_data() != null) {
                    // The nested adapter keeps the entry's own list, not a copy, so later edits to
                    // that list show once the adapter is notified.
                    recyclerAdapterHour = new RecyclerAdapterHour(activity, listTeacherCourse.getTime_data().get(position).getTime_data());
                    // Each bind needs its own layout manager because one can be attached to only
                    // one RecyclerView.
                    LinearLayoutManager linearLayoutManagerHour = new LinearLayoutManager(activity);
                    linearLayoutManagerHour.setOrientation(RecyclerView.VERTICAL);
                    RecyclerView recyclerHour = viewHolder.itemView.findViewById(R.id.recycler_hour);
                    recyclerHour.setLayoutManager(linearLayoutManagerHour);
                    recyclerHour.setAdapter(recyclerAdapterHour);
                }
            }
        }
        // Color and size are set outside the null checks, so every row gets them even when it has
        // no data.
        viewHolder.txtWeek.setTextColor(activity.getResources().getColor(R.color.color_txt));
        // The one-argument setTextSize uses sp units.
        viewHolder.txtWeek.setTextSize(12);
    }

}
