package com.example.basemode;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.basemode.ad.reward.RewardInstance;
import com.example.basemode.ad.splash.SplashInstance;

import com.example.basemode.manager.UserManager;
import com.example.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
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
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return findText(toast.getView());
    }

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

    /**
     * Advances the main looper (timers, posted answers) 100 ms a step until the condition holds, for
     * at least 30 s of real time (Robolectric's clock only moves with the looper, so steps are counted).
     */
    public static void waitUntil(BooleanSupplier condition) {
        for (int step = 0; !condition.getAsBoolean(); step++) {
            if (step > 1500) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
