/*
 * Configures the app-wide RxHttp client once, from App.onCreate.
 */
package com.player.circle.util;

import android.app.Application;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpInitializer {

    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

    // The app's server, read once at start: the system property app.server, else the address the app names.
    public static String serverUrl;

    public static void init(Application application) {
        serverUrl = System.getProperty("app.server", "http://203.0.113.10/");
        File cookieDir = new File(application.getExternalCacheDir(), "RxHttpCookie");
        // Cookies persist in the RxHttpCookie folder under the external cache directory. Connect,
        // read and write each time out after 10 seconds.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        RxHttp.init(httpClientBuilder.build());
        RxHttp.setDebug(true, true);

        File httpCacheDir = new File(application.getExternalCacheDir(), "RxHttpCache");
        // Requests go to the network first and read the cache only when the network request fails.
        // The cache directory is capped at 100,000 bytes.
        RxHttpPlugins.setCache(httpCacheDir, 100_000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // A parameter named time is left out of cache keys, so requests that differ only in it
        // share one cache entry.
        RxHttpPlugins.setExcludeCacheKeys("time");

    }
}
