/*
 * Shows ListChapterAnchor entries as rows of a BaseQuickAdapter list, each with its title in
 * txt_title_achor. An optional callback runs after each row is bound and receives the holder and
 * its layout position, so the owner can restyle rows without subclassing.
 */
package com.example.childidol.Tools.Adapter.Prepare;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.childidol.R;
import com.example.childidol.entity.StudyDetail.ListChapterAnchor;

import java.util.List;

public class CatalogAdapter extends BaseQuickAdapter<ListChapterAnchor, BaseViewHolder> {
    public CatalogAdapter(int layoutResId, @Nullable List<ListChapterAnchor> data) {
        super(layoutResId, data);

    }

    public CatalogAdapter(@Nullable List<ListChapterAnchor> data) {
        super(data);
    }


    public CatalogAdapter(int layoutResId ) {
        super(layoutResId);

    }


    private ItemSelectedCallBack mCallBack;

    public void setItemSelectedCallBack(ItemSelectedCallBack CallBack){
        mCallBack = CallBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, ListChapterAnchor item) {
        helper.setText(R.id.txt_title_achor, item.getTitle());

       // With no callback set, rows show only the title; the position passed counts any header
       // rows.
       if (mCallBack!=null){
           mCallBack.convert(helper,helper.getLayoutPosition());
        }
    }

    public interface ItemSelectedCallBack {
        void convert(BaseViewHolder helper, int position);
    }

}
