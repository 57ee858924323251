/*
 * Builds the lessons tab: three day pages (VpMonday, VpFriday, VpSaturday) in a ViewPager, titled
 * with weekday names and this week's dates from CurrentWeek. It also holds a calendar whose
 * selection moves the pager, a switch between week and month calendar views, and a search entry.
 * weekIndexes, titles, days and fragmentList are parallel: position i in each refers to the same
 * page, so adding or reordering a day means changing all four together.
 */
package com.example.childidol.ui.Lessons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.childidol.R;
import com.example.childidol.Tools.Calendar.simple.SimpleMonthView;
import com.example.childidol.Tools.Calendar.simple.SimpleWeekView;
import com.example.childidol.Tools.Time.CurrentWeek;
import com.example.childidol.ui.Lessons.ViewPager.VpFriday;
import com.example.childidol.ui.Lessons.ViewPager.VpMonday;
import com.example.childidol.ui.Lessons.ViewPager.VpSaturday;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 点播课程: 本周有课表页的日子 (周一, 周五, 周六), 周/月日历选日子, 搜索当前显示的那天
 */
public class FragLessons extends Fragment {

    // ==================================================================================
    // 变量
    // ==================================================================================
    private View fragView;
    private Activity activity;
    private LinearLayout linearSearch;
    private TextView txtCalendarMode;
    private CalendarView calendarView;
    private ViewPager vpLessons;

    /**
     * 页面对应 CurrentWeek.getWeekData() 的下标: 1 周一, 5 周五, 6 周六
     */
    private final int[] weekIndexes = {1, 5, 6};
    /**
     * Same order as weekIndexes and fragmentList; getPageTitle indexes it by pager position.
     */
    private final String[] titles = {"星期一", "星期五", "星期六"};
    private List<Fragment> fragmentList;
    private List<String> days;
    /**
     * False matches the week view set on the calendar below; each tap on txtCalendarMode flips it.
     */
    private boolean monthShown = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.fragment_lessons, container, false);
        activity = getActivity();
        linearSearch = fragView.findViewById(R.id.linear_search);
        txtCalendarMode = fragView.findViewById(R.id.txt_calendar_mode);
        calendarView = fragView.findViewById(R.id.calendar_view);
        vpLessons = fragView.findViewById(R.id.vp_lessons);

        // 本周各页的日期 yyyy-MM-dd, 与各页自己算出的 day 相同
        List<CurrentWeek.DayBean> weekData = new CurrentWeek().getWeekData();
        days = new ArrayList<>();
        fragmentList = new ArrayList<>();
        // Each weekIndexes entry is used as a list index into weekData, so the list from
        // getWeekData needs at least seven entries for index 6 to exist.
        for (int i : weekIndexes) {
            days.add(weekData.get(i).getTime());
        }
        // Added in the same Monday, Friday, Saturday order as days, so a page and its date share
        // one position.
        fragmentList.add(new VpMonday());
        fragmentList.add(new VpFriday());
        fragmentList.add(new VpSaturday());
        // Uses the child manager because the pages live inside this fragment; with this behaviour
        // only the visible page is resumed, and the others stop at started.
        vpLessons.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Example: position 1 gives 星期五, a space, then the Friday date stored in days.
                return titles[position] + " " + days.get(position);
            }
        });

        // 日历: 周视图 SimpleWeekView, 月视图 SimpleMonthView; 选中的日子有课表页就显示它
        calendarView.setWeekView(SimpleWeekView.class);
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar) {
                showDay(calendar);
            }
        });
        // Syncs the pager once with whatever date the calendar already has selected when the view
        // is built.
        showDay(calendarView.getSelectedCalendar());

        txtCalendarMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the mode a tap switches to, so while the month view is up it
                // reads 周历.
                monthShown = !monthShown;
                if (monthShown) {
                    calendarView.setMonthView(SimpleMonthView.class);
                    txtCalendarMode.setText("周历");
                } else {
                    calendarView.setWeekView(SimpleWeekView.class);
                    txtCalendarMode.setText("月历");
                }
            }
        });

        // 搜索当前显示的那天
        linearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchActivity.class);
                // getCurrentItem indexes days directly, which works because days is in pager
                // order.
                intent.putExtra("day", days.get(vpLessons.getCurrentItem()));
                startActivity(intent);
            }
        });
        return fragView;
    }

    /**
     * 显示某天的课表页 (没有这天的页面则不动)
     */
    private void showDay(Calendar calendar) {
        // Zero padding makes this match the yyyy-MM-dd strings in days; for example, month 3 and
        // day 7 become 03 and 07. Locale.CHINA keeps the digits ASCII whatever the device locale.
        String day = String.format(Locale.CHINA, "%04d-%02d-%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay());
        // Exact string equality, so only the three stored dates match; every other day gives -1.
        int index = days.indexOf(day);
        if (index >= 0) {
            vpLessons.setCurrentItem(index);
        }
    }
}
