/*
 * Robolectric tests of the quiz game tab in MainActivity and the round screen in GameActivity, run
 * against the server held by STAND_IN. setUp resets the app and the server state, logs in as the
 * player 我 through the stored user info, and waits for event registration. Each test then seeds
 * users, strength and scores in ServerState under its lock before opening the tab. openGameTab and
 * startGame wait for server data to reach the views, and assertions read view text, dialogs,
 * toasts, started intents and the last request the server recorded. Reward-ad flows use ATSDK's
 * test fill switch, which tearDown turns back on.
 */
package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATSDK;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.example.basemode.activity.GameActivity;
import com.example.basemode.ad.reward.RewardInstance;
import com.example.basemode.adapter.game.QaGameAnswerAdapter;
import com.example.basemode.manager.UserManager;
import com.example.standin.ServerState;
import com.example.standin.User;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.xyz.event.EventInit;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class GameTest {

    @ClassRule
    public static final TestSupport.Server STAND_IN = new TestSupport.Server();

    private ServerState state;
    private User me;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        state = STAND_IN.server.getState();
        // Reset for each test, unlike in the event tests, so rankings contain only the users this
        // test adds.
        state.reset();
        // Score -1 leaves 我 without a score this round, which the tab shows as 未上榜; the stored
        // user info carries the same openid so the app acts as this user.
        me = player("我", -1);
        SpMmkv.put(UserManager.KEY_USER_INFO, "{\"openid\":\"" + me.openid + "\",\"nickName\":\"我\"}");
        TestSupport.waitUntil(() -> !EventInit.getInstance().getSdkUid().isEmpty());
    }

    @After
    public void tearDown() {
        // One test turns ad fill off; switching it back here keeps that from reaching later tests.
        ATSDK.setFillForTest(true);
    }

    @Test
    public void tabShowsPoolStrengthCountdownAndRanking() {
        for (int score = 1; score <= 4; score++) {
            // Opponents scoring 1 to 4, so the ranking lists 对手4 first and shows rank 4 in its
            // last row.
            player("对手" + score, score);
        }
        synchronized (state) {
            me.strength = 2;
            // Strength 2 with a timestamp 22 seconds old; the regex below asserts the refill is
            // under ten seconds away.
            me.strengthAt = System.currentTimeMillis() - 22000;
        }
        MainActivity main = openGameTab();
        assertEquals("187元", text(main, R.id.tv_enter_real_total_bonus));
        assertEquals("2/5", text(main, R.id.tv_enter_lightning_num));
        String refill = text(main, R.id.tv_enter_lightning_time);
        int countdown = seconds(text(main, R.id.tv_enter_reward_countdown_num));
        assertTrue(refill.matches("00:0\\d"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ff_enter_strat_game).getVisibility());
        RecyclerView list = main.findViewById(R.id.enter_list_recycler_view);
        TestSupport.waitUntil(() -> list.getChildCount() == 4);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_enter_item_real_rank).getVisibility());
        assertEquals("对手4", ((TextView) list.getChildAt(0).findViewById(R.id.tv_enter_item_real_family)).getText());
        assertEquals("4", ((TextView) list.getChildAt(3).findViewById(R.id.tv_enter_item_real_rank)).getText());
        assertEquals("未上榜", text(main, R.id.tv_enter_real_rank));

        // the refill tick adds strength and leaves the reward countdown running
        TestSupport.waitUntil(() -> "3/5".equals(text(main, R.id.tv_enter_lightning_num)));
        // Reaching 3/5 means at least the refill time has passed, so the reward countdown must
        // have dropped by that plus one: countdown 3600 and refill "00:07" allow at most 3592.
        assertTrue(seconds(text(main, R.id.tv_enter_reward_countdown_num)) <= countdown - 1 - seconds(refill));
    }

    @Test
    public void startPlaysARoundAndTheTabShowsTheNewScore() {
        player("对手", 2);
        MainActivity main = openGameTab();
        GameActivity game = startGame(main);
        // Captured so the next question after a right answer can be told apart from this one.
        String first = text(game, R.id.tv_qa_game_title);
        clickAnswer(game, true);
        assertEquals("得分 1", text(game, R.id.tv_qa_game_score));
        assertNotEquals(first, text(game, R.id.tv_qa_game_title));

        // Ten seconds of main-looper time let the round end by itself, after which GameActivity
        // finishes and posts to /play/answer/answer.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        TestSupport.waitUntil(game::isFinishing);
        assertEquals(1, state.getLastRequest("/play/answer/answer").get("strengthExertion").getAsInt());
        assertEquals(4, me.strength);
        // With score 1 against the opponent's 2, the tab ranks 我 second once it reloads.
        TestSupport.waitUntil(() -> "2".equals(text(main, R.id.tv_enter_real_rank)));
        assertEquals("1", text(main, R.id.tv_enter_real_score));
        TestSupport.waitUntil(() -> "4/5".equals(text(main, R.id.tv_enter_lightning_num)));
    }

    @Test
    public void aWrongAnswerEndsTheRoundAtOnce() {
        GameActivity game = startGame(openGameTab());
        clickAnswer(game, false);
        TestSupport.waitUntil(game::isFinishing);
        // A wrong answer ends the round with zero points yet still costs one strength.
        assertEquals(0, state.getLastRequest("/play/answer/answer").get("integralNum").getAsInt());
        assertEquals(4, me.strength);
    }

    @Test
    public void withoutStrengthTheRewardAdGivesStrengthOnlyWhenWatched() {
        synchronized (state) {
            me.strength = 0;
        }
        MainActivity main = openGameTab();
        // With no strength the start frame is hidden and the start-game icon shown, and a click on
        // fl_enter_start opens a reward ad instead of a round.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_enter_start_game).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ff_enter_strat_game).getVisibility());
        TestSupport.waitUntil(this::adReady);
        // a load asked for while an ad is ready takes its loading view away again
        RewardInstance.getInstance().getRewardManager(MainActivity.class.getCanonicalName()).loadAD(main, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(TestSupport.find(main.getWindow().getDecorView(), main.getString(R.string.reward_loading)));

        // Closing the ad at once must not grant strength, so no /play/answer/strength request may
        // reach the server.
        TTRewardExpressVideoActivity early = openAd(main);
        early.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, state.getRequestCount("/play/answer/strength"));

        // A new ad must load before the second try; watching three seconds before closing earns
        // the toast, two strength and 2/5 on the tab.
        TestSupport.waitUntil(this::adReady);
        TTRewardExpressVideoActivity full = openAd(main);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        full.onBackPressed();
        TestSupport.waitUntil(() -> "体力+2".equals(TestSupport.latestToast()));
        assertEquals("2/5", text(main, R.id.tv_enter_lightning_num));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ff_enter_strat_game).getVisibility());
    }

    @Test
    public void theCountdownStopsWhenTheScreenCloses() {
        // Kept as a controller so the activity can be taken through pause, stop and destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tv_tab_game).performClick();
        TextView countdown = controller.get().findViewById(R.id.tv_enter_reward_countdown_num);
        TestSupport.waitUntil(() -> text(controller.get(), R.id.tv_enter_lightning_num).contains("/"));
        // After destroy and one idle second, the text must stay unchanged across 2.5 seconds of
        // wall-clock time, which a still-ticking countdown would have altered.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String left = countdown.getText().toString();
        long end = System.currentTimeMillis() + 2500;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(left, countdown.getText().toString());
    }

    @Test
    public void withoutAFilledAdTheStartOnlyTellsSo() {
        synchronized (state) {
            me.strength = 0;
        }
        // With fill off no ad can be shown, so the click only shows the failure toast and starts
        // no activity.
        ATSDK.setFillForTest(false);
        MainActivity main = openGameTab();
        main.findViewById(R.id.fl_enter_start).performClick();
        TestSupport.waitUntil(() -> "视频获取失败，再试一次".equals(TestSupport.latestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void ruleAwardAndLastRoundDialogs() {
        // Only this user has a score for yesterday's round, so the last-round ranking holds
        // exactly one row.
        User last = player("上期冠军", 0);
        synchronized (state) {
            last.quizRound = LocalDate.now().minusDays(1).toString();
            last.quizScore = 9;
        }
        MainActivity main = openGameTab();
        main.findViewById(R.id.tv_enter_rule).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        // The rule text is filled in after the dialog opens, so it is polled.
        TestSupport.waitUntil(() -> text(rule, R.id.tv_game_rulle).startsWith("1. 每局消耗1点体力"));

        main.findViewById(R.id.ll_game_total_bonus).performClick();
        RecyclerView tiers = ShadowDialog.getLatestDialog().findViewById(R.id.rv_game_dialog_list);
        TestSupport.waitUntil(() -> tiers.getChildCount() == 4);
        assertEquals("88元", ((TextView) tiers.getChildAt(0).findViewById(R.id.tv_item_award)).getText());
        // Four award tiers, the first paying 88元 and the last covering places 4 to 10.
        assertEquals("第4-10名", ((TextView) tiers.getChildAt(3).findViewById(R.id.tv_item_award_level)).getText());

        main.findViewById(R.id.tv_enter_last_bonus).performClick();
        RecyclerView ranking = ShadowDialog.getLatestDialog().findViewById(R.id.rv_game_dialog_list);
        TestSupport.waitUntil(() -> ranking.getChildCount() == 1);
        assertEquals("9", ((TextView) ranking.getChildAt(0).findViewById(R.id.tv_enter_item_real_score)).getText());
        assertEquals("上期冠军", ((TextView) ranking.getChildAt(0).findViewById(R.id.tv_enter_item_real_family)).getText());
    }

    /** A user on the server; score >= 0 sets this round's score. */
    private User player(String nick, int score) {
        User user = new User(state.newOpenid(), nick, null);
        synchronized (state) {
            // A negative score leaves quizRound unset, so the user has no score in today's round;
            // the fields and the add share one hold of the lock.
            if (score >= 0) {
                user.quizRound = LocalDate.now().toString();
                user.quizScore = score;
            }
            state.addUser(user);
        }
        return user;
    }

    /**
     * Builds and starts MainActivity, switches to the game tab and waits until the strength text
     * (x/5) and the rank are filled, which needs the server's answers.
     */
    private MainActivity openGameTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_game).performClick();
        TestSupport.waitUntil(() -> text(main, R.id.tv_enter_lightning_num).contains("/")
                && !text(main, R.id.tv_enter_real_rank).isEmpty());
        return main;
    }

    /**
     * Robolectric records started activities instead of launching them, so GameActivity is built
     * from the captured intent, after checking it asks for one strength, and the test waits for
     * its three answer rows.
     */
    private GameActivity startGame(MainActivity main) {
        main.findViewById(R.id.fl_enter_start).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("StrengthExertion", 0));
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        RecyclerView answers = game.findViewById(R.id.rv_qa_game_answer);
        TestSupport.waitUntil(() -> answers.getChildCount() == 3);
        return game;
    }

    /**
     * Clicks the first row whose answer matches right, using the adapter position as the child
     * index, which holds while all three rows are laid out; if none matches, nothing is clicked.
     */
    private void clickAnswer(GameActivity game, boolean right) {
        RecyclerView answers = game.findViewById(R.id.rv_qa_game_answer);
        QaGameAnswerAdapter adapter = (QaGameAnswerAdapter) answers.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).isRight() == right) {
                answers.getChildAt(i).performClick();
                return;
            }
        }
    }

    private boolean adReady() {
        return RewardInstance.getInstance()
                .getRewardManager(MainActivity.class.getCanonicalName()).isADReady();
    }

    /**
     * Same start click as startGame, but with no strength the captured intent opens the reward-ad
     * activity, built and started from it.
     */
    private TTRewardExpressVideoActivity openAd(MainActivity main) {
        main.findViewById(R.id.fl_enter_start).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TTRewardExpressVideoActivity.class, intent).setup().get();
    }

    /** "mm:ss" or "HH:mm:ss" in seconds. */
    private static int seconds(String time) {
        // Each field multiplies the total by 60 before adding: "01:02:03" gives (1*60+2)*60+3 =
        // 3723 and "00:07" gives 7; a non-numeric field throws NumberFormatException.
        int total = 0;
        for (String part : time.split(":")) {
            total = total * 60 + Integer.parseInt(part);
        }
        return total;
    }

    /**
     * The id must name a TextView, else the cast throws; a missing id gives a
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
