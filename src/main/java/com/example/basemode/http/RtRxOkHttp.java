/*
 * Builds the Retrofit services and OkHttp clients and runs requests through RxJava. getApiService
 * creates a new Retrofit against NetConfig.BASE_URL on each call, with a fresh 5-second client
 * that passes requests through TokenIntercetor and replies through ResponseDecryptInterceptor,
 * both built from the caller's DecryptManager. getAloneApiService targets any other base URL
 * through one shared 20-second client without those interceptors. createRtRx then subscribes the
 * resulting Observable and reports the outcome to an HttpRxListener along with the caller's tag.
 */
package com.example.basemode.http;

import com.example.netkreport.http.EngDNS;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.NetConfig;
import com.example.netkreport.http.ResponseDecryptInterceptor;
import com.example.netkreport.http.TokenIntercetor;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.LogUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * getInstance returns the raw type, so the one instance accepts observables of any element type.
 */
public class RtRxOkHttp<T> {

    private static RtRxOkHttp instance;
    /**
     * retrofit and api are overwritten by every getApiService or getAloneApiService call, so
     * callers must use the returned service rather than these fields.
     */
    private static Retrofit retrofit;
    private static BaseApi api;
    private static OkHttpClient okHttpClient;


    private RtRxOkHttp() {
    	
    }
    
    public static RtRxOkHttp getInstance() {
        if (instance == null) {
            synchronized (RtRxOkHttp.class) {
                if (instance == null) {
                	instance = new RtRxOkHttp<>();
                }
            }
        }
        return instance;
    }
    private static void init(String url, DecryptManager manager) {
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(getOkHttpClient(manager))
                // 请求成功后内部转换成Gson使用的ResponseBodyConverter
                .addConverterFactory(GsonConverterFactory.create())
                // 增加将Observable返回的执行体转为支持RxJava的CallAdapter
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(BaseApi.class);

    }

    /**
     * Both interceptors are built from the given manager, so each service must come from the
     * manager of its own request map, as fetchUserInfo does.
     */
    public static BaseApi getApiService(DecryptManager manager) {
        api = null;
        init(NetConfig.BASE_URL, manager);
        return api;
    }
    public static BaseApi getAloneApiService( String url) {
        api = null;
        initHttp(url);
        return api;
    }

    /**
     * Uses the shared no-argument client, so requests made here carry no token, decrypt or logging
     * interceptors.
     */
    public static void initHttp(String url) {
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(getOkHttpClient())
                // 请求成功后内部转换成Gson使用的ResponseBodyConverter
                .addConverterFactory(GsonConverterFactory.create())
                // 增加将Observable返回的执行体转为支持RxJava的CallAdapter
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(BaseApi.class);

    }
    /**
     * rx处理
     *
     * @param call     请求执行体
     * @param listener 监听器
     * @param tag      接口标示
     */
    public void createRtRx(Observable<T> call,
                           final HttpRxListener<T> listener,
                           final int tag) {
        // The request runs on the io scheduler and the listener is called on the main thread, so a
        // listener can update views directly.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {

                    @Override
                    public void onComplete() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed request reaches the listener as (null, false, tag), so
                        // listeners must cope with a null response.
                        if (listener != null)
                            listener.httpResponse(null, false, tag);
                        LogUtils.e("服务器报错", "ssss" + e.getMessage());
                    }

                    @Override
                    public void onNext(T t) {
                        // A null item is skipped, and an exception thrown inside the listener is
                        // caught and logged here rather than reported as a failed request.
                        try {
                            if (listener != null && t != null) {
                                listener.httpResponse(t, true, tag);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e("服务器报错", "aaa" + e.getMessage()+tag);
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * 定制OkHttp, 设置拦截器，以及请求时间等信息
     */
    private static OkHttpClient getOkHttpClient(DecryptManager manager) {
        //Log拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> Logger.w("OkHttp", message));
        //设置拦截器级别
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // A local client, so the no-argument getter keeps returning the 20-second one.
        OkHttpClient okHttpClient;
        // Builds a brand-new client on every call, so the request limits set below count only
        // within this one client.
        synchronized (RtRxOkHttp.class) {
            OkHttpClient.Builder builder = withDefaultTrustManager(new OkHttpClient.Builder());
            // Interceptors run in the order added: the token interceptor sees the request first
            // and logging next, and on the way back the decrypt interceptor handles the reply
            // before logging prints it.
            builder.addInterceptor(new TokenIntercetor(manager));
            builder.retryOnConnectionFailure(true);//连接失败后是否重新连接
            // Connect, read and write each time out after 5 seconds; retryOnConnectionFailure lets
            // OkHttp retry a failed connection before reporting an error.
            builder.connectTimeout(5, TimeUnit.SECONDS);
            builder.readTimeout(5,TimeUnit.SECONDS);
            builder.writeTimeout(5,TimeUnit.SECONDS);
            // Keeps at most 5 idle connections, each evicted after 5 idle seconds.
            builder.connectionPool(new ConnectionPool(5, 5, TimeUnit.SECONDS));
            builder.addInterceptor(httpLoggingInterceptor);
            builder.addInterceptor(new ResponseDecryptInterceptor(manager));
            builder.dns(new EngDNS());
            okHttpClient = builder.build();
            // These dispatcher limits apply to calls OkHttp queues asynchronously, allowing one at
            // a time per host and one overall.
            okHttpClient.dispatcher().setMaxRequestsPerHost(1);
            //设置最大请求数
            okHttpClient.dispatcher().setMaxRequests(1);
        }
        return okHttpClient;
    }

    /**
     * Shared by every service from getAloneApiService; each timeout is 20 seconds and the same
     * one-request dispatcher limits apply.
     */
    public static OkHttpClient getOkHttpClient(){
        // Lazily built once.
        if (okHttpClient == null) {
            synchronized (RtRxOkHttp.class) {
                if (okHttpClient == null) {
                    OkHttpClient.Builder builder = withDefaultTrustManager(new OkHttpClient.Builder());
                    builder.retryOnConnectionFailure(true);//连接失败后是否重新连接
                    builder.connectTimeout(20, TimeUnit.SECONDS);
                    builder.readTimeout(20,TimeUnit.SECONDS);
                    builder.writeTimeout(20,TimeUnit.SECONDS);
                    builder.connectionPool(new ConnectionPool(5, 5, TimeUnit.SECONDS));
                    builder.dns(new EngDNS());
                    okHttpClient = builder.build();
                    okHttpClient.dispatcher().setMaxRequestsPerHost(1);
                    //设置最大请求数
                    okHttpClient.dispatcher().setMaxRequests(1);
                }
            }
        }
        return okHttpClient;
    }
    /**
     * Installs the first X509TrustManager found in the platform default store; if anything throws,
     * the builder is returned untouched and OkHttp keeps its own default TLS setup.
     */
    private static OkHttpClient.Builder withDefaultTrustManager(OkHttpClient.Builder builder) {
        try {
            // Uses the platform's default trust store; host names keep OkHttp's default verification
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trust anchors.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    SSLContext sslContext = SSLContext.getInstance("SSL");
                    sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                    builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManager);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }
}
