/*
 * A custom action bar view: the constructor inflates R.layout.actionbar_message into this
 * ConstraintLayout and caches its child views, and the public setters then change the background,
 * title, title arrow, right-hand image, bottom line and click listeners on those cached views.
 * Every setter relies on the constructor having found its child, so the layout must contain all
 * seven ids. The setters that take an Activity use it only to turn colour resource ids into
 * ColorDrawables.
 */
package com.example.childidol.Tools.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.childidol.R;

public class MessageActionBar extends ConstraintLayout {
    private View mViewLine;
    private ImageView mArrowLeft, mTitleArrow, mImgRight;
    private ConstraintLayout mConstraint, mConstraintTitle;
    private TextView mTitle;

    public MessageActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root makes the two-argument inflate attach the layout's views as
        // children of this bar, which is why the findViewById calls below can find them on this.
        LayoutInflater.from(context).inflate(R.layout.actionbar_message,this);
        mConstraint=(ConstraintLayout) findViewById(R.id.constraint_actionbar);
        mArrowLeft=(ImageView) findViewById(R.id.txt_back);
        mConstraintTitle=(ConstraintLayout) findViewById(R.id.constraint_content);
        mTitle=(TextView) findViewById(R.id.title);
        mTitleArrow=(ImageView) findViewById(R.id.img_arrow);
        mImgRight=(ImageView) findViewById(R.id.img_more);
        mViewLine=(View) findViewById(R.id.view_line);
    }

    /**
     * 功能：设置背景色
     * 参数：当前活动页  颜色id
     * */
    public void setActionBarBackground(Activity activity,int id){
        // The id is a colour resource, not a colour value; it is resolved through the activity's
        // resources and wrapped in a drawable for the outer container.
        ColorDrawable colorDrawable = new ColorDrawable(activity.getResources().getColor(id));
        mConstraint.setBackground(colorDrawable);
    }

    /**
     * 功能：返回按钮的点击事件
     * 参数：点击事件
     * */
    public void setArrowLeftListener(OnClickListener OnClickListener){
        mArrowLeft.setOnClickListener(OnClickListener);
    }

    /**
     * 功能：更多的点击事件
     * 参数：点击事件
     * */
    public void setImgRightListener(OnClickListener OnClickListener){
        mImgRight.setOnClickListener(OnClickListener);
    }

    /**
     * 功能：标题区域的点击事件
     * 参数：点击事件
     * */
    public void setConstraintTitleListener(OnClickListener OnClickListener){
        mConstraintTitle.setOnClickListener(OnClickListener);
    }
    /**
     * 功能：设置标题
     * 参数：标题字符串
     * */
    public void setTitleText(String title){
        mTitle.setText(title);
    }
    /**
     * 功能：设置标题箭头的可见性
     * 参数：可见性 0表示visible 其他表示gone
     * */
    public void setTitleArrow(int flag){
        // Only exactly 0 shows the arrow; 1, -1 or any other value hides it with GONE, so it takes
        // no layout space.
        if (flag==0){
            mTitleArrow.setVisibility(View.VISIBLE);
        }else {
            mTitleArrow.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：右侧的图片资源
     * 参数：图片id
     * */
    public void setImgRightId(int id){
        mImgRight.setImageResource(id);
    }

    /**
     * 功能：设置右侧图片的可见性
     * 参数：0 表示可见 其他表示不可见
     * */
    public void setImgRight(int flag){
        if (flag==0){
            mImgRight.setVisibility(View.VISIBLE);
        }else {
            mImgRight.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：设置actionbar底部的边线
     * 参数：0 表示可见 其他表示不可见  边线颜色id
     * */
    public void setViewLine(Activity activity, int flag, int id){
        if (flag==0){
            mViewLine.setVisibility(View.VISIBLE);
            // The colour id is read only on this branch; when the line is hidden the id argument
            // is ignored and any earlier background stays on the view.
            ColorDrawable colorDrawable = new ColorDrawable(activity.getResources().getColor(id));
            mViewLine.setBackground(colorDrawable);
        }else {
            mViewLine.setVisibility(View.GONE);
        }
    }
}
