/*
 * File helpers that check, read, delete and open local files. openFile builds an ACTION_VIEW
 * intent whose data comes from getFileUri and whose type comes from getMimeType. The intent grants
 * the receiving app read access to the URI. It adds FLAG_ACTIVITY_NEW_TASK when the context is not
 * an Activity, because Android needs that flag to start an activity from outside one.
 */
package com.mirenor.mclibrary.utils.currency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtils {

    private static final String MIME_APK = "application/vnd.android.package-archive";

    /** 路径上是否有这个文件 */
    public static boolean fileIsExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // isFile is false for directories and missing paths, so readTextFile also returns "" for a
        // directory.
        return new File(path).isFile();
    }

    /** 按 UTF-8 读出文本文件，读不到返回 "" */
    public static String readTextFile(String path) {
        if (!fileIsExists(path)) {
            return "";
        }
        String text = FileIOUtils.readFile2String(new File(path), "UTF-8");
        return text == null ? "" : text;
    }

    /** 删除文件或目录（连同其中内容），不存在时当作已删除 */
    public static boolean deleteFile(File file) {
        return com.blankj.utilcode.util.FileUtils.delete(file);
    }

    /**
     * 用系统中能处理它的应用打开文件（ACTION_VIEW）；.apk 以安装包类型打开，即安装。
     * 找不到能打开的应用时抛 ActivityNotFoundException
     */
    public static void openFile(Context context, File file) {
        if (context == null || file == null) {
            throw new IllegalArgumentException("context or file is null");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(file), getMimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 7.0 起优先用 FileProvider 的 content uri，没有配置 provider 时退回 file uri */
    private static Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Uri uri = UriUtils.file2Uri(file);
                if (uri != null) {
                    return uri;
                }
            } catch (Exception e) {
                // 没有 provider，用 file uri
            }
        }
        return Uri.fromFile(file);
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
        if ("apk".equals(ext)) {
            return MIME_APK;
        }
        String type = TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
