/*
 * Shows lessons in a grid inside a fragment and loads them page by page from network requests, 20
 * at a time. getLessonList sends each request with a new HttpHandlerLessonList, which parses the
 * JSON reply with Gson and either replaces listInfo or appends to it, based on the flagRefresh
 * value captured when the handler was built. onStart and pull-to-refresh reset to page 1, and
 * load-more advances curr until an empty page arrives. After each reply the adapter is given
 * listInfo and redrawn. Tapping a cell opens the lesson screen with that lesson's id and the
 * teacher id.
 */
package com.example.childidol.ui.Workbench.ViewPager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.GridView.GridViewPrepareAdapter;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.entity.AjaxLessons.ListAjaxLessons;
import com.example.childidol.entity.AjaxLessons.ListInfo;
import com.example.childidol.entity.LessonsIndex.ListLessonsIndex;
import com.example.childidol.ui.PrepareLessons.LessonIntroduceActivity;
import com.example.childidol.ui.Workbench.SearchActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VpBeiKe extends Fragment {
    private Activity activity;
    private View fragView;
    private ConstraintLayout constraintMain,constraintPop;
    private View view;
    private LinearLayout linearEmpty, linearEmptyAdd;
    private GridView gridLessons;
    private ImageView imgEmpty,imgSelect;
    private ImageView imgHead;
    private LinearLayout linearHead;
    private View viewShadow;
    private EditText editSearch;
    private Handler handler;
    private int flag;
    /**
     * Search text kept from SearchActivity.searchContent; onCreateView and onStart refresh it, and
     * the refresh and load-more gestures reuse the stored value.
     */
    private String searchContent;

    private ListLessonsIndex listLessonsIndex;
    private ArrayList<Integer> gridImg;
    private ArrayList<String> gridName;
    private ListAjaxLessons listAjaxLessons;
    /**
     * One-based page index; with limit 20, page 2 asks for items 21 to 40.
     */
    private int curr = 1;
    private String limit = "20";
    /**
     * Becomes true when a load-more reply adds nothing, so the footer is closed without another
     * request until a refresh or onStart clears it.
     */
    private boolean endPreLesson = false;
    private PopData popData;
    /**
     * 0 makes the next response replace the grid content and 1 makes it append. Each handler
     * keeps the value it had when its request was sent.
     */
    private int flagRefresh = 0;
    private int flagNum = 1;
    private String teacherId;
    private int selectAttributePosition = -1;

    /**
     * Data for the grid; a refresh reply makes this field point to the parsed reply's own list,
     * and later pages are appended to that list.
     */
    private List<ListInfo> listInfo;
    private RefreshLayout srRefresh;
    private GridViewPrepareAdapter gridViewPrepareAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.fragment_prepare_lessons,null);

        activity = getActivity();
        ActivityManager.addActivity(activity);

        popData = new PopData();
        // Read without a null check, so teacherId is null when no USER_ID is stored and is passed
        // on as such.
        teacherId = popData.popStringValue(activity,"USER_ID");
        searchContent = SearchActivity.searchContent;

        constraintMain = (ConstraintLayout) fragView.findViewById(R.id.container);
        imgHead = (ImageView) fragView.findViewById(R.id.img_header);
        imgSelect = (ImageView) fragView.findViewById(R.id.img_more);
        imgEmpty = (ImageView) fragView.findViewById(R.id.img_add_lessons);
        linearEmptyAdd = (LinearLayout) fragView.findViewById(R.id.linear_empty_add);
        linearHead = (LinearLayout) fragView.findViewById(R.id.linear_head);
        linearEmpty = (LinearLayout) fragView.findViewById(R.id.linear_empty);
        view = (View) fragView.findViewById(R.id.view_left);
        gridLessons = (GridView) fragView.findViewById(R.id.grid_view_prepare);
        editSearch = (EditText) fragView.findViewById(R.id.edit_query);

        constraintMain.setPadding(0,0,0,0);

        // Initial empty-state layout; updateGridView hides imgEmpty and linearEmptyAdd again after
        // the first reply.
        imgEmpty.setVisibility(View.VISIBLE);
        linearEmptyAdd.setVisibility(View.GONE);
        linearEmpty.setVisibility(View.GONE);
        linearHead.setVisibility(View.GONE);
        gridLessons.setVisibility(View.VISIBLE);

        // 初始化数据
        gridImg = new ArrayList<>();
        gridName = new ArrayList<>();
        listLessonsIndex = new ListLessonsIndex();
        listAjaxLessons = new ListAjaxLessons();
        listInfo = new ArrayList<>();

        // Creates the adapter over the still-empty listInfo before any data arrives.
        setGridView();

        // GridView每一项的监听
        ListClickListener listener = new ListClickListener();
        gridLessons.setOnItemClickListener(listener);

        //网络访问数据
        getLessonList(searchContent);

        srRefresh = (RefreshLayout) fragView.findViewById(R.id.sr_refresh);
        // 设置是否可以下拉刷新
        srRefresh.setEnableRefresh(true);
        srRefresh.setEnableLoadMore(true);
        //是否启用越界回弹
        srRefresh.setEnableOverScrollBounce(true);
        //是否启用越界拖动（仿苹果效果）
        srRefresh.setEnableOverScrollDrag(true);
        //回弹动画时长
        srRefresh.setReboundDuration(500);

        //下拉刷新 头部设置监听器
        srRefresh.setRefreshHeader(new ClassicsHeader(activity));
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // All three values are reset before the call, because the new handler copies
                // flagRefresh when it is created.
                curr = 1;
                flagRefresh = 0;
                endPreLesson = false;
                getLessonList(searchContent);
            }
        });

        //上拉加载 尾部设置监听器
        srRefresh.setRefreshFooter(new ClassicsFooter(activity));
        srRefresh.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (endPreLesson == true){
                    srRefresh.finishLoadMore();
                }else {
                    // Moves to the next page and switches to append mode; for example, after page
                    // 1 this asks for page 2 and adds its items.
                    curr++;
                    flagRefresh = 1;
                    getLessonList(searchContent);
                }
            }
        });

        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start reloads from page 1 with the current shared search text, replacing what the
        // grid held.
        curr = 1;
        flagRefresh = 0;
        endPreLesson = false;

        searchContent = SearchActivity.searchContent;
        getLessonList(searchContent);
    }



    public void getLessonList(String searchContent){
        // A null search text is sent as an empty string; only the parameter changes, not the
        // field.
        if (searchContent == null){
            searchContent = "";
        }
        HttpHandlerLessonList handlerLessonList = new HttpHandlerLessonList();
        HttpPost httpPost = new HttpPost();
        httpPost.LessonList(1,handlerLessonList,curr,limit,searchContent,"","","","",
                "","",activity);
    }

    private void setGridView(){

        gridViewPrepareAdapter = new GridViewPrepareAdapter(activity,listInfo,"");
        gridLessons.setAdapter(gridViewPrepareAdapter);
    }

    private void updateGridView(){

        gridViewPrepareAdapter.updateGridView(listInfo);
        gridViewPrepareAdapter.notifyDataSetChanged();

        // After any reply the add-lesson image and panel are hidden, and only linearEmpty shows an
        // empty state.
        imgEmpty.setVisibility(View.GONE);
        linearEmptyAdd.setVisibility(View.GONE);
        gridLessons.setVisibility(View.VISIBLE);
    }


    class HttpHandlerLessonList extends Handler {
        private final int flagRefresh = VpBeiKe.this.flagRefresh;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply arrives as msg.obj and is parsed as JSON from its string form.
            String result = msg.obj.toString();

            Gson gson = new Gson();
            listAjaxLessons = gson.fromJson(result,ListAjaxLessons.class);

            if (listAjaxLessons != null){
                // Replace mode: the header is closed, and the list is swapped for the reply's info
                // list only when one is present; otherwise the old items stay.
                if (flagRefresh == 0){
                    srRefresh.finishRefresh();
                    if (listAjaxLessons.getData() != null){
                        if (listAjaxLessons.getData().getInfo() != null){
                            listInfo.clear();
                            listInfo = listAjaxLessons.getData().getInfo();
                        }
                    }
                }else {
                    srRefresh.finishLoadMore();
                    // Assume the end first and clear it only if this page added items, so one
                    // empty page stops further load-more requests.
                    endPreLesson = true;
                    if (listAjaxLessons.getData() != null){
                        if (listAjaxLessons.getData().getInfo() != null){
                            if (listAjaxLessons.getData().getInfo().size() > 0){
                                for (int j=0;j<listAjaxLessons.getData().getInfo().size();j++){
                                    listInfo.add(listAjaxLessons.getData().getInfo().get(j));
                                }
                                endPreLesson = false;
                            }
                        }
                    }
                }
            }

            // The empty view depends on the whole list, so an empty later page does not show it
            // while earlier items exist.
            if (listInfo.size() == 0){
                linearEmpty.setVisibility(View.VISIBLE);
            }else {
                linearEmpty.setVisibility(View.GONE);
            }
            updateGridView();
        }
    }

    class ListClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String lessonId = "";
            Intent i = new Intent();
            if (listInfo != null){
                // The id is read directly from the tapped item, so the position must match the
                // current listInfo the adapter shows.
                lessonId = listInfo.get(position).getId();
            }
            i.setClass(activity, LessonIntroduceActivity.class);
            // Extra keys here are lessonId and teacherId, which differ from the keys the class
            // list uses for its own detail screen.
            i.putExtra("lessonId",lessonId);
            i.putExtra("teacherId",teacherId);
            startActivity(i);
        }
    }

}
