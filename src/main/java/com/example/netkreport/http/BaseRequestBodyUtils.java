/*
 * Builds the body for a request to one endpoint path. getRequestMap takes the base parameter JSON
 * for the path from the event library and may merge extra fields into it. It passes the serialized
 * JSON through a new DecryptManager's getHttpBody and wraps the result as a JSON RequestBody. It
 * returns a map holding that body and the same DecryptManager, which getBody and getDecryptManager
 * read back by key. Keeping that instance lets a caller give the manager that produced the body to
 * the interceptors' setDecryptManager.
 */
package com.example.netkreport.http;

import com.example.netkreport.http.security.DecryptManager;
import com.xyz.event.EventInit;
import com.xyz.event.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequestBodyUtils {

    /**
     * 获得最基本的RequestBody
     * @param httpname
     * @return
     */
    public static Map<String, Object> getRequestMap(String httpname) {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        JSONObject jsonObject = EventInit.getInstance().getHttpCar().getHttpParam(httpname);


        // With no parameter object for the path, the whole method returns null, and getBody or
        // getDecryptManager on that null would throw NullPointerException, so callers must check
        // first.
        if (jsonObject == null) {
            return null;
        } else {
            Logger.e("接口请求参数", jsonObject.toString());
        }
        // Each call gets its own DecryptManager, and that instance is stored in the map, so the
        // body's encoder travels with the body.
        DecryptManager decryptManager = new DecryptManager();

        String httpBody = decryptManager.getHttpBody(jsonObject.toString());
        // The text sent is whatever getHttpBody returned, labelled as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), httpBody);

        requestMap.put("decryptManager", decryptManager);
        requestMap.put("requestBody", requestBody);


        return requestMap;
    }

    /**
     * 返回特殊  RequestBody
     *
     * @param httpname
     * @param extra
     * @return
     */
    public static Map<String, Object> getRequestMap(String httpname, Map<String, Object> extra) {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        JSONObject jsonObject = EventInit.getInstance().getHttpCar().getHttpParam(httpname);


        if (jsonObject == null) {
            return null;
        }

        try {
            // Extra entries overwrite base parameters with the same key, because JSONObject.put
            // replaces existing values: base {"page":1} with extra {"page":2} sends page 2.
            if (extra != null && extra.size() > 0) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // A JSONException, such as a null key or a non-finite number, stops merging at that
            // entry. Entries already merged stay, and the request is still built.
            e.printStackTrace();
        }
        Logger.e("接口请求参数", jsonObject.toString());
        DecryptManager decryptManager = new DecryptManager();

        String httpBody = decryptManager.getHttpBody(jsonObject.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), httpBody);
        requestMap.put("decryptManager", decryptManager);
        requestMap.put("requestBody", requestBody);


        return requestMap;
    }


    /**
     * The key must be exactly "requestBody". A map without it yields null, and a null map throws
     * NullPointerException.
     */
    public static RequestBody getBody(Map<String, Object> map) {
        RequestBody requestBody = null;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if ("requestBody".equals(entry.getKey())) {
                requestBody = (RequestBody) entry.getValue();
            }
        }
        return requestBody;
    }


    /**
     * The key must be exactly "decryptManager". A missing key yields null, and a null map throws
     * NullPointerException.
     */
    public static DecryptManager getDecryptManager(Map<String, Object> map) {
        DecryptManager decryptManager = null;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if ("decryptManager".equals(entry.getKey())) {
                decryptManager = (DecryptManager) entry.getValue();
            }
        }
        return decryptManager;
    }



}
