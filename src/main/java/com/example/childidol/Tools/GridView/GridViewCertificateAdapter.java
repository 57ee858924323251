/*
 * Supplies a grid with one cell per certificate entry, each showing the certificate image loaded
 * through Glide plus its name and number. getView inflates gridview_item_certificate only when the
 * grid offers no recycled cell, and stores the three child views in a ViewHolder set as the cell's
 * tag so recycled cells skip the lookups. The list given to the constructor or to updateGridView
 * is held by reference and read again on every getCount and getView call.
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
import com.example.childidol.entity.MyCertificate.ListData;

import java.util.List;

public class GridViewCertificateAdapter extends BaseAdapter {

    /**
     * Used both to build the inflater and as the scope that Glide ties each image request to.
     */
    private Activity activity;
    private List<ListData> mListData;

    private LayoutInflater inflater;

    /**
     * The only value getItemViewType returns, so each switch in getView always takes this case.
     */
    private final int TYPE_1 = 0;

    public GridViewCertificateAdapter(Activity activity, List<ListData> data) {
        this.activity = activity;
        this.mListData = data;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Only swaps the held reference; nothing is copied, and later getCount and getView calls read
     * the new list.
     */
    public void updateGridView(List<ListData> data) {
        this.mListData = data;
    }

    @Override
    public int getCount() {
        return mListData.size(); //设置显示多少个
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes whenever entries are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // The holder is assigned in both branches below because the type is always TYPE_1.
        ViewHolder holder=null;
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.gridview_item_certificate, parent, false);
                    holder = new ViewHolder();
                    holder.img = (ImageView) convertView.findViewById(R.id.img_certificate);
                    holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
                    holder.txtNum = (TextView) convertView.findViewById(R.id.txt_id);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    // A recycled cell already carries the ViewHolder that the inflate branch
                    // attached as its tag.
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        // init值
        switch (type) {
            case TYPE_1:
                // The same empty-certificate drawable shows while the image loads and again if
                // loading fails.
                Glide.with(activity)
                        .load(mListData.get(position).getCertificate_img())
                        .placeholder(R.drawable.img_empty_certificate)
                        .error(R.drawable.img_empty_certificate)
                        .into(holder.img);
                holder.txtName.setText(mListData.get(position).getCertificate_name());
                holder.txtNum.setText(mListData.get(position).getCertificate_number());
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
     * Must equal the number of distinct values getItemViewType can return, since recycled cells
     * are pooled per type.
     */
    @Override
    public int getViewTypeCount() {
        // item类型数量
        return 1;
    }

    class ViewHolder{
        ImageView img;
        TextView txtName,txtNum;
    }
}
