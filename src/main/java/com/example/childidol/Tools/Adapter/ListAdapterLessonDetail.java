/*
 * A ListView adapter showing lesson rows from four parallel string lists: number, title, date and
 * state. The number list sets the row count and getItem's result, and each row reads the same
 * index from all four, so every list must be at least as long as the number list. A view holder
 * stored as the view's tag lets a recycled row skip the findViewById calls.
 */
package com.example.childidol.Tools.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.childidol.R;

import java.util.ArrayList;

public class ListAdapterLessonDetail extends BaseAdapter {
    private final int TYPE_1 = 0;
    private LayoutInflater inflater;
    private ArrayList<String> numArray;
    private ArrayList<String> titleArray;
    private ArrayList<String> dateArray;
    private ArrayList<String> stateArray;



    public ListAdapterLessonDetail(Activity activity,ArrayList<String> numArray,ArrayList<String> titleArray, ArrayList<String> dateArray, ArrayList<String> stateArray) {
        this.numArray = numArray;
        this.titleArray = titleArray;
        this.dateArray = dateArray;
        this.stateArray = stateArray;
        this.inflater = LayoutInflater.from(activity);
    }



    /**
     * All four references are swapped in one call to keep them aligned; the ListView sees the new
     * data only when it next requests views.
     */
    public void update(ArrayList<String> numArray,ArrayList<String> titleArray, ArrayList<String> dateArray, ArrayList<String> stateArray) {
        this.numArray = numArray;
        this.titleArray = titleArray;
        this.dateArray = dateArray;
        this.stateArray = stateArray;
    }

    @Override
    public int getCount() {
        // Example: with five numbers, five rows are shown and getView reads indexes 0 to 4 from
        // each list, even if the title list holds more.
        return numArray.size();
    }

    @Override
    public Object getItem(int position) {
        return numArray.get(position);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        viewHolder1 holder1 = null;
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.list_lesson_detail, parent, false);
                    holder1 = new viewHolder1();
                    holder1.num = (TextView) convertView.findViewById(R.id.txt_lesson);
                    holder1.title = (TextView) convertView.findViewById(R.id.txt_class_name);
                    holder1.date = (TextView) convertView.findViewById(R.id.txt_lesson_time);
                    // The state text goes into the view with id txt_classroom of the
                    // list_lesson_detail layout.
                    holder1.state = (TextView) convertView.findViewById(R.id.txt_classroom);

                    convertView.setTag(holder1);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    holder1 = (viewHolder1) convertView.getTag();
                    break;
            }

        }
        switch (type) {
            case TYPE_1:
                // All four fields are rewritten on every call because a recycled row still carries
                // the previous position's text.
                holder1.num.setText(numArray.get(position));
                holder1.title.setText(titleArray.get(position));
                holder1.date.setText(dateArray.get(position));
                holder1.state.setText(stateArray.get(position));

        }
        return convertView;
    }

    class viewHolder1 {
        TextView num;
        TextView title;
        TextView date;
        TextView state;

    }
}
