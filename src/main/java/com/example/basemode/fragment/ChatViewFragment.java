/*
 * Shows the chat tab: a two-image banner carousel, the user's money, and three fixed rows for the
 * family group, the city group and system messages. Loading data builds the rows once, asks the
 * server for the family message file, and starts a 25-second poll of city-group messages. Poll
 * results and the family file both arrive in httpResponse, told apart by request codes 1 and 2.
 * Tapping a row records it in itemEntity and mPosition, and onActivityResult writes the chat's
 * last message back into that row. isStartUnread pauses poll-driven unread counting while the city
 * chat is open.
 */
package com.example.basemode.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.R;
import com.example.basemode.activity.chat.ChatFamilyMessageActivity;
import com.example.basemode.activity.chat.ChatRegionMessageActivity;
import com.example.basemode.activity.chat.ChatSystemMessageActivity;
import com.example.basemode.activity.sentiment.SentimentActivity;
import com.example.basemode.activity.withdraw.WithDrawActivity;
import com.example.basemode.ad.InitSDK;
import com.example.basemode.adapter.chat.ChatGroupAdapter;
import com.example.basemode.base.BaseLazyFragment;
import com.example.basemode.entity.BannerBean;
import com.example.basemode.entity.ChatGroupEntity;
import com.example.basemode.entity.ChatMessageEntity;
import com.example.basemode.entity.FamilyMessageEntity;
import com.example.basemode.entity.MessageEntity;
import com.example.basemode.event.UpdateRegionMessageEvent;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.basemode.utils.DataUtils;
import com.example.basemode.utils.StringUtils;
import com.example.basemode.views.floating.utils.TextUtil;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.app.DataBasic;
import com.mirenor.mclibrary.utils.GlideImageUtils;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.mirenor.mclibrary.utils.currency.FileUtils;
import com.mirenor.mclibrary.utils.okHttp.DownloadUtil;
import com.stx.xhb.xbanner.XBanner;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ChatViewFragment extends BaseLazyFragment {

    private XBanner xBanner;
    /**
     * Two local drawables, added only while the list is empty, so repeated loads don't duplicate
     * them.
     */
    private List<BannerBean> bannerBeans;
    private RecyclerView recyclerChatGroup;
    private ChatGroupAdapter chatGroupAdapter;
    /**
     * Row order is fixed: 0 family, 1 city group, 2 system messages; click dispatch and every
     * row-1 update index into it by position.
     */
    private List<ChatGroupEntity> chatGroupEntityList;

    private TextView tvMoneyNumber;
    /**
     * Plays the new-message tone; it is replaced on each play and set to null by its own
     * completion listener.
     */
    private MediaPlayer player;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Armed on each successful poll and cleared after the first tone, so one response plays at
     * most one tone.
     */
    private boolean isPlayMp3;
    private static final String TAG = "ChatViewFragment";
    /**
     * False while the city chat opened from row 1 is in front; httpResponse then skips its unread
     * and last-message update of row 1. Reset to true on each data load and on an OK result for
     * 1023 or 1024.
     */
    private boolean isStartUnread;
    /**
     * Position and entity of the last tapped row, consumed by onActivityResult.
     */
    private int mPosition;
    private ChatGroupEntity itemEntity;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_chat_view;
    }

    @Override
    public void initView() {
        xBanner = layoutView.findViewById(R.id.xbanner);
        layoutView.findViewById(R.id.im_back).setVisibility(View.GONE);
        recyclerChatGroup = layoutView.findViewById(R.id.recycler_chat_group);
        tvMoneyNumber = layoutView.findViewById(R.id.tv_money_number);
        bannerBeans = new ArrayList<>();
        chatGroupEntityList = new ArrayList<>();
        chatGroupAdapter = new ChatGroupAdapter(chatGroupEntityList);
        // Reports the withdrawal page view with this screen's source tag before opening it.
        layoutView.findViewById(R.id.im_withdrawal).setOnClickListener(view -> {
            DelayedTimeEventReportUtils.showWithdrawalPage("app_main_chat_group_list");
            startActivity(new Intent(getContext(), WithDrawActivity.class));
        });
        // Balance shown at creation; onResume refreshes it.
        tvMoneyNumber.setText(UserManager.getInstance().getMoney());
    }

    @Override
    public void getDataListening() {
        // Each load re-enables unread counting, even if the city chat had paused it.
        isStartUnread = true;
        if (bannerBeans.isEmpty()) {
            bannerBeans.add(new BannerBean(R.drawable.icon_baner_image_1));
            bannerBeans.add(new BannerBean(R.drawable.icon_baner_image_2));
        }

        String regionName = EventInit.getInstance().getCname();
        // Saves the SDK city name only when no name is stored yet, so an earlier stored name is
        // kept.
        if (TextUtil.isEmpty(SpMmkv.getString("cityName")) && !TextUtils.isEmpty(regionName)) {
            SpMmkv.put("cityName", regionName);
        }
        // The row title is the stored name after stringReplacement of 市 with an empty string,
        // followed by 同城群; an empty result gives an empty title.
        String region = StringUtils.stringReplacement(SpMmkv.getString("cityName"), "市", "");
        // Rows are built once; the first two start from the last message content, type and
        // nickname saved in DataBasic, all with zero unread.
        if (chatGroupEntityList.isEmpty()) {
            ChatGroupEntity familyGroupEntity = new ChatGroupEntity(
                    "我的家族群",
                    DataBasic.getInstance(getContext()).getFamilyLastMessageContent(),
                    DataBasic.getInstance(getContext()).getFamilyLastMessageType(),
                    DataBasic.getInstance(getContext()).getFamilyLastMessageNikeName(),
                    0
            );
            ChatGroupEntity regionGroupEntity = new ChatGroupEntity(
                    TextUtils.isEmpty(region) ? "" : region + "同城群"
                    , DataBasic.getInstance(getContext()).getRegionLastMessageContent()
                    , DataBasic.getInstance(getContext()).getRegionLastMessageType()
                    , DataBasic.getInstance(getContext()).getRegionLastMessageNikeName()
                    , 0);
            chatGroupEntityList.add(familyGroupEntity);
            chatGroupEntityList.add(regionGroupEntity);
            chatGroupEntityList.add(new ChatGroupEntity("系统消息", "群内最新消息", 1, "", 0));
        }
        // Starts the 25-second polling executor in place of any earlier one; onDestroy shuts it down.
        startScheduledGetChatMessageList();
        // The family file request runs on every load, unlike the row setup.
        getFamiliyMessageList();
    }

    @Override
    public void showDataListening() {
        showBannerView();
        showRecyclerChatGroupList();

    }

    private void showRecyclerChatGroupList() {
        if (recyclerChatGroup == null) {
            return;
        }
        if (chatGroupEntityList == null) {
            return;
        }
        recyclerChatGroup.setHasFixedSize(true);
        recyclerChatGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerChatGroup.setAdapter(chatGroupAdapter);
        chatGroupAdapter.setNewData(chatGroupEntityList);
        // Quick repeat taps are dropped; a tap clears the row's unread badge and remembers the row
        // for onActivityResult.
        chatGroupAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isFastClick()) {
                return;
            }
            itemEntity = (ChatGroupEntity) adapter.getItem(position);
            itemEntity.setUnreadMessage(0);
            mPosition = position;
            Intent intent = new Intent();
            // Dispatch is by position, so it relies on the row order above; 1023 and 1024 are the
            // only codes onActivityResult handles, and system messages open without awaiting a
            // result.
            switch (position) {
                case 0:
                    DelayedTimeEventReportUtils.showFamilyGroupPage();
                    intent.setClass(getContext(), ChatFamilyMessageActivity.class);
                    startActivityForResult(intent, 1023);
                    break;
                case 1:
                    // Pauses poll updates of row 1 and zeroes the stored unread total while the
                    // city chat is open.
                    isStartUnread = false;
                    DataBasic.getInstance(getContext()).setRegionMessageUnread(0);
                    DelayedTimeEventReportUtils.showLocalGroupPage();
                    intent.setClass(getContext(), ChatRegionMessageActivity.class);
                    startActivityForResult(intent, 1024);
                    break;
                case 2:
                    DelayedTimeEventReportUtils.showSystemMessagePage();
                    intent.setClass(getContext(), ChatSystemMessageActivity.class);
                    startActivity(intent);
                    break;
            }
        });
    }

    private void showBannerView() {
        if (xBanner == null) {
            return;
        }
        // Banner setup repeats on each show; the loader passes each BannerBean's getImageUrl to
        // GlideImageUtils.
        xBanner.setAutoPalyTime(2000);
        xBanner.setAutoPlayAble(true);
        xBanner.setBannerData(bannerBeans);
        xBanner.loadImage((banner, model, view, position) -> {
            BannerBean bannerBean = (BannerBean) model;
            GlideImageUtils.setImage(getContext(), bannerBean.getImageUrl(), (ImageView) view);
        });
        xBanner.setOnItemClickListener((banner, model, view, position) -> {
            // Slide 0 opens the sentiment page; any other slide opens withdrawal.
            if (position == 0) {
                DelayedTimeEventReportUtils.showPopularityPage("app_main_chat_group_banner");
                openActivity(getContext(), SentimentActivity.class);
            } else {
                DelayedTimeEventReportUtils.showWithdrawalPage("app_main_chat_group_banner");
                openActivity(getContext(), WithDrawActivity.class);
            }
        });

    }

    @Override
    protected void onVisible() {
        LogUtils.e(TAG, "可见");
        // Autoplay runs only while the fragment is visible; onInvisible stops it.
        if (xBanner != null) {
            xBanner.startAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the balance on every resume, not only at creation.
        if (tvMoneyNumber != null) {
            tvMoneyNumber.setText(UserManager.getInstance().getMoney());
        }
    }

    @Override
    protected void onInvisible() {
        LogUtils.e(TAG, "不可见");
        if (xBanner != null) {
            xBanner.stopAutoPlay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(TAG, "resultCode==" + resultCode);
        LogUtils.e(TAG, "requestCode==" + requestCode);
        // Only OK results from the family (1023) or city (1024) chat count; any such result
        // re-enables unread counting, even without data.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1023 || requestCode == 1024)) {
            isStartUnread = true;
            if (chatGroupAdapter != null && itemEntity != null && data != null) {
                String lastMessageContent = data.getStringExtra("lastMessageContent");
                // A missing type falls back to 1, the type the system row also uses.
                int lastMessageType = data.getIntExtra("lastMessageType", 1);
                String lastMessageUserNickName = data.getStringExtra("lastMessageUserNickName");
                itemEntity.setMessageType(lastMessageType);
                itemEntity.setLastMessageContent(lastMessageContent);
                itemEntity.setLastMessageUserName(lastMessageUserNickName);
                // Updates only the tapped row, passing the entity as the change payload.
                chatGroupAdapter.notifyItemChanged(mPosition, itemEntity);
            }
        }

    }

    /**
     * 获取聊天群组内容
     */
    private void getChatMessageList() {
        // Returns after logging when checkHttpAction rejects the path or the SDK id is empty; the
        // next tick tries again.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/hb/msgs")) {
            LogUtils.e(TAG, "请求挟制了？/play/hb/msgs");
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            LogUtils.e(TAG, "唯一ID为空了!");
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // lastMsgId is sent only once a cursor is saved; httpResponse stores the returned id
        // whenever a poll brings records, so the next poll sends the newest one.
        if (!TextUtils.isEmpty(DataBasic.getInstance(getContext()).getRegionLastMessageId())) {
            paramsMap.put("lastMsgId", DataBasic.getInstance(getContext()).getRegionLastMessageId());
        }
        Map<String, Object> requestBodyMap = RequestBodyUtils.getRequestMap("/play/hb/msgs", paramsMap);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestBodyMap);
        RequestBody requestBody = RequestBodyUtils.getBody(requestBodyMap);
        Observable<BaseModel<ChatMessageEntity>> hbMessage = RtRxOkHttp.getApiService(decryptManager).getHbMessage(requestBody);
        // The reply reaches httpResponse with request code 1.
        RtRxOkHttp.getInstance().createRtRx(hbMessage, this, 1);
    }

    private void getFamiliyMessageList() {
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/hb/mFamiliyMsg")) {
            LogUtils.e(TAG, "请求挟制了？/play/hb/mFamiliyMsg");
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            LogUtils.e(TAG, "唯一ID为空了!");
            return;
        }
        Map<String, Object> requestBodyMap = RequestBodyUtils.getRequestMap("/play/hb/mFamiliyMsg");
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestBodyMap);
        RequestBody requestBody = RequestBodyUtils.getBody(requestBodyMap);
        Observable<BaseModel<FamilyMessageEntity>> familiyMsg = RtRxOkHttp.getApiService(decryptManager).getFamiliyMsg(requestBody);
        // The reply reaches httpResponse with request code 2.
        RtRxOkHttp.getInstance().createRtRx(familiyMsg, this, 2);
    }

    /**
     * Fallback for polls with no new records: copies the last locally stored message and the
     * stored unread total into row 1, whatever isStartUnread says. Returns true only when nothing
     * is stored; both callers ignore the result.
     */
    private boolean getLocalMessage() {
        List<MessageEntity> allMessageList = DataUtils.getAllMessageList();
        if (allMessageList.isEmpty()) {
            return true;
        }
        MessageEntity messageEntity = allMessageList.get(allMessageList.size() - 1);
        if (chatGroupAdapter != null && !chatGroupAdapter.getData().isEmpty()) {
            // Index 1 is the city row.
            ChatGroupEntity item = chatGroupAdapter.getItem(1);
            item.setUnreadMessage(DataBasic.getInstance(getContext()).getRegionMessageUnread());
            item.setMessageType(messageEntity.getType());
            item.setLastMessageUserName(messageEntity.getNickName());
            item.setLastMessageContent(messageEntity.getContent());
            chatGroupAdapter.notifyItemChanged(1);
        }
        return false;
    }

    private void startScheduledGetChatMessageList() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first run starts at once, then every 25 seconds on the executor's own thread, not
        // the main thread.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Skips work while the app is marked as exiting; the executor keeps ticking.
                if (!InitSDK.getInstance(getContext()).isAppExit()) {
                    // The flag defaults to true, so the very first run seeds local storage with
                    // the default city messages, after clearing any stored list, instead of
                    // polling; the flag is then false and later runs poll the server.
                    if (SpMmkv.getBoolean("show_first_region_chat", true)) {
                        List<MessageEntity> regionMessage = DataUtils.getDefaultRegionMessage(getActivity());
                        SpMmkv.put("show_first_region_chat", false);
                        SpMmkv.remove("mmkv_message_list_content");
                        DataUtils.putAddMessageList(regionMessage);
                    } else {
                        getChatMessageList();
                    }
                }
            }
        }, 0, 25, TimeUnit.SECONDS);
    }

    @Override
    public void httpResponse(Object result, boolean isSuccess, int requestCode) {
        // Failed requests are dropped without notice.
        if (!isSuccess) {
            return;
        }
        switch (requestCode) {
            case 1:
                BaseModel<ChatMessageEntity> messageEntityBaseModel = (BaseModel<ChatMessageEntity>) result;
                if (messageEntityBaseModel == null) {
                    return;
                }
                // Only code 200 proceeds; the tone is armed before data is checked.
                if (messageEntityBaseModel.code != 200) {
                    return;
                }
                isPlayMp3 = true;
                // A null data body ends here, with no local fallback, unlike empty records.
                if (messageEntityBaseModel.data == null) {
                    return; //没有数据
                }
                List<MessageEntity> messageEntityList = messageEntityBaseModel.data.getRecords();
                // No records: row 1 is refreshed from local storage and the saved cursor stays
                // unchanged.
                if (messageEntityList == null) {
                    getLocalMessage();
                    return;
                }
                if (messageEntityList.isEmpty()) {
                    getLocalMessage();
                    return;
                }
                // The cursor is saved before filtering, so the user's own messages in this batch
                // still advance it.
                DataBasic.getInstance(getContext()).setRegionLastMessageId(messageEntityBaseModel.data.getLastMsgId());
                DataBasic.getInstance(getContext()).setShowRegionLastMessageId(messageEntityBaseModel.data.getLastMsgId());
                // Each record becomes an incoming, unread message, then the user's own are
                // removed: by openid when both ids are non-empty, else by matching the record id
                // against my_send_message_id. After a removal i-- makes the loop revisit the
                // index: for [A, own B, C], removing B at i=1 sets i to 0, the loop steps to 1,
                // and C is checked next.
                for (int i = 0; i < messageEntityList.size(); i++) {
                    MessageEntity messageEntity = messageEntityList.get(i);
                    messageEntity.setSelfOrOther(2);
                    messageEntity.setRead(false);
                    if (messageEntity.getOpenid() != null && UserManager.getInstance().getUserInfo() != null) {
                        if (!TextUtils.isEmpty(messageEntity.getOpenid()) && !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getOpenid())) {
                            if (messageEntity.getOpenid().equals(UserManager.getInstance().getUserInfo().getOpenid())) {
                                messageEntityList.remove(i);
                                i--;
                            }
                        } else {
                            if (messageEntity.getId().equals(SpMmkv.getString("my_send_message_id"))) {
                                messageEntityList.remove(i);
                                i--;
                            }
                        }
                    } else {
                        if (messageEntity.getId().equals(SpMmkv.getString("my_send_message_id"))) {
                            messageEntityList.remove(i);
                            i--;
                        }
                    }
                    // Plays the tone for the first type 4 message that is not the user's own.
                    if (messageEntity.getType() == 4 && isPlayMp3 && messageEntityList.contains(messageEntity)) {
                        playAssetsFileMp3();
                        isPlayMp3 = false;
                    }
                }
                if (isStartUnread) {
                    if (chatGroupAdapter != null && !chatGroupAdapter.getData().isEmpty()) {
                        ChatGroupEntity item = chatGroupAdapter.getItem(1);
                        if (item != null) {
                            // the list may be empty once the user's own messages are removed
                            MessageEntity messageEntity = messageEntityList.isEmpty()
                                    ? null : messageEntityList.get(messageEntityList.size() - 1);
                            if (messageEntity != null) {
                                // Unread accumulates across polls: a stored 3 plus 2 remaining
                                // records gives 5, shown on row 1 and saved back.
                                int unreadNumber = DataBasic.getInstance(getContext()).getRegionMessageUnread() + messageEntityList.size();
                                item.setLastMessageContent(messageEntity.getContent());
                                // A colon is appended to the nickname here, unlike in
                                // getLocalMessage.
                                item.setLastMessageUserName(messageEntity.getNickName() + ":");
                                item.setMessageType(messageEntity.getType());
                                item.setUnreadMessage(unreadNumber);
                                DataBasic.getInstance(getContext()).setRegionMessageUnread(unreadNumber);
                            }
                        }
                        // Row 1 is redrawn even when every record was filtered out.
                        chatGroupAdapter.notifyItemChanged(1);
                    }
                }

                LogUtils.e(TAG, "获取新数据个数==" + messageEntityList.size());
                // Regardless of isStartUnread, the filtered list is posted as JSON on EventBus and
                // appended to local storage; it may be empty at this point.
                String jsonString = GsonUtils.toJson(messageEntityList);
                EventBus.getDefault().post(new UpdateRegionMessageEvent(jsonString));
                DataUtils.putAddMessageList(messageEntityList);
                break;
            case 2: //获取家族信息
                BaseModel<FamilyMessageEntity> familyMessageEntityBaseModel = (BaseModel<FamilyMessageEntity>) result;
                // Same guard order as case 1: null model, non-200 code, null data.
                if (familyMessageEntityBaseModel == null) {
                    return;
                }
                if (familyMessageEntityBaseModel.code != 200) {
                    return;
                }
                if (familyMessageEntityBaseModel.data == null) {
                    return;
                }
                // Needs a non-empty URL that isHttpUrl accepts; otherwise nothing is downloaded.
                if (TextUtils.isEmpty(familyMessageEntityBaseModel.data.getUrl())) {
                    return;
                }
                if (!StringUtils.isHttpUrl(familyMessageEntityBaseModel.data.getUrl())) {
                    return;
                }
                LogUtils.e(TAG, "下载地址==" + familyMessageEntityBaseModel.data.getUrl());
                File file = new File("apkDir");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The local name comes from the URL; if that file exists its path is stored and no
                // download starts.
                String afterPath = getActivity().getFilesDir().getAbsolutePath() + File.separator + DownloadUtil.getNameFromUrl(familyMessageEntityBaseModel.data.getUrl());
                LogUtils.e(TAG, "路径==" + afterPath);
                if (FileUtils.fileIsExists(afterPath)) {
                    DataBasic.getInstance(getContext()).setFamilyMessageFilePath(afterPath);
                    LogUtils.e(TAG, "文件已存在==" + afterPath);
                } else {
                    try {
                        // Otherwise downloads into the files directory with the name argument
                        // familiyMsg; the stored path is set only on success and comes from the
                        // callback, not afterPath. Failures are only logged.
                        DownloadUtil.get().download(familyMessageEntityBaseModel.data.getUrl(), getActivity().getFilesDir().getAbsolutePath(), "familiyMsg", new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(String url, String path) {
                                LogUtils.e(TAG, "下载成功==" + path);
                                DataBasic.getInstance(getContext()).setFamilyMessageFilePath(path);
                            }

                            @Override
                            public void onDownloading(String url, int percent) {
                                LogUtils.e(TAG, "正在下载==" + percent);
                            }

                            @Override
                            public void onDownloadFailed(String url) {
                                LogUtils.e(TAG, "下载失败==" + url);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further polling ticks once the fragment is destroyed.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * 播放红包提示音
     */
    private void playAssetsFileMp3() {
        // The tone setting defaults to on; when it is off nothing plays.
        if (SpMmkv.getBoolean("key_mine_music", true) == false) {
            return;
        }
        // Releases any earlier player before starting a new one.
        if (player != null) {
            player.release();
        }
        try{
            player = new MediaPlayer();
            // The asset is opened as a descriptor with offset and length, which setDataSource
            // needs for a file packed inside the app; the descriptor is closed once the data
            // source is set.
            AssetFileDescriptor afd = getActivity().getAssets().openFd("voice/redcoming/red_coming.mp3");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // Synchronous prepare, so start can follow directly.
            player.prepare();
            player.start();
            // The completion listener is attached after start; on completion the player stops if
            // still playing, is released and the field cleared, with any exception swallowed.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (player != null) {
                        try {
                            if (player.isPlaying()) {
                                player.stop();
                            }
                            player.release();
                            player = null;
                        }catch (Exception e){
                        }
                    }
                }
            });
        }catch(IOException e){
            // On failure no tone plays and the error is logged.
            e.printStackTrace();
            LogUtils.e("播放错误", e.toString());
        }
    }
}
