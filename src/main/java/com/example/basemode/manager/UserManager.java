/*
 * Keeps one process-wide cached user profile in memory, backed by a JSON string stored under
 * KEY_USER_INFO. Reads load the cache lazily from storage on first access. Setters change the
 * cached object and write the whole profile back. refreshFromNet posts the cached openid to the
 * user-info endpoint and merges coin, sentiment, money and code URL from a successful reply into
 * the cache. Accessors return null or do nothing when no profile is stored.
 */
package com.example.basemode.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 用户信息管理
 */
public class UserManager {

    /**
     * Storage key for the serialized profile; refresh reads it and both setUserInfo overloads
     * write it.
     */
    public static final String KEY_USER_INFO = "key_user_info";
    private static UserManager mInstance;
    private UserInfo mUserInfo;

    private UserManager() {
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from creating two managers.
     */
    public static UserManager getInstance() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads storage only while nothing is cached, so this returns null when no profile has ever
     * been saved.
     */
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            refresh();
        }
        return mUserInfo;
    }

    /**
     * Re-saves the cached object after it was changed in place, as setMoney and setCoin do; with
     * nothing cached it writes nothing.
     */
    public void setUserInfo() {
        if (mUserInfo == null) {
            return;
        }
        SpMmkv.put(KEY_USER_INFO, GsonUtils.toJson(mUserInfo));
    }

    /**
     * Persists the given object and makes it the cached user.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        mUserInfo = userInfo;
        SpMmkv.put(KEY_USER_INFO, GsonUtils.toJson(userInfo));
    }

    public String getMoney() {
        if (mUserInfo == null) {
            getUserInfo();
        }
        if (mUserInfo == null) {
            return null;
        }
        // Divides the integer amount by 100 and formats it with two decimals, e.g. 1234 gives
        // "12.34"; the default locale picks the decimal separator, so some locales give "12,34".
        int value = mUserInfo.getMoney();
        return String.format(Locale.getDefault(), "%1$.2f", value / 100f);
    }

    public String getCodeUrl() {
        if (mUserInfo == null) {
            getUserInfo();
        }
        if (mUserInfo == null) {
            return null;
        }
        return mUserInfo.getCodeURL();
    }

    public void setMoney(int money) {
        // A negative amount is ignored, and so is the whole call when no profile can be loaded;
        // setCoin follows the same rules.
        if (money < 0) {
            return;
        }
        if (mUserInfo == null) {
            getUserInfo();
        }
        if (mUserInfo == null) {
            return;
        }
        mUserInfo.setMoney(money);
        setUserInfo();
    }

    public void setCoin(int count) {
        if (count < 0) {
            return;
        }
        if (mUserInfo == null) {
            getUserInfo();
        }
        if (mUserInfo == null) {
            return;
        }
        mUserInfo.setCoin(count);
        setUserInfo();
    }

    //获取信息
    public void refreshFromNet(final HttpRxListener httpRxListener) {
        //判断是否包含此接口
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/userInfo")) {
            // When the endpoint is not registered, no request is made and the listener is never
            // called.
            return;
        }
        Map<String, Object> request = new HashMap<>();
        // The openid is sent only when a profile is cached; otherwise the request map carries no
        // openid.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            request.put("openid", userInfo.getOpenid());
        }
        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap("/play/userInfo", request);
        // The decrypt manager and the body are both derived from the same request map, so they
        // must come from requestMap together.
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);
        Observable<BaseModel<UserInfo>> observable = RtRxOkHttp.getApiService(decryptManager).updateUserInfo(body);
        RtRxOkHttp.getInstance().createRtRx(observable, new HttpRxListener() {
            @Override
            public void httpResponse(Object response, boolean success, int currentRequestType) {
                BaseModel baseModel = (BaseModel) response;
                if (baseModel == null) {
                    return;
                }
                // Only a 200 reply is acted on; a null reply or any other code returns without
                // reaching the caller's listener.
                if (baseModel.code == 200) {
                    // The reply's four fields are merged into the cached object, which keeps its
                    // other fields, and the result is persisted; with no cached profile the reply
                    // data is dropped but the listener is still called.
                    if (baseModel.data != null && UserManager.getInstance().getUserInfo() != null) {
                        UserInfo userInfo = UserManager.getInstance().getUserInfo();
                        //刷新数据
                        userInfo.setCoin(((UserInfo) baseModel.data).getCoin());
                        userInfo.setSentiment(((UserInfo) baseModel.data).getSentiment());
                        userInfo.setMoney(((UserInfo) baseModel.data).getMoney());
                        userInfo.setCodeURL(((UserInfo) baseModel.data).getCodeURL());
                        UserManager.getInstance().setUserInfo(userInfo);
                    }
                    if (httpRxListener != null) {
                        httpRxListener.httpResponse(response, success, currentRequestType);
                    }
                }
            }
        }, 1);
    }

    /**
     * http 网络请求
     */
    public void refreshFromNet() {
        // Refreshes without a callback.
        refreshFromNet(null);
    }

    //从本地存储读取用户信息
    private void refresh() {
        String info = SpMmkv.getString(KEY_USER_INFO);
        // An empty store leaves the cache null, so getUserInfo keeps returning null.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        mUserInfo = GsonUtils.fromJson(info, UserInfo.class);
    }
}
