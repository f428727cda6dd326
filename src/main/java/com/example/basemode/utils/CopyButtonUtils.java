/*
 * Copies a TextView's text to the system clipboard and shows a short toast.
 */
package com.example.basemode.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.mirenor.mclibrary.views.MyToast;

public class CopyButtonUtils {

    private ClipboardManager myClipboard;
    private ClipData myClip;
    private Context context;
    private TextView textView;

    public CopyButtonUtils(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;

    }

    public void init() {
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text when init runs, not at construction, so later edits to the view are what
        // gets copied.
        myClip = ClipData.newPlainText("text", textView.getText().toString());
        myClipboard.setPrimaryClip(myClip);
        MyToast.showShort(context, "已复制");
    }
}
