/*
 * Shows a paged grid of lessons with search, pull-to-refresh, load-more and a filter panel of six
 * drop-downs. By default it lists the teacher's lessons; with the "add" flag it lists platform
 * courses. onCreateView wires the views and adapters, then requests the filter options and the
 * first page. HttpHandlerSelectList rebuilds the drop-down lists from the options, and
 * HttpHandlerLessonList replaces or appends grid items. Picks are stored as position strings and
 * turned into request values by getLessonList; paging state (curr, flagRefresh, endPreLesson) is
 * reset by refresh, search and the finish button and advanced by load-more.
 */
package com.example.childidol.ui.PrepareLessons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.Lessons.RecyclerAdapterLessonSort;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.GridView.GridViewPrepareAdapter;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.SearchView.SearchView;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.entity.AjaxLessons.ListAjaxLessons;
import com.example.childidol.entity.AjaxLessons.ListInfo;
import com.example.childidol.entity.LessonsIndex.ListLessonsIndex;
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
 * 课程
 */
public class FragPreLesson extends Fragment implements SearchView.SearchViewListener{

    private Activity activity;
    private View fragView;

    // 数据相关
    private HttpJson httpJson;                   // 网络请求
    /**
     * Both handlers are created in onCreateView on the main thread, so their handleMessage runs
     * there once an answer is posted and can touch views directly.
     */
    private HttpHandlerSelectList httpHandlerSelectList;   // 筛选条件列表
    private HttpHandlerLessonList httpHandlerLessonList;   // 课程列表
    /**
     * Rebuilt as a new object on each getSelectList call; the lesson list request goes through
     * HttpPost and does not use it.
     */
    private JSONObject jsonPara;                 // 网络请求参数
    private PopData popData;                     // 获取本地数据

    /**
     * Assigned after the first getLessonList call in onCreateView; the handler that calls
     * finishRefresh on it runs only after onCreateView has returned and the main looper dispatches
     * the message.
     */
    private RefreshLayout srRefresh;
    /**
     * 0 means the next answer replaces the grid (first page), 1 means it is appended (load-more);
     * HttpHandlerLessonList branches on this value.
     */
    private int flagRefresh = 0;
    /**
     * Stays null when no non-empty USER_ID is stored locally.
     */
    private String teacherId;

    /**
     * Filter options from the server. It starts as a freshly built object and is replaced by
     * HttpHandlerSelectList; setSelectData and getLessonList read it to map drop-down positions to
     * ids.
     */
    private ListLessonsIndex listLessonsIndex;
    private ListAjaxLessons listAjaxLessons;
    /**
     * Items backing the grid: replaced on a first-page answer, extended on load-more, and indexed
     * by ListClickListener with the tapped grid position.
     */
    private List<ListInfo> listInfo;

    // 控件相关
    private ImageView imgHead, imgSelect, imgEmpty;           // 头像，筛选图片
    private LinearLayout linearHead, linearEmpty, linearEmptyAdd;          // 头布局,空布局
    private GridView gridLessons;                // 课程列表
    private SearchView searchView;               // 搜索
    private ConstraintLayout constraintMain;     // 阴影布局
    private View viewShadow;                     // 阴影
    private ConstraintLayout constraintPop;      // pop布局
    private ConstraintLayout constraintKu, constraintSort, constraintWuZh, constraintLevel, constraintProgress, constraintTime;     // 筛选布局
    private RecyclerView recyclerKu, recyclerSort, recyclerWuZh, recyclerLevel, recyclerProgress, recyclerTime;      // 列表
    private TextView txtReset, txtFinish, txtKu, txtSort, txtWz, txtLevel, txtJD, txtTime;                // txt
    private View view;

    // 列表相关
    private RecyclerAdapterLessonSort recyclerAdapterLibrary;
    private RecyclerAdapterLessonSort recyclerAdapterSort;
    private RecyclerAdapterLessonSort recyclerAdapterWuZh;
    private RecyclerAdapterLessonSort recyclerAdapterLevel;
    private RecyclerAdapterLessonSort recyclerAdapterProgress;
    private RecyclerAdapterLessonSort recyclerAdapterTime;

    private Handler handler;

    private GridViewPrepareAdapter gridViewPrepareAdapter;
    private ArrayList<Integer> gridImg;
    private ArrayList<String> gridName;

    // 筛选数据
    private ArrayList<String> libraryArray, sortArray, wuZhArray, levelArray, jinDuArray, timeArray;

    // 参数
    private String searchContent = "";   // 搜索内容
    /**
     * One-based page number sent with each lesson request; load-more increments it, every other
     * trigger sets it back to 1.
     */
    private int curr = 1;                // 当前页
    /**
     * Page size, passed as a string to both HttpPost calls.
     */
    private String limit = "20";         // 每页条数
    private int flagNum = 1;
    private int selectAttributePosition = -1;


    /**
     * Set once a load-more answer carries no items; while it is true, onLoadMore closes the footer
     * without sending a request.
     */
    private boolean endPreLesson = false;

    /**
     * Each numbered flag records whether its drop-down list is open, and all start false by
     * copying completeBo. Tapping a filter header toggles its flag, and picking an item clears it.
     * The reset button reads the flags to decide which titles to recolour.
     */
    private Boolean completeBo = false, completeBo1 = completeBo, completeBo2 = completeBo, completeBo3 = completeBo, completeBo4 = completeBo, completeBo5 = completeBo, completeBo6 = completeBo;

    /**
     * Selected drop-down positions as strings, with "" meaning nothing picked; position 0 is the
     * title placeholder, which getLessonList treats like no choice.
     */
    private String ku = "", sort = "", wz = "", level = "", jd = "", time = "";
    /**
     * Server ids resolved from the sort, wz and level positions. They persist between requests and
     * are cleared only when position 0 is sent or reset is tapped.
     */
    private String sortV = "", wzV = "", levelV = "";

    /**
     * "lesson" by default. The "add" argument switches requests to PlatCourse, hides the progress
     * filter and shows the search back image; the value is also passed to the grid adapter and the
     * detail screen.
     */
    private String flag = "lesson";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.fragment_prepare_lessons, container, false);
        activity = getActivity();
        ActivityManager.addActivity(activity);
        // 设置状态栏颜色
        StatusBar.setStatusBarBgroundColor(activity, R.color.transparent);

        // 获取本地teacherid
        popData = new PopData();
        // The stored value is read twice; teacherId is set only when it is non-empty.
        if (!EmptyUtils.isEmpty(popData.popStringValue(activity, "USER_ID"))) {
            teacherId = popData.popStringValue(activity, "USER_ID");
        }

        // id初始化
        imgHead = fragView.findViewById(R.id.img_header);
        imgSelect = fragView.findViewById(R.id.img_more);
        imgEmpty = fragView.findViewById(R.id.img_add_lessons);
        linearEmptyAdd = fragView.findViewById(R.id.linear_empty_add);
        linearHead = fragView.findViewById(R.id.linear_head);
        linearEmpty = fragView.findViewById(R.id.linear_empty);
        view = fragView.findViewById(R.id.view_left);
        gridLessons = fragView.findViewById(R.id.grid_view_prepare);
        searchView = fragView.findViewById(R.id.search_prepare);
        searchView.setImgMargin(15, 0, 0, 0);
        searchView.setEditPadding(10, 0, 0, 0);
        searchView.setSearchViewListener(this);
        searchView.setEditHint("搜索");
        searchView.hideBackText(true);

        // 获取传递参数
        Bundle bundle = getArguments();
        // The flag is read here, before setGridView, so the grid adapter is built with the value
        // from the arguments rather than the default.
        if (bundle != null) {
            if (bundle.getString("flag") != null){
                flag = bundle.getString("flag");
                if (flag.equals("add")){
                    searchView.hideBackImg(false);
                }
            }
        }

        constraintMain = fragView.findViewById(R.id.constraint_sort_main);
        viewShadow = fragView.findViewById(R.id.view_empty1);
        constraintPop = fragView.findViewById(R.id.constraint_pop);
        constraintKu = fragView.findViewById(R.id.constraint_lesson_ku);
        constraintSort = fragView.findViewById(R.id.constraint_sort);
        constraintWuZh = fragView.findViewById(R.id.constraint_dance_sort);
        constraintLevel = fragView.findViewById(R.id.constraint_level);
        constraintProgress = fragView.findViewById(R.id.constraint_prograss);
        constraintTime = fragView.findViewById(R.id.constraint_time);
        recyclerKu = fragView.findViewById(R.id.recycler_library);
        recyclerSort = fragView.findViewById(R.id.recycler_fenlei);
        recyclerWuZh = fragView.findViewById(R.id.recycler_wuzhong);
        recyclerLevel = fragView.findViewById(R.id.recycler_level);
        recyclerProgress = fragView.findViewById(R.id.recycler_progress);
        recyclerTime = fragView.findViewById(R.id.recycler_time);
        txtReset = fragView.findViewById(R.id.txt_reset);
        txtFinish = fragView.findViewById(R.id.txt_finish);
        txtKu = fragView.findViewById(R.id.txt_title_ku);
        txtSort = fragView.findViewById(R.id.txt_title_sort);
        txtWz = fragView.findViewById(R.id.txt_title_dance_sort);
        txtLevel = fragView.findViewById(R.id.txt_title_grade);
        txtJD = fragView.findViewById(R.id.txt_title_prograss);
        txtTime = fragView.findViewById(R.id.txt_title_time);



        // 初始化隐藏部分控件
        recyclerKu.setVisibility(View.GONE);
        recyclerSort.setVisibility(View.GONE);
        recyclerWuZh.setVisibility(View.GONE);
        recyclerLevel.setVisibility(View.GONE);
        recyclerProgress.setVisibility(View.GONE);
        recyclerTime.setVisibility(View.GONE);
        // The filter panel stays hidden until the filter image is tapped; the shadow view and the
        // finish button hide it again.
        constraintPop.setVisibility(View.GONE);

        // The grid starts visible with the empty-state layouts hidden; the lesson handler later
        // toggles linearEmpty by item count.
        imgEmpty.setVisibility(View.VISIBLE);
        linearEmptyAdd.setVisibility(View.GONE);
        linearEmpty.setVisibility(View.GONE);
        gridLessons.setVisibility(View.VISIBLE);

        // 初始化筛选数据
        libraryArray = new ArrayList<>();
        sortArray = new ArrayList<>();
        wuZhArray = new ArrayList<>();
        levelArray = new ArrayList<>();
        jinDuArray = new ArrayList<>();
        timeArray = new ArrayList<>();

        gridImg = new ArrayList<>();
        gridName = new ArrayList<>();

        // 初始化数据
        listLessonsIndex = new ListLessonsIndex();
        listAjaxLessons = new ListAjaxLessons();
        listInfo = new ArrayList<>();
        httpJson = new HttpJson();
        httpHandlerSelectList = new FragPreLesson.HttpHandlerSelectList();
        httpHandlerLessonList = new FragPreLesson.HttpHandlerLessonList();
        jsonPara = new JSONObject();

        // 设置数据
        setGridView();
        // setRecyclerView creates the six sort adapters, so it must run before the item listeners
        // below are attached to them.
        setRecyclerView();

        // 设置点击事件
        ClickListener clickListener = new ClickListener();
        imgSelect.setOnClickListener(clickListener);
        txtReset.setOnClickListener(clickListener);
        txtFinish.setOnClickListener(clickListener);
        constraintKu.setOnClickListener(clickListener);
        constraintWuZh.setOnClickListener(clickListener);
        constraintLevel.setOnClickListener(clickListener);
        constraintProgress.setOnClickListener(clickListener);
        constraintSort.setOnClickListener(clickListener);
        constraintTime.setOnClickListener(clickListener);
        viewShadow.setOnClickListener(clickListener);
        imgHead.setOnClickListener(clickListener);
        // 设置列表点击事件
        ListClickListener listClickListener = new ListClickListener();
        gridLessons.setOnItemClickListener(listClickListener);
        // All six item listeners follow this pattern. Position 0 (the title placeholder) is shown
        // in the muted colour, any other position in the normal text colour. The title takes the
        // picked entry, the list closes, its open flag clears and the position is stored; nothing
        // is requested until the finish button is tapped.
        recyclerAdapterLibrary.setOnItemClickListener(new RecyclerAdapterLessonSort.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != 0){
                    txtKu.setTextColor(activity.getResources().getColor(R.color.color_txt));
                }else {
                    txtKu.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
                txtKu.setText(libraryArray.get(position));
                completeBo1 = false;
                recyclerKu.setVisibility(View.GONE);
                // For example, picking the third entry stores "2", which getLessonList sends as
                // "4".
                ku = position + "";
            }
        });

        recyclerAdapterSort.setOnItemClickListener(new RecyclerAdapterLessonSort.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != 0){
                    txtSort.setTextColor(activity.getResources().getColor(R.color.color_txt));
                }else {
                    txtSort.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
                txtSort.setText(sortArray.get(position));
                completeBo2 = false;
                recyclerSort.setVisibility(View.GONE);
                // Kept as a position; getLessonList maps "2" to the id at index 1 of
                // course_type_list, because entry 0 of sortArray is the title.
                sort = position + "";
            }
        });

        recyclerAdapterWuZh.setOnItemClickListener(new RecyclerAdapterLessonSort.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != 0){
                    txtWz.setTextColor(activity.getResources().getColor(R.color.color_txt));
                }else {
                    txtWz.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
                txtWz.setText(wuZhArray.get(position));
                completeBo3 = false;
                recyclerWuZh.setVisibility(View.GONE);
                wz = position + "";
            }
        });

        recyclerAdapterLevel.setOnItemClickListener(new RecyclerAdapterLessonSort.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != 0){
                    txtLevel.setTextColor(activity.getResources().getColor(R.color.color_txt));
                }else {
                    txtLevel.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
                txtLevel.setText(levelArray.get(position));
                completeBo4 = false;
                recyclerLevel.setVisibility(View.GONE);
                level = position + "";
            }
        });

        recyclerAdapterProgress.setOnItemClickListener(new RecyclerAdapterLessonSort.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != 0){
                    txtJD.setTextColor(activity.getResources().getColor(R.color.color_txt));
                }else {
                    txtJD.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
                txtJD.setText(jinDuArray.get(position));
                completeBo5 = false;
                recyclerProgress.setVisibility(View.GONE);
                // Progress positions are shifted down by one in getLessonList, so picking position
                // 2 sends "1".
                jd = position + "";
            }
        });

        recyclerAdapterTime.setOnItemClickListener(new RecyclerAdapterLessonSort.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != 0){
                    txtTime.setTextColor(activity.getResources().getColor(R.color.color_txt));
                }else {
                    txtTime.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
                txtTime.setText(timeArray.get(position));
                completeBo6 = false;
                recyclerTime.setVisibility(View.GONE);
                // getLessonList clears position 0; positions 1 and 2 are sent unchanged.
                time = position + "";
            }
        });

        // 首次请求筛选列表
        getSelectList();

        // 首次获取
        curr = 1;
        flagRefresh = 0;
        endPreLesson = false;
        // The options and the first page are requested independently and may answer in either
        // order. That is harmless here because no filter position has been picked yet.
        getLessonList();

        srRefresh = fragView.findViewById(R.id.sr_refresh);
        srRefresh.setEnableRefresh(true);
        srRefresh.setEnableLoadMore(true);
        srRefresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        srRefresh.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        srRefresh.setReboundDuration(500);//回弹动画时长（毫秒）
        srRefresh.setRefreshHeader(new ClassicsHeader(activity));
        // Pull-to-refresh reloads page 1 in replace mode and keeps the search text and filters.
        // finishRefresh is called at once here and again by the handler when the answer arrives.
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 清空值
                curr = 1;
                flagRefresh = 0;
                endPreLesson = false;

                getLessonList();
                srRefresh.finishRefresh();
            }
        });
        srRefresh.setRefreshFooter(new ClassicsFooter(activity));
        // Load-more advances the page and switches to append mode. Once endPreLesson is set it
        // only closes the footer, until a refresh, search or finish resets the flag.
        srRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (!endPreLesson) {
                    curr = curr + 1;
                    flagRefresh = 1;
                    getLessonList();
                }
                srRefresh.finishLoadMore();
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
        // Runs on every resume, so the header shows whatever MainActivity.imgIcon holds at that
        // moment; the default head drawable covers loading and failed loads.
        super.onResume();
        // 图片
        Glide.with(activity)
                .load(MainActivity.imgIcon)
                .placeholder(R.drawable.img_head)
                .error(R.drawable.img_head)
                .into(imgHead);
    }


    /**
     * 获取筛选条件列表
     */
    public void getSelectList() {
        // Posts the teacher id to fetch the filter options, and HttpHandlerSelectList parses the
        // answer. When teacherId is null, JSONObject.put removes the key, so the body carries no
        // teacher_id.
        try{
            jsonPara = new JSONObject();
            jsonPara.put("teacher_id", teacherId);
            // 请求
            httpJson.asyncPost(httpHandlerSelectList,
                    ConstantValue.URL_GET_SELECT_LIST_LESSON,
                    jsonPara.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the stored positions into request values, then sends either the platform course
     * request (flag "add") or the teacher's lesson list. Both carry the current page and search
     * text and are answered on httpHandlerLessonList.
     */
    public void getLessonList() {
        // 赋值请求参数
        String kuValue = ku;
        // Library positions map to fixed codes: 0 to an empty value, 1 to "0", 2 to "4". Other
        // values would pass through as they are, but the library list has only three entries.
        if (!ku.equals("")){
            if (ku.equals("0")){
                kuValue = "";
            }else if (ku.equals("1")){
                kuValue = "0";
            }else if (ku.equals("2")){
                kuValue = "4";
            }
        }
        if (!sort.equals("")){
            // The minus one skips the title at position 0: sort "3" picks course_type_list index
            // 2. Position 0 clears both the position and the id. If listLessonsIndex lacks the
            // list, sortV keeps its previous value.
            if (Integer.valueOf(sort) > 0){
                if (listLessonsIndex != null && listLessonsIndex.getData() != null && listLessonsIndex.getData().getCourse_type_list() != null){
                    sortV = listLessonsIndex.getData().getCourse_type_list().get(Integer.valueOf(sort) - 1).getId();
                }
            }else {
                sort = "";
                sortV = "";
            }
        }
        if (!wz.equals("")){
            // wz and level use the same offset against fenlei and level_list, with the same
            // clearing on position 0.
            if (Integer.valueOf(wz) > 0){
                if (listLessonsIndex != null && listLessonsIndex.getData() != null && listLessonsIndex.getData().getFenlei() != null){
                    wzV = listLessonsIndex.getData().getFenlei().get(Integer.valueOf(wz) - 1).getId();
                }
            }else {
                wz = "";
                wzV = "";
            }
        }
        if (!level.equals("")){
            if (Integer.valueOf(level) > 0){
                if (listLessonsIndex != null && listLessonsIndex.getData() != null && listLessonsIndex.getData().getLevel_list() != null){
                    levelV = listLessonsIndex.getData().getLevel_list().get(Integer.valueOf(level) - 1).getId();
                }
            }else {
                level = "";
                levelV = "";
            }
        }
        String jdValue = jd;
        if (!jd.equals("")){
            // Progress is sent as position minus one: "1" becomes "0" and "3" becomes "2";
            // position 0 becomes empty.
            if (Integer.valueOf(jd) > 0){
                jdValue = (Integer.valueOf(jd) - 1) + "";
            }else {
                jd = "";
                jdValue = "";
            }
        }
        if (!time.equals("")){
            // Time position 0 is turned into an empty value, while 1 and 2 are sent as they are.
            if (Integer.valueOf(time) == 0){
                time = "";
            }
        }

        HttpPost httpPost = new HttpPost();
        // The "add" request takes no progress value, so its drop-down header is hidden after the
        // call. The other mode shows the header and passes jdValue.
        if (flag.equals("add")){
            httpPost.PlatCourse(
                    httpHandlerLessonList,
                    searchContent,
                    kuValue,
                    sortV,
                    wzV,
                    levelV,
                    time,
                    curr,
                    limit,
                    activity);
            constraintProgress.setVisibility(View.GONE);
        }else {
            // 获取老师课程列表
            httpPost.LessonList(
                    0,
                    httpHandlerLessonList,
                    curr,
                    limit,
                    searchContent,
                    kuValue,
                    jdValue,
                    time,
                    sortV,
                    wzV,
                    levelV,
                    activity);
            constraintProgress.setVisibility(View.VISIBLE);
        }

    }

    private void setGridView(){
        // The adapter receives the mode flag and the current listInfo object; updateGridView later
        // hands it the list again whenever the handler replaces it.
        gridViewPrepareAdapter = new GridViewPrepareAdapter(activity, listInfo, flag);
        gridLessons.setAdapter(gridViewPrepareAdapter);
    }

    /**
     * 更新列表
     */
    private void updateGridView() {
        // Hands the adapter the current listInfo reference, because a first-page answer replaces
        // the list object, and then redraws. The add image and add layout are hidden on every
        // update; only linearEmpty reflects the item count.
        gridViewPrepareAdapter.updateGridView(listInfo);
        gridViewPrepareAdapter.notifyDataSetChanged();
        imgEmpty.setVisibility(View.GONE);
        linearEmptyAdd.setVisibility(View.GONE);
        gridLessons.setVisibility(View.VISIBLE);
    }

    /**
     * 设置筛选列表
     */
    private void setRecyclerView(){
        // Fills the six option lists before the adapters are built around them.
        setSelectData();

        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(activity);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(activity);
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(activity);

        // 设置布局管理器的显示方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager5.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerAdapterLibrary = new RecyclerAdapterLessonSort(activity, libraryArray);
        recyclerAdapterSort = new RecyclerAdapterLessonSort(activity, sortArray);
        recyclerAdapterWuZh = new RecyclerAdapterLessonSort(activity, wuZhArray);
        recyclerAdapterLevel = new RecyclerAdapterLessonSort(activity, levelArray);
        recyclerAdapterProgress = new RecyclerAdapterLessonSort(activity, jinDuArray);
        recyclerAdapterTime = new RecyclerAdapterLessonSort(activity, timeArray);

        recyclerKu.setLayoutManager(layoutManager);
        recyclerSort.setLayoutManager(layoutManager1);
        recyclerWuZh.setLayoutManager(layoutManager2);
        recyclerLevel.setLayoutManager(layoutManager3);
        recyclerProgress.setLayoutManager(layoutManager4);
        recyclerTime.setLayoutManager(layoutManager5);

        recyclerKu.setAdapter(recyclerAdapterLibrary);
        recyclerSort.setAdapter(recyclerAdapterSort);
        recyclerWuZh.setAdapter(recyclerAdapterWuZh);
        recyclerLevel.setAdapter(recyclerAdapterLevel);
        recyclerProgress.setAdapter(recyclerAdapterProgress);
        recyclerTime.setAdapter(recyclerAdapterTime);
    }

    private void updateRecyclerView() {
        // Clearing first is required because setSelectData only appends; without it the fixed
        // entries would repeat on every options answer.
        libraryArray.clear();
        sortArray.clear();
        wuZhArray.clear();
        levelArray.clear();
        jinDuArray.clear();
        timeArray.clear();

        setSelectData();

        // Each adapter is handed the same list object it was built with, then redrawn.
        recyclerAdapterLibrary.update(libraryArray);
        recyclerAdapterSort.update(sortArray);
        recyclerAdapterWuZh.update(wuZhArray);
        recyclerAdapterLevel.update(levelArray);
        recyclerAdapterProgress.update(jinDuArray);
        recyclerAdapterTime.update(timeArray);

        recyclerAdapterLibrary.notifyDataSetChanged();
        recyclerAdapterSort.notifyDataSetChanged();
        recyclerAdapterWuZh.notifyDataSetChanged();
        recyclerAdapterLevel.notifyDataSetChanged();
        recyclerAdapterProgress.notifyDataSetChanged();
        recyclerAdapterTime.notifyDataSetChanged();
    }

    /**
     * Entry 0 of each list is the title shown when nothing is chosen, and getLessonList relies on
     * this offset. Library, progress and time have fixed options. Sort, wz and level get one entry
     * per server item in server order, so position minus one indexes the matching server list.
     */
    public void setSelectData(){
        libraryArray.add("课程库");
        libraryArray.add("平台课程库");
        libraryArray.add("学校课程库");
        sortArray.add("分类");
        wuZhArray.add("舞种");
        levelArray.add("级别");
        jinDuArray.add("进度");
        jinDuArray.add("未学习");
        jinDuArray.add("正在学习");
        jinDuArray.add("已学习");
        timeArray.add("发布时间");
        timeArray.add("由早到晚");
        timeArray.add("由晚到早");

        // Missing data or a missing sublist leaves only the fixed entries in the affected lists.
        if (listLessonsIndex != null){
            if (listLessonsIndex.getData() != null){
                if (listLessonsIndex.getData().getCourse_type_list() != null){
                    for (int i = 0; i < listLessonsIndex.getData().getCourse_type_list().size(); i++){
                        sortArray.add(listLessonsIndex.getData().getCourse_type_list().get(i).getNickname());
                    }
                }
                if (listLessonsIndex.getData().getFenlei() != null){
                    for (int i = 0; i < listLessonsIndex.getData().getFenlei().size(); i++){
                        wuZhArray.add(listLessonsIndex.getData().getFenlei().get(i).getNickname());
                    }
                }
                if (listLessonsIndex.getData().getLevel_list() != null){
                    for (int i = 0; i < listLessonsIndex.getData().getLevel_list().size(); i++){
                        levelArray.add(listLessonsIndex.getData().getLevel_list().get(i).getLevelname());
                    }
                }
            }
        }
    }

    /**
     * 网络请求，获取老师所有课程列表
     */
    class HttpHandlerLessonList extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the raw JSON answer text, which Gson parses into ListAjaxLessons.
            super.handleMessage(msg);
            // 取出数据
            String jsonStrings = msg.obj.toString(); // 返回数据
            Log.e("liebiao", jsonStrings);
            // 解析数据
            Gson gson = new Gson();
            // The parsed answer replaces the field; when it is null the branches are skipped, but
            // the grid is still refreshed below.
            listAjaxLessons = gson.fromJson(jsonStrings, ListAjaxLessons.class);
            if (listAjaxLessons != null) {
                // A "非法访问" message shows the empty layout and leaves the list and paging state
                // untouched.
                if (listAjaxLessons.getMsg().equals("非法访问")){
                    linearEmpty.setVisibility(View.VISIBLE);
                }else {
                    // First-page branch: the answer's list replaces listInfo. When getData or
                    // getInfo is null, the old items stay and linearEmpty is not changed.
                    if (flagRefresh == 0){
                        srRefresh.finishRefresh();
                        if (listAjaxLessons.getData() != null){
                            if (listAjaxLessons.getData().getInfo() != null){
                                // The old list object is emptied before the field is pointed at
                                // the answer's list.
                                listInfo.clear();
                                listInfo = listAjaxLessons.getData().getInfo();
                                if (listInfo.size() == 0){
                                    linearEmpty.setVisibility(View.VISIBLE);
                                }else {
                                    linearEmpty.setVisibility(View.GONE);
                                }
                            }
                        }
                    }else {
                        // Append branch: items are added one by one. A missing data block, a
                        // missing list or an empty page marks the end, so later load-more gestures
                        // send nothing.
                        srRefresh.finishLoadMore();
                        if (listAjaxLessons.getData() != null){
                            if (listAjaxLessons.getData().getInfo() != null){
                                if (listAjaxLessons.getData().getInfo().size() > 0){
                                    for (int i = 0; i < listAjaxLessons.getData().getInfo().size(); i++){
                                        listInfo.add(listAjaxLessons.getData().getInfo().get(i));
                                    }
                                }else {
                                    endPreLesson = true;
                                }
                            }else {
                                endPreLesson = true;
                            }
                        }else {
                            endPreLesson = true;
                        }
                        // For example, if the first page had 20 items and the next page returns 0,
                        // endPreLesson becomes true, the 20 stay visible and linearEmpty stays
                        // hidden.
                        if (listInfo.size() == 0){
                            linearEmpty.setVisibility(View.VISIBLE);
                        }else {
                            linearEmpty.setVisibility(View.GONE);
                        }
                    }
                }

            }
            // Runs after every answer, so the grid always reflects the current listInfo.
            updateGridView();
        }
    }

    /**
     * 网络请求，获取 条件筛选数据列表
     */
    class HttpHandlerSelectList extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The parsed options replace listLessonsIndex and the six lists are rebuilt from them.
            // Stored positions are kept, so a position picked earlier is resolved against the new
            // order.
            super.handleMessage(msg);
            // 取出数据
            String jsonStrings = msg.obj.toString(); // 返回数据
            // 解析数据
            Gson gson = new Gson();
            listLessonsIndex = gson.fromJson(jsonStrings, ListLessonsIndex.class);
            updateRecyclerView();
        }
    }

    /**
     * 课程列表长按监听
     */
    class ListLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning true consumes the long press, so the grid does not also handle it as a
            // click.
            return true;
        }
    }

    class ListClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped grid position indexes listInfo directly; lessonId stays empty only when
            // listInfo is null. The detail screen receives the lesson id, teacher id and current
            // mode flag.
            Intent intent = new Intent();
            String lessonId = "";

            if (listInfo != null) {
                lessonId = listInfo.get(position).getId();
            }

            intent.setClass(activity, LessonIntroduceActivity.class);
            intent.putExtra("lessonId", lessonId);
            intent.putExtra("teacherId", teacherId);
            intent.putExtra("flag", flag);
            startActivity(intent);
        }
    }

    /**
     * 控件监听
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener serves every clickable view and switches on its id.
            int id = v.getId();
            handler = new Handler();
            Intent intent = new Intent();
            switch (id) {
                case R.id.img_header:
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("id", 4);
                    startActivity(intent);
                    break;
                case R.id.img_more:
                    // Only shows the panel; in the code shown, the shadow view and the finish
                    // button are what hide it again.
                    constraintPop.setVisibility(View.VISIBLE);
                    break;
                // Reset restores every title, and the muted colour of drop-downs that are closed
                // (an open one keeps its highlight), and clears every stored choice and resolved
                // id. The list is not reloaded until the finish button is tapped.
                case R.id.txt_reset:
                    txtKu.setText(libraryArray.get(0)); if (!completeBo1) { txtKu.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook)); }
                    txtSort.setText(sortArray.get(0)); if (!completeBo2) { txtSort.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook)); }
                    txtWz.setText(wuZhArray.get(0)); if (!completeBo3) { txtWz.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook)); }
                    txtLevel.setText(levelArray.get(0)); if (!completeBo4) { txtLevel.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook)); }
                    txtJD.setText(jinDuArray.get(0)); if (!completeBo5) { txtJD.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook)); }
                    txtTime.setText(timeArray.get(0)); if (!completeBo6) { txtTime.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook)); }
                    ku = ""; sort = ""; wz = ""; level = ""; jd = ""; time = "";
                    sortV = ""; wzV = ""; levelV = "";
                    break;
                // Applies the filters: restarts at page 1 in replace mode and closes the panel.
                // Drop-downs left open stay open for the next time the panel is shown.
                case R.id.txt_finish:
                    // 清空值
                    curr = 1;
                    flagRefresh = 0;
                    endPreLesson = false;
                    getLessonList();
                    constraintPop.setVisibility(View.GONE);
                    break;
                case R.id.constraint_lesson_ku:
                    // Tapping a header toggles its list. Opening gives the title the highlight
                    // colour; closing returns it to the muted colour, even when a real option is
                    // chosen.
                    if (completeBo1){
                        completeBo1 = false;
                        recyclerKu.setVisibility(View.GONE);
                        txtKu.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    }else {
                        completeBo1 = true;
                        recyclerKu.setVisibility(View.VISIBLE);
                        txtKu.setTextColor(activity.getResources().getColor(R.color.icon_selected));
                    }
                    break;
                case R.id.constraint_sort:
                    if (completeBo2){
                        completeBo2 = false;
                        recyclerSort.setVisibility(View.GONE);
                        txtSort.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    }else {
                        completeBo2 = true;
                        recyclerSort.setVisibility(View.VISIBLE);
                        txtSort.setTextColor(activity.getResources().getColor(R.color.icon_selected));
                    }
                    break;
                case R.id.constraint_dance_sort:
                    if (completeBo3){
                        completeBo3 = false;
                        recyclerWuZh.setVisibility(View.GONE);
                        txtWz.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    }else {
                        completeBo3 = true;
                        recyclerWuZh.setVisibility(View.VISIBLE);
                        txtWz.setTextColor(activity.getResources().getColor(R.color.icon_selected));
                    }
                    break;
                case R.id.constraint_level:
                    if (completeBo4){
                        completeBo4 = false;
                        recyclerLevel.setVisibility(View.GONE);
                        txtLevel.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    }else {
                        completeBo4 = true;
                        recyclerLevel.setVisibility(View.VISIBLE);
                        txtLevel.setTextColor(activity.getResources().getColor(R.color.icon_selected));
                    }
                    break;
                case R.id.constraint_prograss:
                    if (completeBo5){
                        completeBo5 = false;
                        recyclerProgress.setVisibility(View.GONE);
                        txtJD.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    }else {
                        completeBo5 = true;
                        recyclerProgress.setVisibility(View.VISIBLE);
                        txtJD.setTextColor(activity.getResources().getColor(R.color.icon_selected));
                    }
                    break;
                // The time header toggles its list like the other headers, using completeBo6.
                case R.id.constraint_time:
                    txtTime.setTextColor(R.color.icon_selected);
                    if (completeBo6){
                        completeBo6 = false;
                        recyclerTime.setVisibility(View.GONE);
                        txtTime.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    }else {
                        completeBo6 = true;
                        recyclerTime.setVisibility(View.VISIBLE);
                        txtTime.setTextColor(R.color.icon_selected);
                        txtTime.setTextColor(activity.getResources().getColor(R.color.icon_selected));
                    }
                    break;
                // Tapping the shadow outside the panel closes it without applying the filters.
                case R.id.view_empty1:
                    constraintPop.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Stores the search text for all later requests (refresh, load-more and the finish button) and
     * loads page 1 in replace mode.
     */
    @Override
    public void onSearch(String text) {
        // 这里执行搜索请求
        searchContent = text;
        curr = 1;
        flagRefresh = 0;
        endPreLesson = false;
        getLessonList();
    }

    /**
     * Typing alone triggers no request; only onSearch does.
     */
    @Override
    public void onRefreshAutoComplete(String text) {
    }
}
