/*
 * Binds ListTeacherCoursePrepare entries into rows of a BaseQuickAdapter list. Each row shows the
 * course name and loads the cover image into img_add_prepare. That image is registered for child
 * clicks, so taps on it reach the owner's child-click listener rather than the row click. After
 * the built-in binding, an optional callback gets the holder and position to adjust the row
 * further.
 */
package com.example.childidol.Tools.Adapter.Platform;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.childidol.R;
import com.example.childidol.entity.Platform.ListTeacherCoursePrepare;

import java.util.List;

public class PrepareAdapter extends BaseQuickAdapter<ListTeacherCoursePrepare, BaseViewHolder> {
    public PrepareAdapter(int layoutResId, @Nullable List<ListTeacherCoursePrepare> data) {
        super(layoutResId, data);

    }

    public PrepareAdapter(@Nullable List<ListTeacherCoursePrepare> data) {
        super(data);
    }


    public PrepareAdapter(int layoutResId ) {
        super(layoutResId);

    }




    /**
     * Optional; when null, convert does only the built-in binding.
     */
    private ItemSelectedCallBack mCallBack;

    public void setItemSelectedCallBack(ItemSelectedCallBack CallBack){
        mCallBack = CallBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, ListTeacherCoursePrepare item) {
        helper.setText(R.id.txt_add_course, item.getCourse_name())
                .addOnClickListener(R.id.img_add_prepare);

        ImageView mImage = helper.getView(R.id.img_add_prepare);
        Glide.with(helper.itemView.getContext())
                .load(item.getCover_img())
                .placeholder(R.drawable.img_empty_certificate)
                .error(R.drawable.img_empty_certificate)
                .into(mImage);

        // The position passed is the layout position, which counts any header rows the adapter
        // holds.
        if (mCallBack!=null){
            mCallBack.convert(helper,helper.getLayoutPosition());
        }
    }

    public interface ItemSelectedCallBack {
        void convert(BaseViewHolder helper, int position);
    }

}
