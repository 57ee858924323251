/*
 * A ListView adapter for one day's timetable: each ListTimeData is a time slot, and its rizhi
 * object, when present, describes the lesson booked in that slot. Empty slots show only the hour
 * text; booked slots hide it and show a panel with class, classroom, student count, course and
 * progress. Tapping the click text on a booked slot joins the day passed to the constructor with
 * the lesson's start2 value and starts LessonCatalogActivity with that time and the lesson id as
 * extras.
 */
package com.example.childidol.Tools.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.childidol.R;
import com.example.childidol.entity.ShangKe.ListTimeData;
import com.example.childidol.ui.Lessons.LessonCatalogActivity;

import java.util.List;

public class ListAdapterWeekLesson extends BaseAdapter {

    private Activity activity;
    private List<ListTimeData> mListTimeData;
    private final int TYPE_1=0;
    private LayoutInflater inflater;
    /**
     * Set once in the constructor and put in front of every launch time; update leaves it
     * unchanged.
     */
    private String day;
    /**
     * Written by each click just before the intent is built; afterwards they keep the last tapped
     * row's values.
     */
    private String time="";
    private String rizhiid="";
    public ListAdapterWeekLesson(Activity activity, List<ListTimeData> listTimeData,String day){
        this.activity=activity;
        this.mListTimeData=listTimeData;
        this.day=day;
        this.inflater= LayoutInflater.from(activity);
    }
    /**
     * 功能:跟新数据
     * */
    public void update(List<ListTimeData> listTimeData){
        // Replaces the slot list but not the day; the rows change on screen once the ListView asks
        // for views again.
        mListTimeData=listTimeData;
    }
    @Override
    public int getCount() {
        return mListTimeData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListTimeData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        return TYPE_1;
    }
    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        viewHolder1 holder1=null;
        if (convertView==null){
            switch (type){
                case TYPE_1:
                    convertView= inflater.inflate(R.layout.list_hour_lesson,parent,false);
                    holder1=new viewHolder1();
                    holder1.txtHour=(TextView)convertView.findViewById(R.id.txt_hour);
                    holder1.txtHourSelected=(TextView)convertView.findViewById(R.id.txt_hour_selected);
                    holder1.txtClassName=(TextView)convertView.findViewById(R.id.txt_class_name);
                    holder1.txtAddress=(TextView)convertView.findViewById(R.id.txt_lesson_address);
                    holder1.txtSumStudents=(TextView)convertView.findViewById(R.id.txt_sum_students);
                    holder1.txtLessonName=(TextView)convertView.findViewById(R.id.txt_lesson_name);
                    holder1.txtProgress=(TextView)convertView.findViewById(R.id.txt_progress);
                    holder1.txtClick=(TextView)convertView.findViewById(R.id.txt_click);
                    holder1.constraintLesson=(ConstraintLayout) convertView.findViewById(R.id.constraint_hour);
                    convertView.setTag(holder1);
                    break;
            }
        }else {
            switch (type){
                case TYPE_1:holder1=(viewHolder1)convertView.getTag();break;
            }
        }
        if (type==TYPE_1){
            // A null rizhi marks a free slot: only the hour is shown and the lesson panel is GONE,
            // so a recycled view from a booked slot is switched back. The booked branch does the
            // reverse.
            if (mListTimeData.get(position).getRizhi()==null){
                holder1.txtHour.setText(mListTimeData.get(position).getTime());
                holder1.txtHour.setVisibility(View.VISIBLE);
                holder1.constraintLesson.setVisibility(View.GONE);
            }else {
                holder1.txtHour.setText(mListTimeData.get(position).getTime());
                holder1.txtHourSelected.setText(mListTimeData.get(position).getTime());
                holder1.txtClassName.setText(mListTimeData.get(position).getRizhi().getTitle());
                holder1.txtAddress.setText(mListTimeData.get(position).getRizhi().getClassroom());
                holder1.txtSumStudents.setText(mListTimeData.get(position).getRizhi().getStudent_num());
                holder1.txtLessonName.setText(mListTimeData.get(position).getRizhi().getCourse());
                holder1.txtProgress.setText(mListTimeData.get(position).getRizhi().getJindu());
                holder1.txtHour.setVisibility(View.GONE);
                holder1.constraintLesson.setVisibility(View.VISIBLE);
                // A new listener replaces any earlier one on each bind, so a recycled row opens
                // the lesson of its current position, captured through the final position
                // parameter.
                holder1.txtClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The launch time is the constructor's day, one space, then the lesson's
                        // start2 value; for a day string d and start2 s the extra is "d s".
                        time=day+" "+mListTimeData.get(position).getRizhi().getStart2();
                        rizhiid=mListTimeData.get(position).getRizhi().getId();
                        Intent intent=new Intent();
                        intent.putExtra("time",time);
                        intent.putExtra("rizhiid",rizhiid);
                        // setClass with the activity as context makes this an explicit intent for
                        // LessonCatalogActivity, started from the adapter's activity.
                        intent.setClass(activity, LessonCatalogActivity.class);
                        activity.startActivity(intent);
                    }
                });
            }
        }

        return convertView;
    }
    class viewHolder1{
        TextView txtHour;
        TextView txtHourSelected;
        TextView txtClassName;
        TextView txtAddress;
        TextView txtSumStudents;
        TextView txtLessonName;
        TextView txtProgress;
        TextView txtClick;
        ConstraintLayout constraintLesson;
    }
}
