/*
 * Lazily creates one shared Retrofit client aimed at AppConstant.CMS_BASE_URL. Its OkHttp client
 * adds JSON and authorization headers to every request and turns any status other than 200 into an
 * HttpStateIOException before conversion. Request and response bodies are logged through L only
 * when AppConstant.LOG_ENABLE is set. The constructor builds the Retrofit once; changeBaseUrl
 * rebuilds it from the same OkHttp builder and cached Gson, and create always uses whichever
 * Retrofit is current. Bodies are converted by CustomGsonConverterFactory with a Gson that writes
 * nulls and routes strings through StringNullAdapter.
 */
package com.mellerex.smartsite.netTools;

import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.netTools.config.CustomGsonConverterFactory;
import com.mellerex.smartsite.netTools.config.HttpStateIOException;
import com.mellerex.smartsite.netTools.gsonAdapter.StringNullAdapter;
import com.mellerex.smartsite.utils.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class DefaultNetService {

    /**
     * Created on the first getInstance call; volatile so a thread that reads it outside the lock
     * sees a fully constructed object.
     */
    private static volatile DefaultNetService instance;
    private Retrofit mRetrofit;
    /**
     * Kept so each buildeRetrofit call builds a client with the same interceptors and timeouts.
     */
    private OkHttpClient.Builder okHttpBuilder;

    public  String TAG = "DefaultNetService";

    public final String CACHE_NAME = "xxx";

    /**
     * Read only by buildeRetrofit, so assigning it directly has no effect until the Retrofit is
     * rebuilt.
     */
    public String BASE_URL = "" ;                                                             //基本路径

    private final int DEFAULT_CONNECT_TIMEOUT = 10;                                          //连接超时时间
    private final int DEFAULT_WRITE_TIMEOUT = 30;                                            //写超时时间
    private final int DEFAULT_READ_TIMEOUT = 30;                                             //读取超时时间

    /**
     * Filled on the first buildGson call and reused by every rebuild.
     */
    private Gson gson = null;
    private int RETRY_COUNT = 0;

    private DefaultNetService() {
        this.okHttpBuilder = new OkHttpClient.Builder();
        // Added before the logging interceptor, so it runs outermost: the log shows the added
        // headers, and a non-200 response is logged before this interceptor throws.
        okHttpBuilder.addInterceptor(new MyInterceptor());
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
        // Connection failures reach the caller at once instead of being retried by OkHttp.
        okHttpBuilder.retryOnConnectionFailure(false);
        // Must be set before buildeRetrofit, which passes it to Retrofit.Builder.baseUrl; an
        // invalid URL there makes the constructor, and so getInstance, throw.
        BASE_URL=AppConstant.CMS_BASE_URL;
        this.mRetrofit = buildeRetrofit();
    }

    /**
     * Builds a fresh OkHttpClient from the shared builder on each call and pairs it with the
     * current BASE_URL and the cached Gson.
     */
    private Retrofit buildeRetrofit() {

        return new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .addConverterFactory(CustomGsonConverterFactory.create(buildGson()))
                .baseUrl(BASE_URL)
                .build();
    }

    /**
     * Re-checks null under the class lock so two threads racing past the check in getInstance
     * construct only one instance.
     */
    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new DefaultNetService();
        }
    }

    /**
     * Skips the lock once the instance exists, so only the first callers pay for synchronization.
     */
    public static DefaultNetService getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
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
        // Services already made by create stay bound to the old Retrofit and its old URL; only
        // later create calls use the new one.
        this.BASE_URL = baseUrl;
        synchronized (mRetrofit) {
            mRetrofit = buildeRetrofit();
        }
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * Returns the cached Gson, creating it through getGson on first use.
     */
    private Gson buildGson() {
        if (gson == null) {
            gson = getGson();
        }
        return gson;
    }

    /**
     * Builds a new Gson on each call; serializeNulls writes null fields as JSON null instead of
     * omitting them.
     */
    public static Gson getGson() {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(String.class, new StringNullAdapter())
                .create();
        return gson;
    }

    private class MyInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Keeps the original method and body; addHeader appends, so a header the caller
            // already set stays next to these.
            Request.Builder builder = request.newBuilder()
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .method(request.method(), request.body());
            // The token is read on every request, so a new AppConstant.CMS_TOKEN value applies to
            // the next call without rebuilding.
            builder.addHeader("Authorization", "X-TOKEN:"+AppConstant.CMS_TOKEN);
            Response response = chain.proceed(builder.build());
            if (response.code()==200){
            }else {
                // Closing frees the connection, since this response is never returned; the
                // IOException makes Retrofit report a failure, so a 404 or even a 204 never
                // reaches the converter.
                response.close();
                throw new HttpStateIOException(response.code(), response.message());
            }
            return response;
        }
    }


}
