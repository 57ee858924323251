/*
 * Lets a teacher pick a school by typing its exact name into a search box, then passes the choice
 * to BandSchoolActivity. On start it reads the stored USER_ID and, if present, requests the school
 * list. HttpJsonHandler then either fills listSchool and nameArray from the reply, or, for a
 * pending-review reply, saves school and time and calls checkBand. The HttpHandlerCheck reply to
 * checkBand either opens BandSchoolActivity in wait mode or returns RESULT_OK to the caller. The
 * TextWatcher added by showDeleteEdit shows the single result row only when the typed text equals
 * a listed name, and it stores that entry's id in school_id for the click handler.
 */
package com.example.childidol.ui.Login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.KeyBoard.SoftKeyBoardListener;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.util.ToastUtils;
import com.example.childidol.entity.SchoolList.ListData;
import com.example.childidol.entity.SchoolList.ListSchool;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolListActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView txtTitle;
    private ImageView imgDelete;
    private EditText editName;
    private ConstraintLayout constraintSearch;
    /**
     * Stays empty unless USER_ID is stored, and is sent with both the list request and the
     * review-status request.
     */
    private String teacherId = "";
    private ScrollView scrollView;
    private TextView txtName;
    private ListSchool listSchool;
    /**
     * Holds the names from the last list reply; inList checks typed text against it, so until a
     * reply has filled it no text can match.
     */
    private ArrayList<String> nameArray;
    /**
     * Set by the TextWatcher when the typed text equals a listed name; it stays null until the
     * first match, and if two entries share a name the later one's id wins.
     */
    private String school_id;
    public EmptyUtils emptyUtils;
    public HttpPost httpPost=new HttpPost();
    /**
     * Filled together with school from the pending-review reply before checkBand runs, then sent
     * as extras when HttpHandlerCheck opens the wait screen.
     */
    private String time="";
    private String school="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_list;
    }

    @Override
    protected void initView() {
        // Paired with removeActivity in onDestroy.
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);
        StatusBar.setStatusBarDarkMode(this);

        imgBack=(ImageView)findViewById(R.id.img_back);
        txtTitle=(TextView)findViewById(R.id.txt_title);
        imgDelete=(ImageView)findViewById(R.id.img_delete);
        editName=(EditText)findViewById(R.id.edit_search);
        scrollView=(ScrollView)findViewById(R.id.scroll_result);
        txtName=(TextView)findViewById(R.id.txt_school_search);
        constraintSearch=(ConstraintLayout)findViewById(R.id.constraint_search);

        emptyUtils=new EmptyUtils();
        nameArray=new ArrayList<String>();
        listSchool=new ListSchool();
        // The result row and delete icon start hidden; the TextWatcher shows them once matching or
        // non-empty text is typed.
        scrollView.setVisibility(View.GONE);
        imgDelete.setVisibility(View.GONE);
        showDeleteEdit(editName,imgDelete);
        // With touch focus disabled, the first tap reaches TouchListener, which turns focus back
        // on and shows the cursor before the EditText handles the tap.
        editName.setFocusableInTouchMode(false);
        TouchListener touchListener=new TouchListener();
        editName.setOnTouchListener(touchListener);
        ClickListener clickListener=new ClickListener();
        imgBack.setOnClickListener(clickListener);
        imgDelete.setOnClickListener(clickListener);
        txtName.setOnClickListener(clickListener);
        constraintSearch.setOnClickListener(clickListener);

        PopData popData=new PopData();
        // Only a non-empty stored id starts the list request; without one nameArray stays empty
        // and no typed name ever matches.
        if (!emptyUtils.isEmpty(popData.popStringValue(this,"USER_ID"))){
            teacherId= popData.popStringValue(this,"USER_ID");
            getSchoolList();
        }

        keyboardTouchDismiss();
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard by any means also hides the cursor and the delete icon.
                keyboardDismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWindow() {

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


    /*点击输入框时显示光标，有内容时显示删除按钮*/
    class TouchListener implements  View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id=v.getId();
            switch (id){
                case R.id.edit_search:
                    editName.setFocusableInTouchMode(true);
                    editName.setCursorVisible(true);
                    // The delete icon appears only if the box already has text; returning false
                    // lets the EditText still process the touch and take focus.
                    if (editName.getText().length()>0)imgDelete.setVisibility(View.VISIBLE);break;
            }
            return false;
        }
    }

    /*click事件全部写在一个listener中*/
    class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int id=v.getId();
            Intent intent=new Intent();
            switch (id){
                case R.id.img_delete:deleteEdit(editName,imgDelete);break;
                case R.id.img_back:finish();break;
                case R.id.constraint_search:ToastUtils.showShortCenter(SchoolListActivity.this,"constraint_search");break;
                // Sends the displayed matched name and the school_id captured by the TextWatcher;
                // the code after finish() still runs, so the new screen is started as the current
                // one closes.
                case R.id.txt_school_search:
                    finish();
                    String   text=txtName.getText().toString();
                    ToastUtils.showShortCenter(SchoolListActivity.this,text);
                    intent.setClass(SchoolListActivity.this, BandSchoolActivity.class);
                    intent.putExtra("school_name",text);intent.putExtra("school_id",school_id);
                    intent.putExtra("identity","teacher");startActivity(intent);
                    break;
            }
        }
    }

    /*点击其他地方时隐藏键盘*/
    public  void keyboardTouchDismiss(){
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden only when some view has focus, and the touch counts as
                // handled only if hideSoftInputFromWindow reports that it hid the keyboard.
                if (getCurrentFocus() != null) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        keyboardDismiss();
                        return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    /*隐藏光标和删除按钮*/
    public  void keyboardDismiss(){
        editName.setCursorVisible(false);
        // INVISIBLE keeps the icon's layout space, unlike the GONE used at startup.
        imgDelete.setVisibility(View.INVISIBLE);
    }

    /*删除搜索框中的字*/
    public void deleteEdit(EditText editText, ImageView deleteTxt) {
        // Empty text is left alone; otherwise clearing the text also fires the TextWatcher, which
        // hides the result row.
        if (editText.getText().length() > 0) {
            editText.setText("");
            editText.setSelection(0);
            deleteTxt.setVisibility(View.INVISIBLE);
        }
    }

    /*输入框字改变时x号的显示与隐藏*/
    public void showDeleteEdit(EditText editText, ImageView deleteTxt) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: if the list holds "North School" and the user types exactly "North
                // School", the row shows that name and school_id becomes its id; typing "North
                // Schoo" clears the row and hides it, but school_id keeps its earlier value.
                if (s.length() > 0) {
                    deleteTxt.setVisibility(View.VISIBLE);
                } else {
                    deleteTxt.setVisibility(View.INVISIBLE);
                }
                if (inList(nameArray,s.toString())) {
                    txtName.setText(s);
                    for (ListData data : listSchool.getData()) {
                        if (data != null && s.toString().equals(data.getName())) {
                            school_id=data.getId();
                        }
                    }
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    txtName.setText("");
                    scrollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /** 获取学校列表*/
    public void getSchoolList(){
        // Each request gets a new handler, and the reply text arrives on it as msg.obj.
        HttpJsonHandler httpJsonHandler=new HttpJsonHandler();
        httpPost.getSchoolList(httpJsonHandler,teacherId,this);
    }

    @SuppressLint("HandlerLeak")
    class HttpJsonHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String result=msg.obj.toString();
            Log.e("getSchoolList-info",result+"");
            // An empty reply ends handling without any message to the user.
            if (emptyUtils.isEmpty(result)) return;
            try {
                JSONObject jsonObject=new JSONObject(result);
                // The match must be exact. A reply that is not JSON or has no "msg" key throws
                // JSONException, caught below, where the failure is shown.
                if (jsonObject.getString("msg").equals("等待学校管理员审核")){
                    JSONObject data=jsonObject.getJSONObject("data");
                    school=data.getString("school_name");
                    time=data.getString("time");
                    checkBand();
                }else if (jsonObject.getString("msg").equals("")){
                    Gson gson=new Gson();
                    listSchool=gson.fromJson(result, ListSchool.class);
                    if (!emptyUtils.isEmpty( listSchool.getData())){
                        // nameArray is rebuilt only when the new data is non-empty; null entries
                        // and entries without a name are skipped, so it can hold fewer items than
                        // the data list.
                        nameArray.clear();
                        for (int i=0;i<listSchool.getData().size();i++){
                            if (!emptyUtils.isEmpty(listSchool.getData().get(i))){
                                if (!emptyUtils.isEmpty(listSchool.getData().get(i).getName()))
                                    nameArray.add(listSchool.getData().get(i).getName());
                            }
                        }
                    }
                }else {
                    // Any other msg text is shown to the user as is.
                    ToastUtils.showShortCenter(SchoolListActivity.this,jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showShortCenter(SchoolListActivity.this,"学校列表获取失败");
            }
        }
    }

    /** 查询学校审核状态*/
    public void checkBand(){
        HttpHandlerCheck httpHandlerCheck=new HttpHandlerCheck();
        HttpPost httpPost=new HttpPost();
        // The review-status reply goes to HttpHandlerCheck, which relies on school and time having
        // been set just before this call.
        httpPost.checkBand(httpHandlerCheck,teacherId,this);
    }

    @SuppressLint("HandlerLeak")
    class HttpHandlerCheck extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String result=msg.obj.toString();
            Log.e("bandSchool-check",result+"");
            Intent intent=new Intent();
            if (emptyUtils.isEmpty(result)) return;
            try {
                JSONObject jsonObject=new JSONObject(result);
                // On this exact msg, the school and time saved from the list reply are sent to
                // BandSchoolActivity with flag "wait", and this screen stays open.
                if (jsonObject.getString("msg").equals("等待学校审核中")){
                    intent.setClass(SchoolListActivity.this,BandSchoolActivity.class);
                    intent.putExtra("school_name",school);
                    intent.putExtra("time",time);
                    intent.putExtra("flag","wait");
                    intent.putExtra("identity","teacher");
                    startActivity(intent);
                }else if (jsonObject.getString("msg").equals("审核通过")){
                    // On approval, the msg goes back as data_return with RESULT_OK to the activity
                    // that started this one, and this screen closes.
                    intent.putExtra("data_return",jsonObject.getString("msg"));
                    SchoolListActivity.this.setResult( RESULT_OK, intent );
                    finish();
                }
                else {
                    ToastUtils.showShortCenter(SchoolListActivity.this,jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                // Parse failures here are only printed, with no toast, unlike in the list handler.
                e.printStackTrace();
            }
        }
    }

    /*判断某个临时字符串在不在集合中*/
    public boolean inList(ArrayList<String> list,String name){
        // An empty list gives false, so no name matches before the list has loaded.
        if (!emptyUtils.isEmpty(list)){
            return list.contains(name);
        }else return  false;
    }
}
