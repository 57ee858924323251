/*
 * Shows each of today's lessons as one line of text holding the title and start time, with
 * linear_start registered as a child click target so its taps reach the adapter's item-child click
 * listener. The three constructors pass their arguments straight to BaseQuickAdapter: layout with
 * data, data alone, or layout alone. An optional ItemSelectedCallBack then receives each bound row
 * and its position.
 */
package com.example.childidol.Tools.Adapter.Lessons;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.childidol.R;
import com.example.childidol.entity.CalendarIndex.ListData;

import java.util.List;

public class TodayLessonAdapter extends BaseQuickAdapter<ListData, BaseViewHolder> {
    private List<ListData> course;
    private ItemSelectedCallBack mCallBack;


    public TodayLessonAdapter(int layoutResId, @Nullable List<ListData> data) {
        super(layoutResId, data);
    }

    public TodayLessonAdapter(@Nullable List<ListData> data) {
        super(data);
    }

    public TodayLessonAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void update(List<ListData> course ) {
        this.course = course;
    }

    public void setItemSelectedCallBack(ItemSelectedCallBack CallBack) {
        this.mCallBack = CallBack;
    }


    @Override
    protected void convert(BaseViewHolder helper, ListData item) {

            // Joins the two fields with a space, for example title "Art" and start "09:00" give
            // "Art 09:00"; a null field appears as the text "null".
            helper.setText(R.id.txt_lesson, item.getTitle() + " " + item.getStart())
                    .addOnClickListener(R.id.linear_start);
            // Runs after the text is set, so the callback can change or replace it.
            if (mCallBack != null) {
                mCallBack.convert(helper, helper.getLayoutPosition());
            }


    }

    public interface ItemSelectedCallBack {
        void convert(BaseViewHolder helper, int position);
    }
}
