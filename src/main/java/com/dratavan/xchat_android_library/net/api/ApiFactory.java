package com.dratavan.xchat_android_library.net.api;

import android.content.Context;

import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the models: {@code ApiFactory.create(Api.class)}. All services
 * share one Retrofit and one OkHttp client, with RxJava2 call adapters and Gson conversion.
 * <p>
 * The server is UriProvider.JAVA_WEB_URL. It is read again for every request, so a later
 * UriProvider.initUri (environment switch, the host chosen by DomainModel) also redirects services
 * that were created before it.
 * <p>
 * Requests carry what each API method declares (uid, ticket, sign ...); nothing is added here.
 * The client has an HTTP cache, so a request sent with "Cache-Control: max-stale" (the wallet
 * query) can be answered from a stored response.
 */
public final class ApiFactory {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static volatile Retrofit retrofit;

    private ApiFactory() {
    }

    public static <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ApiFactory.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl())
                            .client(buildClient())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    private static OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CurrentHostInterceptor());
        Context context = BasicConfig.INSTANCE.getAppContext();
        if (context != null) {
            builder.cache(new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE));
        }
        return builder.build();
    }

    /**
     * Retrofit needs a base URL that ends with "/".
     */
    private static String baseUrl() {
        String url = UriProvider.JAVA_WEB_URL;
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Sends each request to the scheme, host and port UriProvider names at the time of the call.
     */
    private static class CurrentHostInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl current = HttpUrl.parse(baseUrl());
            HttpUrl url = request.url();
            if (current != null && (!current.scheme().equals(url.scheme())
                    || !current.host().equals(url.host()) || current.port() != url.port())) {
                url = url.newBuilder()
                        .scheme(current.scheme())
                        .host(current.host())
                        .port(current.port())
                        .build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
