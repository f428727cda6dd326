package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.example.basemode.activity.chat.ReceiveRedPackageSuccessActivity;
import com.example.basemode.ad.reward.RewardInstance;
import com.example.basemode.ad.splash.SplashInstance;

import com.example.basemode.manager.UserManager;
import com.example.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the stand-in server on the port of base_url for a test class, and waits on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Use as a @ClassRule: the server must listen before each test's App starts.
     */
    public static class Server extends ExternalResource {
        /**
         * Null until before() runs.
         */
        public StandInServer server;

        @Override
        protected void before() {
            server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /**
     * The app's singletons outlive a test in Robolectric's class loader: forget the cached user and
     * the ad managers kept for the screens of an earlier test.
     */
    public static void resetApp() throws Exception {
        // Clearing the private static field drops the cached instance with its user; renaming the
        // field makes this throw NoSuchFieldException.
        Field field = UserManager.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
        SplashInstance.getInstance().removeAll();
        RewardInstance.getInstance().removeAll();
    }

    /**
     * Text of the latest toast, whether plain or with its own view (blankj ToastUtils).
     */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast without a view of its own holds plain text; otherwise the first TextView found
        // depth-first gives the text.
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return findText(toast.getView());
    }

    /**
     * Depth-first; the first TextView wins even when its text is empty.
     */
    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** The reward video screen that host started, with the tip layer over it. */
    public static ActivityController<TTRewardExpressVideoActivity> showAd(Activity host) {
        // Peek leaves the intent queued, so getNextStartedActivity below takes the same one.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        ActivityController<TTRewardExpressVideoActivity> ad = Robolectric.buildActivity(
                TTRewardExpressVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertNotNull(find(ad.get().getWindow().getDecorView(), tip()));
        return ad;
    }

    /** Watches the ad to its end, closes it and sees the tip layer go. */
    public static void closeAd(ActivityController<TTRewardExpressVideoActivity> ad) {
        View tip = find(ad.get().getWindow().getDecorView(), tip());
        // Three seconds of looper time to reach the end of the ad before backing out.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        // The tip layer must be detached once the ad screen is destroyed.
        assertNull(tip.getParent());
    }

    private static String tip() {
        return RuntimeEnvironment.getApplication().getString(R.string.reward_tip);
    }

    /** The success screen that host started after a claim. */
    public static ReceiveRedPackageSuccessActivity successFrom(Activity host) {
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ReceiveRedPackageSuccessActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReceiveRedPackageSuccessActivity.class, intent).setup().get();
    }

    /** The text view under view that shows text, or null. */
    public static View find(View view, String text) {
        // The whole text must match exactly; text must not be null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Advances the main looper (timers, posted answers) 100 ms a step until the condition holds, for
     * at least 30 s of real time (Robolectric's clock only moves with the looper, so steps are counted).
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The condition is checked before any step, so one that already holds returns without
        // moving the looper.
        for (int step = 0; !condition.getAsBoolean(); step++) {
            // 1501 steps: about 1501 × 20 ms ≈ 30 s of real time and 1501 × 100 ms ≈ 150 s of
            // looper time.
            if (step > 1500) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep gives background threads, such as server answers, time to post to
                // the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
