/*
 * Hosts the preparation page fragment in "add" mode, so it lists platform courses to add. initView
 * hides the activity's action bar, so only the fragment's own bar shows. initData creates the
 * fragment with flag "add" in its arguments and commits it into frame_add_course, replacing
 * whatever that container held.
 */
package com.example.childidol.ui.Workbench;

import android.os.Bundle;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.ui.PrepareLessons.FragPreLesson;

/**
 * @class Name :AddCourseActivity
 * @class describe: 添加课程：以 "add" 模式承载备课页 FragPreLesson（平台课程库）；
 * 返回由 FragPreLesson 搜索框的返回图标完成。
 */
public class AddCourseActivity extends BaseActivity {

    @Override protected int getLayoutId() {  return R.layout.activity_add_course;  }
    @Override protected void initWindow() {   }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        getSupportActionBar().hide();
    }

    @Override
    protected void initData() {
        FragPreLesson fragPreLesson = new FragPreLesson();
        Bundle bundle = new Bundle();
        bundle.putString("flag", "add");
        fragPreLesson.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_add_course, fragPreLesson)
                .commit();
    }
}
