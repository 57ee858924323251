/*
 * Shows the teacher's notices in a pull-to-refresh list and lets the user filter, open, delete or
 * bulk-handle them. Every path ends in GetMessage, which posts a request. HttpHandlerMessage
 * parses the reply with Gson into listData, pushes it into the adapter, and swaps the list for an
 * empty-state layout when there are no rows. The title pop-up sets the shared isReal filter and
 * click index through PopWindowHandler. The menu and long-press dialogs report back through
 * DialogHandler, which calls DoMessage or DelMessage, and their reply handlers call GetMessage
 * again.
 */
package com.example.childidol.ui.Notice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.ListAdapterNotice;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.Dialog.DialogDeleteButton;
import com.example.childidol.Tools.Dialog.DialogNoticeMore;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.MD5.Hash;
import com.example.childidol.Tools.PopWindow.PopActionbarList;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Time.CurrentTime;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.Tools.util.ToastUtils;
import com.example.childidol.entity.Message.ListData;
import com.example.childidol.entity.Message.ListMessage;
import com.google.gson.Gson;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {
    private MessageActionBar messageActionBar;
    private Context context;
    /**
     * Handed to each new PopActionbarList and overwritten by PopWindowHandler with msg.arg2;
     * starts at 0.
     */
    private int click=0;
    private RefreshLayout srRefresh;

    private HttpJson httpJson;

    private HttpHandlerMessage httpHandlerMessage;
    private HttpHandlerDelMessage httpHandlerDelMessage;
    private HttpHandlerDoMessage httpHandlerDoMessage;

    private JSONObject jsonPara;
    private ListView listNotice;
    private ListAdapterNotice listAdapterNotice;
    private List<ListData> listData;
    private LinearLayout linearNoticeNull;
    private ListMessage listMessage;
    private String actionBarTitle;
    /**
     * isReal is the filter sent with every list request: it stays null until a filter is picked,
     * then becomes "", "1" or "0". The id field is never assigned in this class, so GetMessage
     * always sends null for it.
     */
    private String teacherId,isReal,id=null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);

        PopData popData=new PopData();
        // Takes the entry at index 4 of the stored PLATFORM_ARRAY list as the teacher id sent with
        // every request.
        teacherId=popData.popStringList(this,"PLATFORM_ARRAY").get(4);

        srRefresh = findViewById(R.id.sr_refresh);
        srRefresh.setRefreshHeader(new ClassicsHeader(this));
        srRefresh.setEnableOverScrollBounce(true);
        srRefresh.setEnableOverScrollDrag(true);
        srRefresh.setReboundDuration(500);
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                    GetMessage();
                    // Called straight after GetMessage starts the asynchronous request, so the
                    // header closes without waiting; the list changes later, in
                    // HttpHandlerMessage.
                    srRefresh.finishRefresh();
            }
        });

        listNotice=(ListView)findViewById(R.id.list_notice);
        linearNoticeNull=(LinearLayout)findViewById(R.id.linear_notice_null);

        messageActionBar=findViewById(R.id.action_message);
        messageActionBar.setActionBarBackground(NoticeActivity.this,R.color.white);
        //标题点击事件
        messageActionBar.setConstraintTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView arrow=v.findViewById(R.id.img_arrow);
                PopWindowHandler popWindowHandler=new PopWindowHandler();
                // 17 is the code PopWindowHandler checks for in msg.arg1, and the current click
                // index is passed along.
                PopActionbarList popActionbarList=new PopActionbarList(NoticeActivity.this,popWindowHandler,17,click,arrow);
                popActionbarList.showPopWindow(messageActionBar);
            }
        });
        //返回图标点击事件
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //右侧菜单点击事件
        messageActionBar.setImgRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogNoticeMore dialogNoticeMore=new DialogNoticeMore();
                DialogHandler dialogHandler=new DialogHandler();
                // 18 is the code DialogHandler matches to send a bulk request through DoMessage.
                dialogNoticeMore.dialogErrorFunc(NoticeActivity.this,dialogHandler,18,
                        "标记所有为已读", "删除所有已读通知",R.drawable.img_sign,R.drawable.img_delete);
            }
        });

        //点击通知条目
        ListClickListener listClickListener=new ListClickListener();
        listNotice.setOnItemClickListener(listClickListener);
        //长按通知条目
        ListLongClickListener listLongClickListener=new ListLongClickListener();
        listNotice.setOnItemLongClickListener(listLongClickListener);


        // These must exist before onStart calls GetMessage, because the handlers receive its
        // replies and listData backs the adapter built next.
        listMessage= new ListMessage();
        listData=new ArrayList<>();

        httpJson=new HttpJson();
        httpHandlerMessage=new HttpHandlerMessage();
        httpHandlerDelMessage=new HttpHandlerDelMessage();
        httpHandlerDoMessage=new HttpHandlerDoMessage();
        jsonPara =new JSONObject();

        setListView();

        context=getBaseContext();
        // The result is used directly, so this screen needs a theme that provides a support action
        // bar; the logged sizes are only diagnostics.
        int actionBarHeight = this.getSupportActionBar().getHeight();
        int height = this.getWindow().findViewById(android.R.id.content).getTop();
        Log.e("actionBarHeight",""+actionBarHeight);
        Log.e("height",""+height);
        Log.e("height",""+getStatusBarHeight(context));
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Refetching here reloads the list each time the screen becomes visible, for example after
        // coming back from a notice's detail screen.
        GetMessage();
    }

    @Override
    protected void initWindow() {

    }
    // 获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    private void setListView(){
        listAdapterNotice = new ListAdapterNotice(this, listData);
        listNotice.setAdapter(listAdapterNotice);
    }
    //更新listview
    private void updateListView(){
        // Needed because each reply replaces the listData object rather than filling the one the
        // adapter was built with.
        listAdapterNotice.update(listData);
        listAdapterNotice.notifyDataSetChanged();
    }
    private void changeNullImg(List<ListData> listData){
        // The list and the empty-state layout are always toggled together, so exactly one of them
        // is visible.
        if(listData.size()==0){
            listNotice.setVisibility(View.GONE);
            linearNoticeNull.setVisibility(View.VISIBLE);
        }else{
            listNotice.setVisibility(View.VISIBLE);
            linearNoticeNull.setVisibility(View.GONE);
        }
        Log.e("listData_size",""+listData.size());
    }
    //获取消息
    public void GetMessage() {
        HttpPost httpPost=new HttpPost();
        // The leading 0 and the isReal filter shape the list request, and the reply goes to
        // httpHandlerMessage; NoticeDetailActivity makes the same call with 1 and a notice id.
        httpPost.GetMessage(0,teacherId,isReal,id,httpHandlerMessage,NoticeActivity.this);
    }
    public void DelMessage(String id) {
        try {
            String now_time = CurrentTime.getTimeTokenDay();
            // The token is built from today's time string and the endpoint URL with its first
            // eight characters dropped; the same time string is also sent as tokenday.
            String token = Hash.getToken(now_time, ConstantValue.URL_DELETE_MESSAGE.substring(8));
            JSONObject jsonPara = new JSONObject();
            jsonPara.put("teacher_id", teacherId);
            jsonPara.put("id",id);
            jsonPara.put("token",token);
            jsonPara.put("tokenday",now_time);
            httpJson.asyncPost(httpHandlerDelMessage,ConstantValue.URL_DELETE_MESSAGE,jsonPara.toString());
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    //标记为已读或者删除
    public void DoMessage(String TYPE) {
        try {
            String now_time = CurrentTime.getTimeTokenDay();
            // Signed the same way as DelMessage but against URL_MESSAGE_DO; TYPE is sent as given,
            // which is "du" or "del" when it comes from DialogHandler.
            String token = Hash.getToken(now_time, ConstantValue.URL_MESSAGE_DO.substring(8));
            JSONObject jsonPara = new JSONObject();
            jsonPara.put("teacher_id", teacherId);
            jsonPara.put("type",TYPE);
            jsonPara.put("token",token);
            jsonPara.put("tokenday",now_time);
            httpJson.asyncPost(httpHandlerDoMessage,ConstantValue.URL_MESSAGE_DO,jsonPara.toString());
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    class HttpHandlerMessage extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String s = msg.obj.toString();
            // The old list is cleared and listData is then replaced by the parsed one, so the
            // adapter sees the new rows only once updateListView runs.
            listData.clear();
            Gson gson = new Gson();
            // Gson maps the whole reply body onto ListMessage; a body that is not valid JSON makes
            // Gson throw here, and nothing catches it.
            listMessage= gson.fromJson(s,ListMessage.class);
            listData=listMessage.getData();
            // An error reply (such as 非法访问) has no data and lists nothing.
            if(listData==null) listData=new ArrayList<>();
            // With rows, the adapter is refreshed and the views are toggled; with none, only the
            // visibility switches to the empty layout.
            if(listData.size()>0){
                updateListView();
                changeNullImg(listData);
                Log.e("listMessage",""+listMessage);
                Log.e("listData",""+listData.size());
            }else {
                linearNoticeNull.setVisibility(View.VISIBLE);
                listNotice.setVisibility(View.GONE);
            }
        }
    }
    class HttpHandlerDelMessage extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String s = msg.obj.toString();
            // Reloads the list whatever the reply says, so a deleted notice drops out once the
            // server has removed it.
            GetMessage();
            Log.e("删除单个通知",s);
        }
    }

    class HttpHandlerDoMessage extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String s = msg.obj.toString();
            Log.e("删除单个通知",s);
            try {
                // Expects a JSON reply with a msg field, shown as a short centred toast before the
                // reload; a reply without msg throws JSONException, which is printed, and the list
                // is not reloaded.
                JSONObject jsonObject=new JSONObject(s);
                String m=jsonObject.getString("msg");
                ToastUtils.showShortCenter(NoticeActivity.this,m);
                GetMessage();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    class PopWindowHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int id =msg.arg1;//状态码
            // Only code 17 from the title pop-up is handled. arg2 is the picked position: 0 clears
            // the filter to "", 1 sends "1", and any other value, for example 2, sends "0". It is
            // also stored in click before the list reloads with the new filter.
            if(id==17){
                Log.e("biaoti",""+msg.obj);
                actionBarTitle=msg.obj.toString();
                messageActionBar.setTitleText(actionBarTitle);
                click=msg.arg2;
                if(msg.arg2==0){
                    isReal="";
                }else if(msg.arg2==1){
                    isReal="1";
                }else {
                    isReal="0";
                }
                GetMessage();
            }
        }
    }
    class DialogHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what=msg.arg1;//状态码
            int value=msg.arg2;//选择
            // Code 19 comes from the long-press dialog with the notice id in msg.obj; code 18
            // comes from the menu dialog, where arg2 0 sends "du" and any other value sends "del".
            // Other codes are ignored.
            if(what==19){
                String id =msg.obj.toString();
                DelMessage(id);
            }else if(what==18){
                String type;
                if(value==0){
                    type="du";
                }else {type="del";}
                DoMessage(type);
            }

        }
    }
    class ListClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes listData directly, which relies on the adapter showing listData in
            // the same order; the school id goes out as src, and NoticeDetailActivity picks its
            // source label from it.
            Intent intent = new Intent();
            intent.setClass(NoticeActivity.this, NoticeDetailActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("id", listData.get(position).getId());
            intent.putExtra("file_url", listData.get(position).getFile_url());
            intent.putExtra("title",listData.get(position).getTitle());
            intent.putExtra("src",listData.get(position).getSchool_id());
            startActivity(intent);
        }
    }
    class ListLongClickListener implements AdapterView.OnItemLongClickListener{
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            DialogDeleteButton dialogDeleteButton=new DialogDeleteButton();
            DialogHandler dialogHandler=new DialogHandler();
            // The dialog gets code 19, the row position and the notice's id; DialogHandler later
            // deletes by that id.
            dialogDeleteButton.dialogErrorFunc(NoticeActivity.this,dialogHandler,
                    19,"删除通知", "取消", "确定",position,listData.get(position).getId());
            // Returning true consumes the long press, so the item click does not also open the
            // detail screen.
            return true;
        }
    }
}
