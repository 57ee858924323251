/*
 * Shows a vertically scrolling list of classes in a fragment and fills it page by page from
 * network requests. Every request goes through getClassList, which builds a new HttpJsonHandler;
 * that handler parses the JSON reply with Gson and either replaces or appends to mListInfos, based
 * on the flagRefresh value captured when the handler was built. Pull-to-refresh and onResume reset
 * paging to page 1. Load-more advances curr until a page comes back empty. Tapping a row opens
 * LessonIntroduceActivity with that row's id and status.
 */
package com.example.childidol.ui.Workbench.ViewPager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.Classes.RecycleAdapterClass;
import com.example.childidol.Tools.Adapter.Classes.RecyclerAdapterSelect;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.RecyclerView.SpacesItemDecoration;
import com.example.childidol.entity.ClassIndex.ListClassIndex;
import com.example.childidol.entity.Classes.ListClass;
import com.example.childidol.entity.Classes.ListInfo;
import com.example.childidol.ui.Class.LessonIntroduceActivity;
import com.example.childidol.ui.Workbench.SearchActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VpBanJi extends Fragment {
    private Activity activity;
    private View fragView;
    private ConstraintLayout constraintMain,constraintPop;
    private View view;
    private LinearLayout linearEmpty;
    private RecyclerView recyclerClass;
    private View  viewShadow;
    private EditText editSearch;
    private ImageView imgMore;
    private ImageView imgIcon;
    private LinearLayout linearHead;
    private Handler handler;
    private int flag;

    private ListClassIndex listClassIndex;
    private ListClass listClass;
    /**
     * Search text sent with each request; getClassList reloads it from
     * SearchActivity.searchContent every time, so this field only mirrors the last value used.
     */
    private String searchContent = "";
    /**
     * One-based page number sent to the server; refresh and onResume reset it to 1, and load-more
     * increments it.
     */
    private int curr = 1;
    /**
     * Page size, sent as a string; with 4, page 2 asks for rows 5 to 8.
     */
    private String limit = "4";
    /**
     * Set once a load-more reply brings no rows, so that later load-more gestures only close the
     * footer and send no request.
     */
    private boolean endClass = false;
    /**
     * 0 means the next response replaces the list and 1 means it is appended. Each handler keeps
     * the value it had when its request was sent, so it must be set before the request is sent.
     */
    private int flagRefresh = 0;
    private PopData popData;
    private int flagNum = 1;
    private int selectAttributePosition = -1;
    private String teacherId;
    /**
     * Backing list for the adapter; each handler clears or extends this same list instance rather
     * than replacing it.
     */
    private List<ListInfo> mListInfos;

    private RecycleAdapterClass recycleAdapterClass;
    private RecyclerAdapterSelect recyclerAdapterSelect;
    private RefreshLayout srRefresh;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.fragment_class,null);

        activity = getActivity();
        ActivityManager.addActivity(activity);

        popData = new PopData();
        // The stored value is only copied when present, so teacherId stays null when there is no
        // USER_ID and is sent as a null extra on item clicks.
        if (popData.popStringValue(activity,"USER_ID") != null){
            teacherId = popData.popStringValue(activity,"USER_ID");
        }
        searchContent = SearchActivity.searchContent;

        // 1获取id
        constraintMain = (ConstraintLayout) fragView.findViewById(R.id.container);
        recyclerClass = (RecyclerView) fragView.findViewById(R.id.recycler_class);
        linearEmpty = (LinearLayout) fragView.findViewById(R.id.linear_empty);
        linearHead = (LinearLayout) fragView.findViewById(R.id.linear_head);
        viewShadow = (View) fragView.findViewById(R.id.view_empty1);
        constraintPop = (ConstraintLayout) fragView.findViewById(R.id.constraint_pop);
        imgMore = (ImageView) fragView.findViewById(R.id.img_more);
        imgIcon = (ImageView) fragView.findViewById(R.id.img_header);
        editSearch = (EditText) fragView.findViewById(R.id.edit_query);

        // 2属性赋值
        constraintMain.setPadding(0,0,0,0);

        // The pop-up panel, the empty-state view and the header row all start hidden; the handler
        // later decides whether the empty view shows.
        constraintPop.setVisibility(View.GONE);
        linearEmpty.setVisibility(View.GONE);
        linearHead.setVisibility(View.GONE);

        //线性布局，相当于listView
        LinearLayoutManager lm=new LinearLayoutManager(activity);
        //指定列表显示方式为竖向滚动
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        recyclerClass.setLayoutManager(lm);
        //设置分割线
        recyclerClass.addItemDecoration(new SpacesItemDecoration(10));

        // 3初始化数据
        listClass = new ListClass();
        mListInfos = new ArrayList<>();

        // Creates recycleAdapterClass, so it must run before the click listener is attached to it.
        setListView();

        recycleAdapterClass.setOnItemClickListener(new RecycleAdapterClass.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // Defaults to empty strings, so a row with a null id or status still opens the
                // next screen.
                String id = "";
                String status = "";
                if (mListInfos != null){
                    if (mListInfos.get(position).getId() != null){
                        id = mListInfos.get(position).getId();
                    }
                    if (mListInfos.get(position).getStatus() != null){
                        status = mListInfos.get(position).getStatus();
                    }
                }

                Intent i = new Intent();
                i.setClass(activity, LessonIntroduceActivity.class);
                i.putExtra("teacher_id",teacherId);
                i.putExtra("id",id);
                i.putExtra("position",position);
                i.putExtra("shouke",status);
                startActivity(i);
            }



        });

        // 4网络请求
        getClassList();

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

        //下拉刷新头部设置监听器
        srRefresh.setRefreshHeader(new ClassicsHeader(activity));
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e("refresh","refresh finish");
                // Resetting curr, flagRefresh and endClass before the call matters, because the
                // handler copies flagRefresh when getClassList creates it.
                curr = 1;
                flagRefresh = 0;
                endClass = false;
                getClassList();
            }
        });

        //上拉加载更多尾部设置监听器
        srRefresh.setRefreshFooter(new ClassicsFooter(activity));
        srRefresh.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // After an empty page, the footer is closed without a new request; only a refresh
                // or onResume clears endClass.
                if (endClass == true){
                    srRefresh.finishLoadMore();
                }else {
                    // curr moves forward before the call, so with limit 4 the second pull asks for
                    // page 2 and the reply is appended.
                    curr++;
                    flagRefresh = 1;
                    getClassList();
                }
            }
        });

        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to this screen reloads from page 1 and replaces the list, so a changed
        // search text in SearchActivity takes effect here.
        curr = 1;
        flagRefresh = 0;
        endClass = false;
        getClassList();

    }


    public void getClassList(){
        // A null shared search text is sent as an empty string.
        if (SearchActivity.searchContent != null){
            searchContent = SearchActivity.searchContent;
        }else {
            searchContent = "";
        }
        HttpPost httpPost = new HttpPost();
        // A new handler for each request, so each reply is handled with the replace-or-append mode
        // in force when that request was sent.
        HttpJsonHandler handler = new HttpJsonHandler();
        httpPost.getClassList(1,handler,"","","","","",
                searchContent,curr,limit,activity);
        Log.e("searchcontent-banji",searchContent);
    }

    private void setListView(){
        recycleAdapterClass = new RecycleAdapterClass(activity, mListInfos);
        recyclerClass.setAdapter(recycleAdapterClass);
    }

    private void updateListView() {
        // The adapter gets the same list it already holds, and then a full redraw is requested.
        recycleAdapterClass.update(mListInfos);
        recycleAdapterClass.notifyDataSetChanged();
    }

    class HttpJsonHandler extends Handler {
        private final int flagRefresh = VpBanJi.this.flagRefresh;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply body arrives as msg.obj and is parsed as JSON from its string form.
            String result = msg.obj.toString();

            Gson gson = new Gson();
            listClass = gson.fromJson(result, ListClass.class);

            if (listClass != null){
                // Replace mode: the refresh header is closed and the list is emptied only when the
                // reply really carries an info list, so a reply without data keeps the old rows.
                if (flagRefresh == 0){
                    srRefresh.finishRefresh();
                    if (listClass.getData() != null){
                        if (listClass.getData().getInfo() != null){
                            mListInfos.clear();
                            int num = listClass.getData().getInfo().size();
                            for (int i=0;i < num;i++){
                                mListInfos.add(listClass.getData().getInfo().get(i));
                            }
                        }
                    }
                }else {
                    srRefresh.finishLoadMore();
                    // endClass is first assumed true and cleared only if this page adds at least
                    // one row; for example, if page 3 returns no rows, later pulls stop there
                    // while curr stays at 3.
                    endClass = true;
                    if (listClass.getData() != null){
                        if (listClass.getData().getInfo() != null){
                            if (listClass.getData().getInfo().size() > 0){
                                for (int j=0;j<listClass.getData().getInfo().size();j++){
                                    mListInfos.add(listClass.getData().getInfo().get(j));
                                }
                                endClass = false;
                            }
                        }
                    }
                }
            }

            // The empty view depends on the whole list, not on this page, so an empty load-more
            // page keeps the view hidden when earlier rows exist.
            if (mListInfos.size() == 0){
                linearEmpty.setVisibility(View.VISIBLE);
            }else {
                linearEmpty.setVisibility(View.GONE);
            }

            updateListView();
        }
    }

}
