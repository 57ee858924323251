/*
 * Shows the user's certificates in four swipeable tabs (all, standard, senior and gold), each a
 * ready-made fragment held in a fixed array. initView sets up the white action bar, whose back
 * arrow closes the page, and clears the search text it shares with the workbench search page. It
 * then binds the fragments to the ViewPager and lets the TabLayout build its tabs from the page
 * titles. initData has nothing to load, since each page fetches its own data.
 */
package com.example.childidol.ui.Mine.MyCertificate;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.ui.Mine.MyCertificate.ViewPager.VpAll;
import com.example.childidol.ui.Mine.MyCertificate.ViewPager.VpGold;
import com.example.childidol.ui.Mine.MyCertificate.ViewPager.VpSenior;
import com.example.childidol.ui.Mine.MyCertificate.ViewPager.VpStandard;
import com.example.childidol.ui.Workbench.SearchActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * 我的证书：全部、标准、高级、金牌四页
 */
public class MyCertificateActivity extends BaseActivity {

    private MessageActionBar messageActionBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_certificate;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);

        messageActionBar = findViewById(R.id.action_message);
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageActionBar.setTitleText("我的证书");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(this, R.color.white);
        messageActionBar.setViewLine(this, 0, R.color.colorLine);

        // 全部页按 SearchActivity.searchContent 查询；这里没有搜索，不带工作台上次的搜索内容
        SearchActivity.searchContent = null;
        tabLayout = findViewById(R.id.tab_certificate);
        viewPager = findViewById(R.id.vp_certificate);
        // Fragments and titles are matched by index, so a page added to one array needs its title
        // at the same place in the other; getCount uses only the fragments' length.
        final Fragment[] fragments = {new VpAll(), new VpStandard(), new VpSenior(), new VpGold()};
        final String[] titles = {"全部", "标准", "高级", "金牌"};
        // With four pages, a limit of 4 keeps every page beside the current one alive, so swiping
        // never destroys a page and the fixed instances returned by getItem are never rebuilt.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }
}
