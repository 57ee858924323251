/*
 * Shows a course's details in three tabs (introduction, catalogue and download) and offers two
 * buttons whose actions depend on the flag extra. In "add" mode, for a platform course, one button
 * adds the course to or removes it from the course library, and the other adds it to lesson
 * preparation. isKck, fetched in initData and again after each action, decides the library
 * button's text and request. In "lesson" mode the library button is hidden, and the other button
 * toggles between removing the lesson from preparation and moving it back, tracked in removed.
 * setButtons turns these two fields into button text and must run again after either one changes.
 */
package com.example.childidol.ui.PrepareLessons;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.util.ToastUtils;
import com.example.childidol.ui.PrepareLessons.ViewPager.VpCatalog;
import com.example.childidol.ui.PrepareLessons.ViewPager.VpDownload;
import com.example.childidol.ui.PrepareLessons.ViewPager.VpIntroduce;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情：课程介绍、课程目录、课程下载三页
 * flag "lesson"（备课列表，lessonId 为备课id）：移出备课 / 移回备课
 * flag "add"（平台课程，lessonId 为课程id）：加入/移出课程库，加入备课
 */
public class LessonIntroduceActivity extends BaseActivity {

    private MessageActionBar messageActionBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button btnKu, btnBeiKe;

    private String lessonId;
    private String teacherId;
    private String flag;
    /**
     * Holds the is_kck value from the server; only "1" counts as in the library, and any other
     * value as not.
     */
    private String isKck = "0";            // 是否已在课程库（add 模式）
    /**
     * Starts false and changes only when the action reply's msg equals one of two exact texts; it
     * is never read back from the server.
     */
    private boolean removed = false;       // 是否已移出备课（lesson 模式）

    private HttpPost httpPost = new HttpPost();
    private HttpHandlerIntroduce httpHandlerIntroduce;
    private HttpHandlerAction httpHandlerAction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prepare_lesson_introduce;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);

        // 各调用方传 lessonId、teacherId，flag 可能不传（工作台搜索），按 lesson 处理
        lessonId = getIntent().getStringExtra("lessonId");
        teacherId = getIntent().getStringExtra("teacherId");
        flag = getIntent().getStringExtra("flag");
        if (flag == null) {
            flag = "lesson";
        }

        messageActionBar = findViewById(R.id.action_message);
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageActionBar.setTitleText("课程详情");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(this, R.color.white);
        messageActionBar.setViewLine(this, 0, R.color.colorLine);

        tabLayout = findViewById(R.id.tab_introduce);
        viewPager = findViewById(R.id.vp_introduce);
        btnKu = findViewById(R.id.btn_ku);
        btnBeiKe = findViewById(R.id.btn_beike);

        // 三页各自的参数名：VpIntroduce 读 WebId，VpDownload 读 teacherId、coursePrepareId，VpCatalog 读本页的 intent
        final List<Fragment> fragments = new ArrayList<>();
        final String[] titles = {"课程介绍", "课程目录", "课程下载"};
        VpIntroduce vpIntroduce = new VpIntroduce();
        Bundle introduceArgs = new Bundle();
        introduceArgs.putString("WebId", lessonId);
        vpIntroduce.setArguments(introduceArgs);
        VpDownload vpDownload = new VpDownload();
        Bundle downloadArgs = new Bundle();
        // A missing teacherId is passed as an empty string, and lessonId is the id that both the
        // introduction and download pages receive.
        downloadArgs.putString("teacherId", teacherId == null ? "" : teacherId);
        downloadArgs.putString("coursePrepareId", lessonId);
        vpDownload.setArguments(downloadArgs);
        fragments.add(vpIntroduce);
        fragments.add(new VpCatalog());
        fragments.add(vpDownload);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        // The handlers are created once and shared by all requests, and both must exist before a
        // button can be tapped. setButtons then gives the buttons their first text, with isKck
        // still "0" until the detail reply arrives.
        httpHandlerIntroduce = new HttpHandlerIntroduce();
        httpHandlerAction = new HttpHandlerAction();
        ClickListener clickListener = new ClickListener();
        btnKu.setOnClickListener(clickListener);
        btnBeiKe.setOnClickListener(clickListener);
        setButtons();
    }

    @Override
    protected void initData() {
        // 平台课程：取课程详情，得知是否已在课程库
        if (flag.equals("add")) {
            // flag is set in initView, so this relies on initView having run first. In lesson mode
            // no request is sent, and the buttons keep the text set there.
            httpPost.PlatIntroduceClass(httpHandlerIntroduce, lessonId, null, this, "introduceClass");
        }
    }

    private void setButtons() {
        // Example: in add mode with isKck "1", the buttons read 移出课程库 and 加入备课; in lesson mode
        // with removed true, the only visible button reads 移回备课.
        if (flag.equals("add")) {
            btnKu.setVisibility(View.VISIBLE);
            btnKu.setText(isKck.equals("1") ? "移出课程库" : "加入课程库");
            btnBeiKe.setText("加入备课");
        } else {
            btnKu.setVisibility(View.GONE);
            btnBeiKe.setText(removed ? "移回备课" : "移出备课");
        }
    }

    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The library button is visible only in add mode, and its request follows the current
            // isKck: "1" sends removeku, and anything else sends addku.
            if (id == R.id.btn_ku) {
                httpPost.PlatIntroduceClass(httpHandlerAction, lessonId, null, LessonIntroduceActivity.this,
                        isKck.equals("1") ? "removeku" : "addku");
            } else if (id == R.id.btn_beike) {
                if (flag.equals("add")) {
                    // Adding to preparation sends the stored ADMIN_ID along with the course id.
                    PopData popData = new PopData();
                    httpPost.PlatIntroduceClass(httpHandlerAction, lessonId,
                            popData.popStringValue(LessonIntroduceActivity.this, "ADMIN_ID"),
                            LessonIntroduceActivity.this, "addbeike");
                } else {
                    // Lesson mode sends yihuibeike when the lesson has been removed and removebei
                    // otherwise, matching the button text.
                    httpPost.MoveKe(httpHandlerAction, lessonId, removed ? "yihuibeike" : "removebei",
                            LessonIntroduceActivity.this);
                }
            }
        }
    }

    /**
     * 课程详情返回：读取 is_kck
     */
    class HttpHandlerIntroduce extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // A reply without a data object leaves isKck and the buttons unchanged, and a
                // missing is_kck counts as "0"; unparseable JSON is only logged.
                JSONObject data = new JSONObject(msg.obj.toString()).optJSONObject("data");
                if (data != null) {
                    isKck = data.optString("is_kck", "0");
                    setButtons();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加入/移出课程库、加入备课、移出/移回备课的返回：提示 msg，并更新按钮
     */
    class HttpHandlerAction extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Every reply's msg is shown as a toast, whatever it reports; removed depends on
                // the exact server texts checked below.
                String message = new JSONObject(msg.obj.toString()).optString("msg");
                ToastUtils.showShortCenter(LessonIntroduceActivity.this, message);
                if (message.equals("已移出备课库")) {
                    removed = true;
                } else if (message.equals("已移回备课")) {
                    removed = false;
                }
                setButtons();
                // 课程库状态以服务器为准
                if (flag.equals("add")) {
                    httpPost.PlatIntroduceClass(httpHandlerIntroduce, lessonId, null, LessonIntroduceActivity.this, "introduceClass");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
