/*
 * A ListView adapter for a menu-style list where each row has a leading image, a title and a
 * trailing arrow image, taken from three parallel lists. The two Integer lists hold drawable
 * resource ids passed to setImageResource, and the image list sets the row count. Rows reuse a
 * holder kept as the view's tag.
 */
package com.example.childidol.Tools.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.childidol.R;

import java.util.ArrayList;

public class ListAdapterMine extends BaseAdapter {
    private final int TYPE_1 = 0;
    private LayoutInflater inflater;
    /**
     * Drawable resource ids, one per row; its size is the row count.
     */
    private ArrayList<Integer> imgArray;
    private ArrayList<String> titleArray;
    /**
     * One drawable id per row for the trailing image, so rows can show different or matching
     * arrows.
     */
    private ArrayList<Integer> arrowArray;



    public ListAdapterMine(Activity activity,ArrayList<Integer> imgArray, ArrayList<String> titleArray, ArrayList<Integer> arrowArray) {
        this.imgArray = imgArray;
        this.titleArray = titleArray;
        this.arrowArray = arrowArray;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Replaces the three references at once; the visible rows update only when the ListView next
     * asks for views.
     */
    public void update(ArrayList<Integer> imgArray, ArrayList<String> titleArray, ArrayList<Integer> arrowArray) {
        this.imgArray = imgArray;
        this.titleArray = titleArray;
        this.arrowArray = arrowArray;
    }

    @Override
    public int getCount() {
        return imgArray.size();
    }

    @Override
    public Object getItem(int position) {
        return imgArray.get(position);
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
        // A new row is inflated once and its three views cached in the holder; reused rows take
        // them back from the tag.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.list_mine, parent, false);
                    holder1 = new viewHolder1();
                    holder1.img = (ImageView) convertView.findViewById(R.id.img_mine_list);
                    holder1.title = (TextView) convertView.findViewById(R.id.txt_title);
                    holder1.arrow=(ImageView)convertView.findViewById(R.id.img_mine_arrow);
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
                // The Integer is unboxed to a resource id here; position i must exist in all three
                // lists, so a shorter title or arrow list throws IndexOutOfBoundsException.
                holder1.img.setImageResource(imgArray.get(position));
                holder1.title.setText(titleArray.get(position));
                holder1.arrow.setImageResource(arrowArray.get(position));

        }
        return convertView;
    }

    class viewHolder1 {
        ImageView img;
        TextView title;
        ImageView arrow;
    }
}
