/*
 * Hosts the five bottom-tab fragments and switches among them. initFrag builds the list in menu
 * order and shows the entry at the intent's FRAG_ITEM_POSITION. goToFragment, called at the end of
 * initData, replaces the container with the entry at the intent's "id" and checks that menu item.
 * Every switch, whether it comes from the intent or from NavSelectedListener, replaces
 * nav_host_fragment with a list entry and sets all five menu icons by hand, so that only the
 * chosen tab shows its *_selected drawable. A touch outside a focused EditText closes the soft
 * keyboard.
 */
package com.example.childidol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.ui.Class.FragClass;
import com.example.childidol.ui.Lessons.FragLessons;
import com.example.childidol.ui.Mine.Fragmine;
import com.example.childidol.ui.PrepareLessons.FragPreLesson;
import com.example.childidol.ui.Workbench.FragWorkbench;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

/**
 * @class Name :MainActivity
 * @class describe: 底部fragment的管理页面；
 */

public class MainActivity extends BaseActivity {
// 静态资源；
// ==================================================================================================
    private int fragItemPosition;  // 记录默认的fragmen的列表角标；

    /**
     * Every method that switches fragments reassigns this, so it holds only the transaction begun
     * most recently.
     */
    public FragmentTransaction transaction;  // 导入，申明Fragment事务对象
    private FragmentManager fragmentManager; // 定义获取Fragment管理器

    /**
     * Static, so it points at the bottom bar of the most recently created MainActivity. initView
     * must assign it before initData and goToFragment use it; onDestroy lets go of it.
     */
    public  static BottomNavigationView navigation;  // 底部操作栏；
    public static String imgIcon = "";               // 用户头像地址；（全局使用）
    /**
     * Index i holds the fragment for bottom menu item i (0 to 4), and every switch indexes it
     * directly, so the order of the adds in initFrag must match the menu order; the same instances
     * are reused on every switch.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    public static boolean needRefresh = false; //是否需要刷新

// 所继承接口获取方法的实现：
// ==================================================================================================
    @Override protected int getLayoutId() {  return R.layout.activity_main;  }
    @Override protected void initWindow() {   }

//   初始化页面数据；
// ==================================================================================================
    @Override
    protected void initData() {
        // 将导航栏点击item设置成默认的颜色 和 选中的颜色
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        // Paired by position with states: unchecked items get icon_unselected and checked ones
        // icon_selected; the bar uses this for item text colour.
        int[] colors = new int[]{
            getResources().getColor(R.color.icon_unselected),
            getResources().getColor(R.color.icon_selected)  };
        ColorStateList csl = new ColorStateList(states, colors);
        navigation.setItemTextColor(csl);
        // 修改bottomNavigationView默认icon颜色
        navigation.setItemIconTintList(csl);
        // Clearing the tint right after setting it leaves the icons drawn in their own colours,
        // which is why each switch swaps in the *_selected drawables instead of relying on the
        // checked state.
        navigation.setItemIconTintList(null);
        // 修改文字颜色
        navigation.setItemTextAppearanceActive(R.style.bottom_tab_title_active);
        navigation.setItemTextAppearanceInactive(R.style.bottom_tab_title_inactive);

        NavSelectedListener navSelectedListener = new NavSelectedListener();
        navigation.setOnNavigationItemSelectedListener(navSelectedListener);  // 底部切换Item时的监听；
        // Checks the tab that matches the fragment initFrag showed, using the same
        // FRAG_ITEM_POSITION index.
        navigation.getMenu().getItem(fragItemPosition).setChecked(true);

        // goToFragment reads the separate "id" extra (default 0), so the checked item ends up at
        // "id" even when FRAG_ITEM_POSITION pointed elsewhere.
        goToFragment();
    }

    @Override
    protected void onResume() { super.onResume(); }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer MainActivity may have set its own bar already; only this one's is cleared.
        if (navigation == findViewById(R.id.nav_view)) navigation = null;
    }

//   初始化页面基础数据；
// ==================================================================================================
    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        getSupportActionBar().hide();
        navigation = (BottomNavigationView) findViewById(R.id.nav_view);
        initFrag();

    }

    /**
     * Logs, under the tag "permisson", each permission the app requests with true or false
     * appended directly to its name for whether it is granted, e.g. a name ending in "true"; any
     * exception, such as the package lookup failing, is only printed.
     */
    private void checkPermissionCustom() {  // 对比看你后台有没有该权限。
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissionStrings = packageInfo.requestedPermissions;
            // requestedPermissions is null when the app requests none, and the loop is then
            // skipped.
            if (permissionStrings != null) {
                for (String permission : permissionStrings) {
                    Log.e("permisson", permission + (pm.checkPermission(permission, getPackageName()) == PackageManager.PERMISSION_GRANTED));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


//   初始化fragment列表的方法；
// ==================================================================================================
    public void initFrag(){
        // Clearing first keeps the list at exactly five entries if initFrag runs again, so indices
        // 0 to 4 stay aligned with the menu.
        fragmentList.clear();
        fragmentList.add(new FragWorkbench());     // 工作台
        fragmentList.add(new FragLessons());       // 点播课程
        fragmentList.add(new FragPreLesson());     // 备课
        fragmentList.add(new FragClass());         // 班课
        fragmentList.add(new Fragmine());          // 我
        // 1、获取传递过来的值，开始加载的fragment；
        fragItemPosition = getIntent().getIntExtra("FRAG_ITEM_POSITION", 0);
        // The extra falls back to 0, the workbench, when it is absent; a value outside 0 to 4
        // makes fragmentList.get throw.
        setDefaultFragment();
    }

    /**
     * 点击外部隐藏键盘；
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on ACTION_DOWN, once per gesture, and the event is still
        // passed on afterwards so the tapped view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View viewFocus = getCurrentFocus();
            // isShouldHideInput returns true only for a focused EditText with the touch outside
            // it, so viewFocus is non-null inside this block.
            if (isShouldHideInput(viewFocus, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(viewFocus.getWindowToken(), 0);
                    viewFocus.clearFocus();  // 点击外部时，销毁输入框外的焦点
                }
            }
            return super.dispatchTouchEvent(ev);
        } // 必不可少，否则所有的组件都不会有TouchEvent了
        // Other actions go to the window's view tree first and reach onTouchEvent only if no view
        // consumed them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * Compares the touch position with the view's rectangle in window coordinates, and edges count
     * as outside because the tests are strict. Example: an EditText at (100,200) sized 300 by 50
     * spans x 100 to 400 and y 200 to 250, so a touch at (150,220) returns false while one at
     * (100,220) returns true. A null or non-EditText view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],  top = l[1]; int bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

//   初始化默认的fragment；
// ==================================================================================================
    private void setDefaultFragment() {
        // Stores the manager and transaction in the fields; commit schedules the replace rather
        // than running it at once.
        fragmentManager = this.getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.nav_host_fragment,fragmentList.get(fragItemPosition));
        transaction.commit();
    }

//    根据传入的id跳转到对应的fragment页面；
// ==================================================================================================
    private void goToFragment(){
        // Defaults to 0, the workbench. The value indexes both fragmentList and the menu, so it
        // must be 0 to 4.
        int index = getIntent().getIntExtra("id",0);

        // 登录成功后跳转过来的，导航到Workbench页面；
        if(getIntent().getStringExtra("flag") != null  && getIntent().getStringExtra("flag").equals("login_success")){
            fragmentManager = this.getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            // 跳转后底部Item图标的默认图标的变更；
            transaction.replace(R.id.nav_host_fragment,fragmentList.get(0));
            transaction.commit();
            // After a login the workbench is shown and its icon set to selected; the general
            // switch below still runs, replacing the container again with entry "id".
            navigation.getMenu().getItem(0).setIcon(R.mipmap.ic_workbench_selected);
            navigation.getMenu().getItem(1).setIcon(R.mipmap.ic_lessons);
            navigation.getMenu().getItem(2).setIcon(R.mipmap.ic_prepare_lesson);
            navigation.getMenu().getItem(3).setIcon(R.mipmap.ic_class);
            navigation.getMenu().getItem(4).setIcon(R.mipmap.ic_mine);
        }

        // 各个fragment之间的切换；
        fragmentManager = this.getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.nav_host_fragment,fragmentList.get(index));
        transaction.commit();

        // 从其他页面跳转到当前Fragment时，对应的icon也变更为selected；
        navigation.getMenu().getItem(index).setChecked(true);
        // Only the tab at index gets its *_selected drawable and the other four get their plain
        // ones, matching the listener's case for the same tab. There is no default case, since an
        // index outside 0 to 4 has already thrown at fragmentList.get.
        switch (index){
            // 跳转至工作台；
            case 0:
                navigation.getMenu().getItem(0).setIcon(R.mipmap.ic_workbench_selected);
                navigation.getMenu().getItem(1).setIcon(R.mipmap.ic_lessons);
                navigation.getMenu().getItem(2).setIcon(R.mipmap.ic_prepare_lesson);
                navigation.getMenu().getItem(3).setIcon(R.mipmap.ic_class);
                navigation.getMenu().getItem(4).setIcon(R.mipmap.ic_mine);
                break;
            // 跳转至点播课程；
            case 1:
                navigation.getMenu().getItem(0).setIcon(R.mipmap.ic_workbench);
                navigation.getMenu().getItem(1).setIcon(R.mipmap.ic_lessons_selected);
                navigation.getMenu().getItem(2).setIcon(R.mipmap.ic_prepare_lesson);
                navigation.getMenu().getItem(3).setIcon(R.mipmap.ic_class);
                navigation.getMenu().getItem(4).setIcon(R.mipmap.ic_mine);
                break;
            // 跳转至备课；
            case 2:
                navigation.getMenu().getItem(0).setIcon(R.mipmap.ic_workbench);
                navigation.getMenu().getItem(1).setIcon(R.mipmap.ic_lessons);
                navigation.getMenu().getItem(2).setIcon(R.mipmap.ic_prepare_selected);
                navigation.getMenu().getItem(3).setIcon(R.mipmap.ic_class);
                navigation.getMenu().getItem(4).setIcon(R.mipmap.ic_mine);
                break;
            // 跳转至班课；
            case 3:
                navigation.getMenu().getItem(0).setIcon(R.mipmap.ic_workbench);
                navigation.getMenu().getItem(1).setIcon(R.mipmap.ic_lessons);
                navigation.getMenu().getItem(2).setIcon(R.mipmap.ic_prepare_lesson);
                navigation.getMenu().getItem(3).setIcon(R.mipmap.ic_class_selected);
                navigation.getMenu().getItem(4).setIcon(R.mipmap.ic_mine);
                break;
            // 跳转至我的；
            case 4:
                navigation.getMenu().getItem(0).setIcon(R.mipmap.ic_workbench);
                navigation.getMenu().getItem(1).setIcon(R.mipmap.ic_lessons);
                navigation.getMenu().getItem(2).setIcon(R.mipmap.ic_prepare_lesson);
                navigation.getMenu().getItem(3).setIcon(R.mipmap.ic_class);
                navigation.getMenu().getItem(4).setIcon(R.mipmap.ic_mine_selected);
                break;
        }

    }


//   底部tabbar的切换使用的类；
// ==================================================================================================
    class NavSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
        /**
         * Each menu id maps to a fixed list index from 0 to 4 and to the same icon set as the
         * matching case in goToFragment. Returning true lets the bar show the item as selected; an
         * unrecognised id returns false and commits nothing.
         */
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            fragmentManager = getSupportFragmentManager();
            // Begun before the switch so every case can use it; a FragmentTransaction can be
            // committed only once, so each selection needs a new one.
            transaction = fragmentManager.beginTransaction();

            switch (item.getItemId()) {
                case R.id.navigation_workbench:
                    transaction.replace(R.id.nav_host_fragment,fragmentList.get(0));
                    transaction.commit();
                    navigation.getMenu().getItem(0).setIcon(R.mipmap.ic_workbench_selected);
                    navigation.getMenu().getItem(1).setIcon(R.mipmap.ic_lessons);
                    navigation.getMenu().getItem(2).setIcon(R.mipmap.ic_prepare_lesson);
                    navigation.getMenu().getItem(3).setIcon(R.mipmap.ic_class);
                    navigation.getMenu().getItem(4).setIcon(R.mipmap.ic_mine);
                    return true;

                case R.id.navigation_lessons:
                    transaction.replace(R.id.nav_host_fragment,fragmentList.get(1));
                    transaction.commit();
                    navigation.getMenu().getItem(0).setIcon(R.mipmap.ic_workbench);
                    navigation.getMenu().getItem(1).setIcon(R.mipmap.ic_lessons_selected);
                    navigation.getMenu().getItem(2).setIcon(R.mipmap.ic_prepare_lesson);
                    navigation.getMenu().getItem(3).setIcon(R.mipmap.ic_class);
                    navigation.getMenu().getItem(4).setIcon(R.mipmap.ic_mine);
                    return true;

                case R.id.navigation_preLessons:
                    transaction.replace(R.id.nav_host_fragment,fragmentList.get(2));
                    transaction.commit();
                    navigation.getMenu().getItem(0).setIcon(R.mipmap.ic_workbench);
                    navigation.getMenu().getItem(1).setIcon(R.mipmap.ic_lessons);
                    navigation.getMenu().getItem(2).setIcon(R.mipmap.ic_prepare_selected);
                    navigation.getMenu().getItem(3).setIcon(R.mipmap.ic_class);
                    navigation.getMenu().getItem(4).setIcon(R.mipmap.ic_mine);
                    return true;

                case R.id.navigation_class:
                    transaction.replace(R.id.nav_host_fragment,fragmentList.get(3));
                    transaction.commit();
                    navigation.getMenu().getItem(0).setIcon(R.mipmap.ic_workbench);
                    navigation.getMenu().getItem(1).setIcon(R.mipmap.ic_lessons);
                    navigation.getMenu().getItem(2).setIcon(R.mipmap.ic_prepare_lesson);
                    navigation.getMenu().getItem(3).setIcon(R.mipmap.ic_class_selected);
                    navigation.getMenu().getItem(4).setIcon(R.mipmap.ic_mine);
                    return true;

                case R.id.navigation_mine:
                    transaction.replace(R.id.nav_host_fragment,fragmentList.get(4));
                    transaction.commit();
                    navigation.getMenu().getItem(0).setIcon(R.mipmap.ic_workbench);
                    navigation.getMenu().getItem(1).setIcon(R.mipmap.ic_lessons);
                    navigation.getMenu().getItem(2).setIcon(R.mipmap.ic_prepare_lesson);
                    navigation.getMenu().getItem(3).setIcon(R.mipmap.ic_class);
                    navigation.getMenu().getItem(4).setIcon(R.mipmap.ic_mine_selected);
                    return true;
            }
            return false;
        }
    }
}
