/*
 * Singleton that builds the Retrofit client for HTTP calls and runs Rx observables off the main
 * thread. initContext must come first: it stores the context, initialises HttpMethods and creates
 * the OkHttp and Retrofit builders. cutoverService then sets a base URL and builds the Retrofit
 * instance that getRetrofit returns, which is null until then. Every request passes through an
 * interceptor that appends shared query parameters read from preferences at request time.
 */
package com.cydara.http;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.cydara.entity.HttpMode;
import com.cydara.subscribers.ProgressSubscriber;
import com.cydara.utils.HttpUtils;
import com.cydara.utils.SharedPrefreUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpSender {

    /**
     * Defaults to RELEASE, where cutoverService uses the base it is given; only DEBUG redirects to
     * hostApi.
     */
    private HttpMode httpMode = HttpMode.RELEASE;
    private OkHttpClient.Builder httpBuilder;
    /**
     * Applied in seconds to connect, read and write alike.
     */
    private static final int DEFAULT_TIMEOUT = 10;
    private Context context;
    private Retrofit retrofit;
    private Retrofit.Builder retrofitBuilder;
    private String hostApi;

    private static class HttpSenderHolder {
        private static final HttpSender INSTANCE = new HttpSender();
    }

    public static HttpSender getInstance() {
        return HttpSenderHolder.INSTANCE;
    }

    public void initContext(Context context) {
        this.context = context;
        HttpMethods.getInstance().initContext(context);
        initHttp();
    }

    private Interceptor httpInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request request = addPublicParameter(originalRequest);
            return chain.proceed(request);
        }
    };

    /**
     * Appends to the existing query rather than replacing it, so an endpoint's own parameters
     * survive. Preference values are read on each call, so credentials saved later take effect
     * without rebuilding the client.
     */
    private Request addPublicParameter(Request request) {
        HttpUrl.Builder newBuilder = request.url()
                .newBuilder()
                .addQueryParameter("AppID", SharedPrefreUtils.getInstance().getStringData(context, HttpRegistrant.HTTP_APPID))
                .addQueryParameter("AppToken", SharedPrefreUtils.getInstance().getStringData(context, HttpRegistrant.HTTP_APPTOKEN))
                .addQueryParameter("Language", HttpUtils.getLanguage(context))
                .addQueryParameter("AppOS", "3")
                .addQueryParameter("AppName", context.getPackageName())
                .addQueryParameter("AppVersion", HttpUtils.getBitProcessingVersion(context))
                .addQueryParameter("PackageName", context.getPackageName())
                .addQueryParameter("ApiVersion", "1");

        String userid = SharedPrefreUtils.getInstance().getStringData(context, HttpRegistrant.HTTP_USERID);
        String sessionid = SharedPrefreUtils.getInstance().getStringData(context, HttpRegistrant.HTTP_SESSIONID);
        newBuilder.addQueryParameter("UserID", userid);
        newBuilder.addQueryParameter("SessionID", sessionid);

        // The extra token and version are sent only while the hub that HttpMethods currently
        // reports carries the ADDEDVALUE_SERVICE mark.
        if (HttpMethods.getInstance().getServiceHub().getMark() == ServicePath.ADDEDVALUE_SERVICE) {
            newBuilder.addQueryParameter("Token", SharedPrefreUtils.getInstance().getStringData(context, HttpRegistrant.VAS_TOKEN));
            newBuilder.addQueryParameter("JavaApiVersion", "V1");
        }
        // Keeps the original method and body; only the URL changes.
        return request.newBuilder().method(request.method(), request.body()).url(newBuilder.build()).build();
    }

    /**
     * Calling initContext again replaces both builders. Any Retrofit built earlier stays in place
     * until cutoverService runs again.
     */
    private void initHttp() {
        //创建OkHttpClient.Builder()
        httpBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//设置超时时间
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//设置读取时间
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//设置写的时间
                .addInterceptor(httpInterceptor)
                .retryOnConnectionFailure(true);


        //创建Retrofit.Builder()
        retrofitBuilder = new Retrofit.Builder()
                .client(httpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());


    }

    public HttpSender closeDebugMode() {
        httpMode = HttpMode.RELEASE;
        return this;
    }

    public HttpSender setMode(HttpMode mode, String hostApi) {
        this.httpMode = mode;
        this.hostApi = hostApi;
        return this;
    }

    public HttpSender setDomainNames(List<String> domainNames) {
        ServicePath.getInstance().setCloud_links_Service(domainNames);
        return this;
    }

    /**
     * Needs initContext first, or retrofitBuilder is still null. Retrofit requires a base URL
     * ending in '/'. Each call rebuilds retrofit from the shared builder, and in DEBUG mode the
     * argument is ignored in favour of the hostApi given to setMode.
     */
    public void cutoverService(String base) {
        if (HttpMode.DEBUG != httpMode) {
            retrofitBuilder.baseUrl(base);
        } else {
            retrofitBuilder.baseUrl(hostApi);
        }
        retrofit = retrofitBuilder.build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Work runs on the io scheduler and results arrive on the Android main thread. The
     * subscriber's onSubscriberStart hook fires when subscription begins, before any item is
     * emitted.
     */
    public <T> void toSubscribe(Observable<T> observable, ProgressSubscriber<T> subscriber) {
        /*线程调用*/
        observable.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                /*通知订阅开始*/
                subscriber.onSubscriberStart();
            }
        })
                .subscribeOn(Schedulers.io())//定义耗时操作在io线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//请求完成后结果在主线程中显示
                .subscribe(subscriber);
    }


}
