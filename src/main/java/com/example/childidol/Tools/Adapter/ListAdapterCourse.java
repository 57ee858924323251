/*
 * A ListView adapter that shows one course per row from three parallel string lists: title, date
 * and address. Position i reads index i from each list, so the lists must be the same length; the
 * count comes from the title list alone, and a shorter date or address list throws
 * IndexOutOfBoundsException in getView. Rows are recycled through a holder kept in each view's
 * tag.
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

public class ListAdapterCourse extends BaseAdapter {
    private final int TYPE_1 = 0;
    private LayoutInflater inflater;
    private ArrayList<String> titleArray;
    private ArrayList<String> dateArray;
    private ArrayList<String> addressArray;



    public ListAdapterCourse(Activity activity,ArrayList<String> titleArray, ArrayList<String> dateArray, ArrayList<String> addressArray) {
        this.titleArray = titleArray;
        this.dateArray = dateArray;
        this.addressArray = addressArray;
        this.inflater = LayoutInflater.from(activity);
    }



    /**
     * Replaces all three references together so they stay index-aligned; the visible list
     * refreshes only when it next asks for views, such as after notifyDataSetChanged.
     */
    public void update(ArrayList<String> titleArray, ArrayList<String> dateArray, ArrayList<String> addressArray) {
        this.titleArray = titleArray;
        this.dateArray = dateArray;
        this.addressArray = addressArray;
    }

    @Override
    public int getCount() {
        // This count and getItem both use the title list, so that list decides how many rows
        // exist.
        return titleArray.size();
    }

    @Override
    public Object getItem(int position) {
        return titleArray.get(position);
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
        // findViewById runs only for a newly inflated row; reused rows take their three TextViews
        // back from the tag.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.list_course, parent, false);
                    holder1 = new viewHolder1();
                    holder1.title = (TextView) convertView.findViewById(R.id.txt_class_name);
                    holder1.date = (TextView) convertView.findViewById(R.id.txt_lesson_time);
                    holder1.address = (TextView) convertView.findViewById(R.id.txt_classroom);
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
                // Each row rebinds all three texts, since a recycled view still shows the previous
                // row's values.
                holder1.title.setText(titleArray.get(position));
                holder1.date.setText(dateArray.get(position));
                holder1.address.setText(addressArray.get(position));

        }
        return convertView;
    }

    class viewHolder1 {
        TextView title;
        TextView date;
        TextView address;
    }
}
