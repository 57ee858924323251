/*
 * Keeps two on/off subscription switches, for activity notices and new-product notices, as the
 * strings "1" and "0". They are persisted through SaveData under ACTIVITY_NOTICE and
 * PRODUCT_NOTICE. initView loads any stored values over the "1" defaults, paints both indicator
 * views and wires the two rows to toggle methods. Each toggle flips its flag, swaps the drawable
 * and saves at once. onStart repaints and re-saves from the flags held in memory.
 */
package com.example.childidol.ui.Mine.Setup;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.DataDeal.DeleteData;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.DataDeal.SaveData;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.StatusBar.StatusBar;

public class SubscribeActivity extends BaseActivity {

    private MessageActionBar messageActionBar;
    private ConstraintLayout constraintActivity; //活动订阅
    private ConstraintLayout constraintProduct; //新品订阅
    private DeleteData deleteData;
    /**
     * Defaults to "1", so with nothing stored both switches show as subscribed, and
     * setViewAcitivity then writes that "1" to storage.
     */
    private String flagActivity = "1";
    private String flagProduct = "1";
    private PopData popData = new PopData();
    private SaveData saveData = new SaveData();
    private View viewAcitivity; //活动通知
    private View viewProduct; //新品通知

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);

        viewAcitivity = (View)findViewById(R.id.view_activity);
        viewProduct = (View)findViewById(R.id.view_product);
        constraintActivity = findViewById(R.id.constraint_activity);
        constraintProduct = findViewById(R.id.constraint_product);

        messageActionBar = findViewById(R.id.action_message);
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageActionBar.setTitleText("订阅消息");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(SubscribeActivity.this, R.color.white);

        // This local PopData is used instead of the field. Each key is read twice, once for the
        // emptiness test and once for the value. An empty or missing stored value keeps the "1"
        // default.
        PopData popData = new PopData();
        if(!EmptyUtils.isEmpty(popData.popStringValue(this, "PRODUCT_NOTICE"))) {
            flagProduct = popData.popStringValue(this, "PRODUCT_NOTICE");
        }
        if(!EmptyUtils.isEmpty(popData.popStringValue(this, "ACTIVITY_NOTICE"))) {
            flagActivity = popData.popStringValue(this, "ACTIVITY_NOTICE");
        }
        // Both setters also save their flag, so after the first open both keys exist in storage
        // even if the user never toggles.
        setViewAcitivity();
        setViewProduct();
        ClickListener clickListener = new ClickListener();
        constraintActivity.setOnClickListener(clickListener);
        constraintProduct.setOnClickListener(clickListener);

    }

    /**
     * Repaints from the flags in memory and does not read storage again, so a value changed
     * elsewhere while this screen exists is not picked up here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setViewAcitivity();
        setViewProduct();
    }

    @Override
    protected void initWindow() {

    }

    /**
     * Only the two subscription rows are wired to this listener, and each case calls the matching
     * toggle method.
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.constraint_activity:
                    changeViewAcitivity();
                    break;
                case R.id.constraint_product:
                    changeViewProduct();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the screen and reports the event handled. Every other item goes
        // to the superclass.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:         //返回键
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 改变活动通知
     */
    private void changeViewAcitivity() {
        // Only an exact "0" turns the flag on. Any other value, "1" or an unexpected stored
        // string, turns it off. Example: "1" becomes "0", the view gets the unselect drawable, and
        // "0" is saved under ACTIVITY_NOTICE.
        if(flagActivity.equals("0")) {
            flagActivity = "1";
            viewAcitivity.setBackgroundResource(R.drawable.edge_subscribe_selected);
        } else {
            flagActivity = "0";
            viewAcitivity.setBackgroundResource(R.drawable.edge_subscribe_unselect);
        }
        saveData.saveStringValue(this, "ACTIVITY_NOTICE", flagActivity);
    }

    /**
     * 改变新品通知
     */
    private void changeViewProduct() {
        // The same flip as changeViewAcitivity, applied to the product flag and the PRODUCT_NOTICE
        // key.
        if(flagProduct.equals("0")) {
            flagProduct = "1";
            viewProduct.setBackgroundResource(R.drawable.edge_subscribe_selected);
        } else {
            flagProduct = "0";
            viewProduct.setBackgroundResource(R.drawable.edge_subscribe_unselect);
        }
        saveData.saveStringValue(this, "PRODUCT_NOTICE", flagProduct);
    }

    /**
     * 设置活动订阅状态
     */
    private void setViewAcitivity() {
        Log.e("activity", flagActivity + "---");
        // Only an exact "1" shows the selected drawable. Any other value is painted unselected but
        // saved back unchanged.
        if(flagActivity.equals("1")) {
            viewAcitivity.setBackgroundResource(R.drawable.edge_subscribe_selected);
        } else {
            viewAcitivity.setBackgroundResource(R.drawable.edge_subscribe_unselect);
        }
        Log.e("activity", flagActivity + "---1");
        // The value is saved even when it did not change, which is what creates the key on the
        // first visit.
        saveData.saveStringValue(this, "ACTIVITY_NOTICE", flagActivity);
    }

    /**
     * 设置商品订阅状态
     */
    private void setViewProduct() {
        Log.e("product", flagProduct + "---");
        if(flagProduct.equals("1")) {
            viewProduct.setBackgroundResource(R.drawable.edge_subscribe_selected);
        } else {
            viewProduct.setBackgroundResource(R.drawable.edge_subscribe_unselect);
        }
        Log.e("product", flagProduct + "---1");
        // Writes back the product flag just painted, mirroring setViewAcitivity.
        saveData.saveStringValue(this, "PRODUCT_NOTICE", flagProduct);
    }

}
