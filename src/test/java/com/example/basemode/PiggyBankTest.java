/*
 * Checks the floating piggy bank on the main screen, the daily coin screen it opens, and the
 * floating view's own show, tap, drag and remove behaviour. Each test seeds a fresh user in the
 * shared server state and in stored user info, then drives views with synthetic MotionEvents built
 * by touch and tap. The daily screen test follows one claim through the server, the stored flags
 * and a countdown to the end of the day. It then checks that a second claim changes nothing and
 * that the countdown stops once the activity is destroyed.
 */
package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.basemode.activity.chat.DailyCollectionCoinActivity;
import com.example.basemode.manager.UserManager;
import com.example.basemode.views.floating.FloatingMagnetView;
import com.example.basemode.views.floating.FloatingView;
import com.example.basemode.views.floating.FloatingViewListener;
import com.example.standin.ServerState;
import com.example.standin.User;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.xyz.event.EventInit;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PiggyBankTest {

    /**
     * Created once for the class, so users from earlier tests stay in its state; each test adds a
     * user of its own.
     */
    @ClassRule
    public static final TestSupport.Server STAND_IN = new TestSupport.Server();

    private ServerState state;
    private User user;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        state = STAND_IN.server.getState();
        user = new User(state.newOpenid(), "存钱罐用户", null);
        state.addUser(user);
        SpMmkv.put(UserManager.KEY_USER_INFO, "{\"openid\":\"" + user.openid + "\",\"nickName\":\"存钱罐用户\"}");
        // Waits for the event SDK uid after seeding and before any activity is built.
        TestSupport.waitUntil(() -> !EventInit.getInstance().getSdkUid().isEmpty());
    }

    /**
     * Tapping the floating view opens the daily coin screen with 100 coins ready. Claiming moves
     * 100 into the user's money ("1.00") and starts a countdown to the end of the day, and a
     * second claim on the same day leaves everything as it was.
     */
    @Test
    public void floatingPiggyBankOpensTheBankAndClaimsOncePerDay() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(floatingViewOf(main));
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DailyCollectionCoinActivity.class.getName(), intent.getComponent().getClassName());
        // The default passed to getBoolean is true, so false here proves the main screen wrote the
        // flag and that it was not just absent.
        assertEquals(false, SpMmkv.getBoolean("pig_has_received", true));
        assertEquals(100, SpMmkv.getInt("pig_today_coin", 0));

        // The controller is kept so the test can drive pause, stop and destroy at the end.
        ActivityController<DailyCollectionCoinActivity> screen = Robolectric.buildActivity(DailyCollectionCoinActivity.class, intent).setup();
        DailyCollectionCoinActivity bank = screen.get();
        TextView button = bank.findViewById(R.id.tv_has_btn);
        assertEquals("立即领取", button.getText().toString());
        assertEquals("100", text(bank, R.id.tv_today_money));
        assertEquals(View.GONE, bank.findViewById(R.id.lly_time_div).getVisibility());

        View receive = bank.findViewById(R.id.lly_receive_div);
        receive.performClick();
        TestSupport.waitUntil(() -> "明日可领".equals(button.getText().toString()));
        assertEquals(100, user.money);
        assertEquals("1.00", UserManager.getInstance().getMoney());
        assertTrue(SpMmkv.getBoolean("pig_has_received", false));
        TestSupport.waitUntil(() -> !text(bank, R.id.tv_second).isEmpty());
        // The hour and minute labels carry a colon, which is stripped before parsing. For "05:",
        // "12:" and "30" this gives 5*3600 + 12*60 + 30 = 18750 seconds.
        long shown = Long.parseLong(text(bank, R.id.tv_hour).replace(":", "")) * 3600
                + Long.parseLong(text(bank, R.id.tv_minute).replace(":", "")) * 60
                + Long.parseLong(text(bank, R.id.tv_second));
        // Builds the end of today at 23:59:59. Milliseconds are not cleared, so the expected value
        // can be up to a second off; the 3-second tolerance absorbs that plus the time spent since
        // the label was drawn.
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(System.currentTimeMillis()); // the app's clock
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        long left = (end.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        assertTrue(shown + " vs " + left, Math.abs(shown - left) <= 3);

        // the server refuses a second claim today: nothing changes
        receive.performClick();
        // Two requests in all: the first claim and this one.
        TestSupport.waitUntil(() -> state.getRequestCount("/play/piggybank/win") == 2);
        Thread.sleep(500); // the answer comes back
        // Runs the work the answer posted to the main thread before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, user.money);
        assertEquals(100, user.coin);
        assertEquals("1.00", UserManager.getInstance().getMoney());
        assertEquals("明日可领", button.getText().toString());

        // the countdown ends with the screen
        screen.pause().stop().destroy();
        // The label is read after destroy and read again after 1.5 seconds and an idle; an
        // unchanged value shows the countdown no longer ticks.
        String second = text(bank, R.id.tv_second);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, text(bank, R.id.tv_second));
    }

    /**
     * Attaching a new FloatingView puts its view straight into the content frame and fires onShow.
     * A tap fires onClick once, a drag of 190 pixels fires nothing, and remove detaches the view,
     * fires onRemove and clears getView.
     */
    @Test
    public void floatingViewShowsTakesTapsAndIsRemoved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        FloatingView floating = new FloatingView().listener(recorder(heard)).attach(main).add();
        FloatingMagnetView view = floating.getView();
        assertSame(main.findViewById(android.R.id.content), view.getParent());
        assertTrue(view.isShown());
        assertTrue(heard.contains("show"));

        tap(view);
        assertEquals(1, count(heard, "click"));
        // a drag moves it and is no tap
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 200));
        assertEquals(1, count(heard, "click"));

        floating.remove();
        assertNull(view.getParent());
        assertTrue(heard.contains("remove"));
        assertNull(floating.getView());
    }

    /**
     * Looks only at the direct children of the content frame, and fails the test if none of them
     * is a FloatingMagnetView.
     */
    private static FloatingMagnetView floatingViewOf(MainActivity main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingMagnetView) {
                return (FloatingMagnetView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no floating view");
    }

    /**
     * A down and an up at the same point with no move between them, which the view takes as a tap.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
    }

    /**
     * Down time and event time are both now, and the meta state is 0.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(List<String> heard, String name) {
        int n = 0;
        for (String s : heard) {
            n += s.equals(name) ? 1 : 0;
        }
        return n;
    }

    /**
     * Records each callback by name, in the order of the calls; the tests check only show, click
     * and remove.
     */
    private static FloatingViewListener recorder(final List<String> heard) {
        return new FloatingViewListener() {
            @Override
            public void onShow(FloatingMagnetView magnetView) {
                heard.add("show");
            }

            @Override
            public void onRemove(FloatingMagnetView magnetView) {
                heard.add("remove");
            }

            @Override
            public void onVisible(FloatingMagnetView magnetView) {
                heard.add("visible");
            }

            @Override
            public void onInvisible(FloatingMagnetView magnetView) {
                heard.add("invisible");
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                heard.add("click");
            }

            @Override
            public void onClose(FloatingMagnetView magnetView) {
                heard.add("close");
            }
        };
    }
}
