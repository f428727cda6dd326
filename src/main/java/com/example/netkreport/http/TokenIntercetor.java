/*
 * OkHttp interceptor that adds an Authorization header from its DecryptManager to each outgoing
 * request, sends the request, and logs the request body and response. The whole intercept runs
 * under a lock on the class. Because of that lock, only one request at a time passes through any
 * TokenIntercetor, and the network wait inside chain.proceed is included. Logging failures are
 * caught and printed, so the response from the network is always what is returned. With no
 * DecryptManager set, the request goes out without the header.
 */
package com.example.netkreport.http;

import android.text.TextUtils;

import com.example.netkreport.http.security.DecryptManager;
import com.google.gson.Gson;
import com.mirenor.mclibrary.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

/**
 * 头文件拦截器  处理token
 */
public class TokenIntercetor implements Interceptor {
    /**
     * Null when the no-argument constructor is used. The field is shared by every request through
     * this interceptor until setDecryptManager replaces it.
     */
    private DecryptManager mDecryptManager;

    public TokenIntercetor(DecryptManager decryptManager) {
        mDecryptManager = decryptManager;
    }

    public TokenIntercetor() {

    }

    /**
     * 设置加密参数
     *
     * @param decryptManager
     */
    public void setDecryptManager(DecryptManager decryptManager) {
        mDecryptManager = decryptManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The lock is on the class, not the instance, so two interceptor instances also wait for
        // each other.
        synchronized (TokenIntercetor.class) {
            Request request = chain.request();
            Request.Builder requestBuilder = null;
            try {
                requestBuilder = request.newBuilder();
                if (mDecryptManager != null) {
                    // addHeader appends rather than replaces, so a request that already carries
                    // Authorization goes out with two such headers. If getAuthorization throws,
                    // the exception is caught, and the request is still sent without the header.
                    requestBuilder.addHeader("Authorization", mDecryptManager.getAuthorization());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // If newBuilder itself threw, requestBuilder is null and this line throws.
            Response response = chain.proceed(requestBuilder.build());


            try {
                // Logging runs after proceed and cannot change the returned response, because the
                // body is read only through a buffered clone.
                logRequestAndResponse(response, request);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The response is returned as chain.proceed produced it. Only its body's source buffer
            // has been filled by logging.
            return response;
        }
    }


    /**
     * 打印请求参数与返回内容
     *
     * @param response
     * @param request
     */
    private void logRequestAndResponse(Response response, Request request) throws Exception {
        ResponseBody responseBody = response.body();

        if (response != null && response.body() != null) {
            BufferedSource source = responseBody.source();
            // The whole response body is buffered so that the clone below can be read, leaving the
            // original bytes for whoever reads the body later.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            // Falls back to the platform default charset, not UTF-8. If resolving the declared
            // charset throws UnsupportedCharsetException, the default is kept.
            Charset defaultCharset = Charset.defaultCharset();
            Charset charset = defaultCharset;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(defaultCharset);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            String result = buffer.clone().readString(charset);
            // 获取请求参数
            String requestParams = null;

            // Bodies up to 8000 bytes are copied for logging; unknown length (-1) also passes. A
            // request without a body is logged with empty params.
            if (request.body() != null && request.body().contentLength() <= 8000) {
                OutputStream output;
                // 打印参数
                output = new ByteArrayOutputStream();
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(output));
                // Writing the body into an in-memory sink serializes it a second time just for the
                // log. output.toString decodes the bytes with the platform default charset.
                request.body().writeTo(bufferedSink);
                bufferedSink.flush();
                bufferedSink.close();
                requestParams = output.toString();
                output.close();
            }

            // The parsing and all output below happen only while LogUtils.LogOpen is true.
            // Otherwise the work done above is discarded.
            if (LogUtils.LogOpen) {
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("1_url", response.request().url().toString());
                logMap.put("2_params", TextUtils.isEmpty(requestParams) ? "" : requestParams);


                try {
                    Map<String, Object> responseMap = JsonPraise.jsonToObjMap(result);
                    logMap.put("4_response", responseMap);
                    Gson gson = new Gson();
                    String json = gson.toJson(logMap);
                    JSONObject toJson = new JSONObject(json);
                    // Logs the response's data field, then the params, then the URL. A response
                    // with no string at data, such as {"code":0}, makes getString throw, and the
                    // catch below logs the exception and then the whole map with the raw response
                    // text.
                    LogUtils.i("OkHttp", toJson.getJSONObject("4_response").getString("data"));
                    LogUtils.i("OkHttp", toJson.getString("2_params"));
                    LogUtils.i("OkHttp", toJson.getString("1_url"));

                } catch (Exception e) {
                    LogUtils.i("OkHttp", e.toString());
                    logMap.put("4_response", result);
                    Gson gson = new Gson();
                    LogUtils.i("OkHttp", gson.toJson(logMap));
                }

            }
        }
    }
}
