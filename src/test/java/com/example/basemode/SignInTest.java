/*
 * Drives LoginActivity under Robolectric against the server that STAND_IN runs, covering first
 * start (splash ad, then WeChat sign-in once the agreement is ticked), a second launch in one
 * process, a stored user going straight to MainActivity, an ad error that arrives after the
 * timeout, a stored user without an openid, and the agreement pages. Each test first runs setUp,
 * which clears the app's cached singletons and grants phone-state and storage permissions. Tests
 * then build activities and step the main looper with TestSupport.waitUntil until a view or
 * finishing state appears. They check the result against the server's state through
 * STAND_IN.server.getState().
 */
package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.anythink.core.api.ATSDK;
import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.manager.UserManager;
import com.example.standin.User;
import com.mirenor.mclibrary.utils.SpMmkv;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * One server serves every test in the class, so its state builds up across tests; request
     * counts are read before an action and compared after it, never as absolute numbers.
     */
    @ClassRule
    public static final TestSupport.Server STAND_IN = new TestSupport.Server();

    @Before
    public void setUp() throws Exception {
        // Without this, a user signed in by an earlier test could still be cached in UserManager,
        // and the assertNull on getUserInfo in the first-start test would not hold.
        TestSupport.resetApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void firstStartShowsSplashThenSignsInWithWeChat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View adContainer = login.findViewById(R.id.fl_ad_container);
        View weChat = login.findViewById(R.id.ll_login_wechat);
        // The splash comes first: the ad container gains a child, and only later does the WeChat
        // button turn visible, meaning the splash has given way to the sign-in controls.
        TestSupport.waitUntil(() -> ((android.view.ViewGroup) adContainer).getChildCount() > 0);
        TestSupport.waitUntil(() -> weChat.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_privacy).getVisibility());

        // The agreement box is not ticked yet, so the click only toasts "请同意用户协议" and nobody is
        // signed in.
        weChat.performClick();
        assertEquals("请同意用户协议", TestSupport.latestToast());
        assertNull(UserManager.getInstance().getUserInfo());

        // After the box is ticked, the same click signs in: the activity finishes, toasts "登陆成功"
        // and starts MainActivity.
        login.findViewById(R.id.iv_login_user_privacy_select).performClick();
        weChat.performClick();
        TestSupport.waitUntil(login::isFinishing);
        assertEquals("登陆成功", TestSupport.latestToast());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The nickname cached by UserManager must equal the one the server holds for the returned
        // openid, so the cached user came from the server's login answer.
        User user = STAND_IN.server.getState().findUser(UserManager.getInstance().getUserInfo().getOpenid());
        assertEquals(user.nickName, UserManager.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void reopeningInTheSameProcessShowsTheSplashAndSignInAgain() {
        // The first launch runs its whole lifecycle to destroy; the second launch in the same
        // process must still show the splash ad and then the WeChat button.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        ViewGroup firstAd = first.get().findViewById(R.id.fl_ad_container);
        TestSupport.waitUntil(() -> firstAd.getChildCount() > 0);
        first.pause().stop().destroy();

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup ad = again.findViewById(R.id.fl_ad_container);
        TestSupport.waitUntil(() -> ad.getChildCount() > 0);
        TestSupport.waitUntil(() -> again.findViewById(R.id.ll_login_wechat).getVisibility() == View.VISIBLE);
    }

    @Test
    public void storedUserGoesStraightToMain() {
        // A stored JSON user with an openid counts as signed in: the login request count taken
        // before launch must be unchanged afterwards, and the WeChat button stays GONE.
        SpMmkv.put(UserManager.KEY_USER_INFO, "{\"openid\":\"o-stored\",\"nickName\":\"老用户\"}");
        int logins = STAND_IN.server.getState().getRequestCount("/play/login");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, login.findViewById(R.id.ll_login_wechat).getVisibility());
        assertEquals(logins, STAND_IN.server.getState().getRequestCount("/play/login"));
    }

    @Test
    public void anAdErrorAfterTheTimeoutOpensTheMainScreenOnce() throws Exception {
        SpMmkv.put(UserManager.KEY_USER_INFO, "{\"openid\":\"o-stored\",\"nickName\":\"老用户\"}");
        // With fill off, the ad's answer is an error that arrives after the activity's 4 s timer.
        // The two checks take the first started intent and then require the queue to be empty, so
        // a second MainActivity start, one from the timer and one from the late error, fails the
        // test. The finally block turns fill back on for later tests.
        ATSDK.setFillForTest(false);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Thread.sleep(4500); // the 4 s timer ends before the ad's answer is delivered
            TestSupport.waitUntil(login::isFinishing);
            // Gives the late ad answer another second of looper time to arrive before the started
            // activities are checked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            ATSDK.setFillForTest(true);
        }
    }

    @Test
    public void aStoredUserWithoutOpenidSignsInAsTheNewUser() {
        // A stored user without an openid is not treated as signed in: the sign-in controls
        // appear, and a WeChat sign-in creates a user that the server then knows.
        SpMmkv.put(UserManager.KEY_USER_INFO, "{\"nickName\":\"旧用户\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View weChat = login.findViewById(R.id.ll_login_wechat);
        TestSupport.waitUntil(() -> weChat.getVisibility() == View.VISIBLE);
        login.findViewById(R.id.iv_login_user_privacy_select).performClick();
        weChat.performClick();
        TestSupport.waitUntil(login::isFinishing);
        assertNotNull(STAND_IN.server.getState().findUser(UserManager.getInstance().getUserInfo().getOpenid()));
    }

    @Test
    public void agreementLinkOpensPrivacyPolicyAndTypeOneTheUserAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_user_privacy).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("agreementType", 0));

        AgreementDetailsActivity privacy = Robolectric.buildActivity(AgreementDetailsActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) privacy.findViewById(R.id.tv_agreement_content)).getText().toString().startsWith("隐私政策"));

        Intent user = new Intent(login, AgreementDetailsActivity.class).putExtra("agreementType", 1);
        AgreementDetailsActivity agreement = Robolectric.buildActivity(AgreementDetailsActivity.class, user).setup().get();
        assertTrue(((TextView) agreement.findViewById(R.id.tv_agreement_content)).getText().toString().startsWith("用户协议"));
    }
}
