// Stand-in for WeChat sign-in (a sign-in service that cannot be had here): it authorizes at once
// and gives an authorization code for this device's stand-in account.
package com.tencent.wechat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class WeChatSignIn {

    private static final String PREFS = "wechat_stand_in";
    private static final String KEY_ACCOUNT = "account";

    /**
     * The code stays the same for this device's account, so signing in again finds the same user.
     */
    public static String authorize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String account = sp.getString(KEY_ACCOUNT, null);
        if (account == null) {
            account = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ACCOUNT, account).apply();
        }
        // Fixed for the device, unlike WeChat's own codes, which are single-use.
        return "wx_" + account;
    }
}
