/*
 * Shows a lesson introduction as a web page. The url joins ConstantValue.URL_HTML, the value of
 * Hash.getIdMD5 for the "WebId" argument, and "&ke=1". The page loads in onCreateView and again on
 * every onStart.
 */
package com.example.childidol.ui.PrepareLessons.ViewPager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.MD5.Hash;
import com.example.childidol.Tools.Values.ConstantValue;

import java.security.NoSuchAlgorithmException;

/**
 * 课程简介
 * 现在用Web加载
 */
public class VpIntroduce extends Fragment {

    private Activity activity;

    private View fragView;

    private WebView webView;
    private String url;
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.vp_lesson_introduce, null);
        activity = getActivity();

        ActivityManager.addActivity(activity);

        Bundle arguments = getArguments();

        id = arguments.getString("WebId");

        //构造完整的url地址
        try {
            // For example, with URL_HTML ending in "?id=" and a hash "abc", the page is
            // "...?id=abc&ke=1".
            url = ConstantValue.URL_HTML + Hash.getIdMD5(id,0) + "&ke=1";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        webView = fragView.findViewById(R.id.web_lesson_introduce);

        webView.loadUrl(url);

        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart follows onCreateView, so the page loads twice on first display and reloads
        // whenever the fragment starts again.
        webView.loadUrl(url);

    }
}
