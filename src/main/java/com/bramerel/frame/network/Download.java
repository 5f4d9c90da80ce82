package com.bramerel.frame.network;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Downloads the remote config (a JSON array) and hands it to the callback on the main thread.
 * The system property "config.url", when set, replaces the URL that the caller gives (to point
 * the app at a config server on this machine).
 */
public final class Download {
    public static final String URL_PROPERTY = "config.url";

    interface ConfigService {
        @GET
        Call<ArrayList<Object>> get(@Url String url);
    }

    public static void downloadFile(String url, Callback<ArrayList<Object>> callback) {
        String target = System.getProperty(URL_PROPERTY, url);
        HttpUrl httpUrl = HttpUrl.get(target);
        final Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(httpUrl.newBuilder("/").build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build();
        retrofit.create(ConfigService.class).get(target).enqueue(callback);
    }
}
