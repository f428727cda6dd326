/*
 * Small helpers for MD5 hashing, soft keyboard control, reading TextView text and opening the
 * dialer. callPhone runs its input through getNumbers, which collects every match of
 * NUMBER_PATTERN in order. It then dials only the first match, so any words around the number are
 * dropped.
 */
package com.mirenor.mclibrary.utils.currency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用小工具
 */
public class Utils {

    /** 电话号码样式的数字串，可带中间的 "-"，如 400-123-4567 */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("\\d+(?:-\\d+)*");

    /** 字符串的 MD5，32 位小写十六进制；null 按 "" 计算 */
    public static String getMd5(String text) {
        // Lowercasing makes the hex case of the result independent of what the library produces.
        return EncryptUtils.encryptMD5ToString(text == null ? "" : text).toLowerCase(Locale.US);
    }

    /** 收起 view 所在窗口的软键盘 */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        KeyboardUtils.hideSoftInput(view);
    }

    /** 让输入框获得焦点并弹出软键盘 */
    public static void showSoftInputFromWindow(EditText editText) {
        if (editText == null) {
            return;
        }
        // Both focusable flags are set first because requestFocus does nothing on a view that
        // cannot take focus in touch mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyboardUtils.showSoftInput(editText);
    }

    /** 取出文字里所有的号码串，没有则返回空列表 */
    public static List<String> getNumbers(String content) {
        List<String> numbers = new ArrayList<>();
        if (content == null) {
            return numbers;
        }
        // Example: "call 400-123-4567 or 8801" yields "400-123-4567" and then "8801". A dash that
        // is not followed by a digit is not part of a match.
        Matcher matcher = NUMBER_PATTERN.matcher(content);
        while (matcher.find()) {
            numbers.add(matcher.group());
        }
        return numbers;
    }

    /** TextView 的文字（去掉首尾空白），view 为空时返回 "" */
    public static String getText(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    /** 打开拨号界面：文字里有号码时拨第一个号码，否则原样拨出 */
    public static void callPhone(Context context, String phone) {
        if (context == null || phone == null) {
            return;
        }
        List<String> numbers = getNumbers(phone);
        // With no digits in the text, the whole string goes into the tel: URI unchanged.
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        String number = numbers.isEmpty() ? phone : numbers.get(0);
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
