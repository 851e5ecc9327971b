/*
 * Runs LauncherActivity and PrivacyActivity against AppServer, a local HTTP server started once
 * for the class and restarted after every test with its default data, so a test that stops it or
 * loads other data does not affect the next one. Answers arrive off the main thread, so await
 * advances the main looper in 100 ms steps until a shadow reports a result or 10 real seconds
 * pass. The last test checks that a policy answer fetched once is still used after the server
 * stops.
 */
package com.player.circle.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import appserver.AppServer;

import com.dkaod.diyq.texiang.R;
import com.player.circle.MainActivity;
import com.player.circle.ad.AdConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import rxhttp.wrapper.param.RxHttp;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launcher and policy pages against the local server stand-in, and the answer cache. */
@RunWith(RobolectricTestRunner.class)
public class LauncherAndPrivacyTest {

    /**
     * Base URL from AppServer.start; page paths such as m/privacy.html are appended to it
     * directly.
     */
    private static String server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @After
    public void restartServer() {
        AppServer.stop();
        AppServer.start(); // same port, default data
    }

    /** Runs the main looper, clock moving, until the answer is there (or 10 s have passed). */
    private static <T> T await(Supplier<T> answer) {
        long deadline = System.currentTimeMillis() + 10_000;
        T value;
        while ((value = answer.get()) == null && System.currentTimeMillis() < deadline) {
            // idleFor advances the looper clock, so messages posted with a delay run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Null after the deadline; callers then fail on the dereference or the comparison.
        return value;
    }

    private static String startedBy(Activity activity) {
        return await(() -> shadowOf(activity).getNextStartedActivity()).getComponent().getClassName();
    }

    private static PrivacyActivity privacy(int type) {
        return Robolectric.buildActivity(PrivacyActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    private static String loadedUrl(PrivacyActivity privacy) {
        WebView webView = privacy.findViewById(R.id.webView);
        return await(() -> shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void launcherAppliesTheServerConfigAndOpensMain() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedBy(launcher));
        assertEquals("ICP备案号：示例00000000号-1A", ((TextView) launcher.findViewById(R.id.tvRecordNumber)).getText().toString());
        assertFalse(AdConfig.adDisabled);
    }

    @Test
    public void launcherTriesThreeTimesThenOpensMainWhenTheServerIsDown() {
        AppServer.stop();
        AtomicInteger tries = new AtomicInteger();
        // Replaces RxHttp's client with one whose interceptor counts every request, so the
        // attempts against the stopped server can be counted: three, then main opens anyway.
        RxHttp.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            tries.incrementAndGet();
            return chain.proceed(chain.request());
        }).build());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedBy(launcher));
        assertEquals(3, tries.get());
    }

    @Test
    public void privacyLoadsTheServerPage() {
        PrivacyActivity privacy = privacy(0);
        assertEquals(server + "m/privacy.html", loadedUrl(privacy));
        assertEquals("隐私政策", ((QMUITopBarLayout) privacy.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
    }

    @Test
    public void aRefusedIdLoadsTheAssetPage() throws Exception {
        File data = File.createTempFile("server", ".json");
        // A policies object with no entries, so the requested page is not served and the screen
        // falls back to the bundled asset page.
        Files.write(data.toPath(), "{\"policies\":{}}".getBytes());
        AppServer.stop();
        AppServer.start(data.getPath());
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(privacy(0)));
    }

    @Test
    public void anAnswerServedOnceIsReadBackWhenTheServerIsGone() {
        assertEquals(server + "m/agreement.html", loadedUrl(privacy(1)));
        // Nothing is listening now, so this load can succeed only from the answer saved by the
        // first one.
        AppServer.stop();
        assertEquals(server + "m/agreement.html", loadedUrl(privacy(1)));
    }
}
