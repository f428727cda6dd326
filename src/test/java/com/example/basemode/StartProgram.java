package com.example.basemode;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.dialog.PublicHintDialog;
import com.example.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.time.Duration;

/**
 * The program's start (README): the launcher as a user meets it, with the stand-in server, writing
 * a PNG of each screen it reaches to target/screens/. A stand-in server already running on the port
 * (run alone, say to offer an update) is used; else one starts here. Run by name only; not part of
 * the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /**
     * Null when a server was already on the port, so stopServer leaves that server running.
     */
    private static StandInServer own;

    @BeforeClass
    public static void startServer() {
        try {
            own = new StandInServer(StandInServer.DEFAULT_PORT).start();
        } catch (UncheckedIOException e) {
            // Only a bind failure means the port is taken; any other I/O failure still fails the
            // run.
            if (!(e.getCause() instanceof BindException)) {
                throw e;
            }
            System.out.println("using the stand-in server already on port " + StandInServer.DEFAULT_PORT);
        }
    }

    @AfterClass
    public static void stopServer() {
        if (own != null) {
            own.stop();
        }
    }

    @Test
    public void start() throws IOException, InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup ad = login.findViewById(R.id.fl_ad_container);
        TestSupport.waitUntil(() -> ad.getChildCount() > 0);
        screen(login, "1-splash");
        View weChat = login.findViewById(R.id.ll_login_wechat);
        TestSupport.waitUntil(() -> weChat.getVisibility() == View.VISIBLE);
        login.findViewById(R.id.iv_login_user_privacy_select).performClick();
        screen(login, "2-login");

        weChat.performClick();
        TestSupport.waitUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Robolectric does not launch the started intent itself, so the main screen is built from
        // it here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        screen(main, "3-main");

        // the update check answers at once; the offer shows only when the server has a newer version
        for (int step = 0; step < 100 && !(ShadowDialog.getLatestDialog() instanceof PublicHintDialog); step++) {
            // At most 100 steps of 100 ms, about 10 s of looper time; no offer by then is not a
            // failure.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (ShadowDialog.getLatestDialog() instanceof PublicHintDialog) {
            screen(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.MeasureSpec.AT_MOST, "4-update-offer");
        }
    }

    private static void screen(Activity activity, String name) throws IOException {
        screen(activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, name);
    }

    /** mode EXACTLY: a whole 720x1280 screen; AT_MOST: a dialog at its own size. */
    private static void screen(View root, int mode, String name) throws IOException {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, mode), View.MeasureSpec.makeMeasureSpec(1280, mode));
        // Measure and layout come before createBitmap: an unmeasured view is 0 by 0, and a 0-sized
        // bitmap throws.
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result is ignored: mkdirs returns false when the folder already exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
    }
}
