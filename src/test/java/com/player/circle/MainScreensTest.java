/*
 * Drives MainActivity under Robolectric with synthetic touches and clicks on its tab segment,
 * pager and fragments, and checks which activity each action starts by reading the intents
 * recorded on the activity's shadow. The helpers share the fields set in openMain: touch sends one
 * gesture and drains the main looper, tapTab aims a zero-length touch at one tab, page finds an
 * attached fragment by class, and next drains the looper and takes the latest started intent. The
 * ad test sets the static AdConfig.adDisabled and restores it in a finally block.
 */
package com.player.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dkaod.diyq.texiang.R;
import com.player.circle.activty.AboutActivity;
import com.player.circle.activty.ArticleDetailActivity;
import com.player.circle.activty.FeedbackActivity;
import com.player.circle.activty.MyvideoActivity;
import com.player.circle.activty.PrivacyActivity;
import com.player.circle.ad.AdConfig;
import com.player.circle.ad.AdSdkManager;
import com.player.circle.fragment.HomeFrament;
import com.player.circle.fragment.SettingFragment;
import com.player.circle.fragment.Tab2Frament;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.quexin.pickmedialib.model.MediaModel;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Main tabs, article list and page, tools tab, settings, and the ad rule the tabs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * Rebuilt before every test, but statics such as AdConfig.adDisabled outlive it, which is why
     * tests that change them put them back.
     */
    private MainActivity main;
    private QMUITabSegment tabs;
    private QMUIViewPager pager;

    @Before
    public void openMain() {
        // setup() runs the lifecycle through resume and makes the window visible, so views and
        // fragments exist before the lookups below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs = main.findViewById(R.id.tabs);
        pager = main.findViewById(R.id.pager);
    }

    /**
     * Sends one gesture at half the view's height: down at t, moves to the midpoint and to toX at
     * 50 and 100 ms, up at 120 ms. Equal fromX and toX make a tap; fromX 900 and toX 100 give
     * moves at 500 and 100, a leftward swipe.
     */
    private static void touch(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
        // Handlers posted by the gesture, such as click callbacks, run only once the paused main
        // looper is drained.
        ShadowLooper.idleMainLooper();
    }

    private void tapTab(int index) {
        // The segment's first child holds the tab views in order, so index picks a tab by its
        // position.
        ViewGroup row = (ViewGroup) ((ViewGroup) tabs.getChildAt(0));
        View tab = row.getChildAt(index);
        // Down and up at the tab's horizontal centre with no movement between them, so the segment
        // sees a tap and not a swipe.
        touch(tab, tab.getWidth() / 2f, tab.getWidth() / 2f);
    }

    /**
     * Returns the first attached fragment of the given type, or null when there is none, so
     * callers that dereference the result need that fragment already added.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private Intent next() {
        // Draining first lets startActivity calls posted to the looper be recorded; the shadow
        // returns null when nothing started and removes each intent it returns.
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void threeTabsSwitchByTapOnly() {
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTab(0).getText().toString());
        assertEquals("影视播放", tabs.getTab(1).getText().toString());
        assertEquals("我的", tabs.getTab(2).getText().toString());
        // A swipe from 90% to 10% of the pager's width must leave page 0 showing: pages change
        // only through tab taps.
        touch(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
        assertEquals(0, pager.getCurrentItem());
        tapTab(2);
        assertEquals(2, pager.getCurrentItem());
        // isShown is true only when the view and all its ancestors are visible, so page 2 must
        // really be on screen and not only selected.
        assertTrue(page(SettingFragment.class).getView().isShown());
    }

    @Test
    public void articleListOpensCleanedArticle() throws Exception {
        tapTab(1);
        RecyclerView rv = page(HomeFrament.class).getView().findViewById(R.id.rv);
        // Measuring and laying the list out at 1080 by 4000 gives it a size, so the layout manager
        // binds rows and findViewByPosition(0) returns a view.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        assertEquals(20, rv.getAdapter().getItemCount());
        View first = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("影视札记 第31篇", ((android.widget.TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        Intent intent = next();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The recorded intent builds a new detail activity, so it receives the same extras the
        // list row put in.
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertEquals("影视札记 第31篇",
                ((QMUITopBarLayout) detail.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
        android.webkit.WebView web = detail.findViewById(R.id.webView);
        String html = null;
        // The HTML is loaded asynchronously: up to 100 polls 50 ms apart, about 5 s, each draining
        // the looper until the WebView shadow records a loadDataWithBaseURL call.
        for (int i = 0; i < 100 && html == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            if (shadowOf(web).getLastLoadDataWithBaseURL() != null) html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        }
        // The loaded markup must set width 100% and keep no inline style, no link and no
        // reply-read text.
        assertTrue(html.contains("width=\"100%\""));
        assertFalse(html.contains("style="));
        assertFalse(html.contains("href"));
        assertFalse(html.contains("reply-read"));
    }

    @Test
    public void settingsEntriesOpenTheirScreensAndSwitchFlips() {
        tapTab(2);
        View root = page(SettingFragment.class).getView();
        // Each click is followed by next(), which takes the intent it returns, so each assertion
        // sees only the screen the latest click started.
        root.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.layoutAbout).performClick();
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.layoutPrivacy).performClick();
        Intent privacy = next();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // Both privacy entries open PrivacyActivity and differ only in the int extra type: 0 here,
        // 1 for the policy entry. The default -1 would show the extra is missing.
        assertEquals(0, privacy.getIntExtra("type", -1));
        root.findViewById(R.id.policy).performClick();
        assertEquals(1, next().getIntExtra("type", -1));

        ImageView notice = root.findViewById(R.id.qib_user_notice);
        // The switch flips a static flag in AdSdkManager, its icon and a toast; two clicks leave
        // the flag enabled, as it started.
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(AdSdkManager.isNoticeEnabled());
        notice.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AdSdkManager.isNoticeEnabled());
        // getCreatedFromResId reports which mipmap the drawable came from, which shows the icon
        // was swapped.
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(notice.getDrawable()).getCreatedFromResId());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        notice.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AdSdkManager.isNoticeEnabled());
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(notice.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withAdsOffATapGoesStraightOnAndNothingOpensWithoutOne() {
        // Set before the taps and reset in finally even when an assertion fails, so later tests in
        // the same process see ads on.
        AdConfig.adDisabled = true;
        try {
            tapTab(1);
            // With ads off, a tab tap starts no activity.
            assertNull(next());
            // A HomeFrament button then opens MyvideoActivity directly, with no screen before it.
            page(HomeFrament.class).getView().findViewById(R.id.qib1).performClick();
            assertEquals(MyvideoActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            AdConfig.adDisabled = false;
        }
    }
    @Test
    public void toolButtonsPickVideosThenOpenTheirTool() {
        // Each row holds a button id name, the simple class name of the tool expected after
        // picking, and the extra key the picked path travels under.
        String[][] routes = {{"qib1", "FilterActivity", "videoPath"}, {"qib2", "CcActivity", "videoPath"},
                {"qib3", "CutActivity", "videoPath"}, {"qib4", "CompressActivity", "path"},
                {"qib5", "SpgszhActivity", "paths"}, {"qib6", "JoinerActivity", "videoPaths"}};
        View home = page(Tab2Frament.class).getView();
        for (String[] route : routes) {
            // Cleared for each route, so the request and start checks see only this button's
            // intents.
            shadowOf(main).clearNextStartedActivities();
            // getIdentifier resolves the id by name at run time, so the route table can hold plain
            // strings.
            home.findViewById(main.getResources().getIdentifier(route[0], "id", main.getPackageName())).performClick();
            ShadowLooper.idleMainLooper();
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            // The second poll must be empty: one click asks the picker exactly once.
            assertNull(shadowOf(main).getNextStartedActivityForResult());
            assertEquals("video/*", pick.intent.getType());
            boolean joiner = route[0].equals("qib6");
            // Only the joiner button, qib6, asks for multiple selection.
            assertEquals(joiner, pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
            Intent answer = new Intent().setData(Uri.fromFile(new File("/sdcard/Movies/a.mp4")));
            // The multi-select answer carries two URIs in ClipData, not a single data URI.
            if (joiner) {
                ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File("/sdcard/Movies/a.mp4")));
                clip.addItem(new ClipData.Item(Uri.fromFile(new File("/sdcard/Movies/b.mp4"))));
                answer = new Intent();
                answer.setClipData(clip);
            }
            // receiveResult delivers the answer to the activity as the reply to the recorded
            // request, and the tool must start from it.
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, answer);
            Intent tool = next();
            // Strips everything up to the last dot;
            // com.player.circle.activty.function.FilterActivity becomes FilterActivity.
            assertEquals(route[1], tool.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            Object extra = tool.getExtras().get(route[2]);
            StringBuilder picked = new StringBuilder();
            // The extra may be one path, one MediaModel or a list of either; wrapping a single
            // value in a list lets one loop gather every path, comma-separated.
            for (Object o : extra instanceof List ? (List<?>) extra : Collections.singletonList(extra)) {
                picked.append(o instanceof MediaModel ? ((MediaModel) o).getPath() : o).append(',');
            }
            assertTrue(picked.toString().contains("/sdcard/Movies/a.mp4"));
            // b.mp4 must appear exactly when the route is the joiner, because only that answer
            // carried it.
            assertEquals(joiner, picked.toString().contains("/sdcard/Movies/b.mp4"));
        }
        shadowOf(main).clearNextStartedActivities();
        home.findViewById(R.id.qib3).performClick();
        ShadowLooper.idleMainLooper();
        Intent cancelled = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        // The queue is cleared before the cancel reply, so next() can only find an intent started
        // in response to it, and it must find none.
        shadowOf(main).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        assertNull(next());
    }
}
