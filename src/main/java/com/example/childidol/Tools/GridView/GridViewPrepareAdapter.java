/*
 * Binds a list of lessons to grid cells, each showing a cover image, a course name and an optional
 * selection badge. The flag is fixed in the constructor; when it is "add", each cell shows the
 * badge only for lessons whose is_kck value is "1". getView inflates gridview_item_lesson for new
 * cells and otherwise reuses the ViewHolder stored in the recycled cell's tag. updateGridView
 * replaces the list reference that getCount and getView read.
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
import com.example.childidol.entity.AjaxLessons.ListInfo;

import java.util.ArrayList;
import java.util.List;

public class GridViewPrepareAdapter extends BaseAdapter {

    private Activity activity;
    private List<ListInfo> listInfo;

    private LayoutInflater inflater;

    private final int TYPE_1 = 0;
    private ArrayList<Integer> imgArray;
    private ArrayList<String> nameArray;
    /**
     * Must be non-null once the constructor runs, because getView calls equals on it for every
     * cell.
     */
    private String flag = "";

    public GridViewPrepareAdapter(Activity activity, List<ListInfo> listInfo, String flag) {
        this.activity = activity;
        this.listInfo = listInfo;
        this.flag = flag;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Replaces only the list; the flag chosen at construction stays in effect.
     */
    public void updateGridView(List<ListInfo> listInfo) {
        this.listInfo = listInfo;
    }

    @Override
    public int getCount() {
        // The grid has one cell per lesson, so an empty list shows no cells.
        return listInfo.size(); //设置显示多少个
    }

    @Override
    public Object getItem(int position) {
        return listInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id shifts when lessons earlier in the list are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // The holder is set in both branches below because getItemViewType always returns TYPE_1.
        ViewHolder holder = null;
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.gridview_item_lesson, parent, false);
                    holder = new ViewHolder();
                    holder.img = (ImageView) convertView.findViewById(R.id.img_lesson);
                    holder.imgAdd = (ImageView) convertView.findViewById(R.id.img_selected_pic);
                    holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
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
                // When the list is null, binding is skipped and the cell keeps whatever the
                // inflated or recycled view already shows.
                if (listInfo != null) {
                    // Without the "add" flag, the badge's visibility is never changed, so each
                    // cell keeps the visibility defined in the layout.
                    if (flag.equals("add")) {
                        // is_kck is compared as the string "1"; any other value, such as "0",
                        // hides the badge with GONE so a recycled cell does not keep a badge from
                        // an earlier lesson.
                        if (listInfo.get(position).getIs_kck().equals("1")) {
                            holder.imgAdd.setVisibility(View.VISIBLE);
                        } else {
                            holder.imgAdd.setVisibility(View.GONE);
                        }
                    }

                    Glide.with(activity)
                            .load(listInfo.get(position).getCover_img())
                            .placeholder(R.drawable.img_empty_certificate)
                            .error(R.drawable.img_empty_certificate)
                            .into(holder.img);

                    // The name is set on every bind, so a recycled cell always shows the current
                    // lesson's name.
                    holder.txtName.setText(listInfo.get(position).getCourse_name());
                }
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
     * Must equal the number of distinct values getItemViewType can return, because recycled cells
     * are pooled per type.
     */
    @Override
    public int getViewTypeCount() {
        // item类型数量
        return 1;
    }

    class ViewHolder {
        ImageView img, imgAdd;
        TextView txtName;
    }
}
