/*
 * Shows the user's certificates in a pull-to-refresh grid, listing every entry the server returns
 * for the current search text. onCreateView wires the views and an adapter around mListDatas.
 * onStart and each pull-to-refresh call getZhShu, and the reply reaches HttpJsonHandler, which
 * refills the list, toggles the empty panel and notifies the adapter. Tapping a cell opens
 * ImgPagerActivity with the cell position and the tab key "all".
 */
package com.example.childidol.ui.Mine.MyCertificate.ViewPager;

import android.annotation.SuppressLint;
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

import androidx.fragment.app.Fragment;

import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.GridView.GridViewCertificateAdapter;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.entity.MyCertificate.ListData;
import com.example.childidol.entity.MyCertificate.ListMyCertificate;
import com.example.childidol.ui.Mine.MyCertificate.ImgPagerActivity;
import com.example.childidol.ui.Workbench.SearchActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VpAll extends Fragment {

    /**
     * Static, so all instances share one list and other classes can reach it by class name.
     * onCreateView replaces it with a fresh list. The handler only clears and refills that object,
     * so the adapter given it in setGridView keeps seeing its contents.
     */
    public static List<ListData> mListDatas;
    private View fragView;
    private GridView gridCertificate;
    private ImageView imgEmpty;
    private LinearLayout linearEmpty;
    private ListMyCertificate listMyCertificate;
    /**
     * Read only once, from SearchActivity.searchContent in onCreateView. Later refreshes reuse
     * this copy, so a new search text takes effect only after the view is created again.
     */
    private String seach = "";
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
        seach = SearchActivity.searchContent;

        imgEmpty = fragView.findViewById(R.id.img_empty);
        linearEmpty = fragView.findViewById(R.id.linear_empty);
        gridCertificate = fragView.findViewById(R.id.grid_view_certificate);
        GridClickListener gridClickListener = new GridClickListener();
        gridCertificate.setOnItemClickListener(gridClickListener);

        // Called while the list is still empty, so the empty panel shows and the grid stays hidden
        // until the first reply fills the list.
        setImgEmpty(mListDatas);
        setGridView();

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
                getZhShu(seach);
            }
        });

        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first request is sent here rather than in onCreateView, so srRefresh, the grid and
        // the adapter that the handler touches are already assigned. It also reloads the list each
        // time the fragment starts again, for example after returning from ImgPagerActivity.
        getZhShu(seach);
    }

    public static void search() {
    }

    public void getZhShu(String name) {
        HttpPost httpPost = new HttpPost();
        HttpJsonHandler httpJsonHandler = new HttpJsonHandler();
        // The handler is created per call; its handleMessage reads msg.obj as the JSON reply text.
        httpPost.PersonalCertificate(httpJsonHandler, name, activity);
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

            // The refresh animation is ended before parsing, so it closes even when the reply
            // yields no entries.
            srRefresh.finishRefresh();
            mListDatas.clear();
            Gson gson = new Gson();
            listMyCertificate = gson.fromJson(resultData, ListMyCertificate.class);
            // If parsing yields null or the data list is absent, mListDatas stays cleared and
            // setImgEmpty shows the empty panel. A reply with three entries gives a list of size 3
            // and a visible grid.
            if (listMyCertificate != null) {
                if (listMyCertificate.getData() != null) {
                    int size = listMyCertificate.getData().size();
                    for (int i = 0; i < size; i++) {
                        mListDatas.add(listMyCertificate.getData().get(i));
                    }
                }
            }
            setImgEmpty(mListDatas);
            updateGridView();
        }
    }

    /*
    * 宫格视图的点击监听
    * */
    class GridClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent();
            // i is the position in mListDatas; "vp" carries the key of the tab whose list that
            // position belongs to.
            intent.putExtra("num", i);
            intent.putExtra("vp", "all");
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
        // Always logs 0, because this runs only from onCreateView, right after the list is
        // created.
        Log.e("arraysize1", "" + mListDatas.size());
        gridCertificate.setAdapter(gridViewCertificateAdapter);
    }

    /**
     * Hands the same list back to the adapter, then notifies it so the grid redraws with the
     * refilled entries.
     */
    private void updateGridView() {
        gridViewCertificateAdapter.updateGridView(mListDatas);
        gridViewCertificateAdapter.notifyDataSetChanged();
    }
}
