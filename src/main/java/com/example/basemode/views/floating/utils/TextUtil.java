/*
 * Treats a string as empty when it is null, has no characters, or equals "null" in any letter
 * case.
 */
package com.example.basemode.views.floating.utils;

import android.text.TextUtils;

public class TextUtil {


    public static boolean isEmpty(String s) {
        if (TextUtils.isEmpty(s)) {
            return true;
        } else if (s.equalsIgnoreCase("null")) {
            return true;
        }
        return TextUtils.isEmpty(s);
    }

}
