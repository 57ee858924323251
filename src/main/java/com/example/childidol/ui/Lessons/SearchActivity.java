/*
 * Shows the lesson entries of one day, taken from the "day" intent extra and filtered by text
 * typed into a SearchView, as a vertical RecyclerView list with pull-to-refresh and load-more.
 * onStart, onSearch and both refresh listeners first set flagRefresh and then call getCourse.
 * getCourse posts HttpPost.GetShangKe with a new HttpJsonHandler, which parses the reply into
 * listRiZhis and calls setRecyclerLesson. searchContent carries the last submitted text into every
 * later request. flagRefresh must be set before getCourse because the handler reads it only when
 * the reply arrives.
 */
package com.example.childidol.ui.Lessons;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.Lessons.LessonCatalog.SearchCourseAdapter;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.SearchView.SearchView;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.entity.ShangKe.ListRiZhi;
import com.example.childidol.entity.ShangKe.ListShangKe;
import com.example.childidol.entity.ShangKe.ListTimeData;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索课程列表
 */
public class SearchActivity extends BaseActivity implements SearchView.SearchViewListener {

    /**
     * 搜索相关参数
     */
    private SearchView searchView;

    /**
     * Replaced by the Gson result of each reply parsed in refresh mode.
     */
    private ListShangKe listShangKe = new ListShangKe();
    private List<ListTimeData> listTimeData = new ArrayList<>();
    /**
     * Rizhi entries collected from the reply's timedata. The same list object is handed to the
     * adapter and read by item clicks, so clearing and refilling it changes both.
     */
    private List<ListRiZhi> listRiZhis = new ArrayList<>();
    /**
     * Read from the intent in initView and sent with every request. It is also prefixed to the
     * time extra passed on an item click.
     */
    private String day = "";
    /**
     * Starts empty, so the request made by the first onStart carries an empty search string. Only
     * onSearch changes it, and refreshes reuse its value.
     */
    private String searchContent = "";
    private String teacherId = "";

    private SearchCourseAdapter searchCourseAdapter;
    private RecyclerView recyclerView;
    private LinearLayout linearEmpty;
    private RefreshLayout srRefresh;

    /**
     * 网络请求Handler
     */
    class HttpJsonHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            // Stops the header animation on every reply, whichever mode started the request.
            srRefresh.finishRefresh(true);
            Gson gson = new Gson();
            if (result != null) {
                // Mode 0 (onStart, search or pull-down) clears and rebuilds the list from this
                // reply. Mode 1 (load more) leaves the list as it is and only stops the footer.
                if (flagRefresh == 0) {
                    listRiZhis.clear();
                    srRefresh.finishRefresh();
                    JSONObject object;
                    try {
                        // This parse only checks that a "data" object exists. If it is missing or
                        // not an object, getJSONObject throws JSONException, the Gson step is
                        // skipped and listRiZhis stays empty after the clear.
                        object = new JSONObject(result);
                        JSONObject jsonObject = object.getJSONObject("data");
                        if (jsonObject != null) {
                            listShangKe = gson.fromJson(result, ListShangKe.class);
                            if (listShangKe != null) {
                                listTimeData = listShangKe.getData().getTimedata();
                                if (listTimeData != null) {
                                    // Slots without a rizhi are skipped. For example, five
                                    // timedata entries of which two carry a rizhi give two rows.
                                    for (int i = 0; i < listTimeData.size(); i++) {
                                        if (listTimeData.get(i).getRizhi() != null) {
                                            listRiZhis.add(listTimeData.get(i).getRizhi());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    srRefresh.finishLoadMore();
                }
                // Runs in both modes, so a load-more reply also rebuilds the adapter over the
                // unchanged list.
                setRecyclerLesson();
            }
        }
    }

    /**
     * 设置课程表
     */
    public void setRecyclerLesson() {
        // An empty list hides the RecyclerView and shows linearEmpty in its place.
        if (listRiZhis.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            linearEmpty.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            linearEmpty.setVisibility(View.VISIBLE);
        }
        // Each call creates a new layout manager, adapter and click listener instead of updating
        // the existing ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        searchCourseAdapter = new SearchCourseAdapter(R.layout.recycler_course, listRiZhis);
        recyclerView.setAdapter(searchCourseAdapter);
        searchCourseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // position indexes listRiZhis directly, which is valid because that same list
                // backs the adapter.
                intent.putExtra("rizhiid", listRiZhis.get(position).getId());
                // The time extra joins day and start2 with one space; if day is D and start2 is S,
                // the extra is "D S".
                intent.putExtra("time", day + " " + listRiZhis.get(position).getStart2());
                intent.setClass(SearchActivity.this, LessonCatalogActivity.class);
                startActivity(intent);
            }
        });
    }

    public HttpPost httpPost = new HttpPost();
    /**
     * 0 means replace the list with the next reply; 1 means load more, which keeps the current
     * list.
     */
    private int flagRefresh = 0;
    private int flagNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_sk;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        // Adds this activity to the app's ActivityManager registry.
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.transparent);
        StatusBar.setStatusBarDarkMode(this);

        Intent intent = getIntent();
        // A missing extra leaves day null, and that null is then sent with each request.
        day = intent.getStringExtra("day");

        PopData popData = new PopData();
        // When USER_ID has no stored value, teacherId keeps its empty default.
        if (popData.popStringValue(this, "USER_ID") != null) {
            teacherId = popData.popStringValue(this, "USER_ID");
        }

        // Binds recyclerView and linearEmpty, which setRecyclerLesson needs, and makes this
        // activity the SearchView's listener.
        initViews();

        srRefresh = findViewById(R.id.sr_refresh);
        srRefresh.setEnableRefresh(true);
        srRefresh.setEnableLoadMore(true);
        srRefresh.setEnableOverScrollBounce(true);
        srRefresh.setEnableOverScrollDrag(true);
        srRefresh.setReboundDuration(500);
        srRefresh.setRefreshHeader(new ClassicsHeader(this));
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("refresh", "refresh finish");
                // A pull-down goes back to replace mode and repeats the last submitted search
                // text.
                flagRefresh = 0;
                getCourse(searchContent);
            }
        });
        srRefresh.setRefreshFooter(new ClassicsFooter(this));
        srRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more sends the same day and search text as a refresh; only the flag
                // differs, and it makes the handler keep the current list.
                flagRefresh = 1;
                getCourse(searchContent);
            }
        });
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_course);
        linearEmpty = findViewById(R.id.linear_empty);

        searchView = (SearchView) findViewById(R.id.search);
        searchView.setSearchViewListener(this);
        searchView.setEditPadding(8, 0, 0, 0);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, so the list is reloaded in
        // replace mode with the current search text.
        flagRefresh = 0;
        getCourse(searchContent);
    }

    @Override
    public void onRefreshAutoComplete(String text) {
    }

    @Override
    public void onSearch(String text) {
        // Storing the text makes later refreshes and load-more requests repeat this search.
        searchContent = text;
        flagRefresh = 0;
        getCourse(searchContent);
    }

    /**
     * httpPost.GetShangKe
     * 传递参数，得到对应网络请求返回数据
     * @param search 查询参数
     */
    public void getCourse(String search) {
        // Each request gets its own handler. Handler's no-argument constructor binds it to the
        // calling thread's Looper, so the reply is handled on that thread.
        HttpJsonHandler httpJsonHandler = new HttpJsonHandler();
        httpPost.GetShangKe(httpJsonHandler, day, search, this);
    }

}
