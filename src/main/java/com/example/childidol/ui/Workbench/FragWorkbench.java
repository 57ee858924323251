/*
 * Builds a teacher's workbench screen: a header with school name, days since entry, date, weekday,
 * temperature and weather icon, a course list, a horizontal strip of prepared courses and two
 * class lists. onCreateView binds the views and adapters, then sends a message check, a platform
 * request and, while the static update flag is true, a version check. Replies arrive on Handler
 * subclasses that parse JSON with Gson into shared fields and parallel arrays, then redraw through
 * setDataPlatform, setLinear and the adapter setup methods. Each platform request also starts the
 * location flow, and each location fix is reduced to a city name that is posted to the weather
 * service, whose reply feeds the same header fields.
 */
package com.example.childidol.ui.Workbench;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dlong.rep.dlocationmanager.DLocationTools;
import com.dlong.rep.dlocationmanager.DLocationUtils;
import com.dlong.rep.dlocationmanager.OnLocationChangeListener;
import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.ListAdapterCourse;
import com.example.childidol.Tools.Adapter.Platform.PrepareAdapter;
import com.example.childidol.Tools.Adapter.Platform.RecycleAdapterClass;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.DataDeal.SaveData;
import com.example.childidol.Tools.Dialog.DialogSureCancel;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.GridView.GridViewCoursePrepareAdapter;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.MD5.Hash;
import com.example.childidol.Tools.RecyclerView.RecyclerItemDecoration;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Time.CurrentTime;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.Tools.util.ToastUtils;
import com.example.childidol.Tools.util.Tools;
import com.example.childidol.entity.Platform.ListClasses;
import com.example.childidol.entity.Platform.ListPlatform;
import com.example.childidol.entity.Platform.ListTeacherCoursePrepare;
import com.example.childidol.entity.Platform.ListTeacherInfo;
import com.example.childidol.entity.Version.VersionInfo;
import com.example.childidol.entity.Weather.ListForecast;
import com.example.childidol.entity.Weather.ListWeather;
import com.example.childidol.ui.Lessons.LessonCatalogActivity;
import com.example.childidol.ui.Login.LoginActivity;
import com.example.childidol.ui.Notice.NoticeActivity;
import com.example.childidol.ui.PrepareLessons.LessonIntroduceActivity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in fields shared by the handlers and listeners below. The Handler
 * subclasses are constructed in onCreateView with the no-argument constructor, so they bind to the
 * main thread's looper and can touch views directly.
 */
public class FragWorkbench extends Fragment {

    private View fragView;
    private Activity activity;
    private TextView txtSchoolName, txtDays, txtEntryDay, txtWenDu, txtWeek, txtToday,
            editQuery, txtCourseNull;
    private LinearLayout linearMoreLesson, linearMorePrepare, linearMoreClass,
            linearPrepare;
    private ImageView imgHead, imgAddLesson, imgNotice, imgAddPrepare, imgWeather;
    private ConstraintLayout conSearch;
    private ListView listCourse;
    private GridViewCoursePrepareAdapter gridViewCoursePrepareAdapter;
    private RecyclerView recyclerClass, recyclerClass2, recyclerPrepare;
    /**
     * mListclasses holds every class from the last reply that had classes; mListclasses2 holds the
     * same list minus its first entry, for the second recycler.
     */
    private List<ListClasses> mListclasses, mListclasses2;
    private RecycleAdapterClass recycleAdapterClass, recycleAdapterClass2;
    private PrepareAdapter prepareAdapter;
    private ListAdapterCourse listAdapterCourse;
    /**
     * These start as empty strings rather than null, so setDataPlatform can call equals on them
     * before any reply has arrived. The handlers overwrite them and setDataPlatform copies them
     * into the header views.
     */
    public String weatherTempure = "", weatherType = "", school = "",
            week = "", today = "", entry = "", sumEntry = "";
    /**
     * Parallel arrays: the same index in titleArray, dateArray, addressArray and courseIdArray
     * describes one course, because one loop in HttpHandlerPlatform fills all four. nameArray,
     * imgArray and lessonIdArray line up the same way for prepared courses, and lessonIdArray is
     * what the prepare item click reads by position.
     */
    private ArrayList<String> titleArray, dateArray, addressArray, courseIdArray,
            nameArray, imgArray, lessonIdArray;
    /**
     * Created non-null so the first PrepareAdapter built in onCreateView has a list to show.
     * HttpHandlerPlatform later replaces the reference instead of filling it.
     */
    private List<ListTeacherCoursePrepare> listTeacherCoursePrepares = new ArrayList<>();
    /**
     * Read once from the stored USER_ID value in onCreateView; it stays null when that value is
     * empty. It is sent with the platform and message requests and passed on when a prepared
     * course is opened.
     */
    private String teacherId;
    private static final int THRESHOLD_X_VIEW_PAGER = 60;
    private static final int THRESHOLD_Y_LIST_VIEW = 20;
    private Handler handler = null;
    private HttpHandlerPlatform httpHandlerPlatform;
    private HttpHandlerWeather httpHandlerWeather;
    private HttpJson httpJson;
    /**
     * One object reused by every requestData call; each call overwrites the same four keys before
     * posting.
     */
    private JSONObject jsonPara;
    private RefreshLayout srRefresh;
    private ListPlatform listPlatforms;
    private ListWeather listWeather;
    private List<ListForecast> listForecasts;
    private ListTeacherInfo listTeacherInfo;
    /**
     * Number of prepared courses in the last reply that had any. setGridCoursePrepare hides the
     * add-prepare box once it reaches 3.
     */
    private int coursePrepareCount;
    private View newNotice;
    /**
     * Set by HttpHandlerVersion: false when the device brand matched one of the named channels,
     * true otherwise. DialogHandler reads it to choose between the download URL and the app detail
     * page.
     */
    public boolean xianxia = true;
    /**
     * Static, so it is shared by every instance of this fragment in the process. Once the update
     * dialog is answered with code 0 it becomes false, and later onCreateView calls skip the
     * version request.
     */
    public static boolean update = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.fragment_workbench, container, false);
        activity = getActivity();
        ActivityManager.addActivity(activity);
        StatusBar.setStatusBarBgroundColor(activity, R.color.transparent);
        MultiDex.install(activity);
        recyclerClass = fragView.findViewById(R.id.recycler_my_class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerClass.setLayoutManager(layoutManager);

        recyclerClass2 = fragView.findViewById(R.id.recycler_my_class1);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerClass2.setLayoutManager(layoutManager2);

        conSearch = fragView.findViewById(R.id.constraint_query);
        imgHead = fragView.findViewById(R.id.img_header);
        imgAddLesson = fragView.findViewById(R.id.img_add_lesson);
        imgNotice = fragView.findViewById(R.id.img_notice);
        newNotice = fragView.findViewById(R.id.point);
        imgAddPrepare = fragView.findViewById(R.id.img_add_prepare);
        imgWeather = fragView.findViewById(R.id.img_weather);
        txtSchoolName = fragView.findViewById(R.id.txt_school);
        txtDays = fragView.findViewById(R.id.txt_days);
        txtEntryDay = fragView.findViewById(R.id.txt_entry_day);
        txtWenDu = fragView.findViewById(R.id.txt_temp);
        txtWeek = fragView.findViewById(R.id.txt_week);
        txtToday = fragView.findViewById(R.id.txt_day);
        editQuery = fragView.findViewById(R.id.edit_query);
        linearMoreLesson = fragView.findViewById(R.id.linear_more_manage);
        linearMorePrepare = fragView.findViewById(R.id.linear_more_prepare);
        linearMoreClass = fragView.findViewById(R.id.linear_more_class);
        txtCourseNull = fragView.findViewById(R.id.txt_course_null);
        listCourse = fragView.findViewById(R.id.list_class_manage);
        linearPrepare = fragView.findViewById(R.id.linear_add_prepare);
        recyclerPrepare = fragView.findViewById(R.id.recycler_my_prepare);
        recyclerPrepare.addItemDecoration(new RecyclerItemDecoration.HorizontalItemDecoration(10, activity));

        // USER_ID is read twice; teacherId is only assigned when the stored value is non-empty.
        PopData popData = new PopData();
        if (!EmptyUtils.isEmpty(popData.popStringValue(activity, "USER_ID"))) {
            teacherId = popData.popStringValue(activity, "USER_ID");
        }

        // Collections and handlers are created before setListCourse and setGridCoursePrepare,
        // which build adapters over them, and before requestData, whose reply handler clears and
        // refills them.
        listPlatforms = new ListPlatform();
        listWeather = new ListWeather();
        listTeacherInfo = new ListTeacherInfo();
        listForecasts = new ArrayList<>();
        titleArray = new ArrayList<String>();
        dateArray = new ArrayList<String>();
        addressArray = new ArrayList<String>();
        courseIdArray = new ArrayList<String>();
        nameArray = new ArrayList<String>();
        imgArray = new ArrayList<String>();
        lessonIdArray = new ArrayList<String>();
        httpJson = new HttpJson();
        httpHandlerPlatform = new HttpHandlerPlatform();
        httpHandlerWeather = new HttpHandlerWeather();
        jsonPara = new JSONObject();
        mListclasses = new ArrayList<>();
        mListclasses2 = new ArrayList<>();
        // setListCourse must run before any platform reply arrives, because the handler's
        // updateGridCourse calls listAdapterCourse.
        setListCourse();
        setGridCoursePrepare();

        getMessage();
        requestData();
        setLinear();

        // position indexes dateArray and courseIdArray directly; this holds because the adapter
        // shows titleArray and all three arrays are filled index for index in HttpHandlerPlatform.
        listCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("time", dateArray.get(position));
                intent.putExtra("rizhiid", courseIdArray.get(position));
                intent.setClass(activity, LessonCatalogActivity.class);
                startActivity(intent);
            }
        });

        ClickListener clickListener = new ClickListener();
        conSearch.setOnClickListener(clickListener);
        imgHead.setOnClickListener(clickListener);
        imgAddLesson.setOnClickListener(clickListener);
        imgNotice.setOnClickListener(clickListener);
        imgAddPrepare.setOnClickListener(clickListener);
        linearMoreLesson.setOnClickListener(clickListener);
        linearMorePrepare.setOnClickListener(clickListener);
        linearMoreClass.setOnClickListener(clickListener);

        srRefresh = fragView.findViewById(R.id.sr_refresh_workbench);
        srRefresh.setRefreshHeader(new ClassicsHeader(activity));
        srRefresh.setEnableOverScrollBounce(true);
        srRefresh.setEnableOverScrollDrag(true);
        srRefresh.setReboundDuration(1000);
        // A pull re-sends the platform and message requests. finishRefresh(500) closes the header
        // after 500 ms whether or not the replies have arrived; the handlers redraw the screen
        // when they do.
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestData();
                getMessage();
                refreshlayout.finishRefresh(500);
            }
        });

        // Skipped once DialogHandler has set the static flag to false, so a cancelled update is
        // not offered again while the process lives.
        if (update) {
            HttpPost httpPost = new HttpPost();
            HttpHandlerVersion httpHandlerVersion = new HttpHandlerVersion();
            httpPost.getVersion(0, httpHandlerVersion, Tools.getDeviceBrand(), activity);
        }
        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Redraws the header and the list visibility from the cached fields, so values that changed
     * while the fragment was paused, such as MainActivity.imgIcon, show again without a new
     * request.
     */
    @Override
    public void onResume() {
        super.onResume();
        setDataPlatform();
        setLinear();
    }

    /**
     * Removes the location listener that getLocationAccess or onRequestPermissionsResult
     * registered, so location updates stop reaching this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DLocationUtils.getInstance().unregister();
    }

    public void getMessage() {
        HttpPost httpPost = new HttpPost();
        // With flag 2 the reply goes to HttpPost's own handler, which sets the unread dot; the
        // handler field is not used.
        httpPost.GetMessage(2, teacherId, "", "", handler, activity);
    }

    /**
     * Shows the course list when titleArray has entries and the empty-state text otherwise.
     * Because titleArray is only cleared when a reply carries a non-empty course list, the list
     * stays visible after a reply with no courses.
     */
    public void setLinear() {
        if (titleArray.size() > 0) {
            txtCourseNull.setVisibility(View.GONE);
            listCourse.setVisibility(View.VISIBLE);
        } else {
            txtCourseNull.setVisibility(View.VISIBLE);
            listCourse.setVisibility(View.GONE);
        }
    }

    /**
     * Each call also runs getLocationAccess, so every refresh may ask for permission or register
     * the location listener again, which in turn leads to a weather request.
     */
    public void requestData() {
        try {
            getLocationAccess();
            // token is computed over the URL with its "https://" prefix cut off
            String url = ConstantValue.URL_GET_PLATFORM.substring(8);
            // The token is derived from the day token and the trimmed URL; both the token and the
            // day token are sent so the two travel together.
            String tokenDay = CurrentTime.getTimeTokenDay();
            String token = Hash.getToken(tokenDay, url);
            jsonPara.put("teacher_id", teacherId);
            jsonPara.put("token", token);
            jsonPara.put("tokenday", tokenDay);
            jsonPara.put("marks", "0");
            // The reply is handled by HttpHandlerPlatform on the main thread.
            httpJson.asyncPost(httpHandlerPlatform, ConstantValue.URL_GET_PLATFORM, jsonPara.toString());
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies cached fields into the header. The weekday falls back to CurrentTime.getWeek while no
     * weather reply has set week, and the temperature falls back to "20" while weatherTempure is
     * empty.
     */
    public void setDataPlatform() {
        long currentTime = System.currentTimeMillis();
        // The pattern gives a four-digit year, then two-digit month and day, separated by dots.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        today = simpleDateFormat.format(currentTime);
        String week2 = CurrentTime.getWeek();
        txtSchoolName.setText(school);
        txtDays.setText(sumEntry);
        txtEntryDay.setText(entry);
        if (!week.equals("")) {
            txtWeek.setText(week);
        } else {
            txtWeek.setText(week2);
        }
        txtToday.setText(today);
        if (!weatherTempure.equals("")) {
            txtWenDu.setText(weatherTempure);
        } else {
            txtWenDu.setText("20");
        }
        // MainActivity.imgIcon is a static set by HttpHandlerPlatform from the teacher's nick_img;
        // until it loads, or if it fails, the default head drawable is shown.
        Glide.with(activity)
                .load(MainActivity.imgIcon)
                .placeholder(R.drawable.img_head)
                .error(R.drawable.img_head)
                .into(imgHead);

        // weatherType comes from the first forecast entry of the weather reply. A value not listed
        // here, including the initial empty string, has no case, so imgWeather keeps whatever
        // image it had.
        switch (weatherType) {
            case "晴":
                imgWeather.setImageResource(R.drawable.img_sunny);
                break;
            case "雾":
                imgWeather.setImageResource(R.drawable.img_fog);
                break;
            case "霾":
                imgWeather.setImageResource(R.drawable.img_haze);
                break;
            case "阴":
                imgWeather.setImageResource(R.drawable.img_yin);
                break;
            case "多云":
                imgWeather.setImageResource(R.drawable.img_cloudy);
                break;
            case "小雨":
                imgWeather.setImageResource(R.drawable.img_lightrain);
                break;
            case "中雨":
                imgWeather.setImageResource(R.drawable.img_moderaterain);
                break;
            case "大雨":
                imgWeather.setImageResource(R.drawable.img_bigrain);
                break;
            case "暴雨":
                imgWeather.setImageResource(R.drawable.img_heavyrain);
                break;
            case "大暴雨":
                imgWeather.setImageResource(R.drawable.img_bigheavyrain);
                break;
            case "特大暴雨":
                imgWeather.setImageResource(R.drawable.img_tdheavyrain);
                break;
            case "阵雨":
                imgWeather.setImageResource(R.drawable.img_showers);
                break;
            case "雷阵雨":
                imgWeather.setImageResource(R.drawable.img_thunder);
                break;
            case "冰雹":
                imgWeather.setImageResource(R.drawable.img_hail);
                break;
            case "小雪":
                imgWeather.setImageResource(R.drawable.img_lightsnow);
                break;
            case "中雪":
                imgWeather.setImageResource(R.drawable.img_moderatesnow);
                break;
            case "大雪":
                imgWeather.setImageResource(R.drawable.img_heavysnow);
                break;
            case "暴雪":
                imgWeather.setImageResource(R.drawable.img_blizzard);
                break;
            case "雨夹雪":
                imgWeather.setImageResource(R.drawable.img_sleet);
                break;
            case "阵雪":
                imgWeather.setImageResource(R.drawable.img_snowflurries);
                break;
            case "大雾":
                imgWeather.setImageResource(R.drawable.img_heavyfog);
                break;
        }
    }

    /**
     * Parses the platform reply into the course, prepared-course, class and teacher sections, then
     * redraws everything. Each section is only replaced when the reply carries it non-empty, so a
     * missing or empty section leaves the previous data on screen.
     */
    class HttpHandlerPlatform extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Log.e("plat-info", result + "");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // A msg of "登录超时" marks the stored login status false and opens LoginActivity;
                // parsing below still runs on the same reply.
                String err = jsonObject.getString("msg");
                if (err.equals("登录超时")) {
                    SaveData saveData = new SaveData();
                    saveData.saveBoolValue(activity, "LOGINSTATUS", false);
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!EmptyUtils.isEmpty(result)) {
                Gson gson = new Gson();
                listPlatforms = gson.fromJson(result, ListPlatform.class);
                if (!EmptyUtils.isEmpty(listPlatforms.getData())) {
                    if (!EmptyUtils.isEmpty(listPlatforms.getData().getTeacherCourseList())) {
                        titleArray.clear();
                        dateArray.clear();
                        addressArray.clear();
                        courseIdArray.clear();
                        // The four course arrays are cleared and refilled together so they keep
                        // the same length and order.
                        int size = listPlatforms.getData().getTeacherCourseList().size();
                        for (int j = 0; j < size; j++) {
                            titleArray.add(listPlatforms.getData().getTeacherCourseList().get(j).getClass_name());
                            dateArray.add(listPlatforms.getData().getTeacherCourseList().get(j).getStime());
                            addressArray.add(listPlatforms.getData().getTeacherCourseList().get(j).getSchool_room());
                            courseIdArray.add(listPlatforms.getData().getTeacherCourseList().get(j).getId());
                        }
                    }
                    if (!EmptyUtils.isEmpty(listPlatforms.getData().getTeacherCoursePrepare())) {
                        // The field gets a new list object on each such reply;
                        // setGridCoursePrepare, called at the end of this method, builds a new
                        // adapter over the current reference.
                        listTeacherCoursePrepares = listPlatforms.getData().getTeacherCoursePrepare();
                        nameArray.clear();
                        imgArray.clear();
                        lessonIdArray.clear();
                        coursePrepareCount = listPlatforms.getData().getTeacherCoursePrepare().size();
                        for (int i = 0; i < coursePrepareCount; i++) {
                            nameArray.add(listPlatforms.getData().getTeacherCoursePrepare().get(i).getCourse_name());
                            imgArray.add(listPlatforms.getData().getTeacherCoursePrepare().get(i).getCover_img());
                            lessonIdArray.add(listPlatforms.getData().getTeacherCoursePrepare().get(i).getId());
                        }
                    }
                    if (!EmptyUtils.isEmpty(listPlatforms.getData().getClasses_list())) {
                        mListclasses.clear();
                        mListclasses2.clear();
                        // With classes [A, B, C], mListclasses becomes [A, B, C] and mListclasses2
                        // becomes [B, C]; with a single class the second list ends up empty and
                        // keeps its old adapter.
                        int size = listPlatforms.getData().getClasses_list().size();
                        for (int j = 0; j < size; j++) {
                            mListclasses.add(listPlatforms.getData().getClasses_list().get(j));
                        }
                        // the second list holds every class after the first one
                        for (int i = 1; i < size; i++) {
                            mListclasses2.add(listPlatforms.getData().getClasses_list().get(i));
                        }
                    }
                    if (!EmptyUtils.isEmpty(listPlatforms.getData().getTeacherInfo())) {
                        listTeacherInfo = listPlatforms.getData().getTeacherInfo();
                        // Writing the static here is what lets the Glide call in setDataPlatform
                        // pick up the new head image.
                        MainActivity.imgIcon = listTeacherInfo.getNick_img();
                        school = listTeacherInfo.getSchool_name();
                        // The day count gets the suffix 天, so a count of 120 is shown and saved as
                        // "120天".
                        sumEntry = listTeacherInfo.getDays() + "天";
                        entry = listTeacherInfo.getEntry_time();
                        // PLATFORM_ARRAY is saved in a fixed order: head image, school name, days
                        // with suffix, entry time, teacher id. Any reader of this stored list
                        // depends on that order.
                        ArrayList<String> platformArray = new ArrayList<>();
                        platformArray.add(listTeacherInfo.getNick_img());
                        platformArray.add(listTeacherInfo.getSchool_name());
                        platformArray.add(listTeacherInfo.getDays() + "天");
                        platformArray.add(listTeacherInfo.getEntry_time());
                        platformArray.add(listTeacherInfo.getId());
                        SaveData saveData = new SaveData();
                        saveData.saveStingList(activity, "PLATFORM_ARRAY", platformArray);
                        if (!EmptyUtils.isEmpty(listTeacherInfo.getTeacher_name())) {
                            saveData.saveStringValue(activity, "NAME", listTeacherInfo.getTeacher_name());
                        }
                    }
                }
            }
            // These four calls run for every reply, including an empty one, so the screen is
            // always redrawn from the current fields.
            updateGridCourse();
            setGridCoursePrepare();
            setDataPlatform();
            setLinear();
        }
    }

    /**
     * Parses the weather reply into the temperature, weekday and weather type fields, stores them
     * as WEATHER_ARRAY, then redraws the header.
     */
    class HttpHandlerWeather extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Log.e("listForecasts", result);
            if (!EmptyUtils.isEmpty(result)) {
                Gson gson = new Gson();
                listWeather = gson.fromJson(result, ListWeather.class);
                if (!EmptyUtils.isEmpty(listWeather.getData()) && !EmptyUtils.isEmpty(listWeather.getData().getForecast())) {
                    listForecasts = listWeather.getData().getForecast();
                    // The weekday label is the prefix 星期 joined to the first forecast entry's date
                    // field as it arrives.
                    if (!EmptyUtils.isEmpty(listWeather.getData().getForecast().get(0).getDate())) {
                        week = "星期" + listWeather.getData().getForecast().get(0).getDate();
                    }
                    Log.e("listForecasts", listWeather.getData().toString());
                    long currentTime = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
                    String today = simpleDateFormat.format(currentTime);
                    // WEATHER_ARRAY holds, in order, temperature, weekday and type, each only when
                    // non-empty, with today's date always last. Its length is therefore between
                    // one and four, and a missing item shifts the later ones down.
                    ArrayList<String> dataArray = new ArrayList<>();
                    if (!EmptyUtils.isEmpty(listWeather.getData().getWendu())) {
                        dataArray.add(listWeather.getData().getWendu());
                        weatherTempure = listWeather.getData().getWendu();
                    }
                    if (!EmptyUtils.isEmpty(listWeather.getData().getForecast().get(0).getDate())) {
                        dataArray.add("星期" + listWeather.getData().getForecast().get(0).getDate());
                    }
                    if (!EmptyUtils.isEmpty(listWeather.getData().getForecast().get(0).getType())) {
                        dataArray.add(listWeather.getData().getForecast().get(0).getType());
                        weatherType = listWeather.getData().getForecast().get(0).getType();
                    }
                    dataArray.add(today);
                    SaveData saveData = new SaveData();
                    saveData.saveStingList(activity, "WEATHER_ARRAY", dataArray);
                }
                // Runs for any non-empty reply, even when data or forecast is missing, in which
                // case the header is redrawn from the old values.
                setDataPlatform();
            }
        }
    }

    /**
     * Routes header and section taps. The "more" links and the head image restart MainActivity
     * with a tab id (1 to 4) and finish the current activity; the other taps open a screen on top.
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            Intent intent = new Intent();
            switch (id) {
                // The add-lesson icon passes id 4 to AddCourseActivity, while the add-prepare icon
                // below opens the same activity with no id extra.
                case R.id.img_add_lesson:
                    intent.setClass(activity, AddCourseActivity.class);
                    intent.putExtra("id", 4);
                    startActivity(intent);
                    break;
                case R.id.img_header:
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("id", 4);
                    startActivity(intent);
                    activity.finish();
                    break;
                case R.id.linear_more_manage:
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("id", 1);
                    startActivity(intent);
                    activity.finish();
                    break;
                case R.id.linear_more_prepare:
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("id", 2);
                    startActivity(intent);
                    activity.finish();
                    break;
                case R.id.linear_more_class:
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("id", 3);
                    startActivity(intent);
                    activity.finish();
                    break;
                case R.id.img_notice:
                    intent.setClass(activity, NoticeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.constraint_query:
                    intent.setClass(activity, SearchActivity.class);
                    startActivity(intent);
                    break;
                case R.id.img_add_prepare:
                    intent.setClass(activity, AddCourseActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Binds the course list once; later replies push new contents through updateGridCourse instead
     * of building a new adapter.
     */
    private void setListCourse() {
        listAdapterCourse = new ListAdapterCourse(activity, titleArray, dateArray, addressArray);
        listCourse.setAdapter(listAdapterCourse);
    }

    /**
     * Called from onCreateView and after every platform reply. Each call builds a new horizontal
     * layout manager and a new PrepareAdapter over the current listTeacherCoursePrepares.
     */
    private void setGridCoursePrepare() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerPrepare.setLayoutManager(layoutManager);

        prepareAdapter = new PrepareAdapter(R.layout.gridview_item_my_prepare, listTeacherCoursePrepares);
        recyclerPrepare.setAdapter(prepareAdapter);
        prepareAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // lessonIdArray lines up with listTeacherCoursePrepares because both are taken
                // from the same reply list in the same order. When it is empty, a centred toast is
                // shown instead of opening the lesson.
                if (lessonIdArray.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(activity, LessonIntroduceActivity.class);
                    intent.putExtra("lessonId", lessonIdArray.get(position));
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra("flag", "lesson");
                    startActivity(intent);
                } else {
                    Toast toast = Toast.makeText(activity,
                            "课程已移除 ", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        // The add-prepare box shows while fewer than 3 prepared courses exist. coursePrepareCount
        // only changes when a response holds a non-empty prepare list, so it stays 0 until the
        // first such response.
        if (coursePrepareCount < 3) {
            linearPrepare.setVisibility(View.VISIBLE);
        } else {
            linearPrepare.setVisibility(View.GONE);
        }
        // The class adapters are rebuilt on every platform response but only bound when their list
        // has entries. An empty list keeps whichever adapter was bound before.
        // A tap on a class card opens the 班课 tab, as the "more" link of the classes does.
        RecycleAdapterClass.OnItemClickListener classClick = new RecycleAdapterClass.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                linearMoreClass.performClick();
            }
        };
        if (!EmptyUtils.isEmpty(mListclasses)) {
            recycleAdapterClass = new RecycleAdapterClass(activity, mListclasses);
            recycleAdapterClass.setOnItemClickListener(classClick);
            recyclerClass.setAdapter(recycleAdapterClass);
        }
        if (!EmptyUtils.isEmpty(mListclasses2)) {
            recycleAdapterClass2 = new RecycleAdapterClass(activity, mListclasses2);
            recycleAdapterClass2.setOnItemClickListener(classClick);
            recyclerClass2.setAdapter(recycleAdapterClass2);
        }
    }

    /**
     * Hands the current course arrays to the adapter and asks the list to redraw; setLinear then
     * decides whether the list or the empty text is visible.
     */
    private void updateGridCourse() {
        Log.e("size", titleArray.size() + "");
        listAdapterCourse.update(titleArray, dateArray, addressArray);
        listAdapterCourse.notifyDataSetChanged();
    }

    /**
     * Refreshes both class adapters in place instead of rebuilding them. It relies on
     * setGridCoursePrepare having already created the adapter for each non-empty list.
     */
    private void updateListCoursePrepare() {
        if (!EmptyUtils.isEmpty(mListclasses)) {
            if (mListclasses != null) {
                recycleAdapterClass.update(mListclasses);
                recycleAdapterClass.notifyDataSetChanged();
            }
        }
        if (!EmptyUtils.isEmpty(mListclasses2)) {
            if (mListclasses2 != null) {
                recycleAdapterClass2.update(mListclasses2);
                recycleAdapterClass2.notifyDataSetChanged();
            }
        }
    }

    /**
     * Compares the installed version name with the version published for this device's brand
     * channel and offers an update when they differ.
     */
    class HttpHandlerVersion extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            String versionName = "";
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                try {
                    // If the package lookup fails, versionName stays empty, so it cannot equal a
                    // non-empty channel version and the dialog is shown.
                    versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                VersionInfo versionInfo = gson.fromJson(result, VersionInfo.class);
                if (versionInfo != null && versionInfo.getData() != null) {
                    String brand = Tools.getDeviceBrand();
                    String versionCode = "";
                    // xianxia is reset here and only set back to true in the final else, so it
                    // reflects the brand of this reply.
                    xianxia = false;
                    // Brands match without case: HONOR uses the huawei field and OnePlus uses the
                    // oppo field; any brand not named falls to the xianxia field.
                    if (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("HONOR")) {
                        versionCode = versionInfo.getData().getHuawei();
                    } else if (brand.equalsIgnoreCase("xiaomi")) {
                        versionCode = versionInfo.getData().getXiaomi();
                    } else if (brand.equalsIgnoreCase("oppo") || brand.equalsIgnoreCase("OnePlus")) {
                        versionCode = versionInfo.getData().getOppo();
                    } else if (brand.equalsIgnoreCase("vivo")) {
                        versionCode = versionInfo.getData().getVivo();
                    } else if (brand.equalsIgnoreCase("Meizu")) {
                        versionCode = versionInfo.getData().getMeizu();
                    } else {
                        versionCode = versionInfo.getData().getXianxia();
                        xianxia = true;
                    }
                    // No dialog when the channel value is "1.0.0" or equals the installed name.
                    // Only equality is checked, so any other non-empty value, higher or lower,
                    // brings up the dialog.
                    if (versionCode.equals("1.0.0") || versionName.equals(versionCode)) {
                    } else if (!TextUtils.isEmpty(versionCode)) {
                        DialogSureCancel dialogSureCancel = new DialogSureCancel();
                        DialogHandler dialogHandler = new DialogHandler();
                        // Tag 22 is what DialogHandler checks in arg1 to recognise this dialog's
                        // reply.
                        dialogSureCancel.dialogSureCancel(activity, dialogHandler, 22,
                                "版本有更新",
                                "检测到新版本（" + versionCode + "），是否更新？",
                                "取消", "更新");
                    }
                }
            }
        }
    }

    /**
     * Request code 1 ties this to getLocationAccess. grantResults[0] is the result for the first
     * permission in that request's array, ACCESS_COARSE_LOCATION.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("grantResults[0]", grantResults[0] + "");
                    Log.e("PERMISSION_GRANTED[0]", PackageManager.PERMISSION_GRANTED + "");
                    DLocationUtils.init(activity.getApplicationContext());
                    DLocationUtils.getInstance().register(locationChangeListener);
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ToastUtils.showShortCenter(activity, "打开位置信息权限可获取天气信息");
                }
            }
        }
    }

    /**
     * Receives the update dialog's answer: arg1 carries the tag and arg2 the button code. Code 0
     * turns off version checks for the rest of the process; any other code opens the update
     * target.
     */
    class DialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int tag = msg.arg1;
            int code = msg.arg2;
            if (tag == 22) {
                if (code == 0) {
                    update = false;
                } else {
                    // When the brand had no named channel, the download URL opens through an
                    // ACTION_VIEW intent; otherwise the app detail page for this package is
                    // launched.
                    if (xianxia) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(ConstantValue.URL_APK);
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        Tools.launchAppDetail(activity, "com.example.childidol", "");
                    }
                }
            }
        }
    }

    /**
     * Runs on every requestData call. Without fine location, both location permissions are
     * requested with code 1 and the answer arrives in onRequestPermissionsResult; with it, the
     * location helper is set up with the application context and the listener is registered at
     * once.
     */
    public void getLocationAccess() {
        String permissions[] = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, 1);
        } else {
            DLocationUtils.init(activity.getApplicationContext());
            DLocationUtils.getInstance().register(locationChangeListener);
        }
    }

    private static final String TAG = "获取定位信息";
    /**
     * Both the last known location and each later change go through updateGPSInfo, which posts a
     * weather request; a JSON error there is only logged.
     */
    private OnLocationChangeListener locationChangeListener = new OnLocationChangeListener() {
        @Override
        public void getLastKnownLocation(Location location) {
            try {
                updateGPSInfo(location);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, "定位方式：" + location.getProvider());
            Log.e(TAG, "纬度：" + location.getLatitude());
            Log.e(TAG, "经度：" + location.getLongitude());
            Log.e(TAG, "海拔：" + location.getAltitude());
            Log.e(TAG, "时间：" + location.getTime());
            Log.e(TAG, "国家：" + DLocationTools.getCountryName(activity,
                    location.getLatitude(), location.getLongitude()));
            Log.e(TAG, "获取地理位置：" + DLocationTools.getAddress(activity,
                    location.getLatitude(), location.getLongitude()));
            Log.e(TAG, "所在地：" + DLocationTools.getLocality(activity,
                    location.getLatitude(), location.getLongitude()));
            Log.e(TAG, "所在街道：" + DLocationTools.getStreet(activity,
                    location.getLatitude(), location.getLongitude()));
            try {
                updateGPSInfo(location);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Latitude and longitude of the most recent fix handled by updateGPSInfo.
     */
    private double mLng;
    private double mLat;
    /**
     * The city name sent in the weather request; it starts empty and is overwritten on each fix.
     */
    private String diming = "";

    /**
     * A null location is ignored, so no weather request is sent for it.
     */
    public void updateGPSInfo(Location location) throws JSONException {
        if (location != null) {
            mLat = location.getLatitude();
            mLng = location.getLongitude();
            diming = DLocationTools.getLocality(activity,
                    location.getLatitude(), location.getLongitude());
            // The name is cut before its last 市: "北京市" has 市 at index 2 and becomes "北京". When 市
            // is absent (index -1) or is the first character (index 0), a fixed city name is used
            // instead.
            if (diming.lastIndexOf("市") > 0) {
                diming = diming.substring(0, diming.lastIndexOf("市"));
                Log.e(TAG, "diming：" + diming);
            } else {
                Log.e(TAG, "diming：" + diming);
                Log.e(TAG, "zone：" + diming);
                diming = "秦皇岛";
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("diming", diming);
            // The reply is handled by HttpHandlerWeather, which updates the header fields and
            // redraws them.
            httpJson.asyncPost(httpHandlerWeather, ConstantValue.URL_GET_WEATHER, jsonObject.toString());
        }
    }
}
