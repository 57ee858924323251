/*
 * Shows one of two web documents in a WebView, choosing the agreement or privacy URL and title
 * from the intent's "flag" extra, with a back image that finishes the activity. The activity adds
 * itself to ActivityManager in initView and removes itself in onDestroy.
 */
package com.example.childidol.ui.Login;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Values.ConstantValue;

public class ProtocolActivity extends BaseActivity {

    private TextView txtTitle;
    private ImageView imgBack;
    private WebView webView;

    //后台服务器地址
    private String urlProtocol;
    private String urlYinSi;
    /**
     * Stays 0 for the agreement page unless the intent supplies another value.
     */
    private int flag=0;


    @Override
    protected void initView() {
        // Paired with removeActivity in onDestroy, so the two calls must stay together.
        ActivityManager.addActivity(this);

        StatusBar.setStatusBarBgroundColor(ProtocolActivity.this, R.color.white);
        StatusBar.setStatusBarDarkMode(ProtocolActivity.this);

        urlProtocol=ConstantValue.URL_AGREEMENT;
        urlYinSi=ConstantValue.URL_PRIVACY;
        // A missing "flag" extra gives 0, so the agreement page is the default.
        flag=getIntent().getIntExtra("flag",0);

        imgBack=findViewById(R.id.img_back);
        txtTitle=findViewById(R.id.txt_title);
        webView=findViewById(R.id.web_protocol);


        ClickListener clickListener=new ClickListener();
        imgBack.setOnClickListener(clickListener);


        // Only 0 picks the agreement; for example, flag 1 or -1 loads the privacy URL with its
        // title.
        if(flag==0){
            txtTitle.setText("儿童偶像相关协议");
            webView.loadUrl(urlProtocol);
        }else{
            txtTitle.setText("隐私策略");
            webView.loadUrl(urlYinSi);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWindow() {

    }

    class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Only the back image gets this listener; any other id falls to default and does
                // nothing.
                case R.id.img_back:
                    ProtocolActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }
}
