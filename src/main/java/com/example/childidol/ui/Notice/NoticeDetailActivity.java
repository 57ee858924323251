/*
 * Shows one notice. The header labels come from the extras sent by NoticeActivity's list click,
 * and the body is an H5 page loaded in a WebView from an address built from the notice id's hash.
 * In initView and again in onStart it loads that page and posts a message request for this id. The
 * current instance is published in a public static field, which is cleared only when that same
 * instance is destroyed.
 */
package com.example.childidol.ui.Notice;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.MD5.Hash;
import com.example.childidol.Tools.StatusBar.StatusBar;

import java.security.NoSuchAlgorithmException;

public class NoticeDetailActivity extends BaseActivity {
    private ImageView imgHead;
    private TextView txtInfoTitle, txtInfoSrc,txtSendTime;
    private WebView webView;
    private String id,file_url,title,url,time,src;
    private MessageActionBar messageActionBar;
    private Handler handler=null;
    /**
     * Set in initView so other code can reach the open detail screen.
     */
    public static Activity activity;
    public static String img="";



    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);
        imgHead = (ImageView) findViewById(R.id.img_notice_head);
        txtInfoTitle = (TextView) findViewById(R.id.txt_notice_title);
        txtInfoSrc=(TextView)findViewById(R.id.txt_src);
        txtSendTime=(TextView)findViewById(R.id.txt_time);
        webView = (WebView) findViewById(R.id.web_notice);

        messageActionBar = findViewById(R.id.action_message);
        activity=this;
        messageActionBar.setActionBarBackground(NoticeDetailActivity.this, R.color.white);
        //返回图标点击事件
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 详情页的标题不可选、也没有"更多"：隐藏这两个控件；
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);

        id = getIntent().getStringExtra("id");
        file_url = getIntent().getStringExtra("file_url");
        title = getIntent().getStringExtra("title");
        src=getIntent().getStringExtra("src");
        // A non-empty school id labels the notice as a school notice; an empty one labels it as a
        // system notice.
        if(src.length()>0){
            txtInfoSrc.setText("学校通知");
        }else {
            txtInfoSrc.setText("系统通知");
        }
        getMessage();



        //webview加载h5页面
        try {
            // The address is URL_HTML followed by Hash.getIdMD5(id, 1) and the fixed &tongzhi=1
            // parameter; if hashing fails, url is left unset.
            url = ConstantValue.URL_HTML
                    + Hash.getIdMD5(id, 1) + "&tongzhi=1";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the page and refetches every time the screen comes back into view, not only when
        // it is first built.
        webView.loadUrl(url);
        getMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this screen is let go; a newer detail screen may have set the field already.
        if (activity == this) activity = null;
    }

    @Override
    protected void initWindow() {

    }
    public void getMessage() {
        HttpPost httpPost=new HttpPost();
        // Makes the same request as the list screen but with a leading 1, an empty teacher id, an
        // empty filter and this notice's id.
        httpPost.GetMessage(1,"","",id,handler,NoticeDetailActivity.this);
    }
}
