/*
 * Exercises opening red packets: from a city message into OpenRedPackageActivity, from a family
 * message through OpenRedPackageDialog, and the success screen that follows. Each test seeds a
 * user with 150 coin and 150 money in the shared server state and starts MainActivity, waiting for
 * a reward ad to be ready if asked to. It then opens a packet, shows and closes the reward video
 * through TestSupport, and compares the claims RedPacketState recorded with the screens and
 * UserManager. The tests cover a claim after an ad, an ad loaded on demand, no ad at all, a
 * refused claim and ad taps that raise sentiment only once.
 */
package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATSDK;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.example.basemode.activity.chat.OpenRedPackageActivity;
import com.example.basemode.activity.chat.ReceiveRedPackageSuccessActivity;
import com.example.basemode.ad.reward.RewardInstance;
import com.example.basemode.ad.reward.RewardManager;
import com.example.basemode.adapter.chat.ReceiveRedUserAdapter;
import com.example.basemode.dialog.OpenRedPackageDialog;
import com.example.basemode.event.ReceiveRedPackEvent;
import com.example.basemode.entity.MessageEntity;
import com.example.basemode.manager.UserManager;
import com.example.basemode.utils.DataUtils;
import com.example.standin.RedPacketState;
import com.example.standin.ServerState;
import com.example.standin.User;
import com.mirenor.mclibrary.app.DataBasic;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.xyz.event.EventInit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @ClassRule
    public static final TestSupport.Server STAND_IN = new TestSupport.Server();

    private Application app;
    private ServerState state;
    private User user;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
        state = STAND_IN.server.getState();
        user = new User(state.newOpenid(), "新用户", "code-" + state.randomHex(4));
        user.coin = 150;
        user.money = 150;
        state.addUser(user);
        // Stores the user's own JSON so the app starts as this user with the 150 coin and money
        // set above.
        SpMmkv.put(UserManager.KEY_USER_INFO, user.toJson().toString());
        TestSupport.waitUntil(() -> !EventInit.getInstance().getSdkUid().isEmpty());
    }

    /**
     * Runs after every test, a failing one too, so a no-fill setting never carries into later
     * tests.
     */
    @After
    public void fillAgain() {
        ATSDK.setFillForTest(true);
    }

    /**
     * Another user claims first, so this user's claim is the second one recorded. With mine = 37
     * the balance line reads 187 and "1.87". The ratio line says 50 only when the first claimer
     * got more coins than this user, and 0 otherwise.
     */
    @Test
    public void readyAdThenRegionPacketIsClaimed() throws Exception {
        startMain(true);
        RedPacketState packets = RedPacketState.of(state);
        String id = cityPacket(0);
        User other = new User(state.newOpenid(), "先到的人", "code-other");
        int otherCoin = packets.claim(id, other).coin;
        // The receive counter rises by one for this city packet; the family dialog test expects it
        // unchanged.
        int received = DataBasic.getInstance(app).getUserReceiveNumber();
        OpenRedPackageActivity open = openPacket(id);

        open.findViewById(R.id.im_open_red_btn).performClick();
        TestSupport.closeAd(TestSupport.showAd(open));
        assertEquals(received + 1, DataBasic.getInstance(app).getUserReceiveNumber());
        ImageView anime = open.findViewById(R.id.im_open_red_anime);
        assertEquals(View.VISIBLE, anime.getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.im_open_red_btn).getVisibility());
        // After the ad closes, the opening animation is running and the open button is hidden.
        assertTrue(((AnimationDrawable) anime.getDrawable()).isRunning());

        ReceiveRedPackageSuccessActivity success = TestSupport.successFrom(open);
        assertTrue(open.isFinishing());
        int mine = packets.getClaims(id).get(1).coin;
        assertEquals(String.valueOf(mine), text(success, R.id.tv_red_money));
        // Locale.ROOT keeps the decimal separator a dot whatever the default locale is.
        String money = String.format(Locale.ROOT, "%.2f", (150 + mine) / 100.0);
        assertEquals("当前余额" + (150 + mine) + "红包券≈" + money + "元", text(success, R.id.tv_balance));
        assertEquals("本次红包收入低于" + (otherCoin > mine ? 50 : 0) + "%的用户", text(success, R.id.tv_current_receive_ratio));
        ReceiveRedUserAdapter claimers = (ReceiveRedUserAdapter)
                ((RecyclerView) success.findViewById(R.id.recycler_receive_red_user)).getAdapter();
        assertEquals("先到的人", claimers.getData().get(0).getNickName());
        assertEquals("新用户", claimers.getData().get(1).getNickName());
        assertEquals(150 + mine, UserManager.getInstance().getUserInfo().getCoin());
        assertEquals(150 + mine, UserManager.getInstance().getUserInfo().getMoney());
        synchronized (state) {
            assertEquals(120, user.piggySaved); // the video watched for it fills the piggy bank
        }
    }

    /**
     * Without waiting for readiness, the tap shows the loading text and starts nothing; once the
     * video activity appears, the loading text is gone. This user is the only claimer, so the
     * claim is the first one recorded.
     */
    @Test
    public void withoutReadyAdTheAdLoadsFirst() throws Exception {
        startMain(false);
        String id = cityPacket(1);
        OpenRedPackageActivity open = openPacket(id);
        assertFalse(rewards().isADReady());

        open.findViewById(R.id.im_open_red_btn).performClick();
        String loading = app.getString(R.string.reward_loading);
        assertNotNull(TestSupport.find(open.getWindow().getDecorView(), loading));
        assertNull(shadowOf(open).peekNextStartedActivity());
        ActivityController<TTRewardExpressVideoActivity> ad = TestSupport.showAd(open);
        assertNull(TestSupport.find(open.getWindow().getDecorView(), loading));
        TestSupport.closeAd(ad);

        ReceiveRedPackageSuccessActivity success = TestSupport.successFrom(open);
        int mine = RedPacketState.of(state).getClaims(id).get(0).coin;
        assertEquals(String.valueOf(mine), text(success, R.id.tv_red_money));
    }

    /**
     * With no fill the video never loads. The success screen shows 0 and the untouched balance of
     * 150, about 1.50, and no claim request reaches the server.
     */
    @Test
    public void adThatCannotLoadShowsSuccessWithoutClaim() {
        ATSDK.setFillForTest(false);
        startMain(false);
        OpenRedPackageActivity open = openPacket("r3");
        int claims = state.getRequestCount("/play/hb/redpackage");

        open.findViewById(R.id.im_open_red_btn).performClick();
        ReceiveRedPackageSuccessActivity success = TestSupport.successFrom(open);
        assertEquals("0", text(success, R.id.tv_red_money));
        assertEquals("当前余额150红包券≈1.50元", text(success, R.id.tv_balance));
        assertEquals(claims, state.getRequestCount("/play/hb/redpackage"));
    }

    /**
     * The dialog opens over MainActivity, so the ad and the success screen both start from main.
     * The success screen shows the sender name given to the dialog, the dialog is dismissed, and
     * the receive counter stays the same.
     */
    @Test
    public void familyPacketIsClaimedThroughTheDialog() {
        startMain(true);
        TestSupport.waitUntil(() -> !DataBasic.getInstance(app).getFamilyMessageFilePath().isEmpty());
        String id = null;
        for (MessageEntity m : DataUtils.getShowFamilyMessage(app, "92")) {
            // The id == null check keeps the first packet found; if no message matches, id stays
            // null.
            if (m.getType() == 4 && id == null) {
                id = m.getId();
            }
        }
        int received = DataBasic.getInstance(app).getUserReceiveNumber();
        new OpenRedPackageDialog(main, id, "家人", "", 1).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.im_open_red_btn).performClick();
        TestSupport.closeAd(TestSupport.showAd(main));
        ReceiveRedPackageSuccessActivity success = TestSupport.successFrom(main);
        int mine = RedPacketState.of(state).getClaims(id).get(0).coin;
        assertEquals(String.valueOf(mine), text(success, R.id.tv_red_money));
        assertEquals("家人", text(success, R.id.tv_user_nike_name));
        assertFalse(dialog.isShowing());
        assertEquals(received, DataBasic.getInstance(app).getUserReceiveNumber());
    }

    /**
     * The three exits are the back icon, the close button and the system back key, which is marked
     * by 0. Each exit uses a fresh success screen, which must finish and post one more
     * ReceiveRedPackEvent.
     */
    @Test
    public void everyWayOutOfTheSuccessScreenPostsTheEvent() {
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        int[] ways = {R.id.im_back, R.id.btn_close, 0};
        for (int i = 0; i < ways.length; i++) {
            ReceiveRedPackageSuccessActivity success = Robolectric.buildActivity(ReceiveRedPackageSuccessActivity.class,
                    new Intent(app, ReceiveRedPackageSuccessActivity.class)).setup().get();
            if (ways[i] == 0) {
                success.onBackPressed();
            } else {
                success.findViewById(ways[i]).performClick();
            }
            assertTrue(success.isFinishing());
            assertEquals(i + 1, heard.count);
        }
        EventBus.getDefault().unregister(heard);
    }

    /**
     * The user already holds a claim on this packet at the server, so the claim is refused. The
     * screen stays open, nothing is started, the packet keeps one claim and the coins stay at 150.
     */
    @Test
    public void refusedPacketLeavesTheOpeningScreen() throws Exception {
        startMain(true);
        String id = cityPacket(2);
        RedPacketState.of(state).claim(id, user);
        OpenRedPackageActivity open = openPacket(id);
        int claims = state.getRequestCount("/play/hb/redpackage");

        open.findViewById(R.id.im_open_red_btn).performClick();
        TestSupport.closeAd(TestSupport.showAd(open));
        TestSupport.waitUntil(() -> state.getRequestCount("/play/hb/redpackage") > claims);
        // A one-second pause written as a wait, which gives any late answer time to act.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(open.isFinishing());
        assertNull(shadowOf(open).peekNextStartedActivity());
        assertEquals(1, RedPacketState.of(state).getClaims(id).size());
        assertEquals(150, UserManager.getInstance().getUserInfo().getCoin());
        synchronized (state) {
            assertEquals(150, user.coin);
        }
    }

    /**
     * Taps on the area holding the video text raise sentiment by one and send a single
     * sentimentClick request. The third tap, made after the raise, changes nothing.
     */
    @Test
    public void tapsOnOneShownAdRaiseSentimentOnce() {
        startMain(true);
        OpenRedPackageActivity open = openPacket("r7");
        open.findViewById(R.id.im_open_red_btn).performClick();
        ActivityController<TTRewardExpressVideoActivity> ad = TestSupport.showAd(open);
        View adArea = (View) TestSupport.find(ad.get().getWindow().getDecorView(), "广告视频").getParent();

        adArea.performClick();
        adArea.performClick();
        TestSupport.waitUntil(() -> sentiment() == 1);
        adArea.performClick();
        TestSupport.closeAd(ad);
        assertEquals(1, state.getRequestCount("/play/hb/sentimentClick"));
        assertEquals(1, sentiment());
    }

    /** Listens for the event the success screen posts. */
    public static class Heard {
        int count;

        @Subscribe
        public void on(ReceiveRedPackEvent event) {
            count++;
        }
    }

    /**
     * Keeps main for openPacket. With adReady set, it waits until the reward manager for
     * MainActivity has an ad ready.
     */
    private void startMain(boolean adReady) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (adReady) {
            TestSupport.waitUntil(() -> rewards().isADReady());
        }
    }

    /** The id of a red packet of the city history bundled with the app. */
    private String cityPacket(int n) {
        // Collects the type-4 messages in order; if there are fewer than n + 1, ids.get throws
        // IndexOutOfBoundsException.
        List<String> ids = new ArrayList<>();
        for (MessageEntity m : DataUtils.getDefaultRegionMessage(app)) {
            if (m.getType() == 4) {
                ids.add(m.getId());
            }
        }
        return ids.get(n);
    }

    private RewardManager rewards() {
        return RewardInstance.getInstance().getRewardManager(MainActivity.class.getCanonicalName());
    }

    /**
     * Read under the state lock, as every change to user fields in these tests is made.
     */
    private int sentiment() {
        synchronized (state) {
            return user.sentiment;
        }
    }

    /**
     * The static starter only records an intent on main, which is then taken and built into the
     * activity by hand.
     */
    private OpenRedPackageActivity openPacket(String messageId) {
        OpenRedPackageActivity.startOpenRedPackageActivity(main, messageId, "群友", "", 2);
        return Robolectric.buildActivity(OpenRedPackageActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
