package com.example.basemode.utils;

import android.webkit.URLUtil;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 把 source 里所有的 target 换成 replacement（按字面，不是正则）。
     * source 为 null 时返回 null；target 为空时原样返回；replacement 为 null 按 ""
     */
    public static String stringReplacement(String source, String target, String replacement) {
        // An empty target would make String.replace insert replacement between every character, so
        // it returns source unchanged.
        if (source == null || target == null || target.isEmpty()) {
            return source;
        }
        return source.replace(target, replacement == null ? "" : replacement);
    }

    /** 是否 http:// 或 https:// 开头的地址（不分大小写） */
    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        // Leading and trailing spaces do not affect the check.
        String trimmed = url.trim();
        return URLUtil.isHttpUrl(trimmed) || URLUtil.isHttpsUrl(trimmed);
    }
}
