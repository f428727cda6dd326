/*
 * Page transformer that shrinks off-center pages toward the centered page.
 */
package com.example.basemode.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AlphaAndScalePageTransformer implements ViewPager.PageTransformer {
    // position 的取值范围为[-Infinity, -1] [-1, 1] [1, +Infinity]
    final float SCALE_MAX = 0.8f; // 最低的缩放系数
    final float ALPHA_MAX = 0.5f; // 最低透明度

    @Override
    public void transformPage(View view, float position) {
        //缩小中
        float scaleFactor = 1 + position * (position < 0 ? 0.09999999f : -0.09999999f);

        // Left pages pivot on their right edge and right pages on their left edge.
        if (position < 0) {

            view.setPivotX(view.getWidth());
            view.setPivotY(view.getHeight() / 2);
        } else {

            view.setPivotX(0);
            view.setPivotY(view.getHeight() / 2);
        }
        // Scale drops about 0.1 per page of offset: 0 gives 1, ±1 gives 0.9, -2 gives 0.8.
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
    }
}
