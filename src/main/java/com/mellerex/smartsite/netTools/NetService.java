/*
 * Each instance builds its own Retrofit for the base URL given to its constructor. It uses fixed
 * timeouts, turns on OkHttp's retry on connection failure, and logs bodies only when
 * AppConstant.LOG_ENABLE is set. Unlike DefaultNetService it adds no headers and no status check.
 * It uses Retrofit's standard GsonConverterFactory, so response bodies are mapped to the target
 * type with no result-code check. changeBaseUrl rebuilds the Retrofit, and create uses whichever
 * one is current.
 */
package com.mellerex.smartsite.netTools;

import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.netTools.gsonAdapter.StringNullAdapter;
import com.mellerex.smartsite.utils.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetService {

    private Retrofit mRetrofit;
    private OkHttpClient.Builder okHttpBuilder;

    public  String TAG = "NetService";

    public final String CACHE_NAME = "xxx";

    public String BASE_URL = "" ;                                                             //基本路径

    private final int DEFAULT_CONNECT_TIMEOUT = 10;                                          //连接超时时间
    private final int DEFAULT_WRITE_TIMEOUT = 30;                                            //写超时时间
    private final int DEFAULT_READ_TIMEOUT = 30;                                             //读取超时时间
    private Gson gson = null;
    private int RETRY_COUNT = 0;

    /**
     * baseUrl goes straight to Retrofit.Builder.baseUrl, so an invalid URL makes this constructor
     * throw.
     */
    public NetService(String baseUrl) {
        this.BASE_URL = baseUrl;
        okHttpBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (AppConstant.LOG_ENABLE) {
                    L.i(TAG, message);
                }
            }
        });
        if (AppConstant.LOG_ENABLE) {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//log打印级别，决定了log显示的详细程度
        } else {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        okHttpBuilder.addInterceptor(logInterceptor);
        okHttpBuilder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS);
        // OkHttp may silently repeat a request after certain connection failures.
        okHttpBuilder.retryOnConnectionFailure(true);
        this.mRetrofit = buildeRetrofit();
    }

    /**
     * Builds a new OkHttpClient from the stored builder on every call, so a rebuild keeps the
     * logging and timeouts.
     */
    private Retrofit buildeRetrofit() {
        return new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .baseUrl(BASE_URL)
                .build();
    }

    /**
     * Creates the Gson on first use and reuses it for every rebuild.
     */
    private Gson buildGson() {
        if (gson == null) {
            gson = getGson();
        }
        return gson;
    }

    /**
     * Writes null fields as JSON null and routes String values through StringNullAdapter.
     */
    private Gson getGson() {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(String.class, new StringNullAdapter())
                .create();
        return gson;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * 切换基路径
     *
     * @param baseUrl
     */
    public void changeBaseUrl(String baseUrl) {
        // Services already made by create keep the old URL; only later create calls use the
        // rebuilt Retrofit.
        this.BASE_URL = baseUrl;
        synchronized (mRetrofit) {
            mRetrofit = buildeRetrofit();
        }
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }


}
