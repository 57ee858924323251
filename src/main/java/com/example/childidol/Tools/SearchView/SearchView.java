/*
 * The constructor inflates the bar's own child layout, finds the four children and wires their
 * listeners once. All later behavior goes through the single listener field and the setters, which
 * change the children directly and convert their dp arguments to pixels.
 */
package com.example.childidol.Tools.SearchView;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.childidol.R;

/**
 * @class Name :SearchView
 * @class describe: 搜索框（返回图标、搜索图标、输入框、返回文字）；
 * 软键盘的搜索键回调 onSearch，输入变化回调 onRefreshAutoComplete；返回图标和返回文字关闭所在页面。
 * 返回图标默认隐藏，返回文字默认显示。
 */
public class SearchView extends LinearLayout {
    private ImageView imgBack, imgSearch;
    private TextView txtBack;
    private EditText editSearch;
    private SearchViewListener mListener;

    /**
     * The two-argument constructor is the one used when the view is declared in XML.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        // Inflates search_view as children of this LinearLayout, so the findViewById calls below
        // search those children.
        LayoutInflater.from(context).inflate(R.layout.search_view, this);
        imgBack = findViewById(R.id.img_search_back);
        imgSearch = findViewById(R.id.img_search);
        txtBack = findViewById(R.id.txt_search_back);
        editSearch = findViewById(R.id.edit_search);

        // 返回：关闭所在的页面；
        OnClickListener backListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        };
        // Both back controls share one listener that casts the context to Activity, so the view
        // has to be created with an Activity as its context.
        imgBack.setOnClickListener(backListener);
        txtBack.setOnClickListener(backListener);

        // 软键盘搜索键；
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions, or a missing listener, return false so the EditText
                // handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mListener != null) {
                    mListener.onSearch(editSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // 输入变化；
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including text set from code; nothing is sent while no
                // listener is set.
                if (mListener != null) {
                    mListener.onRefreshAutoComplete(s.toString());
                }
            }
        });
    }

// 供调用页面设置的方法（数值单位 dp）；
// ==================================================================================================
    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    public void setEditHint(String hint) {
        editSearch.setHint(hint);
    }

    public void setEditPadding(int left, int top, int right, int bottom) {
        editSearch.setPadding(dp(left), dp(top), dp(right), dp(bottom));
    }

    public void setImgMargin(int left, int top, int right, int bottom) {
        // LayoutParams here is LinearLayout.LayoutParams, so the cast needs the search image's
        // parent to be a LinearLayout.
        LayoutParams params = (LayoutParams) imgSearch.getLayoutParams();
        params.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        imgSearch.setLayoutParams(params);
    }

    public void hideBackText(boolean hide) {
        // GONE rather than INVISIBLE, so the hidden control takes no space and the other views
        // move over.
        txtBack.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void hideBackImg(boolean hide) {
        imgBack.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private int dp(int value) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 搜索回调：onSearch 按下搜索键时，onRefreshAutoComplete 输入内容变化时；
     */
    public interface SearchViewListener {
        void onRefreshAutoComplete(String text);
        void onSearch(String text);
    }
}
