/*
 * Splash screen that chooses where the app starts. initView looks for a stored USER_ID: with none
 * it shows DialogForceAgree and waits for the answer through DialogHandler, and with one it calls
 * handlerPost at once. After 100 ms, handlerPost opens MainActivity when the stored LOGINSTATUS
 * flag is true and LoginActivity otherwise, then finishes this screen.
 */
package com.example.childidol;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.Dialog.DialogForceAgree;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.ui.Login.LoginActivity;

/**
 * @ class name :StartActivity
 * @ class describe: 启动页；
 */
public class StartActivity extends BaseActivity {
// 申明：静态资源 和 变量；
// ==================================================================================================
    private PopData popData;
    private boolean agree = false;

    private Handler startHandler = new StartHandler();

    // > 启动页的Handler；
    class StartHandler extends Handler {
    }


// 所继承接口获取方法的实现：
// ==================================================================================================
    //   1、获取加载视图的数据接口；
    @Override protected int getLayoutId() {  return R.layout.activity_start;  }

    //   2、加载顶部栏数据；
    @Override protected void initWindow() {   }

    //   3、加载界面初始化数据接口；
    @Override protected void initData() {  }

//   初始化数据接口布置；
// ==================================================================================================
    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this,R.color.white);

        popData = new PopData();
        String useid = popData.popStringValue(this,"USER_ID");
        // isEmpty is true for both a missing (null) and an empty value, and either one shows the
        // agreement dialog.
        if(TextUtils.isEmpty(useid)){
        // 未保存用户ID，弹出服务协议对话框；
            DialogForceAgree dialogForceAgree = new DialogForceAgree();
            dialogForceAgree.dialogErrorFunc(this,new DialogHandler());
        }else {
        // 已保存用户ID，直接执行下面代码逻辑；
            handlerPost();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in initView.
        ActivityManager.removeActivity(this);
    }

    /**
     * 判断用户是否登录，1:活跃登录者，跳转到首页工作台；2:活跃的未登录者，跳转到登录页
     */
    private void  handlerPost(){
        // A Handler made with no arguments posts to the current thread's looper, so the delayed
        // Runnable runs on the main thread here.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            // 读取默认存储的平台数据；
                popData.popStringList(StartActivity.this,"PLATFORM_ARRAY");
                // 跳转目标的判断，默认是未登录者，跳转到登录页；
                Intent intent=new Intent();
                // 获取当前用户的登录状态；
                if(popData.popBoolValue(StartActivity.this,"LOGINSTATUS")){
                // 1、活跃的登录用户，跳转到首页工作台；
                    intent.setClass(StartActivity.this,MainActivity.class);
                }else{
                // 2、游客，跳转到登录页；
                    intent.setClass(StartActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                // Finishing after starting the target takes the splash off the back stack, so Back
                // does not return to it.
                finish();
            }
        },100);
    }



//   自定义的dialog类；
// ==================================================================================================
    class DialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("message",msg + "");
            // Only a message whose obj text is exactly "agree" goes on to handlerPost; any other
            // value closes the splash without opening another screen.
            if(msg.obj.toString().equals("agree")) {
            // 点击同意后干的事：
                agree = true;
                handlerPost();
            }else{
            // 点击不同意后干的事；
                finish();
            }
        }
    }

}
