/*
 * Runs a group chat screen that lists stored messages, loads older ones on pull-down, and posts
 * text or emoji messages to the "/play/hb/msg" endpoint. Messages come from DataUtils. Sending
 * needs seven received red packets and at least 30 seconds since the last successful send, and the
 * reply in httpResponse appends the sent message locally. Two EventBus handlers feed the screen:
 * one drips a pushed batch into the list over a 15-second window through the main-looper handler,
 * the other marks the last tapped red packet as read and plays a Lottie overlay. On leaving, the
 * newest message in the list is saved and returned as the activity result.
 */
package com.example.basemode.activity.chat;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.basemode.R;
import com.example.basemode.activity.withdraw.WithDrawActivity;
import com.example.basemode.adapter.chat.ChatMessageContentAdapter;
import com.example.basemode.adapter.chat.EmojiAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.EmojiEntity;
import com.example.basemode.entity.MessageEntity;
import com.example.basemode.entity.SendMessageBean;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.event.ReceiveRedPackEvent;
import com.example.basemode.event.UpdateRegionMessageEvent;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.basemode.utils.DataUtils;
import com.example.basemode.utils.DensityUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.security.DecryptManager;
import com.google.gson.reflect.TypeToken;
import com.mirenor.mclibrary.app.DataBasic;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.mirenor.mclibrary.utils.currency.DateUtils;
import com.mirenor.mclibrary.utils.currency.Utils;
import com.mirenor.mclibrary.utils.immersionBar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields declared near the bottom (item, pos, handler, upDataMessageList) are shared between the
 * message click listener, the two EventBus handlers and the drip handler.
 */
public class ChatRegionMessageActivity extends BaseActivity {
    private static final String TAG = "ChatGroupMessageActivit";
    private TextView tvMoneyNumber;
    private RecyclerView recyclerMessageContentList;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Counts pull-to-refresh loads so far; the refresh listener uses it to work out where to
     * scroll after putting older messages at the top.
     */
    private int loadSize = 0;
    /**
     * Read from the "inputType" extra, or -1 when it is absent; when it equals 1 every input and
     * send handler returns at once, so the screen is read-only.
     */
    private int inputType;
    private TextView tvMessageContent;
    private LinearLayout llyMessageDiv;
    private LinearLayout llyEmojiDiv;
    private RecyclerView recyclerEmoji;
    private EmojiAdapter emojiAdapter;
    private LinearLayout llySnedMessageDiv;
    private EditText editMessageContent;
    /**
     * Scratch list that holds only the one sent message passed to DataUtils.putAddMessageList;
     * httpResponse clears it before each use.
     */
    private List<MessageEntity> messageEntities;
    /**
     * Type and text of the message being sent (1 text, 2 emoji). They are set just before
     * sendMessage and read again in httpResponse to build the local entry, so a new send before
     * the reply arrives would overwrite them.
     */
    private int messageType;
    private String messageContent;
    private LottieAnimationView animationView;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_chat_group_message_layout;
    }

    @Override
    public void initView() {
        // Pan mode moves the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        animationView = findView(R.id.lottie_group_red_animation);
        recyclerMessageContentList = findViewById(R.id.recycler_message_content_list);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        tvMessageContent = findViewById(R.id.tv_edit_message_content);

        llyMessageDiv = findViewById(R.id.lly_message_div);
        recyclerEmoji = findViewById(R.id.recycler_emoji);
        llyEmojiDiv = findViewById(R.id.lly_emoji_div);
        llySnedMessageDiv = findViewById(R.id.lly_sned_message_div);
        editMessageContent = findViewById(R.id.edit_message_content);

        tvMoneyNumber = findViewById(R.id.tv_money_number);
        emojiAdapter = new EmojiAdapter(DataUtils.getEmojiEntities());
        messageEntities = new ArrayList<>();

        // Created empty here; showMessageContentList attaches it to the list and fills it later.
        messageContentAdapter = new ChatMessageContentAdapter(null);

        inputType = getIntent().getIntExtra("inputType", -1);
        // Only pull-down refresh is used, and it loads older messages rather than newer ones.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends the refresh animation after a one-second delay, whether or not anything
                // loads.
                smartRefreshLayout.finishRefresh(1000);
                List<MessageEntity> allMessageList = messageContentAdapter.getData();
                if (allMessageList.isEmpty()) return;
                MessageEntity entity = allMessageList.get(0);
                // A first message whose id is "1" counts as the oldest, so nothing more is loaded.
                if (entity.getId().equals("1")) {
                    toastMsg("没有消息了！");
                    return;
                }
                loadSize += 1;
                String messageId = entity.getId();
                // Fetches the batch for the current first message's id with the true flag and
                // inserts it above that message.
                List<MessageEntity> allData = DataUtils.getMultipleItemData(messageId, true);
                messageContentAdapter.addData(0, allData);
                // Scrolls to the list size minus 19 per load so far; e.g. with 60 items after the
                // second load it goes to 60 - 2 * 19 = 22.
                recyclerMessageContentList.scrollToPosition(allMessageList.size() - loadSize * 19);
            }
        });

        recyclerMessageContentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only at the bottom. isLastPosition then lets the
                // drip handler auto-scroll to new messages, and leaves the user's place alone once
                // they have scrolled up.
                if (!recyclerView.canScrollVertically(1)) {
                    isLastPosition = true;
                } else {
                    isLastPosition = false;
                }
            }
        });
        findViewById(R.id.im_withdrawal).setOnClickListener(view -> {
            // Reports the withdrawal page view with this screen as the source before opening it.
            DelayedTimeEventReportUtils.showWithdrawalPage("local_group_chat");
            openActivity(ChatRegionMessageActivity.this, WithDrawActivity.class);
        });

        ImmersionBar.with(this)
                .statusBarColor("#ffffff")
                .init();
    }

    @Override
    public void showDataListening() {

    }

    @Override
    public void getDataListening() {
        showMessageContentList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the balance is current after coming back from screens such
        // as the withdrawal page.
        if (tvMoneyNumber != null) {
            tvMoneyNumber.setText(UserManager.getInstance().getMoney());
        }
    }

    private void showMessageContentList() {
        recyclerMessageContentList.setHasFixedSize(true);
        recyclerMessageContentList.setLayoutManager(new LinearLayoutManager(this));
        recyclerMessageContentList.setAdapter(messageContentAdapter);

        LogUtils.e(TAG, "全部消息数==" + DataUtils.getAllMessageList().size());
        LogUtils.e(TAG, "显示消息的最后一条ID" + DataBasic.getInstance(this).getShowRegionLastMessageId());
        // Loads the message set keyed by the id that backFinish saved on the last exit, using the
        // false flag, then scrolls to the newest.
        List<MessageEntity> allMessageList = DataUtils.getMultipleItemData(DataBasic.getInstance(this).getShowRegionLastMessageId(), false);
        messageContentAdapter.setNewData(allMessageList);
        recyclerMessageContentList.scrollToPosition(messageContentAdapter.getData().size() - 1);
        messageContentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap stores the message and its position in fields; receiveRedPackSuccess later
                // uses them to mark that message as read.
                if (isFastClick()) return;
                item = (MessageEntity) adapter.getItem(position);
                pos = position;
                // Only the red packet view of a left-side message reacts. Unread ones open
                // OpenRedPackageActivity with 2 as the last argument; read ones only show a toast.
                if (view.getId() == R.id.lly_left_message_red_div) {
                    if (item.isRead()) {
                        toastMsg("已领取");
                    } else {
                        DelayedTimeEventReportUtils.showReceiveRedPackage("local_group_chat");
                        OpenRedPackageActivity.startOpenRedPackageActivity(ChatRegionMessageActivity.this, item.getId(), item.getNickName(), item.getUserIcon(), 2);
                    }
                }
            }
        });
    }

    public void clickShowEmoji(View view) {
        if (isFastClick()) return;
        // Input is ignored entirely when the screen was opened with inputType 1.
        if (inputType == 1) return;
        showEmojiView();
    }

    public void clickEditMessageContent(View view) {
        if (isFastClick()) return;
        if (inputType == 1) return;
        showEditeMessageContent(view);
    }

    public void clickSendMessage(View view) {
        if (isFastClick()) return;
        if (inputType == 1) return;
        // Free text stays locked until the user has received seven red packets in total; the same
        // gate is checked again on send and on emoji taps.
        if (DataBasic.getInstance(this).getUserReceiveNumber() < 7) {
            toastMsg("累计领取7个红包即可畅所欲言哦~");
            return;
        }
        showEditeMessageContent(view);
    }

    public void clickSendMessageBtn(View view) {
        if (isFastClick()) return;
        if (inputType == 1) return;
        if (DataBasic.getInstance(this).getUserReceiveNumber() < 7) {
            // The panel closes before the toast so the keyboard does not stay open over a locked
            // input.
            hideEmojiAddEditMessage(view);
            toastMsg("累计领取7个红包即可畅所欲言哦~");

            return;
        }
        String contentMessage = editMessageContent.getText().toString();
        if (TextUtils.isEmpty(contentMessage)) {
            toastMsg("请输入要发送的内容！");
            return;
        }
        DelayedTimeEventReportUtils.clickSendMessageBtn("message_text");
        sendTextMessage(view);
    }

    private void sendTextMessage(View view) {
        long sendMessageTime = DataBasic.getInstance(this).getSendMessageTime();
        long current = DateUtils.getDateTimeLong();
        // Enforces a 30000 ms cooldown from the last successful send; e.g. a send 12 s after the
        // last one is refused and the panel closes, leaving the typed text in the field.
        if ((current - sendMessageTime) < 30000) {
            toastMsg("30秒之后才可以发送消息哦！");
            hideEmojiAddEditMessage(view);
            return;
        }
        hideEmojiAddEditMessage(view);
        messageType = 1;
        messageContent = editMessageContent.getText().toString();
        // The text is copied into the preview TextView before the request; both fields are cleared
        // only when httpResponse reports success.
        tvMessageContent.setText(messageContent);
        sendMessage();
    }

    private void sendMessage() {
        // Sending stops with only a log line when the HTTP layer reports this path as not allowed
        // or when the SDK uid is empty.
        boolean isCheckAction = EventInit.getInstance().getHttpCar().checkHttpAction("/play/hb/msg");
        if (!isCheckAction) {
            LogUtils.e(TAG, "请求挟制了？/play/hb/msg");
            return;
        }
        String uid = EventInit.getInstance().getSdkUid();
        if (TextUtils.isEmpty(uid)) {
            LogUtils.e(TAG, "唯一ID为空了!");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("msg", messageContent);
        map.put("type", messageType);

        // The request map, the DecryptManager used by the API service and the body all come from
        // the same map, so path and payload must be set before these calls.
        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap("/play/hb/msg", map);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);

        Observable<BaseModel<SendMessageBean>> observable = RtRxOkHttp.getApiService(decryptManager).sendMessage(body);
        // The result comes back through httpResponse with requestCode 1.
        RtRxOkHttp.getInstance().createRtRx(observable, ChatRegionMessageActivity.this, 1);
    }

    /**
     * Returns to the collapsed bar: hides the emoji and send panels, shows the message bar and
     * closes the keyboard.
     */
    private void hideEmojiAddEditMessage(View view) {
        llyEmojiDiv.setVisibility(View.GONE);
        llySnedMessageDiv.setVisibility(View.GONE);
        llyMessageDiv.setVisibility(View.VISIBLE);
        Utils.hideKeyboard(view);
    }

    private void showEditeMessageContent(View view) {
        llyEmojiDiv.setVisibility(View.GONE);
        llySnedMessageDiv.setVisibility(View.VISIBLE);
        llyMessageDiv.setVisibility(View.GONE);
        Utils.showSoftInputFromWindow(editMessageContent);
    }

    /**
     * Acts as a toggle: tapping again while the emoji grid shows just hides it.
     */
    private void showEmojiView() {
        if (llyEmojiDiv.getVisibility() == View.VISIBLE) {
            llyEmojiDiv.setVisibility(View.GONE);
            return;
        }
        llyEmojiDiv.setVisibility(View.VISIBLE);
        llySnedMessageDiv.setVisibility(View.GONE);
        recyclerEmoji.setHasFixedSize(true);
        // Layout manager, adapter and click listener are set again on every opening, as an
        // 8-column grid.
        recyclerEmoji.setLayoutManager(new GridLayoutManager(this, 8));
        recyclerEmoji.setAdapter(emojiAdapter);
        emojiAdapter.setOnItemClickListener((adapter, view, position) -> {
            EmojiEntity entity = (EmojiEntity) adapter.getItem(position);
            // Emoji sends pass the same seven-packet gate and 30-second cooldown as text, but a
            // refused emoji send leaves the panel open.
            if (DataBasic.getInstance(this).getUserReceiveNumber() < 7) {
                toastMsg("累计领取7个红包即可畅所欲言哦~");
                return;
            }
            long sendMessageTime = DataBasic.getInstance(this).getSendMessageTime();
            long current = DateUtils.getDateTimeLong();
            if ((current - sendMessageTime) < 30000) {
                toastMsg("30秒之后才可以发送消息哦！");
                return;
            }

            // Type 2 marks an emoji message, and its content is the emoji string itself.
            messageType = 2;
            messageContent = entity.getEmojiStr();
            tvMessageContent.setText(messageContent);
            DelayedTimeEventReportUtils.clickSendMessageBtn("message_emoji");
            sendMessage();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending drip messages so the handler does not touch views after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        if (animationView != null) {
            animationView.clearAnimation();
            animationView.removeAllAnimatorListeners();
            animationView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through backFinish without calling super; backFinish calls finish itself.
        backFinish();
    }

    @Override
    public void clickBack(View view) {
        backFinish();
    }

    private void backFinish() {
        Intent intent = new Intent();

        // When the list is empty nothing is returned or saved, but the result is still RESULT_OK
        // with an empty intent.
        if (messageContentAdapter != null && !messageContentAdapter.getData().isEmpty()) {
            MessageEntity messageEntity = messageContentAdapter.getItem(messageContentAdapter.getData().size() - 1);
            if (messageEntity != null) {
                intent.putExtra("lastMessageContent", messageEntity.getContent());
                intent.putExtra("lastMessageType", messageEntity.getType());
                // The nickname carries a trailing colon, both in the extra and in the saved copy
                // below.
                intent.putExtra("lastMessageUserNickName", messageEntity.getNickName() + ":");
                DataBasic.getInstance(this).setRegionLastMessageType(messageEntity.getType());
                DataBasic.getInstance(this).setRegionLastMessageContent(messageEntity.getContent());
                DataBasic.getInstance(this).setRegionLastMessageNikeName(messageEntity.getNickName() + ":");
                // showMessageContentList loads from this id on the next visit.
                DataBasic.getInstance(this).setShowRegionLastMessageId(messageEntity.getId());
            }
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * pos and item are set by the last red packet tap; upDataPos, upDataTime, showDataTime and
     * showOffsets drive the timed drip of pushed messages.
     */
    private int pos;
    private int upDataTime;
    private int showDataTime;
    private int upDataPos;
    private int[] showOffsets;
    private MessageEntity item;
    /**
     * Starts true so dripped messages scroll into view until the user scrolls away from the
     * bottom.
     */
    private boolean isLastPosition = true;
    private ChatMessageContentAdapter messageContentAdapter;
    private List<MessageEntity> upDataMessageList;
    /**
     * Each message on this main-looper handler appends one pending message and schedules the next.
     * The messages carry no data; the queue itself lives in upDataMessageList.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (upDataMessageList == null) return;
            if (upDataMessageList.isEmpty()) return;
            if (messageContentAdapter != null) {
                // The head of the queue is appended and then removed, so upDataPos counts the
                // messages shown from this batch.
                messageContentAdapter.addData(messageContentAdapter.getData().size(), upDataMessageList.get(0));
                upDataMessageList.remove(0);
                upDataPos++;
                if (recyclerMessageContentList != null && isLastPosition) {
                    recyclerMessageContentList.scrollToPosition(messageContentAdapter.getData().size() - 1);
                }
                if (!upDataMessageList.isEmpty()) {
                    LogUtils.e(TAG, "显示剩余个数？==" + upDataMessageList.size());
                    Message message = new Message();
                    LogUtils.e(TAG, "剩余时间为" + showDataTime);
                    if (upDataPos < showOffsets.length) {
                        // The delay is the gap between consecutive sorted offsets; e.g. offsets
                        // [2000, 7000, 12500] give waits of 5000 ms and then 5500 ms after the
                        // first message, which is posted at once.
                        upDataTime = showOffsets[upDataPos] - showOffsets[upDataPos - 1];
                    } else {
                        // Once upDataPos runs past the offset table (possible if the list grew after
                        // scheduling), fall back to a fixed half-second spacing.
                        upDataTime = 500;
                    }
                    LogUtils.e(TAG, "下次延时时间？==" + upDataTime);
                    handler.sendMessageDelayed(message, upDataTime);
                } else {
                    // The queue is drained, so anything still pending is cleared.
                    handler.removeCallbacksAndMessages(null);
                    LogUtils.e(TAG, "不走了22222");
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRegionMessage(UpdateRegionMessageEvent event) {
        if (event == null) return;
        if (upDataMessageList != null) {
            // Clearing the old queue drops any messages from an earlier batch not yet shown, and
            // the new batch replaces them.
            upDataMessageList.clear();
        }

        Type type = new TypeToken<List<MessageEntity>>() {
        }.getType();
        // The event carries the batch as a JSON array of MessageEntity.
        upDataMessageList = GsonUtils.fromJson(event.getUpDataMessageJson(), type);

        if (upDataMessageList == null) return;
        if (upDataMessageList.isEmpty()) return;
        upDataPos = 0;
        int size = upDataMessageList.size();
        Random random = new Random();

        // Spread the incoming messages over random, sorted points in this window (ms)
        showDataTime = 15000;
        showOffsets = new int[size];
        for (int i = 0; i < size; i++) {
            // nextInt(15000) gives values from 0 to 14999, and sorting them turns the random
            // points into increasing times.
            showOffsets[i] = random.nextInt(showDataTime);
        }
        Arrays.sort(showOffsets);

        // The first message is posted immediately below rather than after showOffsets[0]; only
        // later messages use the offset gaps.
        upDataTime = showOffsets[upDataPos];
        if (handler != null) {
            // Cancels the previous batch's pending step before posting the first message of this
            // batch.
            handler.removeCallbacksAndMessages(null);
            Message message = new Message();
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRedPackSuccess(ReceiveRedPackEvent event) {
        if (event == null) return;
        // The overlay animation starts before the read state is updated.
        countViewLocationInScreen();

        List<MessageEntity> allMessageList = DataUtils.getAllMessageList();
        // Finds the tapped message by id in the stored list, marks it read and writes the list
        // back, so the read state survives a reload.
        for (MessageEntity entity :
                allMessageList) {
            if (entity.getId().equals(item.getId())) {
                entity.setRead(true);
                break;
            }
        }
        DataUtils.putUpDataMessageList(allMessageList);
        if (item != null) {
            item.setRead(true);
            if (messageContentAdapter != null) {
                // notifyItemChanged with a payload redraws just the tapped row.
                messageContentAdapter.notifyItemChanged(pos, item);
            }
        }
    }

    private void countViewLocationInScreen() {
        try {
            if (animationView == null) {
                // The field is set to null when the previous animation ended, so it is looked up
                // again here.
                animationView = findViewById(R.id.lottie_group_red_animation);
            }
            if (animationView == null) return;
            ImageView tagView = findViewById(R.id.im_red_package);
            animationView.cancelAnimation();
            // Posted so the position is computed later on the UI thread. It places the view so the
            // point 72% across its width sits at the red packet icon's x; e.g. a width of 900 px
            // gives cx 648, and an icon at x 800 gives a left margin of 152.
            animationView.post(new Runnable() {
                @Override
                public void run() {
                    float cx = animationView.getWidth() * 0.72f;
                    int[] screenLocation = new int[2];
                    tagView.getLocationInWindow(screenLocation);
                    int leftX = (int) (screenLocation[0] - cx);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(animationView.getWidth(), animationView.getHeight());
                    params.leftMargin = leftX;
                    animationView.setLayoutParams(params);
                }
            });

            // Sized to 300 x 400 dp and made visible before playback; these params carry no margin
            // until the posted runnable replaces them.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 300), DensityUtils.dp2px(this, 400));
            animationView.setLayoutParams(params);
            animationView.setVisibility(View.VISIBLE);
            animationView.setProgress(0);
            animationView.setRepeatCount(0);
            // Plays once from the start (repeat count 0), using the animation JSON and images in
            // the lottie/hongbao assets.
            animationView.setAnimation("lottie/hongbao/data.json");
            animationView.setImageAssetsFolder("lottie/hongbao/images");
            animationView.playAnimation();
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    LogUtils.e(TAG, "onAnimationStart");
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // On end the view is hidden, its listeners are removed and the field is set to
                    // null, so the next call looks it up by id again.
                    if (animationView != null) {
                        animationView.clearAnimation();
                        animationView.setVisibility(View.GONE);
                        animationView.removeAllAnimatorListeners();
                        animationView = null;
                    }
                    LogUtils.e(TAG, "onAnimationEnd");
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                    LogUtils.e(TAG, "onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                    LogUtils.e(TAG, "onAnimationRepeat");
                }
            });
        } catch (Exception error) {
            // Any failure while setting up the overlay is only printed, and receiveRedPackSuccess
            // goes on to update the read state afterwards.
            error.printStackTrace();
        }
    }

    @Override
    public void httpResponse(Object response, boolean success, int requestCode) {
        // Only successful responses for requestCode 1 (sendMessage) are handled. A code other than
        // 200 or missing data drops the reply without changing the UI.
        if (!success) return;
        if (requestCode == 1) {
            BaseModel<SendMessageBean> baseModel = (BaseModel<SendMessageBean>) response;
            if (baseModel.data == null) return;
            if (baseModel.code != 200) return;
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            messageEntities.clear();
            String serviceId = baseModel.data.getLastMsgId();
            // The local entry uses the server's lastMsgId as its id and the content and type saved
            // before the request; selfOrOther 1 and read true mark it as the user's own message.
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setId(serviceId);
            messageEntity.setContent(messageContent);
            messageEntity.setType(messageType);
            messageEntity.setRead(true);
            messageEntity.setSelfOrOther(1);
            if (userInfo != null) {
                messageEntity.setNickName(userInfo.getNickName());
                messageEntity.setUserIcon(userInfo.getUserIcon());
            }
            messageEntities.add(messageEntity);

            List<MessageEntity> allMessageListOld = DataUtils.getAllMessageList();
            LogUtils.e(TAG, "添加之前的数据之前==" + allMessageListOld.size());
            // Appends the new message to the stored list; its id is then kept under
            // "my_send_message_id".
            DataUtils.putAddMessageList(messageEntities);
            List<MessageEntity> allMessageListNew = DataUtils.getAllMessageList();
            LogUtils.e(TAG, "添加之前的数据之后====" + allMessageListNew.size());
            //添加的ID就是自己的ID
            SpMmkv.put("my_send_message_id", serviceId);//最后一条的ID
            tvMessageContent.setText("");
            editMessageContent.setText("");
            llyEmojiDiv.setVisibility(View.GONE);
            messageContentAdapter.addData(messageContentAdapter.getData().size(), messageEntity);
            recyclerMessageContentList.scrollToPosition(messageContentAdapter.getData().size() - 1);

            // The send time is recorded only here, on success, so the 30-second cooldown starts
            // from the last accepted message.
            DataBasic.getInstance(this).setSendMessageTime(DateUtils.getDateTimeLong());
        }
    }
}
