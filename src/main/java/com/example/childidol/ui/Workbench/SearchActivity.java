/*
 * A workbench search page. Typed text is stored in the static searchContent, which the class,
 * preparation and certificate pages read when they load, and the adapter then rebuilds every page.
 * initView clears the old text and registers this activity as the search box's listener; initData
 * attaches the adapter and the tabs. Because searchContent is static, it outlives this page, and
 * the certificate page also clears it before its own all-certificates page reads it.
 */
package com.example.childidol.ui.Workbench;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.SearchView.SearchView;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.ui.Mine.MyCertificate.ViewPager.VpAll;
import com.example.childidol.ui.Workbench.ViewPager.VpBanJi;
import com.example.childidol.ui.Workbench.ViewPager.VpBeiKe;
import com.example.childidol.ui.Workbench.ViewPager.VpJiFen;
import com.example.childidol.ui.Workbench.ViewPager.VpKeBiao;
import com.google.android.material.tabs.TabLayout;

/**
 * @class Name :SearchActivity
 * @class describe: 工作台的搜索页：搜索框 + 班级、备课、课表、积分、证书五个页面；
 * 班级、备课和证书三页按 searchContent 查询，每次搜索都重建页面，使它们按新内容从第一页加载。
 */
public class SearchActivity extends BaseActivity implements SearchView.SearchViewListener {
// 静态资源；
// ==================================================================================================
    public static String searchContent;  // 搜索内容（VpBanJi、VpBeiKe、VpAll 读取）；

    private final String[] titles = {"班级", "备课", "课表", "积分", "证书"};
    private SearchView searchView;
    private TabLayout tabSearch;
    private ViewPager vpSearch;
    private PagerAdapter pagerAdapter;

// 所继承接口获取方法的实现：
// ==================================================================================================
    @Override protected int getLayoutId() {  return R.layout.activity_workbench_search;  }
    @Override protected void initWindow() {   }

//   初始化页面基础数据；
// ==================================================================================================
    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);
        searchContent = null;  // 新打开的搜索页不带上次的搜索内容；
        searchView = findViewById(R.id.search_workbench);
        searchView.setSearchViewListener(this);
        searchView.setEditHint("搜索");
        tabSearch = findViewById(R.id.tab_search);
        vpSearch = findViewById(R.id.vp_search);
    }

    @Override
    protected void initData() {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        vpSearch.setAdapter(pagerAdapter);
        tabSearch.setupWithViewPager(vpSearch);
    }

    /**
     * The order matters: searchContent must be set before notifyDataSetChanged, because the pages
     * that call recreates read the static field when they load. Example: searching "math" stores
     * it, then all five pages are rebuilt through getItem.
     */
    @Override
    public void onSearch(String text) {
        searchContent = text;
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Autocomplete suggestions are not offered; the listener interface requires this callback, and
     * it does nothing.
     */
    @Override
    public void onRefreshAutoComplete(String text) {
    }

//   页面适配器：getItemPosition 返回 POSITION_NONE，notifyDataSetChanged 时重建全部页面；
// ==================================================================================================
    class PagerAdapter extends FragmentStatePagerAdapter {
        PagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment, so a rebuilt page starts from its first load;
            // position 4, and any index outside 0 to 3, gives the certificate page.
            switch (position) {
                case 0: return new VpBanJi();
                case 1: return new VpBeiKe();
                case 2: return new VpKeBiao();
                case 3: return new VpJiFen();
                default: return new VpAll();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE marks every existing page as gone, so after notifyDataSetChanged the
            // adapter destroys and recreates them all, including those kept off screen.
            return POSITION_NONE;
        }
    }
}
