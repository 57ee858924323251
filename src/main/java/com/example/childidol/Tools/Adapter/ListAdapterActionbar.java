/*
 * A ListView adapter over a list of strings, one title per row, that highlights a single row.
 * setCurrentItem and setClick together decide the highlight: getView paints a row black only when
 * its position equals the stored item and the click flag is true, and paints every other row in
 * the notice grey. Rows are reused through a holder stored as the view's tag.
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

public class ListAdapterActionbar extends BaseAdapter {
    private final int TYPE_1 = 0;
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<String> titleArray;
    private boolean isClick=false;
    private int mCurrentItem=0;
    public ListAdapterActionbar(Activity activity, ArrayList<String> titleArray) {
        this.activity = activity;
        this.titleArray = titleArray;
        this.inflater = LayoutInflater.from(activity);
    }



    /**
     * Only swaps the list reference; rows change on screen once the list is asked to redraw, for
     * example after notifyDataSetChanged.
     */
    public void update(ArrayList<String> titleArray) {
        this.titleArray = titleArray;
    }

    @Override
    public int getCount() {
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
        // A fresh row is inflated and its holder attached as tag; a recycled row brings its holder
        // back through getTag, so findViewById runs once per row view.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.list_actionbar, parent, false);
                    holder1 = new viewHolder1();
                    holder1.title = (TextView) convertView.findViewById(R.id.txt_title);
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
                holder1.title.setText(titleArray.get(position));
                // Example: with mCurrentItem 2 and isClick true, row 2 is black and rows 0, 1 and
                // 3 are grey; with isClick false, every row is grey whatever mCurrentItem holds.
                if (mCurrentItem==position&&isClick){
                    holder1.title.setTextColor(activity.getResources().getColor(R.color.black));
                }else{
                    holder1.title.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
        }
        return convertView;
    }

    /**
     * 功能：设置点击的item的position
     * @param position
     */
    public void setCurrentItem(int position ){
        mCurrentItem=position;
    }

    /**
     * 功能：设置是否已点击
     * @param click
     */
    public void setClick(boolean click) {
        isClick = click;
    }

    class viewHolder1 {
        TextView title;
    }
}
