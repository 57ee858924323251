/*
 * Lets a teacher or admin apply to bind to a school, cancel a pending application, or check
 * whether it was approved. The teacher id comes from stored USER_ID, and the school id comes from
 * the launching intent or from stored ADMIN_ID. The text of txtBand acts as the page state: one
 * label sends a bind request and the other sends a cancel request. Each server reply switches that
 * label and swaps the search panel for the waiting panel. Replies come back as msg.obj to Handler
 * subclasses created on the calling thread, which update the views. A first successful application
 * opens HintActivity for result code 32, and that result is passed back to whoever started this
 * page.
 */
package com.example.childidol.ui.Login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.Tools.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BandSchoolActivity extends BaseActivity {
    private ImageView imgBack; //返回

    private TextView txtHintPlay;
    private TextView txtTitle;
    private TextView txtBand;   //绑定学校/取消当前申请 按钮
    private TextView txtSchool;
    private TextView txtHintSchool;
    private TextView txtPlay;
    private TextView txtWait;   //等待审核-机构名称
    private TextView txtTime;   //等待审核-时间
    private TextView txtSearch; //学校列表-输入框

    private ConstraintLayout constraintSearch;  //搜索学校
    private ConstraintLayout constraintWait;    //等待审核
    private ConstraintLayout constraintPlay;
    private ConstraintLayout constraintSchool;

    private String identity = "";       //身份 teacher 和  admin 老师和机构

    private String schoolName = "";    //机构名称
    private String schoolID="";     //机构id

    private String teacherId = "";  //老师id

    /**
     * Submission time for the waiting panel. It is only filled from the intent when flag is wait
     * or check, and a bind reply writes its time straight into txtTime without updating this
     * field.
     */
    private String time="";

    public EmptyUtils emptyUtils;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_band_school;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        // Registers this page with ActivityManager. The matching removeActivity in onDestroy must
        // stay paired with it.
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);
        StatusBar.setStatusBarDarkMode(this);

        imgBack = findViewById(R.id.img_back);
        txtTitle = findViewById(R.id.txt_title);
        txtBand = findViewById(R.id.txt_btn);
        txtHintPlay = findViewById(R.id.txt_play_hint);
        txtPlay = findViewById(R.id.txt_play);
        txtHintSchool = findViewById(R.id.txt_school_hint);
        txtSchool = findViewById(R.id.txt_school);
        txtWait = findViewById(R.id.txt_wait);
        txtTime = findViewById(R.id.txt_time);
        txtSearch = findViewById(R.id.txt_search);

        constraintSearch = findViewById(R.id.constraint_search);
        constraintWait = findViewById(R.id.constraint_wait);
        constraintPlay = findViewById(R.id.constraint_play);
        constraintSchool = findViewById(R.id.constraint_school);

        ClickListener clickListener = new ClickListener();
        imgBack.setOnClickListener(clickListener);
        txtSearch.setOnClickListener(clickListener);
        constraintSearch.setOnClickListener(clickListener);
        txtBand.setOnClickListener(clickListener);
        txtPlay.setOnClickListener(clickListener);
        txtSchool.setOnClickListener(clickListener);

        // The waiting panel starts hidden, so the search panel is what shows by default. Only
        // setWait, a successful bind reply or a failed cancel toggle it.
        constraintWait.setVisibility(View.GONE);


    }


    @Override
    protected void initData() {
        // The branches below call setWait and checkBand, which touch the views bound in initView,
        // so those views must already be found when this runs.
        PopData data = new PopData();
        emptyUtils=new EmptyUtils();

        //获取本地保存的用户id
        if(!EmptyUtils.isEmpty(data.popStringValue(this,"USER_ID"))){
            teacherId=data.popStringValue(this,"USER_ID");
        }

        //机构id：优先取传入的，否则取本地保存的
        if(!EmptyUtils.isEmpty(getIntent().getStringExtra("school_id"))){
            schoolID=getIntent().getStringExtra("school_id");
        }else if(!EmptyUtils.isEmpty(data.popStringValue(this,"ADMIN_ID"))){
            schoolID = data.popStringValue(this,"ADMIN_ID");
        }


        // wait redraws the waiting panel locally without a request, while check asks the server
        // through checkBand. Both need school_name and time to be non-empty; otherwise nothing
        // happens and the search panel stays.
        if(!EmptyUtils.isEmpty(getIntent().getStringExtra("flag"))){
            if(getIntent().getStringExtra("flag").equals("wait")){
                if(!EmptyUtils.isEmpty(getIntent().getStringExtra("school_name")) && !EmptyUtils.isEmpty(getIntent().getStringExtra("time"))) {
                    schoolName = getIntent().getStringExtra("school_name");
                    time = getIntent().getStringExtra("time");
                    setWait();
                }
            }else if(getIntent().getStringExtra("flag").equals("check")){
                if(!EmptyUtils.isEmpty(getIntent().getStringExtra("school_name")) && !EmptyUtils.isEmpty(getIntent().getStringExtra("time"))) {
                    schoolName = getIntent().getStringExtra("school_name");
                    time = getIntent().getStringExtra("time");
                    checkBand();
                }
            }
        }


        // An identity other than teacher or admin leaves constraintSchool as the layout defines
        // it, while the stored field keeps that value.
        if(!EmptyUtils.isEmpty(getIntent().getStringExtra("identity"))){

            identity=getIntent().getStringExtra("identity");
            if(identity.equals("teacher")){
                constraintSchool.setVisibility(View.GONE);
            }else if(identity.equals("admin")){
                constraintSchool.setVisibility(View.VISIBLE);
            }

        }

        // school_name is read again regardless of flag, so the search box shows it even when the
        // wait branch has already hidden the search panel.
        if(!EmptyUtils.isEmpty(getIntent().getStringExtra("school_name"))){

            schoolName=getIntent().getStringExtra("school_name");
            txtSearch.setText(schoolName);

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

    /**
     *设置等待界面
     */
    public void setWait(){
        // This label must equal the literal that ClickListener compares before calling
        // bandSchoolCancel. Otherwise tapping the button in the waiting state does nothing.
        txtBand.setText("\u53d6\u6d88\u5f53\u524d\u7533\u8bf7");
        txtTime.setText(time);
        txtWait.setText(schoolName);
        constraintSearch.setVisibility(View.GONE);
        constraintWait.setVisibility(View.VISIBLE);

    }

    /**
     * Posts teacher_id and school as a JSON body. The reply is handled by HttpHandlerBand, and a
     * fresh Handler is made per request.
     */
    public void bandSchool(){
        HttpJson httpJson = new HttpJson();
        HttpHandlerBand httpHandlerBand = new HttpHandlerBand();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", teacherId);
            jsonObject.put("school", schoolID);
            httpJson.asyncPost(httpHandlerBand, ConstantValue.URL_BAND_SCHOOL,jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Maps the bind reply's msg text onto four outcomes: applied, already approved, rejected, or
     * anything else shown as a toast.
     */
    class HttpHandlerBand extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The server reply is matched by its exact msg text. A missing "msg" or "data" key
            // throws JSONException, caught below, where the failure is shown.
            String msgString=msg.obj.toString();
            Log.e("bandSchool-info",""+msgString);
            Intent intent = new Intent();
            if(!EmptyUtils.isEmpty(msgString)){
                try {
                    JSONObject jsonObject = new JSONObject(msgString);
                    // First application accepted. It opens HintActivity for result with the
                    // reply's data as the time, and also switches this page to the waiting state
                    // as setWait does.
                    if(jsonObject.getString("msg").equals("\u7533\u8bf7\u63d0\u4ea4\u6210\u529f,\u8bf7\u8010\u5fc3\u7b49\u5f85\u5ba1\u6838")){
                        //首次申请
                        intent.setClass(BandSchoolActivity.this,HintActivity.class);
                        intent.putExtra("flag","band_school_success");
                        intent.putExtra("identity",identity);
                        intent.putExtra("time",jsonObject.getString("data"));
                        // Request code 32 is the one onActivityResult checks. Changing it here
                        // means changing it there too.
                        startActivityForResult(intent,32);

                        txtBand.setText("\u53d6\u6d88\u5f53\u524d\u7533\u8bf7");
                        txtTime.setText(jsonObject.getString("data"));
                        txtWait.setText(schoolName);
                        constraintSearch.setVisibility(View.GONE);
                        constraintWait.setVisibility(View.VISIBLE);
                    }else if(jsonObject.getString("msg").equals("\u60a8\u63d0\u4ea4\u7684\u5ba1\u6838\u5df2\u901a\u8fc7\uff0c\u65e0\u9700\u518d\u6b21\u7533\u8bf7")){
                        intent.setClass(BandSchoolActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }else if(jsonObject.getString("msg").equals("\u60a8\u63d0\u4ea4\u7684\u7533\u8bf7\u88ab\u9a73\u56de")){
                        intent.setClass(BandSchoolActivity.this,HintActivity.class);
                        intent.putExtra("flag","band_school_fail");
                        startActivity(intent);
                    }else {
                        ToastUtils.customToastGravity(BandSchoolActivity.this,jsonObject.getString("msg"),
                                Toast.LENGTH_SHORT,Gravity.CENTER,0,0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only the bind path shows a toast on a parse failure; the cancel and check
                    // handlers just log it.
                    ToastUtils.showShortCenter(BandSchoolActivity.this,"绑定失败");
                }
            }
        }
    }


    /**
     * Cancelling sends only teacher_id, with no school id.
     */
    public void bandSchoolCancel(){
        HttpJson httpJson = new HttpJson();
        HttpHandlerBandCancel httpHandlerBandCancel = new HttpHandlerBandCancel();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teacher_id", teacherId);
            httpJson.asyncPost(httpHandlerBandCancel, ConstantValue.URL_BAND_SCHOOL_CANCEL,jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * The reply to a cancel request either restores the bind state or shows the server's message.
     */
    class HttpHandlerBandCancel extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String msgString=msg.obj.toString();
            Log.e("bandSchool-cancel",""+msgString);
            if(!EmptyUtils.isEmpty(msgString)){
                try {
                    JSONObject jsonObject = new JSONObject(msgString);
                    // On success the label is set back to the literal that ClickListener matches
                    // before calling bandSchool, and the search panel returns. Any other reply
                    // leaves the waiting state as it is.
                    if(jsonObject.getString("msg").equals("\u5df2\u53d6\u6d88\u7533\u8bf7")){
                        txtBand.setText("\u7ed1\u5b9a\u5b66\u6821");
                        constraintSearch.setVisibility(View.VISIBLE);
                        constraintWait.setVisibility(View.GONE);
                    }else {
                        ToastUtils.customToastGravity(BandSchoolActivity.this,jsonObject.getString("msg"),
                                Toast.LENGTH_SHORT,Gravity.CENTER,0,0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server for the teacher's binding status using teacherId. It is only reached from
     * initData when flag is check.
     */
    public void checkBand(){
        HttpHandlerCheck httpHandlerCheck = new HttpHandlerCheck();
        HttpPost httpPost = new HttpPost();
        httpPost.checkBand(httpHandlerCheck,teacherId,BandSchoolActivity.this);
    }

    class HttpHandlerCheck extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String msgString = msg.obj.toString();
            Log.e("bandSchool-check",""+msgString);
            Intent intent = new Intent();
            if(!EmptyUtils.isEmpty(msgString)){
                try {
                    JSONObject jsonObject = new JSONObject(msgString);
                    // Approved: the page goes to LoginActivity and finishes itself. Any other
                    // status only shows a toast, and the page stays in whatever panel it was in.
                    if(jsonObject.getString("msg").equals("\u5ba1\u6838\u901a\u8fc7")){
                        intent.setClass(BandSchoolActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        ToastUtils.showShortCenter(BandSchoolActivity.this,jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }
    }



    /**
     * 申请结果页返回后，将结果回传给上一页并关闭
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        // Only a result from request 32 with RESULT_OK is forwarded. Its data_return string is
        // copied to the caller and this page closes, so the caller sees HintActivity's outcome
        // directly.
        if(requestCode==32&&resultCode== RESULT_OK){
            intent.putExtra("data_return",data.getStringExtra("data_return"));
            setResult(RESULT_OK,intent);
            finish();
        }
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

                case R.id.txt_btn:      //申请按钮
                    //申请/重新申请 绑定学校
                    if(txtBand.getText().toString().equals("\u7ed1\u5b9a\u5b66\u6821")){
                        bandSchool();
                    }else  if(txtBand.getText().toString().equals("\u53d6\u6d88\u5f53\u524d\u7533\u8bf7")){   //取消当前申请
                        bandSchoolCancel();
                    }

                    break;

                case R.id.txt_play:
                    break;

                case R.id.txt_school:

                    break;

                // SchoolListActivity is started without a request code, so onActivityResult here
                // never receives anything from it.
                case R.id.txt_search:       //跳转学校列表
                    intent.setClass(BandSchoolActivity.this,SchoolListActivity.class);
                    startActivity(intent);
                    break;

                    default:break;
            }
        }
    }


}
