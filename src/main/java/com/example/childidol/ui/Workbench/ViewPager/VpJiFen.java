/*
 * Shows a teacher's points page: profile and rank, this week's points, total points, point
 * categories and point details. getPoints sends three independent HttpPost requests, and each
 * request gets its own inner Handler. Each Handler parses the JSON reply with Gson and updates
 * only its part of the screen, so the three parts can fill in any order. The shared field
 * pointsType connects them: tapping a category stores its type and re-requests only the detail
 * list. Later getPoints calls, from onStart or pull-to-refresh, reuse that stored type, so the
 * chosen filter survives a reload.
 */
package com.example.childidol.ui.Workbench.ViewPager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.PointsListAdapter;
import com.example.childidol.Tools.Adapter.PointsTypeAdapter;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.entity.PersonalInfo.ListPersonalInfo;
import com.example.childidol.entity.PointList.PointListData;
import com.example.childidol.entity.PointType.PointTypeData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class VpJiFen extends Fragment {
    private Activity activity;
    private MessageActionBar messageActionBar;
    /**
     * Labels filled only by setView, from the string fields below; none is written directly by a
     * Handler.
     */
    private TextView txtSchoolName,txtEntryTime,txtSumEntryDay,txtRank,txtPointsShort,txtWeekSystemPoints,txtWeekClassPoints,txtWeekLetterPoints,txtWeekPreparePoints,txtWeekSumPoints,txtSumSystemPoints,txtSumClassPoints;
    private TextView txtSumLetterPoints,txtSumPreparePoints,txtSumPoints;
    private LinearLayout linearWeekPoints,linearSumPoints;
    /**
     * Holds the last parsed personal-info reply; it is overwritten on every reply, including one
     * that is then rejected by the null checks.
     */
    private ListPersonalInfo listPersonalInfo;
    private int flagVP = 1;
    private int flagRefresh = 0;
    private int flagNum =1;
    private String url;
    private RefreshLayout srRefresh;
    /**
     * All default to "", and setView runs only after a valid reply, so the labels keep their
     * layout text until the first profile reply arrives.
     */
    private String teacherId = "";
    private String schoolName = "";
    private String schoolDay = "";
    private String entry = "";
    private String upGrade = "";
    private String level = "";
    /**
     * The weekly values come from getJifen44/33/11/22 and getZong2, and the *Sum values below come
     * from getJifen4/3/1/2 and getZong; keep this pairing if the reply model changes.
     */
    private String sysWeek = "";
    private String lessonWeek = "";
    private String ZShuWeek = "";
    private String beiWeek = "";
    private String week = "";
    private String sysSum = "";
    private String lessonSum = "";
    private String ZShuSum = "";
    private String beiSum = "";
    private String sum = "";
    private RecyclerView recyclerPointsType,recyclerPointsList;   // 积分分类、积分明细
    private String pointsType = "";                               // 明细的分类，"" 为全部

    private View fragView;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflating with a null parent skips the layout params of the XML root, so the page takes
        // the params of whatever container adds it.
        fragView=inflater.inflate(R.layout.activity_my_points,null);
        activity = getActivity();
        ActivityManager.addActivity(activity);
        txtSchoolName = (TextView) fragView.findViewById(R.id.txt_school_name);
        txtEntryTime = (TextView) fragView.findViewById(R.id.txt_entry_time);
        txtSumEntryDay = (TextView) fragView.findViewById(R.id.txt_sum_entry);
        txtRank = (TextView) fragView.findViewById(R.id.txt_rank);
        txtPointsShort = (TextView) fragView.findViewById(R.id.txt_points_short);
        txtWeekSystemPoints = (TextView) fragView.findViewById(R.id.txt_week_system);
        txtWeekClassPoints = (TextView) fragView.findViewById(R.id.txt_week_class);
        txtWeekLetterPoints = (TextView) fragView.findViewById(R.id.txt_week_letter);
        txtWeekPreparePoints = (TextView) fragView.findViewById(R.id.txt_week_prepare);
        txtWeekSumPoints = (TextView) fragView.findViewById(R.id.txt_week_sum);
        txtSumSystemPoints = (TextView) fragView.findViewById(R.id.txt_sum_system);
        txtSumClassPoints = (TextView) fragView.findViewById(R.id.txt_sum_class);
        txtSumLetterPoints = (TextView) fragView.findViewById(R.id.txt_sum_letter);
        txtSumPreparePoints = (TextView) fragView.findViewById(R.id.txt_sum_prepare);
        txtSumPoints = (TextView) fragView.findViewById(R.id.txt_sum_points);

        messageActionBar = (MessageActionBar)fragView.findViewById(R.id.action_message);
        messageActionBar.setVisibility(View.GONE);
        recyclerPointsType = (RecyclerView) fragView.findViewById(R.id.recycler_points_type);
        // Each RecyclerView gets its layout manager here, once. The Handlers only swap adapters,
        // and a RecyclerView without a layout manager draws nothing.
        recyclerPointsType.setLayoutManager(new LinearLayoutManager(activity));
        recyclerPointsList = (RecyclerView) fragView.findViewById(R.id.recycler_points_list);
        recyclerPointsList.setLayoutManager(new LinearLayoutManager(activity));

        // Runs before srRefresh is assigned. This is fine because none of this fragment's Handlers
        // touch srRefresh.
        getPoints();

        srRefresh = (RefreshLayout)fragView.findViewById(R.id.sr_refresh);
        //刷新初始化
        srRefresh.setRefreshHeader(new ClassicsHeader(activity));
        //下拉刷新监听
        srRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshlayout) {
                getPoints();
                // Closes the header after a fixed 500 ms delay, not when the replies arrive, so
                // the header can close before the data does.
                srRefresh.finishRefresh(500);
            }
        });
        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart follows onCreateView on the first display and runs again each time the fragment
        // starts. The three requests are therefore re-sent on every return to the page.
        getPoints();
    }

    /**
     * Each call creates fresh Handlers. A Handler binds to the looper of the thread that creates
     * it, which here is the main thread, so handleMessage may touch views.
     */
    private void getPoints(){
        HttpJsonHandler httpJsonHandler= new HttpJsonHandler();
        new HttpPost().getPersonalInfo(httpJsonHandler,activity);
        new HttpPost().getPointsType(new HttpPointsTypeHandler(),activity);
        // Passes the current pointsType, so a refresh after a category tap still shows only that
        // category; "" requests every category.
        new HttpPost().getPointsList(new HttpPointsListHandler(),pointsType,activity);
    }

    /**
     * Copies the cached strings into the labels; it is called only from HttpJsonHandler, after
     * every field has been assigned.
     */
    private void setView(){
        txtSchoolName.setText(schoolName);
        txtEntryTime.setText(entry);
        txtSumEntryDay.setText(schoolDay);
        txtRank.setText(level);
        txtPointsShort.setText(upGrade);

        txtWeekSystemPoints.setText(sysWeek);
        txtWeekClassPoints.setText(lessonWeek);
        txtWeekLetterPoints.setText(ZShuWeek);
        txtWeekPreparePoints.setText(beiWeek);
        txtWeekSumPoints.setText(week);

        txtSumSystemPoints.setText(sysSum);
        txtSumClassPoints.setText(lessonSum);
        txtSumLetterPoints.setText(ZShuSum);
        txtSumPreparePoints.setText(beiSum);
        txtSumPoints.setText(sum);

    }

    @SuppressLint("HandlerLeak")
    class HttpJsonHandler extends Handler {
        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            super.handleMessage(msg);
            // msg.obj must hold the JSON text. A reply without data or teacher (an error such as
            // an unknown teacher) leaves the views as they are.
            String result = msg.obj.toString();
            Gson gson = new Gson();
            listPersonalInfo =gson.fromJson(result,ListPersonalInfo.class);
            if (listPersonalInfo == null || listPersonalInfo.getData() == null || listPersonalInfo.getData().getTeacher() == null) {
                return;
            }

            // The header label shows the teacher's nickname, although the field and view are named
            // for the school.
            schoolName = listPersonalInfo.getData().getTeacher().getNickname();
            entry = listPersonalInfo.getData().getTeacher().getEntry_times();
            // String concatenation adds the day unit, so a getRuzhi() value of 120 is shown as
            // "120天".
            schoolDay = listPersonalInfo.getData().getTeacher().getRuzhi()+"天";
            level = listPersonalInfo.getData().getLevel();
            upGrade = listPersonalInfo.getData().getCha();
            sysWeek = listPersonalInfo.getData().getJifen44();
            lessonWeek = listPersonalInfo.getData().getJifen33();
            ZShuWeek = listPersonalInfo.getData().getJifen11();
            beiWeek = listPersonalInfo.getData().getJifen22();
            week = listPersonalInfo.getData().getZong2();
            sysSum = listPersonalInfo.getData().getJifen4();
            lessonSum = listPersonalInfo.getData().getJifen3();
            ZShuSum = listPersonalInfo.getData().getJifen1();
            beiSum = listPersonalInfo.getData().getJifen2();
            sum = listPersonalInfo.getData().getZong();

            // Called last, so the labels never show a mix of old and new values from one reply.
            setView();
        }
    }

    /**
     * 积分分类：点一类，明细只列这一类
     */
    @SuppressLint("HandlerLeak")
    class HttpPointsTypeHandler extends Handler {
        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            super.handleMessage(msg);
            // Expects a top-level JSON object whose "data" member is an array of category objects.
            JsonArray data = JsonParser.parseString(msg.obj.toString()).getAsJsonObject().getAsJsonArray("data");
            // The anonymous TypeToken subclass keeps the generic type List<PointTypeData> at
            // runtime; without it Gson could not build typed items.
            List<PointTypeData> list = new Gson().fromJson(data, new TypeToken<List<PointTypeData>>(){}.getType());
            // A new adapter is built on every reply and replaces the previous one, so categories
            // from earlier replies are discarded.
            PointsTypeAdapter pointsTypeAdapter = new PointsTypeAdapter(R.layout.recycler_points_type, list);
            pointsTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads from the list captured from this reply, which is the same list the
                    // adapter shows, so position points to the tapped category.
                    pointsType = list.get(position).getType();
                    // Only the detail list is re-requested; the profile and category views stay as
                    // they are.
                    new HttpPost().getPointsList(new HttpPointsListHandler(),pointsType,activity);
                }
            });
            recyclerPointsType.setAdapter(pointsTypeAdapter);
        }
    }

    /**
     * 积分明细
     */
    @SuppressLint("HandlerLeak")
    class HttpPointsListHandler extends Handler {
        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            super.handleMessage(msg);
            // Parsed the same way as the categories. The "data" array is read into PointListData
            // items.
            JsonArray data = JsonParser.parseString(msg.obj.toString()).getAsJsonObject().getAsJsonArray("data");
            List<PointListData> list = new Gson().fromJson(data, new TypeToken<List<PointListData>>(){}.getType());
            // Each reply replaces the adapter. If a tap and a refresh both have list requests in
            // flight, the reply that arrives last decides what is shown.
            recyclerPointsList.setAdapter(new PointsListAdapter(R.layout.recycler_points_list, list));
        }
    }
}
