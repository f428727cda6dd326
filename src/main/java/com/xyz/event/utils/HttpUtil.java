package com.xyz.event.utils;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.event.encrypt.HttpConnectManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 事件库的同步 POST 请求（需在后台线程调用）。
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";
    private static final int TIMEOUT = 5000;

    /**
     * Posts an encrypted "{}".
     */
    public static String doPost(Context context, String url, HttpConnectManager manager) {
        return doPost(context, url, manager, "{}");
    }

    /**
     * Posts the json encrypted by the manager, with its key in the Authorization header. Returns the
     * raw (still encrypted) response text, or "" on any failure, including a non-2xx status.
     */
    public static String doPost(Context context, String url, HttpConnectManager manager, String json) {
        if (TextUtils.isEmpty(url) || manager == null) {
            return "";
        }
        HttpURLConnection connection = null;
        try {
            byte[] body = manager.getHttpBody(json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", manager.getAuthorization());
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Logger.w(TAG, "请求失败 " + url + " code=" + code);
                return "";
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.w(TAG, "请求异常 " + url + " " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
