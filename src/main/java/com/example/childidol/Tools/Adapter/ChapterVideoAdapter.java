/*
 * Binds each chapter anchor's title into its row and, when a callback has been set, hands the
 * holder and its layout position to that callback so the caller can style the row, for example to
 * mark the selected one.
 */
package com.example.childidol.Tools.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.childidol.R;
import com.example.childidol.entity.StudyDetail.ListChapterAnchor;

import java.util.List;

public class ChapterVideoAdapter extends BaseQuickAdapter<ListChapterAnchor, BaseViewHolder> {

    public ChapterVideoAdapter(int layoutResId, List<ListChapterAnchor> data) {
        super(layoutResId, data);
    }

    public void setItemSelectedCallBack(ItemSelectedCallBack CallBac){
        mCallBack=CallBac;
    }

    @Override
    protected void convert(BaseViewHolder helper, ListChapterAnchor item) {

        helper.setText(R.id.txt_title_achor,item.getTitle());
        // Without a callback, rows get only their title.
        if (mCallBack!=null){
            mCallBack.convert(helper,helper.getLayoutPosition());
        }
    }
    private ItemSelectedCallBack mCallBack;

    public interface ItemSelectedCallBack{
        void convert(BaseViewHolder holder, int position);
    }
}
