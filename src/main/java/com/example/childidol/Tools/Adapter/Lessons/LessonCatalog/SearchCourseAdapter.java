/*
 * Binds each ListRiZhi course record to a row of text fields through BaseQuickAdapter's convert,
 * which the library calls for each visible item of the list given to the constructor. The
 * txt_click view is registered as a child click target, so its taps reach the adapter's item-child
 * click listener rather than the row click. After the standard fields are set, an optional
 * ItemSelectedCallBack gets the holder and its position to adjust the row further.
 */
package com.example.childidol.Tools.Adapter.Lessons.LessonCatalog;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.childidol.R;
import com.example.childidol.entity.ShangKe.ListRiZhi;

import java.util.List;

public class SearchCourseAdapter extends BaseQuickAdapter<ListRiZhi, BaseViewHolder> {
    private List<ListRiZhi> listRiZhis;
    private ItemSelectedCallBack mCallBack;

    public SearchCourseAdapter(int layoutResId, @Nullable List<ListRiZhi> data) {
        super(layoutResId, data);
    }

    public void update(List<ListRiZhi> listRiZhis) {
        this.listRiZhis = listRiZhis;
    }

    public void setItemSelectedCallBack(ItemSelectedCallBack CallBack) {
        this.mCallBack = CallBack;
    }


    @Override
    protected void convert(BaseViewHolder helper, ListRiZhi item) {

        // Each chained setText returns the same helper, so all six fields and the child click are
        // set in one expression.
        helper.setText(R.id.txt_class_name, item.getTitle())
                .setText(R.id.txt_lesson_address, item.getClassroom())
                .setText(R.id.txt_time, item.getStart2())
                .setText(R.id.txt_sum_students, item.getStudent_num())
                .setText(R.id.txt_lesson_name, item.getCourse())
                .setText(R.id.txt_progress, item.getJindu())
                .addOnClickListener(R.id.txt_click);
        // The callback runs after the fields are filled, so anything it sets on the row overrides
        // the defaults above.
        if (mCallBack != null) {
            mCallBack.convert(helper, helper.getLayoutPosition());
        }


    }

    public interface ItemSelectedCallBack {
        void convert(BaseViewHolder helper, int position);
    }
}
