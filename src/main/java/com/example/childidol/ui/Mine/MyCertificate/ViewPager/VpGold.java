/*
 * Shows in a grid only the certificates whose certificate_type_id is "5", taken from the personal
 * certificate list fetched from the server. onCreateView builds the views and an adapter around
 * mListDatas and sends a request. onStart and every pull-to-refresh send another, and all replies
 * go through one shared HttpJsonHandler. The handler parses the JSON, keeps the matching entries,
 * toggles the empty panel, notifies the adapter and then ends the refresh animation. Tapping a
 * cell opens ImgPagerActivity with the position and the tab key "gold".
 */
package com.example.childidol.ui.Mine.MyCertificate.ViewPager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.GridView.GridViewCertificateAdapter;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.entity.MyCertificate.ListData;
import com.example.childidol.entity.MyCertificate.ListMyCertificate;
import com.example.childidol.ui.Mine.MyCertificate.ImgPagerActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VpGold extends Fragment {

    /**
     * Static and replaced with a new list on every onCreateView. The handler clears and refills
     * this same object, so the adapter, which was given it in setGridView, sees the filtered
     * entries.
     */
    public static List<ListData> mListDatas;
    private View fragView;
    private GridView gridCertificate;
    private ImageView imgEmpty;
    private LinearLayout linearEmpty;
    private ListMyCertificate listMyCertificate;
    /**
     * Created once per view and reused by every request, so all replies arrive at the same
     * handleMessage.
     */
    private HttpJsonHandler httpJsonHandler;
    private Activity activity;
    private GridViewCertificateAdapter gridViewCertificateAdapter;
    private RefreshLayout srRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.vp_certificate, null);

        activity = getActivity();
        ActivityManager.addActivity(activity);

        listMyCertificate = new ListMyCertificate();
        mListDatas = new ArrayList<>();
        httpJsonHandler = new HttpJsonHandler();

        imgEmpty = fragView.findViewById(R.id.img_empty);
        linearEmpty = fragView.findViewById(R.id.linear_empty);
        gridCertificate = fragView.findViewById(R.id.grid_view_certificate);
        GridClickListener gridClickListener = new GridClickListener();
        gridCertificate.setOnItemClickListener(gridClickListener);

        setImgEmpty(mListDatas);
        setGridView();
        // This request is sent before srRefresh is looked up below. handleMessage uses srRefresh
        // and the grid, so it depends on the reply being handled only after onCreateView has
        // returned.
        getZhShu();

        srRefresh = fragView.findViewById(R.id.sr_refresh);
        srRefresh.setEnableRefresh(true); //是否启用下拉刷新功能
        srRefresh.setEnableLoadMore(false); //是否启用上拉加载功能
        srRefresh.setEnableOverScrollBounce(true);//是否启用过滚动回弹
        srRefresh.setEnableOverScrollDrag(true);//是否启用越界拖动
        srRefresh.setReboundDuration(1500);//回弹动画时长（毫秒）
        srRefresh.setRefreshHeader(new ClassicsHeader(activity));
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getZhShu();
            }
        });

        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Together with the call in onCreateView, the first display sends two requests. Each reply
        // rebuilds the list from scratch, so whichever arrives last decides what is shown.
        getZhShu();
    }

    public void getZhShu() {
        HttpPost httpPost = new HttpPost();
        // Passes null where VpAll passes its search text. Selecting this tab's type happens
        // locally in handleMessage.
        httpPost.PersonalCertificate(httpJsonHandler, null, activity);
    }

    /*
     * 查看完结果的处理
     * */
    @SuppressLint("HandlerLeak")
    class HttpJsonHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultData = msg.obj.toString();

            mListDatas.clear();
            Gson gson = new Gson();
            listMyCertificate = gson.fromJson(resultData, ListMyCertificate.class);
            if (listMyCertificate != null) {
                if (listMyCertificate.getData() != null) {
                    int size = listMyCertificate.getData().size();
                    for (int i = 0; i < size; i++) {
                        // For example, entries with type ids "3", "5", "4", "5" produce a list of
                        // two, at positions 0 and 1. Those are the positions the click listener
                        // sends.
                        if (listMyCertificate.getData().get(i).getCertificate_type_id().equals("5")) {
                            mListDatas.add(listMyCertificate.getData().get(i));
                        }
                    }
                }
            }
            setImgEmpty(mListDatas);
            updateGridView();
            // Called last, after the grid is updated, so the refresh header closes only once the
            // new data is on screen.
            srRefresh.finishRefresh();
        }
    }

    /*
     * 宫格视图的点击监听
     * */
    class GridClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent();
            // i indexes the filtered list, not the full server list; the "gold" key is sent
            // alongside it.
            intent.putExtra("num", i);
            intent.putExtra("vp", "gold");
            intent.setClass(activity, ImgPagerActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The parameter shadows the static field. A non-empty list shows the grid and hides
     * linearEmpty; an empty list does the reverse.
     */
    public void setImgEmpty(List<ListData> mListDatas) {
        if (mListDatas.size() > 0) {
            gridCertificate.setVisibility(View.VISIBLE);
            linearEmpty.setVisibility(View.GONE);
        } else {
            gridCertificate.setVisibility(View.GONE);
            linearEmpty.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 证书宫格的设置
     * */
    private void setGridView() {
        gridViewCertificateAdapter = new GridViewCertificateAdapter(activity, mListDatas);
        gridCertificate.setAdapter(gridViewCertificateAdapter);
    }

    /**
     * Passes the same list object back to the adapter and notifies it, so the grid redraws with
     * the new entries.
     */
    private void updateGridView() {
        gridViewCertificateAdapter.updateGridView(mListDatas);
        gridViewCertificateAdapter.notifyDataSetChanged();
    }
}
