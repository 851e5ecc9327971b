/*
 * Application subclass that publishes itself as a process-wide singleton in onCreate, installs
 * MultiDex in attachBaseContext, and starts LitePal, QMUI swipe-back tracking, the RxHttp setup in
 * HttpInitializer and the Umeng pre-init. It also hands out directory paths: a cache root, a temp
 * folder under it, and a save folder under the public Movies directory.
 */
package com.player.circle;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.player.circle.util.HttpInitializer;
import com.player.circle.ad.AdConfig;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.quexin.pickmedialib.FileUtils;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.litepal.LitePal;
import org.litepal.R;

public class App extends Application{

    /**
     * Set in onCreate, so getInstance returns null if it is called before the Application has been
     * created.
     */
    private static App instance;
    public static App getInstance() {
        return instance;
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when external
     * storage gives null or a directory that does not exist.
     */
    public String getCacheDirPath(){
        final File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null && externalCacheDir.exists()) {
            return externalCacheDir.getAbsolutePath();
        }
        return getCacheDir().getAbsolutePath();
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
        MultiDex.install(this);
    }


    public String createTempDirPath(){
        String path = getCacheDirPath()+"/temp";
        FileUtils.createDirs(path);
        return path;
    }

    public String getSavePath(){
        File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        String path = moviesDir.getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createDirs(path));
        return path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        HttpInitializer.init(this);
        UMConfigure.preInit(this, AdConfig.umengAppKey,getString(com.dkaod.diyq.texiang.R.string.channel));

    }
}
