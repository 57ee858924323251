/*
 * Fragment page that lists the lesson slots of the weekday at index 1 of
 * CurrentWeek.getWeekData(). onCreateView builds an adapter over an empty slot list, reads day and
 * sets up pull-to-refresh with load-more disabled. onStart and each pull-down call GetShangKe with
 * that day and no search text. HttpJsonHandler turns the reply into listTimeData with Gson and
 * feeds it to the adapter, so the adapter from setLessonListView must exist before any reply
 * arrives.
 */
package com.example.childidol.ui.Lessons.ViewPager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.ListAdapterWeekLesson;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.Time.CurrentWeek;
import com.example.childidol.entity.ShangKe.ListShangKe;
import com.example.childidol.entity.ShangKe.ListTimeData;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VpMonday extends Fragment {

    private View fragView;
    private Activity activity;
    private ListView listHour;

    private ListShangKe listShangKe;
    /**
     * Begins as an empty list and is replaced by the timedata list of each complete reply.
     */
    private List<ListTimeData> listTimeData;
    private ListAdapterWeekLesson listAdapterWeekLesson;
    private JSONObject jsonPara;
    private HttpJson httpJson;
    private ListView listVp;

    private HttpJsonHandler httpJsonHandler;
    private String teacherId;
    private RefreshLayout srRefresh;

    /**
     * Date of this page's weekday from the CurrentWeek list, sent with each request.
     */
    private String day;
    private String search;

    public HttpPost httpPost = new HttpPost();
    private int flagVP = 1;
    private int flagRefresh = 0;
    private int flagNum = 1;

    /**
     * 网络请求Handler
     */
    class HttpJsonHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            // Ends the pull-down animation for every reply, including the one requested by
            // onStart.
            srRefresh.finishRefresh(true);
            Gson gson = new Gson();
            listShangKe = gson.fromJson(result, ListShangKe.class);
            // The previous slot list is kept unless the reply, its data and its timedata are all
            // present.
            if (listShangKe != null) {
                if (listShangKe.getData() != null) {
                    if (listShangKe.getData().getTimedata() != null) {
                        listTimeData = listShangKe.getData().getTimedata();
                    }
                }
            }
            // Always runs, so an incomplete reply re-shows the slots that were already there.
            updateLessonListView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.vp_week_lesson, null);
        activity = getActivity();
        // Registers the host activity with ActivityManager each time the view is built.
        ActivityManager.addActivity(activity);
        listShangKe = new ListShangKe();
        listTimeData = new ArrayList<>();
        jsonPara = new JSONObject();
        // Created on the thread running onCreateView; every request from this page reuses it.
        httpJsonHandler = new HttpJsonHandler();
        httpJson = new HttpJson();
        listHour = fragView.findViewById(R.id.list_hour_lesson);
        // Runs with day still null. The call before returning builds the adapter again with the
        // resolved day.
        setLessonListView();

        PopData popData = new PopData();
        if (popData.popStringValue(activity, "USER_ID") != null) {
            teacherId = popData.popStringValue(activity, "USER_ID");
        }

        CurrentWeek cw = new CurrentWeek();
        // Index 1 of the week list. The Friday page uses 5 and the Saturday page uses 6.
        day = cw.getWeekData().get(1).getTime();
        Log.e("currentWeek", cw.getWeekData().get(1).getTime());
        Log.e("currentWeek", cw.getWeekData().get(1).getNum());

        //下拉刷新
        srRefresh = fragView.findViewById(R.id.sr_refresh);
        srRefresh.setEnableRefresh(true);
        // With load more disabled, each request reloads the whole day.
        srRefresh.setEnableLoadMore(false);
        srRefresh.setEnableOverScrollBounce(true);
        srRefresh.setEnableOverScrollDrag(true);
        srRefresh.setReboundDuration(1500);
        srRefresh.setRefreshHeader(new ClassicsHeader(activity));
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets both counters to their starting values before reloading the whole day.
                flagNum = 1;
                flagRefresh = 0;
                // A null search requests the day's lessons without filtering.
                httpPost.GetShangKe(httpJsonHandler, day, null, activity);
            }
        });
        // This second build gives the adapter the resolved day.
        setLessonListView();
        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the day whenever the fragment starts, using the handler made in onCreateView.
        httpPost.GetShangKe(httpJsonHandler, day, null, activity);
    }

    /**
     * 布置List_Hour课表
     */
    private void setLessonListView() {
        // The adapter receives the current listTimeData and day when it is constructed.
        listAdapterWeekLesson = new ListAdapterWeekLesson(activity, listTimeData, day);
        listHour.setAdapter(listAdapterWeekLesson);
    }

    /**
     * 布置List_Hour课表
     */
    private void updateLessonListView() {
        // Hands the new list to the adapter, then notifyDataSetChanged redraws the rows.
        listAdapterWeekLesson.update(listTimeData);
        listAdapterWeekLesson.notifyDataSetChanged();
    }
}
