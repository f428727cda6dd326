/*
 * Shows a progress screen while a file is downloaded from an intent-supplied url into a target
 * directory, then closes itself. onCreate runs initView, which reads the url, msg, path and type
 * extras and fills in defaults, and then setOthers, which stops early on an empty url and
 * otherwise starts updateApp. updateApp may first ask for storage permission and is run again from
 * onRequestPermissionsResult. DownloadUtil callbacks then drive the progress bar, set result code
 * 1002 on success and, when type is apk, pass the saved file to startInstall. Destroying the
 * screen pauses the shared download.
 */
package com.mirenor.mclibrary.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mirenor.mclibrary.R;
import com.mirenor.mclibrary.basic.BaseActivity;
import com.mirenor.mclibrary.utils.currency.FileUtils;
import com.mirenor.mclibrary.utils.okHttp.DownloadUtil;
import com.mirenor.mclibrary.views.CustomProgressBar;

import java.io.File;
import java.io.IOException;

/**
 * desc: 升级下载
 */
public class VersionUpdateActivity extends BaseActivity {

    /**
     * Result code handed to the caller when a download succeeds; it is set just before the
     * activity finishes.
     */
    private static final int RESULT_DOWNLOADED = 1002;
    private TextView tvPercent,tvMsg;
    private CustomProgressBar customProgressBar;
    /**
     * Set to the downloaded file on success, and read from here by startInstall and by the cleanup
     * paths, so it must be assigned before they run.
     */
    File localFile;
    private String url;
    private String msg;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Target directory for the download; a missing or empty extra falls back to the app's internal
     * files directory.
     */
    String path=null;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of initView, which calls setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        setOthers();
    }

    public void initView() {
        this.setContentView(R.layout.dialog_download_progress);
        customProgressBar=findView(R.id.jindu);
        tvPercent=findView(R.id.baifenbi);
        tvMsg=findView(R.id.tv_msg);
        url=this.getIntent().getStringExtra("url");
        msg=this.getIntent().getStringExtra("msg");
        path=this.getIntent().getStringExtra("path");
        type=this.getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(path)){
            path=getFilesDir().getAbsolutePath();
        }
        if (TextUtils.isEmpty(msg)){
            msg="正在下载中，请稍候";
        }
    }

    public void setOthers() {

        // Without a url nothing is downloaded, and the screen stays open showing only the toast.
        if (TextUtils.isEmpty(url)){
            toastMsg("文件下载地址不可为空");
            return;
        }

        tvPercent.setText("0%");
        tvMsg.setText(msg);
        updateApp();

    }


    //下载最新软件
    private void updateApp() {


        // Storage permission is only asked for when the target lies outside the app's own files
        // directory. Request code 321 is matched in onRequestPermissionsResult, which calls this
        // method again once the permission is granted.
        if (!path.startsWith(getFilesDir().getAbsolutePath()) && ContextCompat.checkSelfPermission(this,
                 PERMISSIONS_STORAGE[0])!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    PERMISSIONS_STORAGE, 321);
            return;
        }

        try {
            DownloadUtil.get().download(url, path, DownloadUtil.NAME_FROM_URL, new DownloadUtil.OnDownloadListener() {


                @Override
                public void onDownloadSuccess(String fileUrl,String filePath) {
                    // The result is set before finish so the caller receives RESULT_DOWNLOADED
                    // when it regains control.
                    setResult(RESULT_DOWNLOADED);
                    Log.e("qyh","下载成功");

                    // 下载完成进行相关逻辑操作
                    VersionUpdateActivity.this.localFile = new File(filePath);

                    // Only the apk type triggers installation. If opening the file throws, the
                    // just-saved file is deleted and the error is only logged, and the activity
                    // still finishes below.
                    if ("apk".equals(type)) {
                        try {
                            startInstall();
                        } catch (Exception e) {
                            try {

                                FileUtils.deleteFile(localFile);
                            }catch (Exception fe){
                                fe.printStackTrace();
                            }
                            e.printStackTrace();
                        }
                    }

                    VersionUpdateActivity.this.finish();


                }

                @Override
                public void onDownloading(String fileUrl,int progress) {
                    // Progress arrives as a whole percentage, while the bar takes a fraction. So
                    // 45 is passed here as 0.45, and the label shows 45%.
                    customProgressBar.setPercent(progress/100.0);
                    tvPercent.setText(progress+"%");
                }

                @Override
                public void onDownloadFailed(String fileUrl) {
                    toastMsg("文件下载失败,请重试");
                    // 下载异常进行相关提示操作
                    try {
                        // The file to remove is built from the external storage directory plus
                        // path, and any error while deleting it is only logged.
                        localFile = new File(Environment.getExternalStorageDirectory(), path);
                        FileUtils.deleteFile(localFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    VersionUpdateActivity.this.finish();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装应用
     */
    private void startInstall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /**版本兼容*/
            FileUtils.openFile(VersionUpdateActivity.this, localFile);

        } else {
            FileUtils.openFile(VersionUpdateActivity.this, localFile);
        }
    }

    @Override
    protected void onDestroy() {
        if (DownloadUtil.get()!=null){
            // Pauses the shared DownloadUtil transfer when the screen is destroyed.
            DownloadUtil.get().pause();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        if (requestCode==321){
            // If the permission is refused, no download starts and the activity stays open.
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                updateApp();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 runs startInstall again with the file kept in localFile.
        if (requestCode ==1000) {
            /**自由安装*/
            startInstall();
        }
    }
}
