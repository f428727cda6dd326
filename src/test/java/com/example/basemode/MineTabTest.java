/*
 * Drives the mine tab, logout, sentiment ranking and withdrawal screens under Robolectric against
 * a server whose state one class rule keeps for the whole class. Each test seeds a user in that
 * state and in stored user info, builds an activity, clicks views, and then polls with
 * TestSupport.waitUntil until the server's answers reach the screen. Assertions compare the screen
 * with the server's records (money, coin, counted events) and with UserManager, so all three must
 * agree after each step. User fields on the server side are changed only while holding the state
 * object's lock.
 */
package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.example.basemode.activity.logout.LogoutActivity;
import com.example.basemode.activity.sentiment.SentimentActivity;
import com.example.basemode.activity.withdraw.WithDrawActivity;
import com.example.basemode.adapter.withdraw.WithDrawAdapter;
import com.example.basemode.dialog.SentimentRankDialog;
import com.example.basemode.manager.UserManager;
import com.example.standin.ServerState;
import com.example.standin.User;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.mirenor.mclibrary.utils.currency.Utils;
import com.xyz.event.EventInit;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Static and a class rule, so it is created once and its state outlives each test. Users and
     * counted events from earlier tests remain, which is why the tests take event baselines and
     * the sentiment test fills up to a total instead of adding a fixed number.
     */
    @ClassRule
    public static final TestSupport.Server STAND_IN = new TestSupport.Server();

    private ServerState state;
    private User user;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        state = STAND_IN.server.getState();
        // The ID row on the mine tab is the MD5 of this uid, so no test may start before the event
        // SDK has one.
        TestSupport.waitUntil(() -> !EventInit.getInstance().getSdkUid().isEmpty());
        // A new openid each time keeps this user apart from the users that earlier tests left in
        // the shared state.
        user = new User(state.newOpenid(), "小明", null);
        state.addUser(user);
        // Storing this JSON under the UserManager key makes the app start as this user. Its openid
        // matches the server record, so the screen and the server describe the same user.
        SpMmkv.put(UserManager.KEY_USER_INFO, "{\"openid\":\"" + user.openid + "\",\"nickName\":\"小明\"}");
    }

    /**
     * Amounts are in cents: 1234 shows as "12.34元" and 500 as "5.00元", always with two decimals.
     * The second half changes the server value while the tab is open, then expects the text and
     * UserManager to follow after the tab is left and selected again.
     */
    @Test
    public void mineTabShowsTheUserAndRedrawsAfterUserInfo() {
        synchronized (state) {
            user.money = 1234;
            user.sentiment = 56;
        }
        MainActivity main = showMineTab();
        TextView money = main.findViewById(R.id.tv_money);
        // Money arrives from the server asynchronously, so the test polls for it before it checks
        // the rest of the tab.
        TestSupport.waitUntil(() -> text(money).equals("12.34元"));
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
        assertEquals("小明", text(main.findViewById(R.id.tv_user_name)));
        assertEquals("ID:" + Utils.getMd5(EventInit.getInstance().getSdkUid()), text(main.findViewById(R.id.tv_user_id)));
        assertEquals("56", text(main.findViewById(R.id.tv_sentiment)));
        assertEquals("v1.0.0", text(main.findViewById(R.id.tv_version)));

        // leaving the tab and coming back asks /play/userInfo again
        synchronized (state) {
            user.money = 500;
        }
        main.findViewById(R.id.tv_tab_chat).performClick();
        main.findViewById(R.id.tv_tab_mine).performClick();
        TestSupport.waitUntil(() -> text(money).equals("5.00元"));
        assertEquals(500, UserManager.getInstance().getUserInfo().getMoney());
    }

    /**
     * The switch starts selected, and each tap on the row flips both the icon and the stored
     * "key_mine_music" flag. Each getBoolean call passes the opposite default, so an assertion
     * holds only if the tap really wrote the key.
     */
    @Test
    public void soundSwitchAndQqRows() {
        MainActivity main = showMineTab();
        // The baseline is taken first because the shared server keeps the events counted by
        // earlier tests.
        int reported = state.countEvents("app_click_sound_switch");
        View music = main.findViewById(R.id.iv_music_switch);
        assertTrue(music.isSelected());
        main.findViewById(R.id.rl_music).performClick();
        assertFalse(music.isSelected());
        assertFalse(SpMmkv.getBoolean("key_mine_music", true));
        main.findViewById(R.id.rl_music).performClick();
        assertTrue(SpMmkv.getBoolean("key_mine_music", false));
        // Moves the main looper's clock 30 seconds ahead so that delayed event reports get sent,
        // then waits for exactly two more reports, one per tap.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        TestSupport.waitUntil(() -> state.countEvents("app_click_sound_switch") == reported + 2);

        main.findViewById(R.id.rl_qq_contact).performClick();
        assertEquals("123456789", ClipboardUtils.getText().toString());
        assertEquals("官方qq已复制", TestSupport.latestToast());
    }

    /**
     * Logout needs the notice ticked. Without it, tapping logout leaves the tips panel hidden;
     * once it is ticked, the panel appears, cancel hides it and keeps the screen open, and confirm
     * shows the toast and finishes the screen.
     */
    @Test
    public void logoutNeedsTheNoticeThenConfirms() {
        MainActivity main = showMineTab();
        int reported = state.countEvents("app_show_cancellation_page");
        main.findViewById(R.id.ll_user_logout).performClick();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        TestSupport.waitUntil(() -> state.countEvents("app_show_cancellation_page") == reported + 1);
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and LogoutActivity is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), intent.getComponent().getClassName());
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, intent).setup().get();
        View tips = logout.findViewById(R.id.rl_logout_tips);

        logout.findViewById(R.id.tv_logout).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        logout.findViewById(R.id.iv_logout_notice).performClick();
        logout.findViewById(R.id.tv_logout).performClick();
        assertEquals(View.VISIBLE, tips.getVisibility());
        logout.findViewById(R.id.tv_logout_cancle).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        assertFalse(logout.isFinishing());

        // The notice is still ticked from before, so this tap opens the panel without ticking it
        // again.
        logout.findViewById(R.id.tv_logout).performClick();
        logout.findViewById(R.id.tv_logout_confirm).performClick();
        assertEquals("您已申请注销，请等待处理", TestSupport.latestToast());
        assertTrue(logout.isFinishing());
    }

    /**
     * With sentiment -1 among 23 users, the user ranks 23rd; raising it to 999 makes the user 1st.
     * The rank dialog pages ten rows at a time, so 23 rows give pages of 10, 10 and 3 and the tip
     * "1/3".
     */
    @Test
    public void sentimentShowsOwnRankAndTheRankDialogPagesTenRows() {
        synchronized (state) {
            user.sentiment = -1;
            // Counting starts from the current size, so the total reaches exactly 23 whatever
            // earlier tests left, the setUp user included. Nothing is added if there are already
            // 23 or more users.
            for (int i = state.getUsers().size(); i < 23; i++) {
                state.addUser(new User(state.newOpenid(), "用户" + i, null));
            }
        }
        SentimentActivity activity = Robolectric.buildActivity(SentimentActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.tv_sentiment_content);
        TestSupport.waitUntil(() -> text(content).equals("你的人气排名第23名"));
        assertEquals("小明", text(activity.findViewById(R.id.tv_user_name)));

        // the dialog asks again: its message reaches the screen through SentimentEvent
        synchronized (state) {
            user.sentiment = 999;
        }
        activity.findViewById(R.id.tv_sentiment_rank).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView pageTip = dialog.findViewById(R.id.tv_sentiment_page_tip);
        TestSupport.waitUntil(() -> text(content).equals("你的人气排名第1名"));
        assertEquals("999", text(dialog.findViewById(R.id.tv_sentiment_value)));
        assertEquals("1/3", text(pageTip));
        RecyclerView list = dialog.findViewById(R.id.rv_sentiment_rank);
        assertEquals(10, list.getAdapter().getItemCount());

        View up = dialog.findViewById(R.id.tv_sentiment_rank_up_page);
        View down = dialog.findViewById(R.id.tv_sentiment_rank_down_page);
        // Paging up on the first page stays at "1/3". Three taps down stop at the last page, which
        // holds the remaining 3 rows.
        up.performClick();
        assertEquals("1/3", text(pageTip));
        for (int i = 0; i < 3; i++) {
            down.performClick();
        }
        assertEquals("3/3", text(pageTip));
        assertEquals(3, list.getAdapter().getItemCount());
        up.performClick();
        assertEquals("2/3", text(pageTip));
        assertEquals(10, list.getAdapter().getItemCount());

        boolean[] closed = {false};
        ((SentimentRankDialog) dialog).setCloseBtnListener(v -> closed[0] = true);
        dialog.findViewById(R.id.iv_sentiment_rank_close).performClick();
        assertTrue(closed[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Option 0 takes 30 cents: money and coin both go from 1000 to 970, shown as "9.70", and the
     * history lists "0.3元". Option 0 is then reloaded with status 0, and option 1 is refused with
     * the low-balance toast, which leaves the balance at 970.
     */
    @Test
    public void withdrawalTakesTheCheckedOptionOffTheBalance() throws InterruptedException {
        synchronized (state) {
            user.money = 1000;
            user.coin = 1000;
        }
        UserManager.getInstance().setMoney(1000);
        WithDrawActivity activity = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        RecyclerView options = activity.findViewById(R.id.rv_withdraw);
        WithDrawAdapter adapter = (WithDrawAdapter) options.getAdapter();
        TestSupport.waitUntil(() -> adapter.getItemCount() == 5);
        assertEquals("10.00", text(activity.findViewById(R.id.tv_money)));

        // one checked at a time
        clickOption(options, 1);
        clickOption(options, 0);
        assertTrue(adapter.getItem(0).isChecked());
        assertFalse(adapter.getItem(1).isChecked());
        activity.findViewById(R.id.tv_withdraw).performClick();
        TestSupport.waitUntil(() -> text(activity.findViewById(R.id.tv_money)).equals("9.70"));
        assertEquals(970, state.findUser(user.openid).money);
        assertEquals("9.70", UserManager.getInstance().getMoney());
        assertEquals(970, state.findUser(user.openid).coin);
        assertEquals(970, UserManager.getInstance().getUserInfo().getCoin());

        activity.findViewById(R.id.tv_tab_history).performClick();
        RecyclerView history = activity.findViewById(R.id.rv_withdraw_history);
        // Waits for both the adapter count and a laid-out child, because getChildAt(0) reads a
        // view and not the data.
        TestSupport.waitUntil(() -> history.getAdapter().getItemCount() == 1 && history.getChildCount() == 1);
        assertEquals("0.3元", text(history.getChildAt(0).findViewById(R.id.tv_withdraw_money)));

        // the once-only option now has status 0 and cannot be chosen; 10 yuan is more than the balance
        activity.findViewById(R.id.tv_tab_withdraw).performClick();
        TestSupport.waitUntil(() -> adapter.getItem(0).getStatus() == 0);
        clickOption(options, 0);
        assertFalse(adapter.getItem(0).isChecked());
        clickOption(options, 1);
        Thread.sleep(500); // taps on the button closer than 500 ms count once
        activity.findViewById(R.id.tv_withdraw).performClick();
        TestSupport.waitUntil(() -> "余额不足，无法提现".equals(TestSupport.latestToast()));
        assertEquals(970, state.findUser(user.openid).money);
        assertEquals("9.70", text(activity.findViewById(R.id.tv_money)));
    }

    /**
     * The mine tab's views may not exist right after the tap, so this waits until the user name
     * view can be found before returning.
     */
    private MainActivity showMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.tv_user_name) != null);
        return main;
    }

    /**
     * RecyclerView binds rows during layout, so the view holder at a position can be null just
     * after the data changes. This waits for it before clicking its item view.
     */
    private static void clickOption(RecyclerView options, int position) {
        TestSupport.waitUntil(() -> options.findViewHolderForAdapterPosition(position) != null);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
