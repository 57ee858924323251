/*
 * Runs the notice list and detail screens against the seeded server as teacher 1. It covers
 * listing, filtering by read state, opening one notice, deleting, marking all read and deleting
 * the read ones. setUp stores the workbench's PLATFORM_ARRAY preferences, builds NoticeActivity
 * and waits for three rows, so each test starts from the same list. The server keeps read and
 * deleted state between steps, which is why later counts depend on earlier taps in the same test.
 * Helpers read rows through the adapter and drive the long-press dialog and the title's filter
 * popup.
 */
package com.example.childidol.ui.Notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.childidol.R;
import com.example.childidol.TestSupport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Notices on the stand-in's seed: teacher 1 sees 11 教研活动通知 (school, unread),
 * 10 系统升级公告 (system, unread) and 9 五一放假通知 (school, read), newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest extends TestSupport {

    private NoticeActivity notices;
    private ListView list;

    @Before
    public void setUp() {
        pref("USER_ID", "1");
        // what the workbench stores from the platform reply: [avatar, school, days, entry time, teacher id]
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("PLATFORM_ARRAY", Context.MODE_PRIVATE);
        // NUM is the count of entries stored under keys 0 to 4; commit writes them before the
        // activity below is built.
        p.edit().putInt("NUM", 5).putString("0", "").putString("1", "阳光幼儿园").putString("2", "1000天")
                .putString("3", "2021-09-01").putString("4", "1").commit();
        notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        list = notices.findViewById(R.id.list_notice);
        // The list fills from the server reply, so every test waits for all three rows before
        // acting.
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    // 通知：列表、全部/已读/未读筛选、阅读一条（详情页，服务器记为已读）
    @Test
    public void listFilterAndReadOne() {
        View newest = row(0), read = row(2);
        assertEquals("教研活动通知", text(newest, R.id.txt_notice_title));
        assertEquals("学校通知", text(newest, R.id.txt_notice_src));
        assertEquals("系统通知", text(row(1), R.id.txt_notice_src));
        // The read notice in row 2 draws its title in the opaque grey 0xFF707070.
        assertEquals(0xFF707070, ((android.widget.TextView) read.findViewById(R.id.txt_notice_title)).getCurrentTextColor());

        pick(2);                                                  // 未读通知
        // Only 11 and 10 are unread.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("未读通知", text(notices, R.id.title));

        list.performItemClick(row(0), 0, 0);
        Intent open = shadowOf(notices).getNextStartedActivity();
        // The filtered list's first row is notice 11, passed as a string id.
        assertEquals("11", open.getStringExtra("id"));
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        waitFor(() -> "教研活动通知".equals(text(detail, R.id.txt_notice_title)));
        assertEquals("学校通知", text(detail, R.id.txt_src));
        assertEquals("2024-05-06 09:30", text(detail, R.id.txt_time));

        ((SmartRefreshLayout) notices.findViewById(R.id.sr_refresh)).autoRefresh();
        // Opening the detail made the server mark 11 read, so a refresh under the unread filter
        // leaves only 10.
        waitFor(() -> list.getAdapter().getCount() == 1);         // 11 is read now
        pick(1);                                                  // 已读通知
        // The read filter now holds 11 and 9.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    // 删除一条（长按，可取消）；全部标为已读；删除全部已读，剩下空白提示
    @Test
    public void deleteOneWithCancelMarkAllReadAndDeleteTheRead() {
        longPress(0);
        dialog().findViewById(R.id.txt_cancel).performClick();    // 取消: nothing is sent
        // idle lets any request run; the confirm below is the first real delete.
        idle();
        longPress(0);
        dialog().findViewById(R.id.txt_confirm).performClick();
        // Deleting 11 leaves 10 at the top.
        waitFor(() -> list.getAdapter().getCount() == 2 && "系统升级公告".equals(text(row(0), R.id.txt_notice_title)));

        notices.findViewById(R.id.img_more).performClick();
        dialog().findViewById(R.id.linear_delete).performClick();      // only 9 is read
        // Deleting the read notices removes 9 and leaves 10.
        waitFor(() -> list.getAdapter().getCount() == 1 && "已删除所有已读通知".equals(ShadowToast.getTextOfLatestToast()));

        notices.findViewById(R.id.img_more).performClick();
        dialog().findViewById(R.id.linear_sign).performClick();
        // 10 is now read as well, so the next delete of read notices empties the list.
        waitFor(() -> "已全部标记为已读".equals(ShadowToast.getTextOfLatestToast()));
        notices.findViewById(R.id.img_more).performClick();
        dialog().findViewById(R.id.linear_delete).performClick();
        waitFor(() -> notices.findViewById(R.id.linear_notice_null).getVisibility() == View.VISIBLE);
        // With no rows left, the list itself is hidden behind the empty view.
        assertEquals(View.GONE, list.getVisibility());
    }

    // a notice without a file (file_url "") is listed like the others; an error reply (no data) lists nothing
    @Test
    public void aNoticeWithoutAFileIsListed() {
        Message reply = Message.obtain();
        reply.obj = "{\"data\":[{\"id\":\"13\",\"title\":\"无附件\",\"send_time\":\"2024-05-08 08:00\","
                + "\"school_id\":\"\",\"look\":\"0\",\"file_url\":\"\"}]}";
        // Calls the reply handler directly with a crafted body, so no request is made and the
        // result shows at once.
        notices.new HttpHandlerMessage().handleMessage(reply);
        // Empty school_id and file_url do not stop the row from showing.
        assertEquals("无附件", text(row(0), R.id.txt_notice_title));

        Message error = Message.obtain();
        error.obj = "{\"code\":0,\"msg\":\"非法访问\",\"data\":null}";
        // A reply whose data is null swaps the list for the empty view.
        notices.new HttpHandlerMessage().handleMessage(error);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.linear_notice_null).getVisibility());
    }

    private View row(int position) {
        // Builds a fresh row view from the adapter on each call, so it reflects the adapter's data
        // rather than the view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private void longPress(int position) {
        // Calls the long-click listener directly, passing the position as the row id as well.
        list.getOnItemLongClickListener().onItemLongClick(list, row(position), position, position);
        idle();
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    // the title's filter popup: 0 全部通知, 1 已读通知, 2 未读通知
    private void pick(int position) {
        notices.findViewById(R.id.constraint_content).performClick();
        idle();
        // The filter rows live in a popup window, found as the application's most recent one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(R.id.list_actionbar);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        idle();
    }
}
