/*
 * Builds styled text piece by piece: a Builder holds one pending piece and its colour, and append
 * or create writes that piece into its single SpannableStringBuilder before moving on.
 */
package com.example.basemode.utils.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

/**
 * 拼接带样式的文字：
 * getBuilder("a").setForegroundColor(c1).append("b").setForegroundColor(c2).create()，
 * 每个样式作用于它前面最近一段文字
 */
public class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    /** 以 text 作为第一段文字开始拼接，null 按空文字 */
    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        /** 当前一段文字，append 或 create 时连同样式写入 */
        private CharSequence text;
        /**
         * Read only while hasForegroundColor is true, because 0 is itself a valid colour value.
         */
        private int foregroundColor;
        private boolean hasForegroundColor;

        private Builder(CharSequence text) {
            this.text = text;
        }

        /** 当前这段文字的颜色 */
        public Builder setForegroundColor(@ColorInt int color) {
            this.foregroundColor = color;
            this.hasForegroundColor = true;
            return this;
        }

        /** 写入当前这段，开始新的一段文字，null 按空文字 */
        public Builder append(CharSequence text) {
            applyLast();
            this.text = text;
            return this;
        }

        /** 得到拼接结果 */
        public SpannableStringBuilder create() {
            applyLast();
            return builder;
        }

        private void applyLast() {
            // A null or empty piece adds nothing, and any colour set for it is dropped.
            if (text != null && text.length() > 0) {
                // For getBuilder("ab").setForegroundColor(c).append("cd"), this piece spans 0 to
                // 2, and "cd" later starts at 2 without a colour.
                int start = builder.length();
                builder.append(text);
                int end = builder.length();
                if (hasForegroundColor) {
                    // EXCLUSIVE_EXCLUSIVE keeps text appended later outside this span.
                    builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Clearing both makes each colour apply to one piece only, and a second create returns
            // the same builder unchanged.
            text = null;
            hasForegroundColor = false;
        }
    }
}
