/*
 * Each constant maps a detected corner to an index through getPosition: LT gives 0, RT 1 and LD 2.
 * NONE falls back to 0 and is the only constant whose detectedArea returns false.
 */
package com.example.basemode.activity.share.zxing;

/**
 * 识别二维码位置
 */

public enum DetectLocation {
    LT {
        @Override
        public int getPosition() {
            return 0;
        }
    },
    LD {
        @Override
        public int getPosition() {
            return 2;
        }
    },
    RT {
        @Override
        public int getPosition() {
            return 1;
        }
    },
    NONE {
        @Override
        public boolean detectedArea() {
            return false;
        }
    },
    ;
    public boolean detectedArea() {
        return true;
    }

    public int getPosition() {
        return 0;
    }

}
