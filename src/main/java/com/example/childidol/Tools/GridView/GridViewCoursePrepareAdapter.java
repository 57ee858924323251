/*
 * Fills a grid from two parallel string lists, with a course name and an image address at the same
 * index, and shows at most the first three pairs. getView reuses recycled cells through a
 * ViewHolder kept in the view tag and inflates gridview_item_my_prepare only for new cells. update
 * replaces both lists by reference and nothing is copied.
 */
package com.example.childidol.Tools.GridView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.childidol.R;

import java.util.ArrayList;

public class GridViewCoursePrepareAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> nameArray, imgArray;

    private LayoutInflater inflater;

    private final int TYPE_1 = 0;

    public GridViewCoursePrepareAdapter(Activity activity, ArrayList<String> nameArray, ArrayList<String> imgArray) {
        this.activity = activity;
        this.nameArray = nameArray;
        this.imgArray = imgArray;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Both lists are swapped together so their indexes stay paired; passing lists of different
     * lengths breaks that pairing.
     */
    public void update(ArrayList<String> nameArray, ArrayList<String> imgArray) {
        this.nameArray = nameArray;
        this.imgArray = imgArray;
    }

    @Override
    public int getCount() {
        // The count is capped at three: five names give 3 cells, two names give 2, and an empty
        // list gives none.
        if (nameArray.size() > 3)
            return 3;
        else
            return nameArray.size(); //设置显示多少个
    }

    @Override
    public Object getItem(int position) {
        // Returns the course name string, not the paired image address.
        return nameArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // The holder is set in both branches below because the only type is TYPE_1.
        ViewHolder holder = null;
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.gridview_item_my_prepare, parent, false);
                    holder = new ViewHolder();
                    holder.name = (TextView) convertView.findViewById(R.id.txt_add_course);
                    holder.course = (ImageView) convertView.findViewById(R.id.img_add_prepare);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    // A recycled cell carries the ViewHolder that the inflate branch attached as
                    // its tag.
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        // init值
        switch (type) {
            case TYPE_1:
                holder.name.setText(nameArray.get(position));

                // Reads imgArray at the same index as the name, so imgArray needs an entry for
                // each shown position, at most index 2, or get throws IndexOutOfBoundsException.
                Glide.with(activity)
                        .load(imgArray.get(position))
                        .placeholder(R.drawable.img_empty_certificate)
                        .error(R.drawable.img_empty_certificate)
                        .into(holder.course);
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // 只有一种item类型
        return TYPE_1;
    }

    /**
     * Must match the single type from getItemViewType, because recycled cells are pooled per view
     * type.
     */
    @Override
    public int getViewTypeCount() {
        // item类型数量
        return 1;
    }

    class ViewHolder {
        ImageView course;
        TextView name;
    }
}
