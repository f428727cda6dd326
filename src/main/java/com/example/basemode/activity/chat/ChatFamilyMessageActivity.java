/*
 * Replays a family group chat from a message script. On open it shows the script up to the saved
 * last message id, then nextMessage appends one more message every 3 seconds through the main
 * handler until onDestroy clears it. Tapping an unclaimed red packet opens OpenRedPackageDialog
 * and remembers the item, and a ReceiveRedPackEvent then marks it claimed. Leaving by back press
 * or the back button goes through backFinish, which saves the last shown message to DataBasic and
 * returns it to the caller.
 */
package com.example.basemode.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.basemode.R;
import com.example.basemode.activity.withdraw.WithDrawActivity;
import com.example.basemode.adapter.chat.ChatMessageContentAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.dialog.OpenRedPackageDialog;
import com.example.basemode.entity.MessageEntity;
import com.example.basemode.event.ReceiveRedPackEvent;
import com.example.basemode.manager.UserManager;
import com.example.basemode.utils.DataUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.mirenor.mclibrary.app.DataBasic;
import com.mirenor.mclibrary.utils.immersionBar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 家族群：按下载的剧本文件显示到上次看到的消息，之后每隔几秒加下一条；不能输入
 */
public class ChatFamilyMessageActivity extends BaseActivity {

    // 两条消息之间的间隔 毫秒
    private static final long NEXT_MESSAGE_TIME = 3000;
    private TextView tvMoneyNumber;
    private RecyclerView recyclerMessageContentList;
    private ChatMessageContentAdapter messageContentAdapter;
    // 最后点开的红包
    private MessageEntity openedPacket;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself after every run, even when no message was added, so it keeps ticking until
     * the handler is cleared.
     */
    private final Runnable nextMessage = new Runnable() {
        @Override
        public void run() {
            showNextMessage();
            handler.postDelayed(this, NEXT_MESSAGE_TIME);
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_chat_group_message_layout;
    }

    @Override
    public void initView() {
        recyclerMessageContentList = findViewById(R.id.recycler_message_content_list);
        tvMoneyNumber = findViewById(R.id.tv_money_number);
        ((TextView) findViewById(R.id.chat_bar_text)).setText("我的家族群");
        // Starts without data; the list is set in getDataListening.
        messageContentAdapter = new ChatMessageContentAdapter(null);
        findViewById(R.id.im_withdrawal).setOnClickListener(view -> {
            DelayedTimeEventReportUtils.showWithdrawalPage("family_group_chat");
            openActivity(ChatFamilyMessageActivity.this, WithDrawActivity.class);
        });
        ImmersionBar.with(this)
                .statusBarColor("#ffffff")
                .init();
    }

    @Override
    public void getDataListening() {
        recyclerMessageContentList.setHasFixedSize(true);
        recyclerMessageContentList.setLayoutManager(new LinearLayoutManager(this));
        recyclerMessageContentList.setAdapter(messageContentAdapter);
        // Resumes where the user left off, using the id saved by backFinish.
        messageContentAdapter.setNewData(DataUtils.getShowFamilyMessage(this, DataBasic.getInstance(this).getFamilyLastMessageId()));
        recyclerMessageContentList.scrollToPosition(messageContentAdapter.getData().size() - 1);
        messageContentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Rapid repeat taps are dropped so the dialog is not opened twice.
            if (isFastClick()) return;
            MessageEntity item = (MessageEntity) adapter.getItem(position);
            // Only the red packet part of a left-side message reacts; other child views do
            // nothing.
            if (view.getId() == R.id.lly_left_message_red_div) {
                if (item.isRead()) {
                    toastMsg("已领取");
                } else {
                    DelayedTimeEventReportUtils.showReceiveRedPackage("family_group_chat");
                    openedPacket = item;
                    new OpenRedPackageDialog(this, item.getId(), item.getNickName(), item.getUserIcon(), 1).showDialog();
                }
            }
        });
    }

    @Override
    public void showDataListening() {
        // The first new message arrives 3 seconds after the screen opens.
        handler.postDelayed(nextMessage, NEXT_MESSAGE_TIME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tvMoneyNumber != null) {
            // Refreshed on each resume so a balance changed elsewhere, for example by withdrawing,
            // is shown on return.
            tvMoneyNumber.setText(UserManager.getInstance().getMoney());
        }
    }

    /**
     * 领取流程结束：点开的红包显示为已领取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRedPackSuccess(ReceiveRedPackEvent event) {
        if (openedPacket == null) return;
        openedPacket.setRead(true);
        // The item is found by indexOf in the current data and redrawn with itself as the payload.
        messageContentAdapter.notifyItemChanged(messageContentAdapter.getData().indexOf(openedPacket), openedPacket);
    }

    /**
     * 加上剧本里最后一条之后的那一条
     */
    private void showNextMessage() {
        List<MessageEntity> data = messageContentAdapter.getData();
        String lastId = data.isEmpty() ? "" : data.get(data.size() - 1).getId();
        List<MessageEntity> next = DataUtils.getFamilyMessage(this, lastId);
        // End of the script: nothing is added.
        if (next.isEmpty()) return;
        // Only the first returned message is appended, so one message appears per tick.
        messageContentAdapter.addData(data.size(), next.get(0));
        recyclerMessageContentList.scrollToPosition(messageContentAdapter.getData().size() - 1);
    }

    // 家族群不能输入（同城群 inputType 1 的行为）
    public void clickShowEmoji(View view) {
    }

    public void clickEditMessageContent(View view) {
    }

    public void clickSendMessage(View view) {
    }

    public void clickSendMessageBtn(View view) {
    }

    @Override
    public void onBackPressed() {
        // The back key and the back button share backFinish so the position is saved either way.
        backFinish();
    }

    @Override
    public void clickBack(View view) {
        backFinish();
    }

    /**
     * 把最后一条消息交给消息页，并记下它的ID，下次从这里接着显示
     */
    private void backFinish() {
        Intent intent = new Intent();
        List<MessageEntity> data = messageContentAdapter.getData();
        if (!data.isEmpty()) {
            MessageEntity messageEntity = data.get(data.size() - 1);
            intent.putExtra("lastMessageContent", messageEntity.getContent());
            intent.putExtra("lastMessageType", messageEntity.getType());
            // A colon is appended to the nickname, so X becomes X: in the preview.
            intent.putExtra("lastMessageUserNickName", messageEntity.getNickName() + ":");
            DataBasic.getInstance(this).setFamilyLastMessageType(messageEntity.getType());
            DataBasic.getInstance(this).setFamilyLastMessageContent(messageEntity.getContent());
            DataBasic.getInstance(this).setFamilyLastMessageNikeName(messageEntity.getNickName() + ":");
            // This id is what getDataListening passes next time.
            DataBasic.getInstance(this).setFamilyLastMessageId(messageEntity.getId());
        }
        // RESULT_OK is set even when the list is empty, in which case the intent has no extras.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending callback, which ends the nextMessage chain.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void httpResponse(Object response, boolean success, int requestCode) {
    }
}
