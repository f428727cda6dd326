/*
 * Loads images into ImageViews through Glide. Each public loader first asks with() for a
 * RequestManager and silently does nothing when it gets null. with() returns null when the context
 * or view is null. It also returns null when the context, unwrapped by findActivity, is an
 * Activity that is already destroyed. setMessageImage also fits the picture inside the view and
 * rounds its corners by 6 dp, converted to pixels.
 */
package com.mirenor.mclibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 图片加载，交给 Glide；context 为空或所在页面已销毁时不加载
 */
public class GlideImageUtils {

    /** 聊天图片的圆角 dp */
    private static final float MESSAGE_IMAGE_CORNER_DP = 6;

    /** 加载网络图片或本地路径（头像、banner 等） */
    public static void setImage(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context, imageView);
        if (manager != null) {
            manager.load(url).into(imageView);
        }
    }

    /** 加载资源图片 */
    public static void setImage(Context context, @DrawableRes int resId, ImageView imageView) {
        RequestManager manager = with(context, imageView);
        if (manager != null) {
            manager.load(resId).into(imageView);
        }
    }

    /** 加载聊天消息里的图片：完整显示并带圆角 */
    public static void setMessageImage(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context, imageView);
        if (manager != null) {
            manager.load(url)
                    .transform(new FitCenter(), new RoundedCorners(SizeUtils.dp2px(MESSAGE_IMAGE_CORNER_DP)))
                    .into(imageView);
        }
    }

    /** 取 Glide 的 RequestManager，页面已销毁时返回 null（Glide 对已销毁的 Activity 会抛异常） */
    private static RequestManager with(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return null;
        }
        Activity activity = findActivity(context);
        if (activity != null && activity.isDestroyed()) {
            return null;
        }
        return Glide.with(context);
    }

    private static Activity findActivity(Context context) {
        // Unwraps the context one base context at a time until an Activity is found. Reaching a
        // context that is not a ContextWrapper ends the loop with null, and then with() lets the
        // load go ahead. Glide.with still receives the original context, not the unwrapped one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
