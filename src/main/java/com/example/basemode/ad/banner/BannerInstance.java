/*
 * Process-wide registry that maps an activity key string to a BannerManager and is created lazily
 * by a double-checked getInstance. Every method rejects an empty or null key with a log line. get
 * returns null for an empty key or one that is not registered. put keeps whichever manager was
 * registered first for a key, and removeAll empties the map without touching any banner view.
 */
package com.example.basemode.ad.banner;

import android.text.TextUtils;

import com.example.basemode.ad.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BannerInstance {
    private final static String TAG = BannerInstance.class.getSimpleName();
    /**
     * There is at most one manager per key, because put never overwrites an existing entry.
     */
    private Map<String,BannerManager> mBannerManagerMap = new HashMap<>();
    private static BannerInstance mInstance;
    private BannerInstance(){

    }
    public static BannerInstance getInstance(){
        if (mInstance == null){
            synchronized (BannerInstance.class){
                if (mInstance == null){
                    mInstance = new BannerInstance();
                }
            }
        }
        return mInstance;
    }

    public BannerManager getBannerManager(String activityKey){
        if (TextUtils.isEmpty(activityKey)){
            LogUtil.i(TAG, "getBannerManager,activityKey is empty");
            return null;
        }

        // An unknown key returns null here, the same as map.get would.
        if (!mBannerManagerMap.containsKey(activityKey)){
            return null;
        }

        return mBannerManagerMap.get(activityKey);
    }

    public void putBannerManager(String activityKey, BannerManager bannerManager){
        if (TextUtils.isEmpty(activityKey)){
            LogUtil.i(TAG, "putBannerManager,activityKey is empty");
            return;
        }
        if (bannerManager == null){
            LogUtil.i(TAG, "putBannerManager,BannerManager is null");
            return;
        }
        // A second put with the same key is silently ignored; to replace a manager, call
        // removeBannerManager first.
        if (!containsKey(activityKey)){
            mBannerManagerMap.put(activityKey,bannerManager);
        }
    }

    public void removeBannerManager(String activityKey){
        if (TextUtils.isEmpty(activityKey)){
            LogUtil.i(TAG, "removeBannerManager,activityKey is empty");
            return;
        }
        if (containsKey(activityKey)){
            mBannerManagerMap.remove(activityKey);
        }
    }

    public void removeAll(){
        // This only drops the map's references; attached ATBannerView instances stay wherever they
        // are.
        mBannerManagerMap.clear();
    }

    public boolean containsKey(String activityKey) {
        if (TextUtils.isEmpty(activityKey)){
            LogUtil.i(TAG, "containsKey,activity is null");
            return false;
        }
        return mBannerManagerMap.containsKey(activityKey);
    }
}
