package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.example.basemode.activity.share.zxing.QRCodeCreator;
import com.example.basemode.activity.share.zxing.QRCodeDrawer;
import com.example.basemode.activity.share.zxing.QrcodeConfig;
import com.example.basemode.activity.share.zxing.QrcodeView;
import com.example.basemode.ad.banner.BannerInstance;
import com.example.basemode.ad.banner.BannerListener;
import com.example.basemode.ad.banner.BannerManager;
import com.example.basemode.ad.exceptions.MediationRequestInfoException;
import com.example.basemode.ad.splash.MediationRequestInfoFactory;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.utils.AudioPlayerUtils;
import com.example.basemode.utils.CopyButtonUtils;
import com.example.basemode.utils.CountdownTimerUtils;
import com.example.netkreport.http.security.DecryptManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The first-commit parts that other code calls and nothing starts: QR code, banner ads, mediation
 * request infos, the countdown, copy and audio helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class CalledPartsTest {

    @ClassRule
    public static final TestSupport.Server STAND_IN = new TestSupport.Server();

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeDecodesToItsMessageInEachStyleAndTheViewDrawsItOnceConfigured() throws Exception {
        QrcodeConfig square = qrConfig("https://example.com/invite?code=A1B2C3");
        QrcodeConfig logo = qrConfig("邀请码 A1B2C3");
        logo.logoOption.logoStyle = 2;
        logo.logoOption.logoBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.logoOption.logoBitmap.eraseColor(Color.RED);
        QrcodeConfig gradient = qrConfig("gradient 渐变");
        gradient.qrcodeOption.gradientStyle = 2;
        gradient.qrcodeOption.gradientColor = Color.rgb(26, 35, 126);
        QRCodeCreator creator = new QRCodeCreator();
        for (QrcodeConfig config : Arrays.asList(square, logo, gradient)) {
            assertEquals(config.qrcodeOption.msg, decode(creator.createQRCode(config)));
        }

        QrcodeView view = new QrcodeView(app);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 500);
        assertTrue(draw(view).sameAs(Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888)));
        view.setQrCodeConfig(square);
        assertEquals(square.qrcodeOption.msg, decode(draw(view)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeFollowsANewSizeAndATooLongMessageDrawsNothing() throws Exception {
        QrcodeConfig config = qrConfig("https://example.com/invite?code=A1B2C3");
        QRCodeCreator creator = new QRCodeCreator();
        Bitmap first = creator.createQRCode(config);
        config.qrcodeOption.qrHeight = 400;
        Bitmap taller = creator.createQRCode(config);
        assertEquals(400, taller.getHeight());
        config.qrcodeOption.qrWidth = 400;
        creator.createQRCode(config);
        assertFalse(first.isRecycled() || taller.isRecycled());

        QrcodeView view = new QrcodeView(app);
        view.setQrCodeConfig(qrConfig(config.qrcodeOption.msg));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        draw(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 700);
        assertEquals(config.qrcodeOption.msg, decode(draw(view)));

        QrcodeConfig tooLong = qrConfig(new String(new char[3000]).replace('\0', 'x'));
        assertNull(new QRCodeDrawer().draw(tooLong, new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888))));
    }

    @Test
    public void theAloneServiceKeepsItsPlainClientAfterAnApiCall() {
        RtRxOkHttp.getApiService(new DecryptManager());
        assertTrue(RtRxOkHttp.getOkHttpClient().interceptors().isEmpty());
    }

    @Test
    public void bannerLoadsIntoItsContainerAndCallsBackOnlyWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> heard = new ArrayList<>();
        BannerManager manager = new BannerManager(activity);
        manager.setBannerListener((BannerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{BannerListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                }));
        manager.attachView(container);
        ATBannerView banner = (ATBannerView) container.getChildAt(0);

        manager.showAD(false);
        TestSupport.waitUntil(() -> banner.getChildCount() > 0);
        assertTrue(heard.isEmpty());

        manager.showAD(true);
        TestSupport.waitUntil(() -> heard.contains("onBannerShow"));
        banner.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerShow", "onBannerClicked"), heard);
        ATSDK.setFillForTest(false);
        try {
            manager.showAD(true);
            TestSupport.waitUntil(() -> heard.contains("onBannerFailed"));
            assertFalse(manager.isADReady());
        } finally {
            ATSDK.setFillForTest(true);
        }

        BannerInstance.getInstance().putBannerManager("banner", manager);
        BannerInstance.getInstance().putBannerManager("banner", new BannerManager(activity));
        assertSame(manager, BannerInstance.getInstance().getBannerManager("banner"));
        BannerInstance.getInstance().removeAll();
    }

    @Test
    public void mediationRequestInfosRefuseMissingIds() throws Exception {
        assertRefused(MediationRequestInfoFactory.MEDIATION_REQUEST_INFO_CJ,
                new MediationRequestInfoFactory.Builder().setAppId("1").setPlacementId("2"), "TopOn sourceId must not empty!");
        assertRefused(MediationRequestInfoFactory.MEDIATION_REQUEST_INFO_GT,
                new MediationRequestInfoFactory.Builder().setSourceId("3").setPlacementId("2"), "gt appId must not empty!");
        assertRefused(MediationRequestInfoFactory.MEDIATION_REQUEST_INFO_KS,
                new MediationRequestInfoFactory.Builder().setSourceId("3").setAppId("1"), "ks placementId must not empty!");
    }

    @Test
    public void countdownShowsSecondsLeftThenOffersToSendAgain() {
        TextView button = new TextView(app);
        new CountdownTimerUtils(button, 60000, 1000).start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59S后重试", button.getText().toString());
        assertFalse(button.isClickable());
        Spanned counting = (Spanned) button.getText();
        assertEquals(0xFF999999, counting.getSpans(0, counting.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals("发送验证码", button.getText().toString());
        assertTrue(button.isClickable());
        assertEquals(0xFFFF6501, button.getCurrentTextColor());
    }

    @Test
    public void copyButtonPutsTheTextOnTheClipboard() {
        TextView qq = new TextView(app);
        qq.setText("123456789");
        new CopyButtonUtils(app, qq).init();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", TestSupport.latestToast());
    }

    @Test
    public void audioPlaysAFileAndReportsItsProgress() throws Exception {
        String path = new File(app.getCacheDir(), "red_coming.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // a call in the wrong state throws, as on a device
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        String[] heard = new String[3];
        AudioPlayerUtils player = new AudioPlayerUtils(app);
        player.setListener((progress, currentTime, totalTime) -> {
            heard[0] = currentTime;
            heard[1] = totalTime;
            heard[2] = String.valueOf(progress);
        });
        player.setAudioUrl(path);
        player.startPlayer(path);
        assertTrue(player.getPlaying());
        // a second of play, then the next once-a-second report (it comes on its own thread)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        heard[0] = null;
        long end = System.currentTimeMillis() + 5000;
        while (heard[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("00:00:01", "00:00:05", "0.2"), Arrays.asList(heard));
        player.pausePlayer();
        assertFalse(player.getPlaying());

        // the same player takes another track
        String other = new File(app.getCacheDir(), "other.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(other), new ShadowMediaPlayer.MediaInfo(8000, 0));
        player.setAudioUrl(other);
        player.startPlayer(other);
        end = System.currentTimeMillis() + 5000;
        while (!"00:00:08".equals(heard[1]) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("00:00:08", heard[1]);
        player.destory();
    }

    private static QrcodeConfig qrConfig(String msg) {
        QrcodeConfig config = new QrcodeConfig();
        config.qrcodeOption.msg = msg;
        config.qrcodeOption.padding = 20;
        return config;
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static void assertRefused(int type, MediationRequestInfoFactory.Builder builder, String message) {
        try {
            MediationRequestInfoFactory.getMediationRequestInfo(type, builder);
            fail("accepted");
        } catch (MediationRequestInfoException e) {
            assertEquals("generate MediationRequestInfo error,msg=" + message, e.getMessage());
        }
    }
}
