/*
 * Keeps one process-wide registry that maps a string key, one per activity, to the SplashManager
 * that activity uses, so the same manager can be fetched again by key. getInstance creates the
 * single instance lazily. The put, get, remove and containsKey methods each log and ignore an
 * empty key.
 */
package com.example.basemode.ad.splash;

import android.text.TextUtils;

import com.example.basemode.ad.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：SplashAd的multitonCenter包装类
 * 由于开屏广告可能会在多个activity中使用的情况，需要用集合保存起来
 */
public class SplashInstance {

  private static final String TAG = SplashInstance.class.getSimpleName();

  private static SplashInstance mInstance;
  /**
   * 开屏广告管理类集合
   */
  private Map<String, SplashManager> mSplashManagerMap = new HashMap<>();

  private SplashInstance(){
  }


  /**
   * The second null test inside the lock stops two threads that both saw null from each creating
   * an instance.
   */
  public static SplashInstance getInstance(){
    if(mInstance == null) {
      synchronized (SplashInstance.class) {
        if(mInstance == null) {
          mInstance = new SplashInstance();
        }
      }
    }
    return mInstance;
  }

  public SplashManager getSplashManager(String activityKey){
    if (TextUtils.isEmpty(activityKey)){
      LogUtil.i(TAG,"getSplashManager,activityKey is empty");
      return null;
    }
    // Returns null both for an unknown key and for an empty one.
    if(!mSplashManagerMap.containsKey(activityKey)) {
      return null;
    }
    return mSplashManagerMap.get(activityKey);
  }

  public void putSplashManager(String activityKey,SplashManager splashManager){
    if (TextUtils.isEmpty(activityKey)){
      LogUtil.i(TAG,"putSplashManager,activityKey is empty");
      return;
    }
    if (splashManager == null){
      LogUtil.i(TAG,"putSplashManager,SplashManager is null");
      return;
    }
    // The first manager stored for a key is kept and a later put with the same key is ignored, so
    // call removeSplashManager first to replace it.
    if(!containsKey(activityKey)) {
      this.mSplashManagerMap.put(activityKey,splashManager);
    }
  }

  public void removeSplashManager(String activityKey){
    if (TextUtils.isEmpty(activityKey)){
      LogUtil.i(TAG,"removeSplashManager,activityKey is empty");
      return;
    }
    if(containsKey(activityKey)) {
      this.mSplashManagerMap.remove(activityKey);
    }
  }

  public void removeAll(){
    this.mSplashManagerMap.clear();
  }

  public boolean containsKey(String activityKey){
    if(TextUtils.isEmpty(activityKey)){
      LogUtil.i(TAG,"containsKey,activity is null");
      return false;
    }
    return mSplashManagerMap.containsKey(activityKey);
  }
}
