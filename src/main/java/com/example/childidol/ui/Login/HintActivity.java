/*
 * Shows a status page after a registration or a school application. The flag extra chooses the
 * title, hint, submission-time line and button label, and the stored ADMIN_ID and USER_ID give the
 * ids used for later checks. The button's current label decides the action: open
 * BandSchoolActivity, check status, enter the platform, or finish to retry. Status checks go to
 * HttpHandlerCheckBand for a teacher and to HttpHandlerCheckOpen for an admin. Their replies
 * either redraw this page in its failure layout or move on to ApplyAccountActivity, LoginActivity
 * or MainActivity, setting data_return as the result for a caller that started this page for one.
 */
package com.example.childidol.ui.Login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.childidol.BaseActivity;
import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.DataDeal.SaveData;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示页面
 */
public class HintActivity extends BaseActivity {
    private String flag=""; //页面来源
    private String identity=""; //身份
    /**
     * Comes from the time extra and is overwritten by a rejection reply before the failure layout
     * is redrawn.
     */
    private String time="";     //提交时间
    private String teacherId="";    //老师id
    private String schoolID="";     //机构id

    public EmptyUtils emptyUtils;

    private ImageView imgBack; //返回
    private ImageView imgState; //状态图标
    private TextView txtTitle;  //标题
    private TextView txtHint;   //提示文字
    private TextView txtInfo;   //申请时间
    private TextView txtBtn;    //按钮
    private TextView txtKefu;   //客服

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hint;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.icon_selected);
        StatusBar.setStatusBarDarkMode(this);

        imgBack = findViewById(R.id.img_back);
        imgState = findViewById(R.id.img_state);
        txtTitle = findViewById(R.id.txt_title);
        txtHint = findViewById(R.id.txt_hint);
        txtInfo = findViewById(R.id.txt_content);
        txtBtn = findViewById(R.id.txt_btn);
        txtKefu = findViewById(R.id.txt_kefu);

        // Both ids are read up front because checkBand and checkOpen send them. Unlike
        // BandSchoolActivity, the school id here comes only from storage, never from the intent.
        PopData data = new PopData();
        emptyUtils=new EmptyUtils();
        //获取本地保存的机构id
        if(!EmptyUtils.isEmpty(data.popStringValue(this,"ADMIN_ID"))){
            schoolID = data.popStringValue(this,"ADMIN_ID");
        }
        if(!EmptyUtils.isEmpty(data.popStringValue(this,"USER_ID"))){
            teacherId = data.popStringValue(this,"USER_ID");
        }

        // time has to be read before the flag branches, because several of them concatenate it
        // into txtInfo. Without the extra, the line shows its label followed by nothing.
        if(!EmptyUtils.isEmpty(getIntent().getStringExtra("time"))){
            time = getIntent().getStringExtra("time");
        }

        // An unrecognised flag, or play_success, leaves the layout's own texts. register_success
        // only hides txtKefu.
        if(!EmptyUtils.isEmpty(getIntent().getStringExtra("flag"))){
            flag=getIntent().getStringExtra("flag");
            if(flag.equals("register_success")){
                txtKefu.setVisibility(View.GONE);
            }else if(flag.equals("band_school_fail")){
                setBandFail();
            }else if(flag.equals("band_school_success")){
                txtTitle.setText("\u7533\u8bf7\u6210\u529f");
                txtHint.setText("\u7b49\u5f85\u5b66\u6821\u5ba1\u6838");
                txtInfo.setText("\u7533\u8bf7\u63d0\u4ea4\u65f6\u95f4\uff1a"+time);
                // This label is matched in ClickListener to run the status check for the current
                // identity.
                txtBtn.setText("\u68c0\u67e5\u72b6\u6001");
                txtKefu.setVisibility(View.GONE);
            }else if(flag.equals("play_success")){

            }else if(flag.equals("request_open_school")){
                txtTitle.setText("\u7533\u8bf7\u6210\u529f");
                txtHint.setText("\u7b49\u5f85\u5e73\u53f0\u5ba1\u6838");
                txtInfo.setText("\u7533\u8bf7\u63d0\u4ea4\u65f6\u95f4\uff1a"+time);
                txtBtn.setText("\u68c0\u67e5\u72b6\u6001");
                txtKefu.setVisibility(View.GONE);
            }else if(flag.equals("open_school_success")){
                txtTitle.setText("\u7533\u8bf7\u6210\u529f");
                txtHint.setText("");
                txtInfo.setText("\u7533\u8bf7\u63d0\u4ea4\u65f6\u95f4\uff1a"+time);
                // This label runs checkOpen whatever the identity is.
                txtBtn.setText("\u8fdb\u5165\u5e73\u53f0");
                txtKefu.setVisibility(View.GONE);
            }else if(flag.equals("open_school_fail")){
                setOpenFail();
            }
        }

        // identity is only used by button taps. If it is neither teacher nor admin, the
        // check-status tap only logs.
        if(!EmptyUtils.isEmpty(getIntent().getStringExtra("identity"))){
            identity=getIntent().getStringExtra("identity");
        }



        ClickListener clickListener = new ClickListener();
        imgBack.setOnClickListener(clickListener);
        txtBtn.setOnClickListener(clickListener);
        txtKefu.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
        ToastUtils.cancel();
    }

    /**
     * Redraws the page as a failed binding. Its button label is the one ClickListener answers with
     * finish(), which goes back to the page below.
     */
    public void setBandFail(){
        imgState.setImageResource(R.drawable.img_fail);
        txtTitle.setText("\u7533\u8bf7\u5931\u8d25");
        txtHint.setText("\u8bf7\u60a8\u8054\u7cfb\u673a\u6784\u7ba1\u7406\u5458");
        txtInfo.setText("\u7533\u8bf7\u63d0\u4ea4\u65f6\u95f4\uff1a"+time);
        txtBtn.setText("\u91cd\u65b0\u7ed1\u5b9a");
        txtKefu.setVisibility(View.GONE);
    }

    /**
     * Uses the same button label as setBandFail, so retrying from a failed school opening also
     * just finishes this page.
     */
    public void setOpenFail(){
        imgState.setImageResource(R.drawable.img_fail);
        txtTitle.setText("\u7533\u8bf7\u5931\u8d25");
        txtHint.setText("\u8bf7\u60a8\u8054\u7cfb\u5ba2\u670d\u6216\u91cd\u65b0\u7533\u8bf7");
        txtInfo.setText("\u7533\u8bf7\u63d0\u4ea4\u65f6\u95f4\uff1a"+time);
        txtBtn.setText("\u91cd\u65b0\u7ed1\u5b9a");
        txtKefu.setVisibility(View.GONE);
    }


    class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            int id = view.getId();
            Intent intent = new Intent();
            switch (id){
                case R.id.img_back:
                    finish();
                    break;

                case R.id.txt_btn:

                    //立即绑定
                    if(txtBtn.getText().toString().equals("\u7acb\u5373\u7ed1\u5b9a")){
                        intent.putExtra("identity",identity);
                        intent.setClass(HintActivity.this,BandSchoolActivity.class);
                        startActivity(intent);
                    }
                    //申请绑定机构 检查状态
                    else if(txtBtn.getText().toString().equals("\u68c0\u67e5\u72b6\u6001")){
                        Log.e("check",identity);
                       if(identity.equals("teacher")){
                           checkBand();
                       }else if(identity.equals("admin")){
                           Log.e("id",teacherId);
                           checkOpen();
                       }
                    }
                    else if(txtBtn.getText().toString().equals("\u8fdb\u5165\u5e73\u53f0")){
                        checkOpen();
                    }
                    else if(txtBtn.getText().toString().equals("\u91cd\u65b0\u7ed1\u5b9a")){
                        finish();
                    }




                    break;

                case R.id.txt_kefu:

                    break;

                    default: break;
            }
        }
    }

    /**
     * Checks the teacher's binding using teacherId, which is read from USER_ID in initView.
     */
    public void checkBand(){
        HttpHandlerCheckBand httpHandlerCheck = new HttpHandlerCheckBand();
        HttpPost httpPost = new HttpPost();
        httpPost.checkBand(httpHandlerCheck,teacherId,HintActivity.this);
    }

    /**
     * Checks the school application using schoolID, which is read from ADMIN_ID in initView.
     */
    public void checkOpen(){
        HttpHandlerCheckOpen httpHandlerCheck = new HttpHandlerCheckOpen();
        HttpPost httpPost = new HttpPost();
        httpPost.checkSchool(httpHandlerCheck,schoolID,HintActivity.this);
    }


//检查老师状态
    class HttpHandlerCheckBand extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String msgString = msg.obj.toString();
            Log.e("bandSchool-check",""+msgString);
            Intent intent = new Intent();
            if(!EmptyUtils.isEmpty(msgString)){
                try {
                    JSONObject jsonObject = new JSONObject(msgString);
                    // Rejected: the reply's data becomes the new time before setBandFail runs, so
                    // the redrawn line shows the server's time.
                    if(jsonObject.getString("msg").equals("\u60a8\u63d0\u4ea4\u7684\u7533\u8bf7\u88ab\u9a73\u56de")){
                        time=jsonObject.getString("data");
                        setBandFail();
                        ToastUtils.showShortCenter(HintActivity.this,jsonObject.getString("msg"));
                    }else if(jsonObject.getString("msg").equals("\u7b49\u5f85\u5b66\u6821\u5ba1\u6838\u4e2d")){
                        intent.setClass(HintActivity.this,ApplyAccountActivity.class);
                        intent.putExtra("flag","wait");
                        intent.putExtra("time",jsonObject.getString("data"));
                        startActivity(intent);
                    }else if(jsonObject.getString("msg").equals("\u5ba1\u6838\u901a\u8fc7")){
                        intent.setClass(HintActivity.this,LoginActivity.class);
                        intent.putExtra("data_return",jsonObject.getString("msg"));
                        // setResult is called before finish so that a caller waiting on request
                        // code 32 receives data_return. The same intent is also used to start
                        // LoginActivity.
                        setResult(RESULT_OK,intent);
                        startActivity(intent);
                        finish();
                    }else{
                        ToastUtils.showShortCenter(HintActivity.this,jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
    //检查申请机构状态
    class HttpHandlerCheckOpen extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String msgString = msg.obj.toString();
            Log.e("openSchool-check",""+msgString);
            Intent intent = new Intent();
            SaveData saveData = new SaveData();
            if(!EmptyUtils.isEmpty(msgString)){
                try {
                    JSONObject jsonObject = new JSONObject(msgString);
                    // Pending: only a fixed toast is shown, and the page is unchanged.
                    if(jsonObject.getString("msg").equals("\u60a8\u7684\u7533\u8bf7\u6b63\u5728\u5904\u7406\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u7ba1\u7406\u5458\u5ba1\u6838")){
                        ToastUtils.showShortCenter(HintActivity.this,"\u7b49\u5f85\u5e73\u53f0\u5ba1\u6838\u4e2d");
                    }else if(jsonObject.getString("msg").equals("\u60a8\u7684\u7533\u8bf7\u88ab\u9a73\u56de\uff0c\u5982\u6709\u5f02\u8bae\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458")){
                        time=jsonObject.getString("data");
                        setOpenFail();
                    }else if(jsonObject.getString("msg").equals("\u60a8\u7684\u7533\u8bf7\u5df2\u901a\u8fc7") ||
                            jsonObject.getString("msg").equals("")) {
                        intent.putExtra("flag","login_success");
                        intent.setClass(HintActivity.this,MainActivity.class);
                        saveData.saveBoolValue(HintActivity.this,"LOGINSTATUS",true);
                        intent.putExtra("data_return",jsonObject.getString("msg"));
                        setResult(RESULT_OK,intent);
                        startActivity(intent);
                        ActivityManager.destroyActivity(HintActivity.this);
                    }else if(jsonObject.getString("msg").equals("\u60a8\u5c1a\u672a\u63d0\u4ea4\u5f00\u901a\u5b66\u6821\u7533\u8bf7")){
                        ToastUtils.showShortCenter(HintActivity.this,jsonObject.getString("msg"));
                        intent.setClass(HintActivity.this,ApplyAccountActivity.class);
                        startActivity(intent);
                    }
                    else{
                        ToastUtils.showShortCenter(HintActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }


}
