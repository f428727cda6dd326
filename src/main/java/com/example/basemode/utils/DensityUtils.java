/*
 * Converts dp sizes to pixels using the screen density.
 */
package com.example.basemode.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    /** dp 转 px（四舍五入） */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // 10 dp at density 2.75 gives 27.5, plus 0.5 is 28.0, cast to 28.
        return (int) (dpValue * density + 0.5f);
    }
}
