/*
 * Binds each points record into its row by view id: the type name, the integral update value and
 * the integral amount, each written as text through the holder's setText. Rows register no child
 * click listeners.
 */
package com.example.childidol.Tools.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.childidol.R;
import com.example.childidol.entity.PointList.PointListData;

import java.util.List;

public class PointsListAdapter extends BaseQuickAdapter<PointListData, BaseViewHolder> {
    public PointsListAdapter(int layoutResId, List<PointListData> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, PointListData item) {
        helper.setText(R.id.txt_poi_sort,item.getTypename());
        helper.setText(R.id.txt_poi_time,item.getIntegral_update());
        helper.setText(R.id.txt_poi_num,item.getIntegral());
    }

    public interface ItemSelectedCallBack{
        void convert(BaseViewHolder holder, int position);
    }
}
