package com.player.circle.util;

import android.app.Application;

import i.e_2;
import i.f.i.p;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpInitializer {

    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

    // The app's server, read once at start: the system property app.server, else the address the app names.
    public static String serverUrl;

    public static void init(Application application) {
        serverUrl = System.getProperty("app.server", "http://203.0.113.10/");
        // Cookies and the HTTP cache both live under the external cache dir; getExternalCacheDir()
        // can return null, and then the File is relative to the process directory.
        File cookieDir = new File(application.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .cookieJar(new i.f.e.a(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        p.m(httpClientBuilder.build());
        p.p(true, true);

        File httpCacheDir = new File(application.getExternalCacheDir(), "RxHttpCache");
        // Cache size limit is 100_000 bytes; when the network request fails, the cached response
        // is read.
        e_2.h(httpCacheDir, 100_000L, i.f.b.b.REQUEST_NETWORK_FAILED_READ_CACHE);
        e_2.j("time");

    }
}
