package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.basemode.activity.chat.ChatFamilyMessageActivity;
import com.example.basemode.activity.chat.ChatRegionMessageActivity;
import com.example.basemode.activity.chat.ChatSystemMessageActivity;
import com.example.basemode.activity.chat.OpenRedPackageActivity;
import com.example.basemode.activity.sentiment.SentimentActivity;
import com.example.basemode.activity.withdraw.WithDrawActivity;
import com.example.basemode.entity.MessageEntity;
import com.example.basemode.manager.UserManager;
import com.example.basemode.utils.DataUtils;
import com.example.standin.ChatState;
import com.example.standin.RedPacketState;
import com.example.standin.ServerState;
import com.example.standin.User;
import com.google.gson.JsonObject;
import com.mirenor.mclibrary.app.DataBasic;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.xyz.event.EventInit;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @ClassRule
    public static final TestSupport.Server STAND_IN = new TestSupport.Server();

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ServerState state;
    private User user;
    private boolean realDrawing;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        // DataBasic keeps what it read for the life of the process
        Field instance = DataBasic.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        state = STAND_IN.server.getState();
        user = new User(state.newOpenid(), "小明", null);
        user.money = 1234;
        state.addUser(user);
        SpMmkv.put(UserManager.KEY_USER_INFO, user.toJson().toString());
        TestSupport.waitUntil(() -> !EventInit.getInstance().getSdkUid().isEmpty());
        // the red packet tone (assets/voice/redcoming) plays for half a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        // destroying the chat tab ends its polling
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        if (realDrawing) {
            ShadowView.setUseRealViewAnimations(false);
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    @Test
    public void chatTabShowsGroupsBalanceAndBanners() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        RecyclerView groups = rows(main);
        assertEquals("我的家族群", text(groups, 0, R.id.tv_chat_group_name));
        assertEquals("深圳同城群", text(groups, 1, R.id.tv_chat_group_name));
        assertEquals("系统消息", text(groups, 2, R.id.tv_chat_group_name));
        assertEquals("12.34", ((TextView) main.findViewById(R.id.tv_money_number)).getText().toString());

        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.xbanner)).getChildAt(0);
        TestSupport.waitUntil(() -> pager.getChildCount() == 2);
        ShadowActivity shadow = shadowOf(main);
        pager.getChildAt(0).performClick();
        assertEquals(SentimentActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        pager.getChildAt(1).performClick();
        assertEquals(WithDrawActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.im_withdrawal).performClick();
        assertEquals(WithDrawActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pollsSeedTheStoreThenBringOthersPostsToAnOpenChatAndTheCityRow() throws Exception {
        int polls = state.getRequestCount("/play/hb/msgs");
        MainActivity main = open(MainActivity.class, null);
        TestSupport.waitUntil(() -> DataUtils.getAllMessageList().size() == 100);
        assertEquals(polls, state.getRequestCount("/play/hb/msgs"));

        Intent chatIntent = tapRow(main, 1);
        ChatRegionMessageActivity chat = open(ChatRegionMessageActivity.class, chatIntent);
        List<MessageEntity> shown = messages(chat);
        synchronized (state) {
            ChatState.CityGroup group = ChatState.of(state).group(state.getProvinceId());
            group.post("p1", "路人甲", "", "你好", 1);
            group.post(user.openid, user.nickName, "", "我自己的", 1);
            group.post("p2", "路人乙", "", "恭喜发财", 4);
        }
        // the tab polls every 25 seconds; the open chat shows the others' posts one by one
        TestSupport.waitUntil(() -> shown.size() > 78);
        assertFalse(state.getLastRequest("/play/hb/msgs").has("lastMsgId"));
        // the group may be older than this test: the first poll answers its latest 20 posts
        int others = othersPostsFrom(Math.max(0, posts().size() - 20));
        assertTrue(shown.size() < 78 + others);
        TestSupport.waitUntil(() -> shown.size() == 78 + others);
        assertEquals(100 + others, DataUtils.getAllMessageList().size());
        MessageEntity last = shown.get(shown.size() - 1);
        assertFalse(last.getOpenid().equals(user.openid));

        chat.onBackPressed();
        shadowOf(main).receiveResult(chatIntent, Activity.RESULT_OK, shadowOf(chat).getResultIntent());
        assertEquals(rowLine(last.getNickName(), last.getContent(), last.getType()), text(rows(main), 1, R.id.tv_chat_group_messag_content));

        // after a restart the first poll asks for what came since and counts it on the city row
        String lastId = DataBasic.getInstance(main).getRegionLastMessageId();
        opened.remove(0).pause().stop().destroy();
        synchronized (state) {
            ChatState.CityGroup group = ChatState.of(state).group(state.getProvinceId());
            group.post("p1", "路人甲", "", "又来了", 1);
            group.post("p3", "路人丙", "", "晚上好", 1);
        }
        DataBasic.getInstance(main).setRegionMessageUnread(98);
        MainActivity again = open(MainActivity.class, null);
        RecyclerView groups = rows(again);
        TestSupport.waitUntil(() -> "99".equals(text(groups, 1, R.id.tv_unread_num)));
        assertEquals(lastId, state.getLastRequest("/play/hb/msgs").get("lastMsgId").getAsString());
        int since = othersPostsFrom(Integer.parseInt(lastId) - ChatState.BUNDLED_HISTORY);
        assertEquals(98 + since, DataBasic.getInstance(main).getRegionMessageUnread());
        assertEquals(100 + others + since, DataUtils.getAllMessageList().size());
        JsonObject post = lastOthersPost();
        assertEquals(rowLine(post.get("nickName").getAsString(), post.get("content").getAsString(), post.get("type").getAsInt()),
                text(groups, 1, R.id.tv_chat_group_messag_content));
        // only the city row clears its count
        tapRow(again, 2);
        assertEquals(98 + since, DataBasic.getInstance(main).getRegionMessageUnread());
    }

    @Test
    public void aDestroyedTabPollsNoMore() {
        open(MainActivity.class, null);
        TestSupport.waitUntil(() -> DataUtils.getAllMessageList().size() == 100);
        opened.remove(0).pause().stop().destroy();
        synchronized (state) {
            ChatState.of(state).group(state.getProvinceId()).post("p1", "路人甲", "", "你好", 1);
        }
        int polls = state.getRequestCount("/play/hb/msgs");
        open(MainActivity.class, null);
        TestSupport.waitUntil(() -> state.getRequestCount("/play/hb/msgs") == polls + 1);
        // one period (25 s) later only the new tab has polled again
        long end = System.currentTimeMillis() + 26000;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(polls + 2, state.getRequestCount("/play/hb/msgs"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cityChatPagesBackSendsAndClaims() throws Exception {
        realDrawing = true;
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        MainActivity main = open(MainActivity.class, null);
        TestSupport.waitUntil(() -> DataUtils.getAllMessageList().size() == 100);
        Intent chatIntent = tapRow(main, 1);
        ChatRegionMessageActivity chat = open(ChatRegionMessageActivity.class, chatIntent);
        List<MessageEntity> shown = messages(chat);
        assertEquals(78, shown.size());
        assertEquals("23", shown.get(0).getId());
        pullDown(chat);
        assertEquals("4", shown.get(0).getId());
        pullDown(chat);
        assertEquals("1", shown.get(0).getId());
        pullDown(chat);
        assertEquals("没有消息了！", TestSupport.latestToast());

        tap(chat.findViewById(R.id.tv_send_message));
        assertEquals("累计领取7个红包即可畅所欲言哦~", TestSupport.latestToast());
        DataBasic.getInstance(chat).setUserReceiveNumber(7);
        tap(chat.findViewById(R.id.tv_send_message));
        tap(chat.findViewById(R.id.tv_send_message_btn));
        assertEquals("请输入要发送的内容！", TestSupport.latestToast());
        ((EditText) chat.findViewById(R.id.edit_message_content)).setText("大家好");
        tap(chat.findViewById(R.id.tv_send_message_btn));
        TestSupport.waitUntil(() -> shown.size() == 101);
        assertEquals(1, shown.get(100).getSelfOrOther());
        assertEquals("大家好", DataUtils.getAllMessageList().get(100).getContent());
        assertEquals(shown.get(100).getId(), SpMmkv.getString("my_send_message_id"));
        tap(chat.findViewById(R.id.tv_send_message));
        ((EditText) chat.findViewById(R.id.edit_message_content)).setText("再说一句");
        tap(chat.findViewById(R.id.tv_send_message_btn));
        assertEquals("30秒之后才可以发送消息哦！", TestSupport.latestToast());

        DataBasic.getInstance(chat).setSendMessageTime(System.currentTimeMillis() - 31000);
        tap(chat.findViewById(R.id.tv_show_emoji));
        RecyclerView emoji = chat.findViewById(R.id.recycler_emoji);
        TestSupport.waitUntil(() -> emoji.getChildCount() > 5);
        tap(emoji.getChildAt(5));
        TestSupport.waitUntil(() -> shown.size() == 102);
        assertEquals(2, state.getLastRequest("/play/hb/msg").get("type").getAsInt());
        assertEquals("[:6]", shown.get(101).getContent());

        // packet 96 of the bundled history: open it, claim it from the server, then it shows as opened
        RecyclerView list = chat.findViewById(R.id.recycler_message_content_list);
        View packet = row(list, 95).findViewById(R.id.lly_left_message_red_div);
        tap(packet);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("input_type", 0));
        OpenRedPackageActivity open = open(OpenRedPackageActivity.class, intent);
        open.findViewById(R.id.im_open_red_btn).performClick();
        TestSupport.closeAd(TestSupport.showAd(open));
        TestSupport.successFrom(open).onBackPressed();
        assertEquals(user, RedPacketState.of(state).getClaims("96").get(0).user);
        assertTrue(shown.get(95).isRead());
        assertTrue(DataUtils.getAllMessageList().get(95).isRead());
        tap(row(list, 95).findViewById(R.id.lly_left_message_red_div));
        assertEquals("已领取", TestSupport.latestToast());

        chat.onBackPressed();
        shadowOf(main).receiveResult(chatIntent, Activity.RESULT_OK, shadowOf(chat).getResultIntent());
        assertEquals("小明:[表情]", text(rows(main), 1, R.id.tv_chat_group_messag_content));
    }

    @Test
    public void refusedSendShowsNothingAndStartsNoCooldown() throws Exception {
        SpMmkv.put(UserManager.KEY_USER_INFO, "{\"openid\":\"unknown\",\"nickName\":\"无名\"}");
        ChatRegionMessageActivity chat = open(ChatRegionMessageActivity.class, null);
        DataBasic.getInstance(chat).setUserReceiveNumber(7);
        int sends = state.getRequestCount("/play/hb/msg");
        tap(chat.findViewById(R.id.tv_send_message));
        ((EditText) chat.findViewById(R.id.edit_message_content)).setText("你好");
        tap(chat.findViewById(R.id.tv_send_message_btn));
        TestSupport.waitUntil(() -> state.getRequestCount("/play/hb/msg") == sends + 1);
        long end = System.currentTimeMillis() + 500;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        assertTrue(messages(chat).isEmpty());
        assertEquals(0, DataBasic.getInstance(chat).getSendMessageTime());
    }

    @Test
    public void systemMessagesListNewestAtTheBottom() throws Exception {
        synchronized (state) {
            ChatState.of(state).addNotice(user, "提现通知", "提现已到账");
        }
        MainActivity main = open(MainActivity.class, null);
        ChatSystemMessageActivity system = open(ChatSystemMessageActivity.class, tapRow(main, 2));
        RecyclerView list = system.findViewById(R.id.recycler_system_message);
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("系统通知", text(list, 0, R.id.tv_system_message_title));
        assertEquals("提现已到账", text(list, 1, R.id.tv_system_message_content));
        assertEquals(View.GONE, system.findViewById(R.id.linear_withdrawal_div).getVisibility());
    }

    @Test
    public void familyScriptIsFetchedOnceAndPlaysInTurn() throws Exception {
        int asked = state.getRequestCount("/play/hb/mFamiliyMsg");
        int downloads = state.getRequestCount("/files/familiyMsg");
        MainActivity main = open(MainActivity.class, null);
        TestSupport.waitUntil(() -> !DataBasic.getInstance(main).getFamilyMessageFilePath().isEmpty());
        opened.remove(0).pause().stop().destroy();
        MainActivity again = open(MainActivity.class, null);
        TestSupport.waitUntil(() -> state.getRequestCount("/play/hb/mFamiliyMsg") == asked + 2);
        long end = System.currentTimeMillis() + 1500;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(downloads + 1, state.getRequestCount("/files/familiyMsg"));

        Intent familyIntent = tapRow(again, 0);
        ChatFamilyMessageActivity family = open(ChatFamilyMessageActivity.class, familyIntent);
        List<MessageEntity> shown = messages(family);
        assertEquals(1, shown.size());
        TestSupport.waitUntil(() -> shown.size() == 3);
        assertEquals("小明，最近工作顺利吗？", shown.get(1).getContent());
        assertEquals("小明", shown.get(2).getNickName());
        RecyclerView list = family.findViewById(R.id.recycler_message_content_list);
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.lly_right_message_div).getVisibility());
        family.onBackPressed();
        shadowOf(again).receiveResult(familyIntent, Activity.RESULT_OK, shadowOf(family).getResultIntent());
        assertEquals("小明:挺好的，大家放心！", text(rows(again), 0, R.id.tv_chat_group_messag_content));

        // later: up to 90 seen; the packet 91 comes next and opens the dialog, after 93 comes 1
        DataBasic.getInstance(again).setFamilyLastMessageId("90");
        family = open(ChatFamilyMessageActivity.class, tapRow(again, 0));
        List<MessageEntity> later = messages(family);
        assertEquals(90, later.size());
        TestSupport.waitUntil(() -> later.size() == 94);
        assertEquals("93", later.get(92).getId());
        assertEquals("1", later.get(93).getId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void familyPacketShowsClaimedAfterItsClaimAndAPullEnds() throws Exception {
        realDrawing = true;
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        MainActivity main = open(MainActivity.class, null);
        TestSupport.waitUntil(() -> !DataBasic.getInstance(main).getFamilyMessageFilePath().isEmpty());
        DataBasic.getInstance(main).setFamilyLastMessageId("90");
        ChatFamilyMessageActivity family = open(ChatFamilyMessageActivity.class, tapRow(main, 0));
        List<MessageEntity> shown = messages(family);
        TestSupport.waitUntil(() -> shown.size() == 91);
        RecyclerView list = family.findViewById(R.id.recycler_message_content_list);
        tap(row(list, 90).findViewById(R.id.lly_left_message_red_div));
        ShadowDialog.getLatestDialog().findViewById(R.id.im_open_red_btn).performClick();
        TestSupport.closeAd(TestSupport.showAd(family));
        TestSupport.successFrom(family).onBackPressed();
        assertEquals(user, RedPacketState.of(state).getClaims("91").get(0).user);
        assertTrue(shown.get(90).isRead());
        tap(row(list, 90).findViewById(R.id.lly_left_message_red_div));
        assertEquals("已领取", TestSupport.latestToast());

        // right after a message comes, so that none scrolls the list while the finger is down
        int size = shown.size();
        TestSupport.waitUntil(() -> shown.size() > size);
        pullDown(family);
        assertFalse(((SwipeRefreshLayout) family.findViewById(R.id.smart_refresh_layout)).isRefreshing());
    }

    @Test
    public void storeOverAThousandDropsTheOldest() {
        List<MessageEntity> history = new ArrayList<>();
        for (int i = 1; i <= 1003; i++) {
            history.add(message(String.valueOf(i)));
        }
        DataUtils.putUpDataMessageList(history);
        List<MessageEntity> added = new ArrayList<>();
        added.add(message("1004"));
        added.add(message("1005"));
        DataUtils.putAddMessageList(added);
        List<MessageEntity> stored = DataUtils.getAllMessageList();
        assertEquals(1002, stored.size());
        assertEquals("4", stored.get(0).getId());
        assertEquals("1005", stored.get(1001).getId());
    }

    private static MessageEntity message(String id) {
        MessageEntity m = new MessageEntity();
        m.setId(id);
        return m;
    }

    /** How many posts of the city group from the index on are not the user's. */
    private int othersPostsFrom(int from) {
        int n = 0;
        List<JsonObject> posts = posts();
        for (JsonObject p : posts.subList(from, posts.size())) {
            if (!p.get("openid").getAsString().equals(user.openid)) {
                n++;
            }
        }
        return n;
    }

    /** The city row's line for its last message; a red packet shows as a mention. */
    private static String rowLine(String nickName, String content, int type) {
        return type == 4 ? "有人@你" + nickName + ":[红包]" : nickName + ":" + content;
    }

    private JsonObject lastOthersPost() {
        List<JsonObject> posts = posts();
        for (int i = posts.size() - 1; ; i--) {
            if (!posts.get(i).get("openid").getAsString().equals(user.openid)) {
                return posts.get(i);
            }
        }
    }

    private List<JsonObject> posts() {
        synchronized (state) {
            return ChatState.of(state).group(state.getProvinceId()).getPosts();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static RecyclerView rows(MainActivity main) {
        RecyclerView groups = main.findViewById(R.id.recycler_chat_group);
        TestSupport.waitUntil(() -> groups.getChildCount() == 3);
        return groups;
    }

    private Intent tapRow(MainActivity main, int position) throws InterruptedException {
        tap(row(rows(main), position));
        return shadowOf(main).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static List<MessageEntity> messages(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.recycler_message_content_list);
        return ((com.chad.library.adapter.base.BaseQuickAdapter<MessageEntity, ?>) list.getAdapter()).getData();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Screens ignore a second tap within half a second. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger drawn down over the list at its top (the spinner reports the pull at the end of its
     * animation, so the test draws for real).
     */
    private static void pullDown(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.recycler_message_content_list);
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View layout = chat.findViewById(R.id.smart_refresh_layout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
