/*
 * Builds the "me" tab each time its view is created. The name comes from the stored NAME value,
 * the avatar from the static MainActivity.imgIcon, and the two-row menu is backed by three
 * parallel lists. Tapping the header opens UserInfoActivity; row 0 opens MyCertificateActivity and
 * any other row opens SetupActivity. onResume reloads the avatar only when the static
 * MainActivity.needRefresh flag is set, and clears that flag.
 */
package com.example.childidol.ui.Mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.ListAdapterMine;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.ui.Mine.MyCertificate.MyCertificateActivity;
import com.example.childidol.ui.Mine.Setup.SetupActivity;
import com.example.childidol.ui.Mine.UserInfo.UserInfoActivity;

import java.util.ArrayList;

/**
 * 我：头像与姓名（进入个人信息），我的证书，设置
 */
public class Fragmine extends Fragment {

    private Activity activity;
    private View fragView;

    private LinearLayout linearHeader;       // 头部
    private ImageView imgHead;               // 头像
    private TextView txtName;                // 姓名
    private ListView listMine;               // 菜单

    private ListAdapterMine listAdapterMine;
    /**
     * The three lists are parallel: index i in each describes menu row i, so they must grow and
     * shrink together.
     */
    private ArrayList<Integer> imgArray = new ArrayList<>();
    private ArrayList<String> titleArray = new ArrayList<>();
    private ArrayList<Integer> arrowArray = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.fragment_mine, container, false);
        activity = getActivity();
        // Registers the host activity with ActivityManager each time the view is created, not just
        // once.
        ActivityManager.addActivity(activity);
        // 设置状态栏颜色
        StatusBar.setStatusBarBgroundColor(activity, R.color.colorPrimary);

        linearHeader = fragView.findViewById(R.id.linear_header);
        imgHead = fragView.findViewById(R.id.img_header);
        txtName = fragView.findViewById(R.id.txt_name);
        listMine = fragView.findViewById(R.id.list_view_mine);

        // 姓名：登录时保存的 NAME
        txtName.setText(new PopData().popStringValue(activity, "NAME"));
        // Loaded here as well as in onResume, so a newly built view shows the current avatar
        // without waiting for the refresh flag.
        loadHead();

        // 菜单（再次显示本标签时视图重建，先清空上次的）
        imgArray.clear();
        titleArray.clear();
        arrowArray.clear();
        imgArray.add(R.drawable.mine_menu_dot);
        titleArray.add("我的证书");
        arrowArray.add(R.drawable.mine_menu_arrow);
        imgArray.add(R.drawable.mine_menu_dot);
        titleArray.add("设置");
        arrowArray.add(R.drawable.mine_menu_arrow);
        // Row order here decides the click mapping below: 我的证书 is position 0 and 设置 is position 1.
        listAdapterMine = new ListAdapterMine(activity, imgArray, titleArray, arrowArray);
        listMine.setAdapter(listAdapterMine);

        linearHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, UserInfoActivity.class));
            }
        });
        listMine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every position other than 0 opens settings, so an appended row would open
                // settings too unless this check is extended.
                if (position == 0) {
                    startActivity(new Intent(activity, MyCertificateActivity.class));
                } else {
                    startActivity(new Intent(activity, SetupActivity.class));
                }
            }
        });
        return fragView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 个人信息里换了头像后刷新
        if (MainActivity.needRefresh) {
            // Cleared before loading, so one setting of the flag causes one reload, not one on
            // every later resume.
            MainActivity.needRefresh = false;
            loadHead();
        }
    }

    /**
     * Reads MainActivity.imgIcon at call time, so it shows whatever URL was stored last; img_head
     * covers both the loading wait and a failed load.
     */
    private void loadHead() {
        Glide.with(activity)
                .load(MainActivity.imgIcon)
                .placeholder(R.drawable.img_head)
                .error(R.drawable.img_head)
                .into(imgHead);
    }
}
