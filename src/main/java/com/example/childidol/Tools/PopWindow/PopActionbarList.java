/*
 * Shows a drop-down list of three fixed notification filters under a given view and reports the
 * user's pick to the caller's Handler. showPopWindow fills titleArray, builds the adapter over it
 * and opens the popup. A tap posts a Message with arg1 = flag, arg2 = the row index and obj = the
 * row title, then dismisses. While the popup is open, the caller's arrow ImageView is turned to
 * 180 degrees. Dismissal, from a row tap, an outside touch or a tap on the blank area, turns it
 * back to 0.
 */
package com.example.childidol.Tools.PopWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.childidol.R;
import com.example.childidol.Tools.Adapter.ListAdapterActionbar;

import java.util.ArrayList;

public class PopActionbarList {
    private Activity activity;
    private View popWindowView;
    private PopupWindow popupWindow;
    private ImageView imageView;
    private ArrayList<String> titleArray;
    private ListView listActionbar;
    private PopupWindow popupWindow1;
    private View view1;
    private View view2;
    /**
     * Copied into arg1 of every message so the receiving Handler can tell which popup sent it.
     */
    private int flag;
    /**
     * Row highlighted when the popup opens; a tap moves the adapter's current item but leaves this
     * field unchanged.
     */
    public int click;
    private Handler handler;
    private ListAdapterActionbar listAdapterActionbar;
    private int selectAttributePosition = -1;
    public PopActionbarList(Activity activity, Handler handler, int flag, int click, ImageView imageView) {
        this.activity = activity;
        this.handler = handler;
        this.flag = flag;
        this.click = click;
        this.imageView = imageView;
    }
    public void showPopWindow(View viewRoot) {
        LayoutInflater inflater = activity.getLayoutInflater();
        popWindowView = inflater.inflate(R.layout.pop_actionbar_list, null);
        listActionbar = popWindowView.findViewById(R.id.list_actionbar);
        view2 = popWindowView.findViewById(R.id.view_empty);
        view1 = popWindowView.findViewById(R.id.view_empty1);
        //得到titleArray
        setListView();
        //设置适配器
        MyAdapter adapter = new MyAdapter();
        // getCount reads titleArray, so setListView must run before the adapter is attached or the
        // list would hit a null field.
        listActionbar.setAdapter(adapter);
        // Full width, as tall as the list content, and focusable so the popup takes key and touch
        // focus.
        popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置视图
        popupWindow.setContentView(popWindowView);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.pop_window_bottom_style);
        // 设置背景颜色
        PaintDrawable dw = new PaintDrawable(Color.TRANSPARENT);
        dw.setCornerRadius(200);
        // A background drawable must be set for outside touches to dismiss the popup.
        // Color.TRANSPARENT keeps it transparent.
        popupWindow.setBackgroundDrawable(dw);
        // 窗口保持不透明，只让空白区域半透明
        final WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1;
        view1.setAlpha(0.5f);
        // The half-transparent blank area acts as an outside tap: it closes the popup, and the
        // dismiss listener then resets the arrow.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //设置当前的item和点击高亮
        adapter.setCurrentItem(click);
        // getView paints a row black only when isClick is true, so without this even the initial
        // row would stay gray.
        adapter.setClick(true);
        // 设置监听
        listActionbar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Moves the highlight to the tapped row and redraws before the popup closes.
                adapter.setCurrentItem(i);
                adapter.setClick(true);
                adapter.notifyDataSetChanged();

                // Tapping the second row, for example, sends arg1 = flag, arg2 = 1, obj = "已读通知".
                Message message = handler.obtainMessage();
                String param=titleArray.get(i);
                message.arg1=flag;
                message.arg2=i;
                message.obj=param;
                handler.sendMessage(message);

                popupWindow.dismiss();
            }
        });
        // Writes the alpha of 1 back to the activity window; onDismiss writes 1 again.
        activity.getWindow().setAttributes(layoutParams);
        Log.e("layoutParams",""+layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window alpha and rotates the arrow from 180 back to 0 degrees.
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                activity.getWindow().setAttributes(layoutParams);
                setArrowBottom(imageView,false);
            }
        });
        popupWindow.setOutsideTouchable(true);
        // Anchored just below viewRoot's bottom-left corner, with no offset.
        popupWindow.showAsDropDown(viewRoot, 0, 0);
        //更改图片3角旋转
        setArrowBottom(imageView,true);
    }
    private void setListView() {
        titleArray=new ArrayList<>();
        titleArray.add("全部通知");
        titleArray.add("已读通知");
        titleArray.add("未读通知");
    }
    /**
     * 设置箭头图片按钮展开或者收起
     */
    private void setArrowBottom(ImageView imgArrow, boolean isShow) {
        // The pivot is the image centre. With a duration of 0 and fillAfter set, the arrow jumps
        // straight to its final angle and stays there.
        Animation rotateAnimation = isShow ?
                new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) :
                new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(0);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDetachWallpaper(true);
        imgArrow.startAnimation(rotateAnimation);
    }
    /**
     * Reads the outer titleArray, so its row count and texts always match the posted titles.
     */
    class MyAdapter extends BaseAdapter {
        private boolean isClick = false;
        private int mCurrentItem = 0;
        @Override
        public int getCount() {
            return titleArray.size();
        }

        @Override
        public Object getItem(int position) {
            return titleArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Recycled rows are reused, so text and colour are set on every call to overwrite what
            // the reused view last showed.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_actionbar, null);
            }
            TextView txtTitle = convertView.findViewById(R.id.txt_title);
            txtTitle.setText(titleArray.get(position));
            // Only the row equal to mCurrentItem, and only after setClick(true), is black; every
            // other row is gray.
            if(mCurrentItem == position && isClick) {
                txtTitle.setTextColor(activity.getResources().getColor(R.color.black));
            }else {
                txtTitle.setTextColor(activity.getResources().getColor(R.color.colorGray));
            }
            return convertView;
        }

        public void setCurrentItem(int position) {
            mCurrentItem = position;
        }

        public void setClick(boolean b) {
            this.isClick = b;
        }
    }
}
