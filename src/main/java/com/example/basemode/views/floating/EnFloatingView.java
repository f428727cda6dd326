/*
 * Adds layout-based content to the draggable view that snaps to a side edge; FloatingView builds
 * it from a layout id and then sets its icon.
 */
package com.example.basemode.views.floating;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.example.basemode.R;

/**
 * 悬浮 view：由布局填充，布局中 id 为 icon 的 ImageView 显示图标
 */
public class EnFloatingView extends FloatingMagnetView {

    private final ImageView mIcon;

    public EnFloatingView(Context context, @LayoutRes int resource) {
        super(context);
        inflate(context, resource, this);
        // Null when the layout has no view with this id, and setIconImage then does nothing.
        mIcon = findViewById(R.id.icon);
    }

    public void setIconImage(@DrawableRes int resId) {
        if (mIcon != null) {
            mIcon.setImageResource(resId);
        }
    }
}
