/*
 * Holds a shared constant string naming a download-change action.
 */
package com.mirenor.mclibrary.app;

public class ACTION {
    public static final String ACTION_DOWNLOAD_CHANGE = "com.mcbn.audition.down.change";
}
