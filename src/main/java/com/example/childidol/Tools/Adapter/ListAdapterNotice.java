/*
 * A ListView adapter for notice entries, where each ListData supplies a title, send time, school
 * id and look flag. getView writes the title and time, then picks the source label from the school
 * id and the title colour from the look flag. Rows are recycled through a holder kept as the
 * view's tag.
 */
package com.example.childidol.Tools.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.childidol.R;
import com.example.childidol.entity.Message.ListData;

import java.util.List;

public class ListAdapterNotice extends BaseAdapter {
    private final int TYPE_1 = 0;
    private LayoutInflater inflater;
    private Activity activity;
    private List<ListData> mListData;
    public ListAdapterNotice(Activity activity, List<ListData> listData){
        this.activity=activity;
        this.mListData=listData;
        this.inflater=LayoutInflater.from(activity);
    }

    /**
     * 功能：更新数据
     * 参数：通知数据列表
     * */
    public void update(List<ListData> listData) {
        // Only the reference changes; the ListView shows the new notices once it asks for views
        // again, for example after notifyDataSetChanged.
        this.mListData = listData;

    }
    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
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
        // Only new rows run findViewById; recycled ones recover the holder from the tag.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.list_notice, parent, false);
                    holder1 = new viewHolder1();
                    holder1.title=(TextView) convertView.findViewById(R.id.txt_notice_title);
                    holder1.src=(TextView) convertView.findViewById(R.id.txt_notice_src);
                    holder1.date=(TextView) convertView.findViewById(R.id.txt_notice_time);
                    convertView.setTag(holder1);
                    break;

            }
        }else {
            switch (type) {
                case TYPE_1:holder1 = (viewHolder1) convertView.getTag();break;
            }
        }
        switch (type) {
            case TYPE_1:
                holder1.title.setText(mListData.get(position).getTitle());
                holder1.date.setText(mListData.get(position).getSend_time());
                // A non-empty school id labels the row as a school notice; an empty string gives
                // the system-notice label.
                if (mListData.get(position).getSchool_id().length()>0){
                    holder1.src.setText("学校通知");
                }else {
                    holder1.src.setText("系统通知");
                }
                // Only the exact string "1" gives the lighter grey; any other value, such as "0",
                // gives the darker one. A colour is set on every call, so a recycled row never
                // keeps the previous row's colour.
                if (mListData.get(position).getLook().equals("1")){
                    holder1.title.setTextColor(0xFF707070);
                }else {
                    holder1.title.setTextColor(0xFF333333);
                }

                break;
        }
        return convertView;
    }

    class viewHolder1{
        TextView title;
        TextView src;
        TextView date;
    }
}
