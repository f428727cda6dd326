/*
 * Keeps one process-wide registry that maps a non-empty activity key to a RewardManager, so
 * screens can share one manager by key. Callers register with putRewardManager, look up with
 * getRewardManager, and drop entries with removeRewardManager or removeAll. Empty keys are logged
 * and treated as absent.
 */
package com.example.basemode.ad.reward;

import android.text.TextUtils;

import com.example.basemode.ad.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class RewardInstance {
    private static final String TAG = RewardInstance.class.getSimpleName();

    private static RewardInstance mInstance;
    /**
     * Lazily creates the single instance, checking again inside the class lock so two first
     * callers do not each build one.
     */
    public static RewardInstance getInstance() {
        if (mInstance == null) {
            synchronized (RewardInstance.class) {
                if (mInstance == null) {
                    mInstance = new RewardInstance();
                }
            }
        }
        return mInstance;
    }


    private Map<String, RewardManager> mRewardManagerMap = new HashMap<>();

    private RewardInstance() {
    }

    /**
     * Returns null both for an empty key and for a key with no registered manager.
     */
    public RewardManager getRewardManager(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtil.i(TAG, "getRewardManager,activityKey is empty");
            return null;
        }

        if (!mRewardManagerMap.containsKey(activityKey)) {
            return null;
        }

        return mRewardManagerMap.get(activityKey);
    }

    /**
     * The first manager stored for a key wins; a later put with the same key is ignored, so
     * replacing a manager needs removeRewardManager first.
     */
    public void putRewardManager(String activityKey, RewardManager rewardManager) {

        if (TextUtils.isEmpty(activityKey)) {
            LogUtil.i(TAG, "putRewardManager,activityKey is empty");
            return;
        }
        if (rewardManager == null) {
            LogUtil.i(TAG, "putRewardManager,RewardManager is null");
            return;
        }

        if (!containsKey(activityKey)) {
            mRewardManagerMap.put(activityKey, rewardManager);
        }
    }

    public void removeRewardManager(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtil.i(TAG, "removeRewardManager,activityKey is empty");
            return;
        }

        if (containsKey(activityKey)) {
            mRewardManagerMap.remove(activityKey);
        }

    }

    public void removeAll() {
        mRewardManagerMap.clear();
    }

    /**
     * An empty key always reports false.
     */
    public boolean containsKey(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtil.i(TAG, "containsKey,activity is null");
            return false;
        }

        return mRewardManagerMap.containsKey(activityKey);
    }

}
