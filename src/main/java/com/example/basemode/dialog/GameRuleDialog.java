/*
 * Shows a full-screen dialog that cannot be cancelled, whose body is rule text fetched from the
 * server. The constructor starts the "/play/rule" request and then inflates the layout, hides any
 * platform title and divider, and binds the close button. When the request finishes, httpResponse
 * gets it with request code 0. If the result has code 200 and non-empty data, that data is
 * rendered as HTML into the rule TextView. show and dismiss both check the owning Activity, so
 * neither does anything once it is finishing.
 */
package com.example.basemode.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.basemode.R;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.basemode.views.floating.utils.TextUtil;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.security.DecryptManager;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class GameRuleDialog extends Dialog implements HttpRxListener {

    private TextView tvRule;//规则
    private Activity context;//上下文
    /**
     * Optional callback that the close button runs after calling dismiss; it is set through
     * setCloseBtnListener.
     */
    private View.OnClickListener closeListener,againListener;

    public GameRuleDialog(Activity context) {
        super(context);
        this.context = context;
        // The request is started before the layout exists; the result is only written into tvRule
        // later, in httpResponse.
        getPlayRule();
        setContentView();
    }

    private void setContentView() {
        setContentView(R.layout.dialog_game_rule);
        setAttribute();
        initView();
    }

    private void setAttribute() {
        View title = findViewById(android.R.id.title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        Resources resources = getContext().getResources();
        // The title divider has no public id constant, so it is looked up by name. If the name is
        // unknown, getIdentifier returns 0, findViewById finds nothing, and the null check skips
        // it.
        View titleDivider = findViewById(resources.getIdentifier(
                "android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setVisibility(View.GONE);
        }
        Window window = getWindow();
        // A transparent window background together with the MATCH_PARENT layout below lets the
        // layout's own background fill the whole screen, with no platform frame or padding.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置窗口位置
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置布局
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Neither the back key nor a tap outside closes the dialog, so the close button is the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        tvRule = findViewById(R.id.tv_game_rulle);//规则
        findViewById(R.id.iv_history_rank_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs before the callback, so the listener sees the dialog already
                // closing; if the Activity is finishing, dismiss does nothing but the callback
                // still runs.
                dismiss();
                if (closeListener != null) {
                    closeListener.onClick(view);
                }
            }
        });
    }

    public void setCloseBtnListener(View.OnClickListener onClickListener) {
        this.closeListener = onClickListener;
    }

    @Override
    public void show() {
        // Showing a dialog on a finishing Activity can fail because its window is going away, so
        // show does nothing in that case.
        if (null != context && !context.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (null != context && !context.isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * 获取玩法规则数据
     */
    private void getPlayRule() {
        // When the HTTP gate rejects this path, or no SDK uid exists, no request is sent and the
        // rule view keeps whatever text the layout gives it.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/rule")) {
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        // 构建请求数据
        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap("/play/rule", map);
        // The decrypt manager is derived from the same request map as the body and passed to the
        // API service, so that it handles the response of this request.
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);

        Observable<BaseModel<String>> observable = RtRxOkHttp.getApiService(decryptManager).getPlayRule(body);
        // Request code 0 is the value httpResponse checks to recognise this response.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 0);
    }

    @Override
    public void httpResponse(Object response, boolean success, int requestCode) {
        // The success flag is not consulted; a null or non-200 result simply leaves the text
        // unchanged.
        if (requestCode==0){
            BaseModel<String> baseModel = (BaseModel<String>) response;
            if (baseModel!=null){
                if (baseModel.code==200){
                    String rule = baseModel.data;
                    if (!TextUtil.isEmpty(rule)){
                        // The data is parsed as HTML, so markup in the rule string is shown as
                        // styled text, not as raw tags.
                        tvRule.setText(Html.fromHtml(rule));
                    }
                }
            }
        }
    }

    public void onResume() {}
}
