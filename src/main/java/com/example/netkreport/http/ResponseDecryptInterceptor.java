/*
 * OkHttp interceptor that replaces the body of a successful response with its decrypted text. It
 * reads the whole body as a string in the declared charset, or in UTF-8 when none is declared. If
 * a DecryptManager was set through the constructor or setDecryptManager, it runs the text through
 * getResponseBody. It then builds a new response carrying the trimmed decrypted text, or the raw
 * text when there is no manager or the decryption comes back empty.
 */
package com.example.netkreport.http;

import android.text.TextUtils;

import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 解密拦截器  处理解密
 */
public class ResponseDecryptInterceptor implements Interceptor {
    /**
     * Stays null when the no-argument constructor is used. The instance is shared by every request
     * through this interceptor until setDecryptManager replaces it.
     */
    private DecryptManager mDecryptManager;

    public ResponseDecryptInterceptor(DecryptManager decryptManager) {
        mDecryptManager = decryptManager;
    }

    public ResponseDecryptInterceptor() {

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
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Non-2xx responses and responses without a body pass through undecrypted.
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // Any exception in this block is swallowed, and the original response is returned.
                // Its body is still readable, because the text below was read from a clone of the
                // buffer.
                try {
                    BufferedSource source = responseBody.source();
                    // Loading the whole body into the source's buffer lets the clone below read
                    // all of it without consuming the original bytes.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();
                    Charset UTF8 = Charset.forName("UTF-8");
                    MediaType contentType = responseBody.contentType();
                    Charset charset;
                    if (contentType != null) {
                        // Uses the charset declared in the content type, or UTF-8 when the type
                        // names none.
                        charset = contentType.charset(UTF8);
                    } else {
                        charset = UTF8;
                    }
                    String result = buffer.clone().readString(charset);
                    String decryptStr = "";
                    if (mDecryptManager != null) {
                        decryptStr = mDecryptManager.getResponseBody(result);
                    }

                    LogUtils.e("okhttp", "原始:请求的接口==" + response.request().url().toString());
                    LogUtils.e("okhttp", "原始:" + decryptStr);

                    // The new body keeps the original content type. Example: a decrypted value of
                    // " {\"code\":0} " is sent on as {"code":0}, while an empty decryption keeps
                    // the raw text untrimmed.
                    responseBody = ResponseBody.create(contentType, !TextUtils.isEmpty(decryptStr) ? decryptStr.trim() : result);
                    response = response.newBuilder().body(responseBody).build();
                } catch (Exception e) {
                }
            }
        }
        return response;
    }


}
