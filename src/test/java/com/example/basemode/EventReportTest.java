/*
 * Robolectric tests that drive the event-reporting library against the server held by the STAND_IN
 * class rule and check what that server records in its ServerState. Each test resets the app and
 * waits until device registration has produced a non-empty sdkUid. It then triggers events or adds
 * strategies on the server and polls with TestSupport.waitUntil until the effect shows. Delayed
 * events are released by idling the main looper, so the tests decide when batches go out. Tests
 * that change strategies undo them in a finally block, because every test in the class talks to
 * the same server.
 */
package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.example.netkreport.eventreport.BaseEventReportConfig;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.standin.EventBatch;
import com.example.standin.ServerState;
import com.xyz.event.EventInit;
import com.xyz.event.EventListener;
import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.car.HttpCar;
import com.xyz.event.manager.ConfiguratorManager;
import com.xyz.event.utils.ShareUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventReportTest {

    /**
     * As a class rule, one server serves all tests here and this class never resets its state, so
     * checks match batches by sdkUid or compare against counts taken at the start of a test.
     */
    @ClassRule
    public static final TestSupport.Server STAND_IN = new TestSupport.Server();

    private Application app;
    private ServerState state;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
        state = STAND_IN.server.getState();
    }

    @Test
    public void startRegistersDeviceAndEventsReachTheServer() {
        EventInit event = EventInit.getInstance();
        // Registration is asynchronous; until it finishes, getSdkUid is empty and would match no
        // batch on the server.
        TestSupport.waitUntil(() -> !event.getSdkUid().isEmpty());
        String sdkUid = event.getSdkUid();
        // The server's record for this device id must hold the same sdkUid the library received.
        assertEquals(state.getSdkUid(ShareUtil.getInstance(app).getDeviceId()), sdkUid);
        assertEquals(ServerState.DEFAULT_PROVINCE_ID, event.getProvinceId());
        assertEquals(ServerState.DEFAULT_CNAME, event.getCname());

        // the cold start of App is an instant event
        TestSupport.waitUntil(() -> receivedInOneBatch(sdkUid, "app_use_cold_start", 1));
        // One slot per send below; each listener writes "ok ..." or "fail ..." into its own index,
        // and the test polls until that slot is non-null.
        final String[] heard = new String[2];
        event.getEventCar().send(EventInfo.genEvent("app_use_cold_start", listener(heard, 0)));
        TestSupport.waitUntil(() -> heard[0] != null);
        assertTrue(heard[0].startsWith("ok"));

        // delay events wait, then go together
        for (int i = 0; i < 3; i++) {
            DelayedTimeEventReportUtils.showWithdrawalRulePage();
        }
        // 29 seconds of idling must not flush the three delayed events; one more second, 30 in
        // total, releases them, and receivedInOneBatch then needs all three in a single batch.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(0, state.countEvents("app_show_withdrawal_rule_page"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.waitUntil(() -> receivedInOneBatch(sdkUid, "app_show_withdrawal_rule_page", 3));

        // A name the server never registered is rejected through onFail and never appears among
        // the server's event names.
        event.getEventCar().send(EventInfo.genEvent("app_never_registered", listener(heard, 1)));
        TestSupport.waitUntil(() -> heard[1] != null);
        assertTrue(heard[1].startsWith("fail"));
        assertFalse(state.getEventNames().contains("app_never_registered"));
    }

    @Test
    public void eachPageAndButtonIsReportedUnderItsOwnName() {
        EventInit event = EventInit.getInstance();
        TestSupport.waitUntil(() -> !event.getSdkUid().isEmpty());
        List<String> names = Arrays.asList(BaseEventReportConfig.APP_SHOW_LOCAL_GROUP_PAGE,
                BaseEventReportConfig.APP_SHOW_SYSTEM_MESSAGE_PAGE, BaseEventReportConfig.APP_CLICK_WITHDRAWAL_BTN,
                BaseEventReportConfig.APP_CLICK_PIGGY_BANK_BTN, BaseEventReportConfig.APP_CLICK_USER_SEND_MESSAGE_BTN);
        // The five constants must be distinct, otherwise two reports would share a name and the
        // per-name checks below could not tell them apart.
        assertEquals(names.size(), new HashSet<>(names).size());
        DelayedTimeEventReportUtils.showLocalGroupPage();
        DelayedTimeEventReportUtils.showSystemMessagePage();
        DelayedTimeEventReportUtils.clickWithdrawalBtn();
        DelayedTimeEventReportUtils.clickPiggyBankBtn();
        DelayedTimeEventReportUtils.clickSendMessageBtn("message_text");
        // Idling the full 30 seconds flushes the delayed events; waiting for the first name gives
        // the upload time to arrive before each name is checked to appear exactly once in one
        // batch.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        TestSupport.waitUntil(() -> state.countEvents(names.get(0)) > 0);
        for (String name : names) {
            assertTrue(name, receivedInOneBatch(event.getSdkUid(), name, 1));
        }
    }

    @Test
    public void requestRulesFollowTheServerStrategies() {
        // the start-up strategy fetch runs before the device registration that sets the sdkUid
        TestSupport.waitUntil(() -> !EventInit.getInstance().getSdkUid().isEmpty());
        HttpCar http = EventInit.getInstance().getHttpCar();
        // Before any strategy is added, a path with no param rule gives null and /play/login is
        // allowed.
        assertNull(http.getHttpParam("/play/not/registered"));
        assertTrue(http.checkHttpAction("/play/login"));
        try {
            // The http action rule blocks /play/login and the param rule adds channel=store;
            // checkHttpAction turning false is the sign that the reload has taken effect.
            state.addStrategy("http", "action", "", "/play/login", "");
            state.addStrategy("http", "param", "", "channel", "store");
            reloadStrategies();
            TestSupport.waitUntil(() -> !http.checkHttpAction("/play/login"));
            assertEquals("store", http.getHttpParam("/play/login").optString("channel"));
            assertTrue(http.checkHttpAction("/play/userInfo"));
        } finally {
            // Runs even after a failed assertion, so later tests find /play/login allowed again.
            state.clearStrategies();
            reloadStrategies();
            TestSupport.waitUntil(() -> http.checkHttpAction("/play/login"));
        }
    }

    @Test
    public void eventStrategiesStopEventsAndAddParamsOfTheirKind() {
        EventInit event = EventInit.getInstance();
        TestSupport.waitUntil(() -> !event.getSdkUid().isEmpty());
        TestSupport.waitUntil(() -> receivedInOneBatch(event.getSdkUid(), "app_use_cold_start", 1));
        // Baselines are taken first because earlier tests' batches stay on the server; later
        // checks look only at what is added past them.
        int batches = state.getEventBatches().size();
        int coldStarts = state.countEvents("app_use_cold_start");
        int rulePages = state.countEvents("app_show_withdrawal_rule_page");
        int uploadExceptions = state.countEvents("event_schedule_upload_exp");
        try {
            // Blocks the instant event app_use_cold_start, adds channel=store to delay events, and
            // blocks the path http_event_strategy, whose check turning false shows the reload
            // applied.
            state.addStrategy("event", "action", "instant", "app_use_cold_start", "");
            state.addStrategy("event", "param", "delay", "channel", "store");
            state.addStrategy("http", "action", "", "http_event_strategy", "");
            reloadStrategies();
            TestSupport.waitUntil(() -> !event.getHttpCar().checkHttpAction("http_event_strategy"));

            final String[] heard = new String[1];
            event.getEventCar().send(EventInfo.genEvent("app_use_cold_start", listener(heard, 0)));
            TestSupport.waitUntil(() -> heard[0] != null);
            assertTrue(heard[0].startsWith("fail"));

            DelayedTimeEventReportUtils.showWithdrawalRulePage();
            // 30 seconds releases the delayed rule-page event, which should now carry the added
            // channel param.
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            TestSupport.waitUntil(() -> state.countEvents("app_show_withdrawal_rule_page") > rulePages);
            // the strategy endpoint is now restricted: the library reports that instead
            reloadStrategies();
            TestSupport.waitUntil(() -> state.countEvents("event_schedule_upload_exp") > uploadExceptions);
            // Only batches added during this test are checked: a batch holding the rule-page event
            // must carry channel=store and every other batch none, which also covers the
            // upload-exception report.
            for (EventBatch batch : state.getEventBatches().subList(batches, state.getEventBatches().size())) {
                boolean delayed = batch.names().contains("app_show_withdrawal_rule_page");
                assertEquals(delayed ? "store" : null, batch.params.get("channel"));
            }
            assertEquals(coldStarts, state.countEvents("app_use_cold_start"));
        } finally {
            state.clearStrategies();
            // Rather than calling reloadStrategies, this stores a configurator holding only the
            // current updateTime and re-initialises the manager from it.
            ShareUtil.getInstance(app).setConfigurator("{\"updateTime\":" + System.currentTimeMillis() + "}");
            ConfiguratorManager.getInstance().init(app);
        }
    }

    /**
     * Empties the stored configurator and re-inits ConfiguratorManager so strategies are fetched
     * again; the change lands later, so callers poll until a rule takes effect.
     */
    private void reloadStrategies() {
        ShareUtil.getInstance(app).setConfigurator("");
        ConfiguratorManager.getInstance().init(app);
    }

    /**
     * True when any batch from this sdkUid holds name exactly count times: for names [a, a, b],
     * count 2 for a matches but count 1 does not.
     */
    private boolean receivedInOneBatch(String sdkUid, String name, int count) {
        for (EventBatch batch : state.getEventBatches()) {
            if (sdkUid.equals(batch.sdkUid) && Collections.frequency(batch.names(), name) == count) {
                return true;
            }
        }
        return false;
    }

    /**
     * The array slot lets the anonymous listener hand "ok " or "fail " plus the message back to
     * the polling test.
     */
    private static EventListener listener(final String[] heard, final int index) {
        return new EventListener() {
            @Override
            public void onSuccess(String s) {
                heard[index] = "ok " + s;
            }

            @Override
            public void onFail(String s) {
                heard[index] = "fail " + s;
            }
        };
    }
}
