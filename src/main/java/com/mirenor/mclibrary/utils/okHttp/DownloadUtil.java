/*
 * Downloads files with one OkHttpClient held by a lazily created singleton. download resolves the
 * file name, enqueues the call and records it in calls. The OkHttp callback thread then writes the
 * body to a ".tmp" file through save and renames it to the target, so a partly written file never
 * carries the final name. Progress, success and failure are posted to the main thread. pause
 * cancels every recorded call, and a cancelled call posts no failure.
 */
package com.mirenor.mclibrary.utils.okHttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mirenor.mclibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（OkHttp）：在后台线程下载，回调都在主线程
 */
public class DownloadUtil {

    private static final String TAG = "DownloadUtil";
    /** 传这个文件名时用下载地址里的文件名 */
    public static final String NAME_FROM_URL = "-1";

    /**
     * volatile so that the double-checked locking in get hands other threads a fully built
     * instance.
     */
    private static volatile DownloadUtil downloadUtil;

    private final OkHttpClient okHttpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 进行中的下载，pause 时全部取消 */
    private final Set<Call> calls = new HashSet<>();

    private DownloadUtil() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            synchronized (DownloadUtil.class) {
                if (downloadUtil == null) {
                    downloadUtil = new DownloadUtil();
                }
            }
        }
        return downloadUtil;
    }

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param saveDir  保存目录（绝对路径），不存在时创建
     * @param fileName 保存的文件名，"-1" 表示用下载地址里的文件名
     * @param listener 进度 0..100、成功（地址, 文件绝对路径）、失败，均在主线程回调
     * @throws IOException 保存目录无法创建
     */
    public void download(final String url, String saveDir, String fileName, final OnDownloadListener listener) throws IOException {
        File dir = new File(saveDir);
        // mkdirs also creates missing parent directories. A path that exists as a regular file
        // fails both tests and throws.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can not create dir " + saveDir);
        }
        // Example: a url ending in "files/app.apk?v=2", with fileName "-1" or empty, gives
        // "app.apk". A url ending in "/" gives "", which falls back to "download_" plus the
        // current milliseconds.
        String name = TextUtils.isEmpty(fileName) || NAME_FROM_URL.equals(fileName) ? getNameFromUrl(url) : fileName;
        if (TextUtils.isEmpty(name)) {
            name = "download_" + System.currentTimeMillis();
        }
        final File target = new File(dir, name);
        final File temp = new File(dir, name + ".tmp");

        Request request;
        // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse or for a
        // scheme other than http or https. That case is reported through the listener, not thrown.
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            // 地址不合法
            LogUtils.e(TAG, "bad url " + url);
            postFailed(url, listener);
            return;
        }
        final Call call = okHttpClient.newCall(request);
        // calls is locked on its own monitor because it is changed from the calling thread,
        // OkHttp's callback threads and pause.
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finishCall(call);
                // The temp file is deleted for any failure, including cancellation, but a
                // cancelled call returns before the failure callback.
                temp.delete();
                if (call.isCanceled()) {
                    return;
                }
                LogUtils.e(TAG, "download failed " + url + " " + e.getMessage());
                postFailed(url, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("http " + response.code());
                    }
                    save(url, response.body(), temp, listener);
                    // The old target is deleted first because File.renameTo may fail when the
                    // destination exists. A failed delete or rename becomes an IOException, which
                    // takes the failure path below.
                    if (target.exists() && !target.delete()) {
                        throw new IOException("can not replace " + target);
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("can not rename to " + target);
                    }
                    postSuccess(url, target.getAbsolutePath(), listener);
                } catch (IOException e) {
                    temp.delete();
                    if (!call.isCanceled()) {
                        LogUtils.e(TAG, "download failed " + url + " " + e.getMessage());
                        postFailed(url, listener);
                    }
                } finally {
                    // Closing the response and removing the call from calls both happen on the
                    // success path as well.
                    response.close();
                    finishCall(call);
                }
            }
        });
    }

    /** 停止所有进行中的下载（不再回调） */
    public void pause() {
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    /** 下载地址里的文件名（最后一个 "/" 之后，去掉 ? 与 # 之后的部分），不带前面的 "/" */
    public static String getNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        // Example: "a/b/c.zip?x=1#y" is cut to "a/b/c.zip", which gives "c.zip". A string with no
        // "/" is returned whole.
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 写入文件并按百分比回调进度（只在百分比变化时回调） */
    private void save(String url, ResponseBody body, File file, OnDownloadListener listener) throws IOException {
        if (body == null) {
            throw new IOException("empty body");
        }
        // contentLength is -1 when the server sends no length. Then no progress is posted between
        // the first 0 and the final 100.
        long total = body.contentLength();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = body.byteStream();
            os = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long sum = 0;
            int len;
            int lastProgress = 0;
            postProgress(url, 0, listener);
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // Example: total 200000 and sum 8192 give 819200 / 200000 = 4 percent.
                    // Multiplying in long before dividing keeps whole percents without overflow
                    // for large files. The cap handles a body longer than its declared length.
                    int progress = (int) (sum * 100 / total);
                    if (progress > 100) {
                        progress = 100;
                    }
                    // Posting only when the percentage changes keeps progress posts to at most 101
                    // per download.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        postProgress(url, progress, listener);
                    }
                }
            }
            os.flush();
            // Makes sure a final 100 is posted even when the length was unknown or the percentage
            // stopped below 100.
            if (lastProgress != 100) {
                postProgress(url, 100, listener);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void finishCall(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    /**
     * The post helpers do nothing when the listener is null. Otherwise they wrap the call in a
     * Runnable on mainHandler, so the listener runs on the main looper and not on OkHttp's thread.
     */
    private void postProgress(final String url, final int progress, final OnDownloadListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloading(url, progress);
            }
        });
    }

    private void postSuccess(final String url, final String filePath, final OnDownloadListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadSuccess(url, filePath);
            }
        });
    }

    private void postFailed(final String url, final OnDownloadListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(url);
            }
        });
    }

    /**
     * 下载回调，均在主线程
     */
    public interface OnDownloadListener {

        /**
         * 下载成功
         *
         * @param url      下载地址
         * @param filePath 保存后的文件绝对路径
         */
        void onDownloadSuccess(String url, String filePath);

        /**
         * 下载进度
         *
         * @param url      下载地址
         * @param progress 0..100
         */
        void onDownloading(String url, int progress);

        /**
         * 下载失败
         *
         * @param url 下载地址
         */
        void onDownloadFailed(String url);
    }
}
