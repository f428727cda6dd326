/*
 * Checks the app's update flow against the server that STAND_IN runs. UpdateEndpoints.offer sets
 * the version the server offers, and MainActivity asks /play/update/config when it starts, showing
 * a PublicHintDialog when offered version 2 and none when offered version 1. VersionUpdateActivity
 * then downloads the package and, in the first test, starts the installer. setUp resets the app's
 * singletons, grants permissions and waits for the event SDK's uid. Each test reads request and
 * event counts from the shared server state as before/after differences.
 */
package com.example.basemode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.example.basemode.dialog.PublicHintDialog;
import com.example.standin.ServerState;
import com.example.standin.UpdateEndpoints;
import com.mirenor.mclibrary.activity.VersionUpdateActivity;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.xyz.event.EventInit;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @ClassRule
    public static final TestSupport.Server STAND_IN = new TestSupport.Server();

    /**
     * Compared as a whole array with the permissions VersionUpdateActivity requests, so any extra
     * or missing permission fails the check.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    /**
     * Shared by every test in the class, so counts are read before an action and compared after
     * it.
     */
    private ServerState state;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        state = STAND_IN.server.getState();
        // Waits until EventInit holds a non-empty SDK uid before any test starts, failing after
        // the 1500 looper steps that waitUntil allows.
        TestSupport.waitUntil(() -> !EventInit.getInstance().getSdkUid().isEmpty());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        // Version 2 is above what the app reports, since version 1 offers nothing, so MainActivity
        // shows the dialog with the offer's title and message.
        UpdateEndpoints.offer(STAND_IN.server, 2, "发现新版本", "修复了已知问题");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PublicHintDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());

        // The right button only records a start of VersionUpdateActivity, so the test builds that
        // activity itself from the recorded intent.
        dialog.findViewById(R.id.btn_dialog_right).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VersionUpdateActivity.class.getName(), intent.getComponent().getClassName());

        VersionUpdateActivity update = Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup().get();
        // The download runs until the activity finishes itself. The progress label then reads
        // "100%", the file in the app's files dir has the 64 × 1024 = 65536 bytes checked here,
        // and an ACTION_VIEW intent with the apk MIME type asks to install it.
        TestSupport.waitUntil(update::isFinishing);
        assertEquals("100%", ((TextView) update.findViewById(com.mirenor.mclibrary.R.id.baifenbi)).getText().toString());
        File saved = new File(update.getFilesDir(), "basemode.apk");
        assertEquals(64 * 1024, saved.length());
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionOffersNothingAndGrantedPermissionsAreReported() throws InterruptedException {
        UpdateEndpoints.offer(STAND_IN.server, 1, "发现新版本", "同一版本");
        // Taken before MainActivity starts, because earlier tests in the class have already made
        // requests to the same server.
        int checks = state.getRequestCount("/play/update/config");
        int reported = state.countEvents("app_power_permission_read_phone_state");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for exactly one more config request, then sleeps 500 ms of real time so that the
        // answer can come back outside the looper; the idle then delivers it, and no dialog may be
        // showing.
        TestSupport.waitUntil(() -> state.getRequestCount("/play/update/config") == checks + 1);
        Thread.sleep(500); // the answer comes back
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // phone state granted, external storage reading not: only the phone state is reported
        assertTrue(SpMmkv.getBoolean("sp_permission_read_phone_state", false));
        assertFalse(SpMmkv.getBoolean("sp_permission_read_write_status", false));
        // Jumps the looper 30 s, then keeps stepping until the server has received a phone-state
        // permission event beyond the count taken at the start.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        TestSupport.waitUntil(() -> state.countEvents("app_power_permission_read_phone_state") > reported);
    }

    @Test
    public void downloadAsksForStorageFirstAndNeedsAnAddress() {
        UpdateEndpoints.offer(STAND_IN.server, 2, "发现新版本", "");
        // Storage stays denied so that the default path can show that no request is needed and the
        // external path can show the request.
        shadowOf(app).denyPermissions(STORAGE);
        int downloads = state.getRequestCount(UpdateEndpoints.PACKAGE_PATH);
        // the default path is the app's own files: no storage permission needed
        Intent intent = new Intent(app, VersionUpdateActivity.class)
                .putExtra("url", STAND_IN.server.getBaseUrl() + UpdateEndpoints.PACKAGE_PATH);
        // With only a url, the file goes to the app's files dir: no permission is requested and
        // exactly one download is made.
        VersionUpdateActivity update = Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup().get();
        assertNull(shadowOf(update).getLastRequestedPermission());
        TestSupport.waitUntil(update::isFinishing);
        assertEquals(downloads + 1, state.getRequestCount(UpdateEndpoints.PACKAGE_PATH));
        // not an "apk" download: saved, not installed
        assertTrue(new File(update.getFilesDir(), "basemode.apk").isFile());
        assertNull(shadowOf(update).getNextStartedActivity());

        // A path on external storage needs storage access. The activity requests it with code 321,
        // and Robolectric records both the request and a start of the system permission screen. No
        // download happens yet, so the count stays at one more than at the start.
        File external = new File(Environment.getExternalStorageDirectory(), "download");
        update = Robolectric.buildActivity(VersionUpdateActivity.class,
                new Intent(intent).putExtra("path", external.getAbsolutePath())).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(update).getLastRequestedPermission();
        assertEquals(321, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(update).getNextStartedActivity().getAction());
        assertEquals(downloads + 1, state.getRequestCount(UpdateEndpoints.PACKAGE_PATH));

        // Granting the permission and passing the result back with the same code 321 resumes the
        // download into the external folder; the count reaches two more than at the start, and
        // again nothing is installed.
        shadowOf(app).grantPermissions(STORAGE);
        update.onRequestPermissionsResult(321, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.waitUntil(update::isFinishing);
        assertEquals(downloads + 2, state.getRequestCount(UpdateEndpoints.PACKAGE_PATH));
        assertTrue(new File(external, "basemode.apk").isFile());
        assertNull(shadowOf(update).getNextStartedActivity());

        // Without a url extra, the activity toasts that the download address must not be empty,
        // and it does not finish.
        VersionUpdateActivity noUrl = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get();
        assertEquals("文件下载地址不可为空", TestSupport.latestToast());
        assertFalse(noUrl.isFinishing());
    }
}
