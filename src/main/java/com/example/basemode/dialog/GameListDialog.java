/*
 * Base for the quiz list dialogs: the constructor lays out the card in a full-screen window and
 * wires the close icon; a subclass then calls request with its path, parameters and API call, and
 * its own httpResponse receives the answer and sets an adapter on recyclerView. show and dismiss
 * do nothing once the owning activity is finishing.
 */
package com.example.basemode.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.basemode.R;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.security.DecryptManager;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * 答题的列表弹窗：全屏透明窗口里一张带标题、列表和关闭按钮的卡片，只能点关闭退出
 */
abstract class GameListDialog extends Dialog implements HttpRxListener {

    /**
     * Kept only for the isFinishing checks in show and dismiss.
     */
    private Activity context;
    protected RecyclerView recyclerView;

    GameListDialog(Activity context, int titleRes) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_game_list);
        Window window = getWindow();
        // Without the transparent drawable and zero decor padding, the default dialog frame and
        // its inset would show around the layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // setCancelable(false) blocks the back key; setCanceledOnTouchOutside(false) blocks taps
        // outside the card.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_game_dialog_title)).setText(titleRes);
        // Has only a layout manager until a subclass sets an adapter from httpResponse.
        recyclerView = findViewById(R.id.rv_game_dialog_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.iv_game_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Sends the list request unless the path is restricted or there is no SDK uid yet; the answer
     * comes to httpResponse with request code 0.
     */
    protected <T> void request(String keyStr, Map<String, Object> map, ApiCall<T> call) {
        // Either early return means no request is sent, so httpResponse is not called and the list
        // stays blank.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction(keyStr)) {
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            return;
        }
        // The same request map feeds both the decrypt manager handed to the API call and the
        // request body.
        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap(keyStr, map);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);
        // Passing this registers the dialog as the listener, so the subclass's httpResponse gets
        // the answer.
        RtRxOkHttp.getInstance().createRtRx(call.observable(decryptManager, body), this, 0);
    }

    /**
     * Lets each subclass choose its endpoint on the API service built with the decrypt manager,
     * while request keeps the shared body building.
     */
    interface ApiCall<T> {
        Observable<BaseModel<T>> observable(DecryptManager decryptManager, RequestBody body);
    }

    @Override
    public void show() {
        // A finishing activity skips showing, since its window may already be going away.
        if (null != context && !context.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Same check as show, so a dismiss after the activity starts finishing does nothing.
        if (null != context && !context.isFinishing()) {
            super.dismiss();
        }
    }
}
