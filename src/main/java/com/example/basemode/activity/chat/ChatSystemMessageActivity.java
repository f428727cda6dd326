/*
 * Shows the list of system messages and scrolls to the newest one. initView creates the views and
 * an adapter over an empty list, and showSystemMessage attaches that adapter to the RecyclerView,
 * so initView has to run first. getSystemMessageList sends an encrypted request with this activity
 * as the listener, so the reply arrives in httpResponse. A successful reply replaces the adapter's
 * data and scrolls to its last item.
 */
package com.example.basemode.activity.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.basemode.R;
import com.example.basemode.adapter.chat.SystemMessageAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.SystemMessageEntity;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.immersionBar.ImmersionBar;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 聊天消息
 */
public class ChatSystemMessageActivity extends BaseActivity {

    private RecyclerView recyclerSystemMessage;
    private LinearLayout linearWithdrawalDiv;
    private TextView chatBarText;
    /**
     * Starts empty and backs the adapter until the first successful reply swaps in the server
     * list.
     */
    private List<SystemMessageEntity> systemMessageEntities;
    private SystemMessageAdapter systemMessageAdapter;

    @Override
    public void httpResponse(Object response, boolean success, int type) {
        // A failed call, a null body, a non-200 code or null data leaves the list as it was; type
        // is not checked because this screen issues only request type 1.
        if (success) {
            BaseModel<List<SystemMessageEntity>> baseModel = (BaseModel<List<SystemMessageEntity>>) response;
            if (baseModel == null) {
                return;
            }
            if (baseModel.code != 200) {
                return;
            }
            if (baseModel.data == null) {
                return;
            }
            if (systemMessageAdapter != null) {
                systemMessageAdapter.setNewData(baseModel.data);
                // Jumps to the last index, so the newest message is in view; for example, 12
                // messages scroll to position 11.
                recyclerSystemMessage.scrollToPosition(systemMessageAdapter.getData().size() - 1);
            }
        }
    }

    @Override
    public void initView() {
        recyclerSystemMessage = findViewById(R.id.recycler_system_message);
        linearWithdrawalDiv = findViewById(R.id.linear_withdrawal_div);
        chatBarText = findViewById(R.id.chat_bar_text);
        systemMessageEntities = new ArrayList<>();
        systemMessageAdapter = new SystemMessageAdapter(systemMessageEntities);
        // The withdrawal entry in this layout is hidden on this screen.
        linearWithdrawalDiv.setVisibility(View.GONE);
        ImmersionBar.with(this).statusBarColor("#ffffff").init();
    }

    @Override
    public void getDataListening() {
        getSystemMessageList();
    }

    @Override
    public void showDataListening() {
        chatBarText.setText("系统");
        showSystemMessage();
    }

    private void showSystemMessage() {
        recyclerSystemMessage.setHasFixedSize(true);
        recyclerSystemMessage.setLayoutManager(new LinearLayoutManager(this));
        recyclerSystemMessage.setAdapter(systemMessageAdapter);
        //快速移动到尾部
        recyclerSystemMessage.scrollToPosition(systemMessageAdapter.getData().size() - 1);
    }

    private void getSystemMessageList() {
        // If the path fails the check or no SDK user id exists, no request is sent, a log line is
        // written and the list stays empty.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/hb/sysMsgs")) {
            LogUtils.e("BaseActivity", "请求挟制了？/play/hb/sysMsgs");
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            LogUtils.e("BaseActivity", "唯一ID为空了!");
            return;
        }
        Map<String, Object> params = RequestBodyUtils.getRequestMap("/play/hb/sysMsgs");

        // The decrypt manager and the body both come from the same params map, and the manager is
        // passed to getApiService for this call.
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(params);
        RequestBody body = RequestBodyUtils.getBody(params);
        //获取系统消息列表
        Observable<BaseModel<List<SystemMessageEntity>>> observable =
                RtRxOkHttp.getApiService(decryptManager).getSystemMsg(body);
        // Passing this activity routes the result to httpResponse above, tagged with type 1.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_system_message_layout;
    }
}
