package com.example.childidol.Tools.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.childidol.R;
import com.example.childidol.entity.PointType.PointTypeData;

import java.util.List;

/**
 * Binds one points type per row: its type name and its count, written by view id into the item
 * layout. A tap on the type name goes to the adapter's OnItemChildClickListener.
 */
public class PointsTypeAdapter extends BaseQuickAdapter<PointTypeData, BaseViewHolder> {

    public PointsTypeAdapter(int layoutResId, List<PointTypeData> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, PointTypeData item) {
        helper.setText(R.id.txt_poi_sort,item.getTypename());
        helper.setText(R.id.txt_poi_num,item.getNum());
        helper.addOnClickListener(R.id.txt_poi_sort);
    }

    /**
     * Callback shape that receives a row's holder and its layout position.
     */
    public interface ItemSelectedCallBack{
        void convert(BaseViewHolder holder, int position);
    }
}
