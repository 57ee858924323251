/*
 * Shows certificate images, one per page. initData chooses a static certificate list by the vp
 * extra, takes a snapshot of it and builds a PagerAdapter whose pages are ImageViews loaded with
 * Glide. Tapping any image closes the screen, and the pager opens at the num extra.
 */
package com.example.childidol.ui.Mine.MyCertificate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.entity.MyCertificate.ListData;
import com.example.childidol.ui.Mine.MyCertificate.ViewPager.VpAll;
import com.example.childidol.ui.Mine.MyCertificate.ViewPager.VpGold;
import com.example.childidol.ui.Mine.MyCertificate.ViewPager.VpSenior;
import com.example.childidol.ui.Mine.MyCertificate.ViewPager.VpStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * 证书大图：extra vp 选择哪一页的证书列表，num 为开始的位置；点按图片返回
 */
public class ImgPagerActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * After initData this is the snapshot, never the shared static list, so the page count stays
     * fixed while this screen is open.
     */
    private List<ListData> listData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_pager;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        viewPager = findViewById(R.id.vp_img);
    }

    @Override
    protected void initData() {
        String vp = getIntent().getStringExtra("vp");
        // Calling equals on the literal means a missing vp extra (null) falls through to
        // VpAll.mListDatas, as does any unknown value.
        if ("standard".equals(vp)) {
            listData = VpStandard.mListDatas;
        } else if ("senior".equals(vp)) {
            listData = VpSenior.mListDatas;
        } else if ("gold".equals(vp)) {
            listData = VpGold.mListDatas;
        } else {
            listData = VpAll.mListDatas;
        }
        // 列表在证书页会被清空重填，这里取一份当时的
        listData = listData == null ? new ArrayList<ListData>() : new ArrayList<>(listData);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read from the snapshot, so refills of the static list cannot change the count
                // ViewPager relies on.
                return listData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImgPagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ImgPagerActivity.this)
                        .load(listData.get(position).getCertificate_img())
                        .placeholder(R.drawable.img_empty_certificate)
                        .error(R.drawable.img_empty_certificate)
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Added to the container and also returned as the key, which is what
                // isViewFromObject and destroyItem expect.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Defaults to 0; ViewPager clamps values out of range, so num 5 with three certificates
        // opens the last one, at index 2.
        viewPager.setCurrentItem(getIntent().getIntExtra("num", 0));
    }
}
