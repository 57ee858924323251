/*
 * Shows a paged, filterable list of classes in a pull-to-refresh list, with a search box and a
 * pop-up of five filters: level, weekday, time, campus and room. getSelectList fetches the filter
 * options. Its handler parses them into listClassIndex and rebuilds the five option lists, each
 * with a heading at index 0. Tapping an option stores its position as a string. getClassList later
 * turns each position into a server id and posts the class request with page number curr. Each
 * HttpJsonHandler keeps the flagRefresh value from when it was created, so its reply either
 * replaces the rows or appends them and tracks whether more pages remain.
 */
package com.example.childidol.ui.Class;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.childidol.Tools.Adapter.Classes.RecycleAdapterClass;
import com.example.childidol.Tools.Adapter.Classes.RecyclerAdapterSelect;
import com.example.childidol.Tools.Adapter.Lessons.RecyclerAdapterLessonSort;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.SearchView.SearchView;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.entity.ClassIndex.ListClassIndex;
import com.example.childidol.entity.Classes.ListClass;
import com.example.childidol.entity.Classes.ListInfo;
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
 * Registered as the search box's listener in onCreateView, so submitted text arrives in onSearch.
 */
public class FragClass extends Fragment implements SearchView.SearchViewListener {

    private View fragView;
    private Activity activity ;

    private HttpJson httpJson ;
    /**
     * A new instance is created for every class-list request in getClassList, so each one keeps
     * the flagRefresh value current at that moment.
     */
    private HttpJsonHandler httpJsonHandler;
    private HttpHandlerSelectList httpHandlerSelectList;
    /**
     * Rebuilt on every getSelectList call, so no keys carry over from an earlier request.
     */
    private JSONObject jsonPara;

    private Handler handler ;

    private RecyclerView recyclerClass;

    private ImageView imgMore;
    private ImageView imgIcon;
    private View viewShadow;
    private SearchView searchView;

    private ListClass listClass;
    private List<ListInfo> mListInfos ;
    private RecycleAdapterClass recycleAdapterClass ;

    private RecyclerView recyclerLevel ;
    private RecyclerView recyclerWeek ;
    private RecyclerView recyclerTime ;
    private RecyclerView recyclerCampus ;
    private RecyclerView recyclerRoom ;

    /**
     * Page number sent with each class request. It starts at 1, load-more raises it by one, and
     * refresh, onStart, the finish button and onSearch set it back to 1.
     */
    private int curr = 1 ;
    /**
     * Page size, sent to the server as the string "4".
     */
    private String limit = "4" ;

    private RefreshLayout srRefresh;//刷新布局
    /**
     * 0 means the next reply replaces the list and 1 means it is appended. It must be set before
     * getClassList is called, because each request's handler keeps the value it had then.
     */
    private int flagRefresh = 0;//0-刷新
    private int flagNum = 1 ;
    /**
     * Set true by an append reply that brings no rows. While it is true, load-more only closes the
     * footer and sends no request. Every reset to page 1 clears it.
     */
    private boolean endClass = false ;

    /**
     * Shown whenever mListInfos is empty after a class-list reply, and hidden otherwise.
     */
    private LinearLayout linearEmpty ;

    public HttpPost httpPost = new HttpPost() ;

    private TextView txtFinish;
    private TextView txtReset ;
    private TextView txtLevel ;
    private TextView txtWeek ;
    private TextView txtTime ;
    private TextView txtCampus ;
    private TextView txtRoom ;

    /**
     * Option lists for the five dropdowns. Index 0 holds a heading, and the server's entry i sits
     * at index i+1, except weekArray, whose seven fixed days fill indexes 1 to 7.
     */
    private ArrayList<String> levelArray;
    private ArrayList<String> weekArray;
    private ArrayList<String> timeArray;
    private ArrayList<String> campusArray;
    private ArrayList<String> roomArray;

    private RecyclerAdapterLessonSort recyclerAdapterLevel ;
    private RecyclerAdapterLessonSort recyclerAdapterWeek ;
    private RecyclerAdapterLessonSort recyclerAdapterTime ;
    private RecyclerAdapterLessonSort recyclerAdapterCampus ;
    private RecyclerAdapterLessonSort recyclerAdapterRoom ;
    private RecyclerAdapterSelect recyclerAdapterSelect ;

    private ConstraintLayout constraintMain;
    private ConstraintLayout constraintPop;

    private ConstraintLayout constraintLevel ;
    private ConstraintLayout constraintWeek ;
    private ConstraintLayout constraintTime ;
    private ConstraintLayout constraintCampus ;
    private ConstraintLayout constraintRoom ;

    private Boolean completeBo = false ;
    /**
     * completeBo1 to completeBo5 are true while the level, week, time, campus or room dropdown is
     * open. The reset button leaves the titles of open dropdowns as they are.
     */
    private Boolean completeBo1 = false ;
    private Boolean completeBo2 = false ;
    private Boolean completeBo3 = false ;
    private Boolean completeBo4 = false ;
    private Boolean completeBo5 = false ;

    /**
     * Chosen dropdown positions as decimal strings, for example "2", with "" meaning no choice.
     * Only the item click listeners and reset set them.
     */
    private String level = "" ;
    private String week = "" ;
    private String time = "" ;
    private String campus = "" ;
    private String room = "" ;
    /**
     * Server ids resolved from the positions in getClassList. They keep their last value until
     * reset, until position 0 is chosen, or until a later resolve succeeds.
     */
    private String levelV = "" ;
    private String timeV = "" ;
    private String campusV = "" ;
    private String roomV = "" ;

    /**
     * Parsed filter options from the select-list reply. Until the first reply arrives it is null,
     * the option lists hold only headings and weekdays, and no level, time, campus or room id can
     * be resolved.
     */
    private ListClassIndex listClassIndex ;
    /**
     * Taken from the fifth entry of the stored "PLATFORM_ARRAY" list, and null when that list has
     * four or fewer entries. It is sent with the option request and passed on to the class detail
     * screen.
     */
    private String teacherId ;
    /**
     * Last text submitted through onSearch, reused by refresh, load-more and the finish button. It
     * stays null until the first search.
     */
    private String searchContent ;
    private int flag ;

    private ImageView img;

    private ImageView imgArrow1;
    private ImageView imgArrow2;
    private ImageView imgArrow3;
    private ImageView imgArrow4;
    private ImageView imgArrow5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, since the fragment framework
        // attaches the returned view itself.
        fragView = inflater.inflate(R.layout.fragment_class, container, false);
        activity = getActivity();
        ActivityManager.addActivity(activity);
        StatusBar.setStatusBarBgroundColor(activity, R.color.transparent);

        recyclerClass = fragView.findViewById(R.id.recycler_class);
        linearEmpty = fragView.findViewById(R.id.linear_empty);
        constraintMain = fragView.findViewById(R.id.constraint_sort_main);
        viewShadow = fragView.findViewById(R.id.view_empty1);
        constraintPop = fragView.findViewById(R.id.constraint_pop);
        imgMore = fragView.findViewById(R.id.img_more);
        imgIcon = fragView.findViewById(R.id.img_header);
        searchView = fragView.findViewById(R.id.search_class);
        searchView.setSearchViewListener(this);
        searchView.setEditHint("搜索");
        searchView.hideBackText(true);
        searchView.setImgMargin(15, 0, 0, 0);
        searchView.setEditPadding(10, 0, 0, 0);

        constraintLevel = fragView.findViewById(R.id.constraint_level);
        constraintWeek = fragView.findViewById(R.id.constraint_week);
        constraintTime = fragView.findViewById(R.id.constraint_time);
        constraintCampus = fragView.findViewById(R.id.constraint_campus);
        constraintRoom = fragView.findViewById(R.id.constraint_room);

        recyclerLevel = fragView.findViewById(R.id.recycler_level);
        recyclerWeek = fragView.findViewById(R.id.recycler_week);
        recyclerTime = fragView.findViewById(R.id.recycler_time);
        recyclerCampus = fragView.findViewById(R.id.recycler_campus);
        recyclerRoom = fragView.findViewById(R.id.recycler_room);

        txtReset = fragView.findViewById(R.id.txt_reset) ;
        txtFinish = fragView.findViewById(R.id.txt_finish) ;

        txtLevel = fragView.findViewById(R.id.txt_title_level);
        txtWeek = fragView.findViewById(R.id.txt_title_week);
        txtTime = fragView.findViewById(R.id.txt_title_time);
        txtCampus = fragView.findViewById(R.id.txt_title_campus);
        txtRoom = fragView.findViewById(R.id.txt_title_room);

        // The five dropdown lists, the filter pop-up and the empty-state view all start hidden.
        // ClickListener and the class-list reply show them later.
        recyclerLevel.setVisibility(View.GONE);
        recyclerWeek.setVisibility(View.GONE);
        recyclerTime.setVisibility(View.GONE);
        recyclerCampus.setVisibility(View.GONE);
        recyclerRoom.setVisibility(View.GONE);
        constraintPop.setVisibility(View.GONE);
        linearEmpty.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) ;
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerClass.setLayoutManager(layoutManager);
        // The backing lists must exist before setListView and setRecyclerView, because the
        // adapters are built over these same list objects.
        listClass = new ListClass();
        mListInfos = new ArrayList<>();
        levelArray = new ArrayList<>() ;
        weekArray = new ArrayList<>() ;
        timeArray = new ArrayList<>() ;
        campusArray = new ArrayList<>() ;
        roomArray = new ArrayList<>() ;

        httpJson = new HttpJson();
        httpJsonHandler = new HttpJsonHandler();
        httpHandlerSelectList = new HttpHandlerSelectList();
        jsonPara = new JSONObject();
        // setRecyclerView creates the five filter adapters. It must run before the
        // setOnItemClickListener calls below, or those calls would hit null adapters.
        setListView();
        setRecyclerView();

        ClickListener clickListener = new ClickListener() ;
        txtReset.setOnClickListener(clickListener);
        txtFinish.setOnClickListener(clickListener);
        constraintLevel.setOnClickListener(clickListener);
        constraintWeek.setOnClickListener(clickListener);
        constraintTime.setOnClickListener(clickListener);
        constraintCampus.setOnClickListener(clickListener);
        constraintRoom.setOnClickListener(clickListener);
        viewShadow.setOnClickListener(clickListener);
        imgMore.setOnClickListener(clickListener);
        imgIcon.setOnClickListener(clickListener);

        // Opens LessonIntroduceActivity for the tapped class. It passes the class id, its status
        // under "shouke", the row position and teacherId, and uses empty strings when the row's id
        // or status is null.
        recycleAdapterClass.setOnItemClickListener(new RecycleAdapterClass.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String classId = "" ;
                String status = "" ;
                if(mListInfos!=null) {
                    classId = (mListInfos.get(position).getId()!=null)?mListInfos.get(position).getId():"" ;
                    status = (mListInfos.get(position).getStatus()!=null)?mListInfos.get(position).getStatus():"" ;
                }
                Intent intent = new Intent() ;
                intent.setClass(activity, LessonIntroduceActivity.class);
                intent.putExtra("teacher_id", teacherId);
                intent.putExtra("id", classId);
                intent.putExtra("position", position);
                intent.putExtra("shouke", status);
                startActivity(intent);
            }
        });

        // Position 0 is the heading, shown in the muted colour, while a real level uses the normal
        // text colour. The choice is only stored and the list closed. No request goes out until
        // the finish button runs getClassList.
        recyclerAdapterLevel.setOnItemClickListener(new RecyclerAdapterLessonSort.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(position!=0){
                    txtLevel.setTextColor(activity.getResources().getColor(R.color.color_txt));
                } else {
                    txtLevel.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
                txtLevel.setText(levelArray.get(position));
                completeBo1 = false;
                recyclerLevel.setVisibility(View.GONE);
                level = ""+position ;
            }
        });

        // Same pattern as the level list. The stored week position goes out as is for 1 to 6, and
        // getClassList changes 7 to "0".
        recyclerAdapterWeek.setOnItemClickListener(new RecyclerAdapterLessonSort.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(position!=0){
                    txtWeek.setTextColor(activity.getResources().getColor(R.color.color_txt));
                } else {
                    txtWeek.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
                txtWeek.setText(weekArray.get(position));
                completeBo2 = false;
                recyclerWeek.setVisibility(View.GONE);
                week = ""+position ;
            }
        });

        // Same pattern for time. getClassList resolves the stored position p to the id of
        // school_time entry p-1.
        recyclerAdapterTime.setOnItemClickListener(new RecyclerAdapterLessonSort.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(position!=0){
                    txtTime.setTextColor(activity.getResources().getColor(R.color.color_txt));
                } else {
                    txtTime.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
                txtTime.setText(timeArray.get(position));
                completeBo3 = false;
                recyclerTime.setVisibility(View.GONE);
                time = ""+position ;
            }
        });

        // Same pattern for campus. The stored position p maps to the id of school_campus entry p-1
        // in getClassList.
        recyclerAdapterCampus.setOnItemClickListener(new RecyclerAdapterLessonSort.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(position!=0){
                    txtCampus.setTextColor(activity.getResources().getColor(R.color.color_txt));
                } else {
                    txtCampus.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
                txtCampus.setText(campusArray.get(position));
                completeBo4 = false;
                recyclerCampus.setVisibility(View.GONE);
                campus = ""+position ;
                Log.e("position--campus", ""+position);
            }
        });

        // Same pattern for room. The stored position p maps to the id of school_room entry p-1 in
        // getClassList.
        recyclerAdapterRoom.setOnItemClickListener(new RecyclerAdapterLessonSort.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(position!=0){
                    txtRoom.setTextColor(activity.getResources().getColor(R.color.color_txt));
                } else {
                    txtRoom.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                }
                txtRoom.setText(roomArray.get(position));
                completeBo5 = false;
                recyclerRoom.setVisibility(View.GONE);
                room = ""+position ;
                Log.e("position--room", ""+position);

            }
        });

        // The stored list is read twice here. teacherId is set and the header image loaded only
        // when the list has more than four entries, and Glide falls back to img_head while loading
        // or on error.
        PopData popData = new PopData() ;
        if(popData.popStringList(activity, "PLATFORM_ARRAY").size()>4) {
            teacherId = popData.popStringList(activity, "PLATFORM_ARRAY").get(4);
            Glide.with(activity)
                    .load(MainActivity.imgIcon)
                    .placeholder(R.drawable.img_head)
                    .error(R.drawable.img_head)
                    .into(imgIcon);
        }

        // Runs after teacherId is set above, so the option request carries it when it exists.
        // onStart sends another option request when the fragment becomes visible.
        getSelectList();

        // Pulling down reloads page 1 in replace mode. Pulling up at the bottom fetches the next
        // page in append mode.
        srRefresh = fragView.findViewById(R.id.sr_refresh);
        srRefresh.setEnableRefresh(true);// 是否启用下拉刷新功能
        srRefresh.setEnableLoadMore(true);
        srRefresh.setEnableOverScrollBounce(true);
        srRefresh.setEnableOverScrollDrag(true);
        srRefresh.setReboundDuration(500);
        srRefresh.setRefreshHeader(new ClassicsHeader(activity));
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e("refresh", "refresh finish");
                // flagRefresh must be set to 0 before getClassList, because the handler created
                // inside it copies the value when it is constructed.
                curr = 1 ;
                flagRefresh = 0;
                endClass = false ;
                getClassList(searchContent);
            }
        });
        srRefresh.setRefreshFooter(new ClassicsFooter(activity));
        srRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // When the last page is known to be reached, only the footer animation is closed,
                // so it does not keep spinning.
                if(!endClass){
                    // The page is raised before the request, so a list showing page 1 asks for
                    // page 2 next.
                    curr++ ;
                    flagRefresh = 1 ;
                    getClassList(searchContent);
                } else {
                    srRefresh.finishLoadMore() ;
                }
            }
        });
        return fragView;
    }

    /**
     * Runs each time the fragment becomes visible. It replaces the rows with page 1, keeps the
     * current filters and search text, and fetches the filter options again.
     */
    @Override
    public void onStart() {
        super.onStart();
        curr = 1 ;
        flagRefresh = 0;
        endClass = false ;
        getClassList(searchContent);
        getSelectList();
    }

    /**
     * Turns each stored position into the id the server expects. For example, level "2" with three
     * course levels gives the id of course_level entry 1. Position "0" clears both the position
     * and the id. When listClassIndex is missing or shorter than the position, the previous id is
     * kept.
     */
    public void getClassList(String className){
        if(!level.equals("")){
            if(Integer.valueOf(level)>0){
                if(listClassIndex!=null && listClassIndex.getData()!=null && listClassIndex.getData().getCourse_level()!=null &&
                        listClassIndex.getData().getCourse_level().size()>=Integer.valueOf(level))
                    levelV = listClassIndex.getData().getCourse_level().get(Integer.valueOf(level)-1).getId() ;
            } else {
                levelV = "" ;
                level = "" ;
            }
        }
        // the last week entry (index 7) is sent as "0"
        String weekV = week ;
        // Positions 1 to 6 go out unchanged. Position 0 also clears week, so later calls send no
        // weekday.
        if(!week.equals("")){ // week
            if(Integer.valueOf(week)==0){
                week = "" ;
                weekV = "" ;
            } else if(Integer.valueOf(week)==7){
                weekV = "0";
            }
        }
        if(!time.equals("")){ // time
            if(Integer.valueOf(time)>0){
                if(listClassIndex!=null && listClassIndex.getData()!=null && listClassIndex.getData().getSchool_time()!=null &&
                        listClassIndex.getData().getSchool_time().size()>=Integer.valueOf(time))
                    timeV = listClassIndex.getData().getSchool_time().get(Integer.valueOf(time)-1).getId() ;
            } else{
                timeV = "" ;
                time = "" ;
            }
        }
        if(!campus.equals("")){ // campus
            if(Integer.valueOf(campus)>0){
                if(listClassIndex!=null && listClassIndex.getData()!=null && listClassIndex.getData().getSchool_campus()!=null &&
                        listClassIndex.getData().getSchool_campus().size()>=Integer.valueOf(campus))
                    campusV = listClassIndex.getData().getSchool_campus().get(Integer.valueOf(campus)-1).getId() ;
            } else{
                campusV = "" ;
                campus = "" ;
            }
        }
        if(!room.equals("")){ // room
            if(Integer.valueOf(room)>0){
                if(listClassIndex!=null && listClassIndex.getData()!=null && listClassIndex.getData().getSchool_room()!=null &&
                        listClassIndex.getData().getSchool_room().size()>=Integer.valueOf(room))
                    roomV = listClassIndex.getData().getSchool_room().get(Integer.valueOf(room)-1).getId() ;
            } else{
                roomV = "" ;
                room = "" ;
            }
        }
        // Before any search, searchContent is null, and this sends an empty name instead.
        if(className==null) className = "" ;
        // A fresh handler copies the flagRefresh current at this call, so a reply to an earlier
        // request still uses the mode it was sent with.
        httpJsonHandler = new HttpJsonHandler();
        // Sends the resolved filters, the name, page curr and limit "4". httpJsonHandler parses
        // the message it receives.
        httpPost.getClassList(0, httpJsonHandler, levelV, weekV, timeV, campusV, roomV, className, curr, limit, activity);
    }

    /**
     * Posts {"teacher_id": teacherId} asynchronously, and HttpHandlerSelectList handles the reply.
     * With org.json, putting a null value removes the key, so a null teacherId gives an empty
     * object.
     */
    public void getSelectList(){
        try {
            jsonPara = new JSONObject();
            jsonPara.put("teacher_id", teacherId);
            httpJson.asyncPost(httpHandlerSelectList, ConstantValue.URL_GET_SELECT_LIST_CLASS, jsonPara.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is built over mListInfos, and later replies change this same list in place
     * before updateListView runs.
     */
    private void setListView(){
        recycleAdapterClass = new RecycleAdapterClass(activity, mListInfos);
        recyclerClass.setAdapter(recycleAdapterClass);
    }

    /**
     * Hands the current rows to the adapter and redraws every row, since the reply may have
     * replaced or appended any number of them.
     */
    private void updateListView(){
        recycleAdapterClass.update(mListInfos);
        recycleAdapterClass.notifyDataSetChanged();
    }

    /**
     * Fills the option lists first, then gives each dropdown its own vertical LinearLayoutManager,
     * because one layout manager cannot serve two RecyclerViews.
     */
    private void setRecyclerView(){
        setSelectData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) ;
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity) ;
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity) ;
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(activity) ;
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(activity) ;
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        layoutManager3.setOrientation(RecyclerView.VERTICAL);
        layoutManager4.setOrientation(RecyclerView.VERTICAL);

        recyclerAdapterLevel = new RecyclerAdapterLessonSort(activity, levelArray);
        recyclerAdapterWeek = new RecyclerAdapterLessonSort(activity, weekArray);
        recyclerAdapterTime = new RecyclerAdapterLessonSort(activity, timeArray);
        recyclerAdapterCampus = new RecyclerAdapterLessonSort(activity, campusArray);
        recyclerAdapterRoom = new RecyclerAdapterLessonSort(activity, roomArray);

        recyclerLevel.setLayoutManager(layoutManager);
        recyclerWeek.setLayoutManager(layoutManager1);
        recyclerTime.setLayoutManager(layoutManager2);
        recyclerCampus.setLayoutManager(layoutManager3);
        recyclerRoom.setLayoutManager(layoutManager4);

        recyclerLevel.setAdapter(recyclerAdapterLevel);
        recyclerWeek.setAdapter(recyclerAdapterWeek);
        recyclerTime.setAdapter(recyclerAdapterTime);
        recyclerCampus.setAdapter(recyclerAdapterCampus);
        recyclerRoom.setAdapter(recyclerAdapterRoom);
    }

    /**
     * setSelectData only appends, so the lists are cleared first. Without clearing, the headings
     * and weekdays would repeat after every option reply.
     */
    private void updateRecyclerView(){
        levelArray.clear();
        weekArray.clear();
        timeArray.clear();
        campusArray.clear();
        roomArray.clear();
        setSelectData();
        recyclerAdapterLevel.update(levelArray);
        recyclerAdapterWeek.update(weekArray);
        recyclerAdapterTime.update(timeArray);
        recyclerAdapterCampus.update(campusArray);
        recyclerAdapterRoom.update(roomArray);
        recyclerAdapterLevel.notifyDataSetChanged();
        recyclerAdapterWeek.notifyDataSetChanged();
        recyclerAdapterTime.notifyDataSetChanged();
        recyclerAdapterCampus.notifyDataSetChanged();
        recyclerAdapterRoom.notifyDataSetChanged();
    }

    /**
     * Index 0 of each list is a heading, and weekArray then gets Monday to Sunday at indexes 1 to
     * 7. Server entries are appended in server order, which puts entry i at index i+1, matching
     * the minus one in getClassList. Callers must clear the lists first.
     */
    public void setSelectData(){
        levelArray.add("级别");
        weekArray.add("授课星期");
        timeArray.add("授课时间");
        campusArray.add("授课地点");
        roomArray.add("授课教室");
        weekArray.add("星期一");
        weekArray.add("星期二");
        weekArray.add("星期三");
        weekArray.add("星期四");
        weekArray.add("星期五");
        weekArray.add("星期六");
        weekArray.add("星期日");
        if(listClassIndex!=null && listClassIndex.getData()!=null) {
            if(listClassIndex.getData().getCourse_level()!=null)
                for (int i = 0; i < listClassIndex.getData().getCourse_level().size(); i++) {
                    levelArray.add(listClassIndex.getData().getCourse_level().get(i).getLevelname());
                }
            if(listClassIndex.getData().getSchool_time()!=null)
                for (int i = 0; i < listClassIndex.getData().getSchool_time().size(); i++) {
                    timeArray.add(listClassIndex.getData().getSchool_time().get(i).getDuring_time());
                }
            if(listClassIndex.getData().getSchool_campus()!=null)
                for (int i = 0; i < listClassIndex.getData().getSchool_campus().size(); i++) {
                    campusArray.add(listClassIndex.getData().getSchool_campus().get(i).getCampus());
                }
            if(listClassIndex.getData().getSchool_room()!=null)
                for (int i = 0; i < listClassIndex.getData().getSchool_room().size(); i++) {
                    roomArray.add(listClassIndex.getData().getSchool_room().get(i).getSchool_room());
                }
        }
    }

    /**
     * Replaces listClassIndex with the parsed reply and rebuilds all five dropdowns. Positions
     * already chosen are not checked against the new lists.
     */
    class HttpHandlerSelectList extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = msg.obj.toString();

            Gson gson = new Gson() ;
            listClassIndex = gson.fromJson(str, ListClassIndex.class);
            updateRecyclerView();
        }
    }

    /**
     * One instance per class-list request. Its captured mode decides whether the rows are replaced
     * or appended.
     */
    class HttpJsonHandler extends Handler {
        /**
         * Shadows the fragment's field, so later changes to FragClass.flagRefresh do not affect a
         * request already sent.
         */
        private final int flagRefresh = FragClass.this.flagRefresh;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = msg.obj.toString();

            Gson gson = new Gson();
            // Gson returns null for an empty string. In that case the branch below is skipped and
            // only updateListView runs.
            listClass = gson.fromJson(str, ListClass.class);

            if(listClass!=null) {
                // Replace mode ends the refresh animation. Old rows are cleared only when the
                // reply carries an info array, so a reply without data keeps the previous rows on
                // screen.
                if (flagRefresh == 0) {
                    srRefresh.finishRefresh();
                    if(listClass.getData()!=null && listClass.getData().getInfo()!=null) {
                        mListInfos.clear();
                        for (int i = 0; i < listClass.getData().getInfo().size(); i++) {
                            mListInfos.add(listClass.getData().getInfo().get(i));
                        }
                    }
                    if(mListInfos.size()==0){
                        linearEmpty.setVisibility(View.VISIBLE);
                    } else {
                        linearEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // Append mode ends the load-more animation. endClass stays true unless this
                    // page brings at least one row, so an empty page 3 stops further load-more
                    // until the next reset to page 1.
                    srRefresh.finishLoadMore();
                    endClass = true ;
                    if(listClass.getData()!=null && listClass.getData().getInfo()!=null &&
                            listClass.getData().getInfo().size()>0) {
                        for(int i=0;i<listClass.getData().getInfo().size();i++){
                            mListInfos.add(listClass.getData().getInfo().get(i)) ;
                        }
                        endClass = false ;
                    }
                    if(mListInfos.size()==0){
                        linearEmpty.setVisibility(View.VISIBLE);
                    } else {
                        linearEmpty.setVisibility(View.GONE);
                    }
                }
            }
            // Runs even when parsing gave null, so the adapter always matches mListInfos after a
            // reply.
            updateListView();
        }
    }

    /**
     * One instance is shared by every clickable view in the pop-up and header, and it dispatches
     * on the view id.
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId() ;
            handler = new Handler() ;
            Intent intent = new Intent() ;
            switch (id) {
                // Restores the heading text only on dropdowns that are currently closed, then
                // clears every stored position and id. No request is sent, and the list changes
                // only when finish is tapped.
                case R.id.txt_reset:
                    if(!completeBo1) {
                        txtLevel.setText(levelArray.get(0));
                        txtLevel.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    }
                    if(!completeBo2) {
                        txtWeek.setText(weekArray.get(0));
                        txtWeek.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    }
                    if(!completeBo3) {
                        txtTime.setText(timeArray.get(0));
                        txtTime.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    }
                    if(!completeBo4) {
                        txtCampus.setText(campusArray.get(0));
                        txtCampus.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    }
                    if(!completeBo5) {
                        txtRoom.setText(roomArray.get(0));
                        txtRoom.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    }
                    level = "" ;
                    week = "" ;
                    time = "" ;
                    campus = "" ;
                    room = "" ;
                    levelV = "" ;
                    timeV = "" ;
                    campusV = "" ;
                    roomV = "" ;
                    break;
                // Reloads page 1 in replace mode with the current filters and search text, then
                // hides the pop-up.
                case R.id.txt_finish:
                    curr = 1 ;
                    flagRefresh = 0;
                    endClass = false ;
                    getClassList(searchContent);
                    constraintPop.setVisibility(View.GONE);
                    break;
                // Tapping the shaded area closes the pop-up without sending any request.
                case R.id.view_empty1:
                    constraintPop.setVisibility(View.GONE);
                    break;
                // Toggles the level list. completeBo1 records that it is open, and the title is
                // highlighted while it is open.
                case R.id.constraint_level:
                    if(completeBo1){
                        completeBo1 = false ;
                        recyclerLevel.setVisibility(View.GONE);
                        txtLevel.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    } else {
                        completeBo1 = true ;
                        recyclerLevel.setVisibility(View.VISIBLE);
                        txtLevel.setTextColor(activity.getResources().getColor(R.color.icon_selected));
                    }
                    break;
                case R.id.constraint_week:
                    if(completeBo2){
                        completeBo2 = false ;
                        recyclerWeek.setVisibility(View.GONE);
                        txtWeek.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    } else {
                        completeBo2 = true ;
                        recyclerWeek.setVisibility(View.VISIBLE);
                        txtWeek.setTextColor(activity.getResources().getColor(R.color.icon_selected));
                    }
                    break;
                case R.id.constraint_time:
                    if(completeBo3){
                        completeBo3 = false ;
                        recyclerTime.setVisibility(View.GONE);
                        txtTime.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    } else {
                        completeBo3 = true ;
                        recyclerTime.setVisibility(View.VISIBLE);
                        txtTime.setTextColor(activity.getResources().getColor(R.color.icon_selected));
                    }
                    break;
                case R.id.constraint_campus:
                    if(completeBo4){
                        completeBo4 = false ;
                        recyclerCampus.setVisibility(View.GONE);
                        txtCampus.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    } else {
                        completeBo4 = true ;
                        recyclerCampus.setVisibility(View.VISIBLE);
                        txtCampus.setTextColor(activity.getResources().getColor(R.color.icon_selected));
                    }
                    break;
                // The list is made visible first, then the toggle below sets its final visibility,
                // as for the other dropdowns.
                case R.id.constraint_room:
                    recyclerRoom.setVisibility(View.VISIBLE);
                    if(completeBo5){
                        completeBo5 = false ;
                        recyclerRoom.setVisibility(View.GONE);
                        txtRoom.setTextColor(activity.getResources().getColor(R.color.colorNoticeLook));
                    } else {
                        completeBo5 = true ;
                        recyclerRoom.setVisibility(View.VISIBLE);
                        txtRoom.setTextColor(activity.getResources().getColor(R.color.icon_selected));
                    }
                    break;
                // Only opens the filter pop-up. The choices made inside are applied through the
                // finish button.
                case R.id.img_more:
                    constraintPop.setVisibility(View.VISIBLE);
                    break;
                // Opens MainActivity with the extra "id" set to 4.
                case R.id.img_header:
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("id", 4);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the text so refresh, load-more and the finish button reuse it, then reloads page 1 in
     * replace mode.
     */
    @Override
    public void onSearch(String text) {
        curr = 1 ;
        flagRefresh = 0;
        endClass = false ;
        searchContent = text ;
        getClassList(text);
    }

    /**
     * Empty, so typing sends no request, and only a submitted search reaches onSearch.
     */
    @Override
    public void onRefreshAutoComplete(String text) {
    }

}
