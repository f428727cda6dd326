package com.mirenor.mclibrary.basic;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 基础Activity：查找控件、弹出提示
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * findViewById without the cast at the call site.
     */
    public <T extends View> T findView(int id) {
        // T is inferred from the assignment target. A mismatched type fails with
        // ClassCastException at the caller, not here.
        return findViewById(id);
    }

    public void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
