package com.xyz.event.manager;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已注册的接口路径；只有注册过的路径才能取得基础请求参数。
 */
public class HttpManager {

    private final Set<String> mPaths = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public void addHttp(String path) {
        if (path != null) {
            mPaths.add(path);
        }
    }

    public boolean isRegistered(String path) {
        return path != null && mPaths.contains(path);
    }
}
