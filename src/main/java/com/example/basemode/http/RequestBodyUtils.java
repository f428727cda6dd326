/*
 * Prepares request maps for BaseRequestBodyUtils, adding the cached user's openid whenever
 * UserManager holds a user, and passes body and DecryptManager creation straight through. Callers
 * such as MineViewFragment send one map through getRequestMap, getDecryptManager and getBody in
 * that order.
 */
package com.example.basemode.http;

import com.example.basemode.manager.UserManager;
import com.example.netkreport.http.BaseRequestBodyUtils;
import com.example.netkreport.http.security.DecryptManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class RequestBodyUtils {

    /**
     * With no cached user the map is built without an openid.
     */
    public static Map<String, Object> getRequestMap(String url) {
        if (UserManager.getInstance().getUserInfo() != null){
            Map<String , Object> map = new HashMap<>();
            map.put("openid",UserManager.getInstance().getUserInfo().getOpenid());
            return BaseRequestBodyUtils.getRequestMap(url, map);
        }else {
            return BaseRequestBodyUtils.getRequestMap(url);
        }
    }

    public static Map<String, Object> getRequestMap(String url, Map<String, Object> map) {
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        // A cached user's openid overwrites any openid the caller put into the map.
        if (UserManager.getInstance().getUserInfo() != null){
            map.put("openid",UserManager.getInstance().getUserInfo().getOpenid());
        }
        return BaseRequestBodyUtils.getRequestMap(url, map);
    }

    public static RequestBody getBody(Map<String, Object> map) {
        return BaseRequestBodyUtils.getBody(map);
    }

    public static DecryptManager getDecryptManager(Map<String, Object> map){
        return BaseRequestBodyUtils.getDecryptManager(map);
    }
}
