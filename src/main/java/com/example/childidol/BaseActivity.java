/*
 * Template for every screen: onCreate calls the subclass hooks in a fixed order (window setup,
 * content view from getLayoutId, view lookup, then data), so a subclass supplies only these four
 * pieces.
 */
package com.example.childidol;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * @class describe: 所有页面的基类；子类只给出布局和三个初始化步骤。
 */
public abstract class BaseActivity extends AppCompatActivity {

// 子类实现的方法；
// ==================================================================================================
    protected abstract int getLayoutId();   // 页面布局；
    protected abstract void initWindow();   // 窗口设置（setContentView 之前）；
    protected abstract void initView();     // 查找控件；
    protected abstract void initData();     // 填充数据（控件已找到）；

// 生命周期；
// ==================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before setContentView because window features such as requestWindowFeature have to
        // be set before content is added.
        initWindow();
        setContentView(getLayoutId());
        initView();
        initData();
    }
}
