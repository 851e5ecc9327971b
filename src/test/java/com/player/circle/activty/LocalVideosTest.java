/*
 * Exercises the screens that list and play video files on shared storage, plus the media picker
 * contract, under Robolectric. twoMovies writes two real one-second clips with ffmpeg and makes
 * b.mp4 one second newer, which the list tests rely on when they expect it first. rows polls the
 * main looper until an adapter reaches a row count, then lays the list out so its rows can be
 * clicked. assertPlays checks that the player intent carries the file's name as title and its path
 * as rawId. The player test fakes media info and collects player shadows as they are created.
 */
package com.player.circle.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dkaod.diyq.texiang.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.data.MediaPickerResult;
import com.quexin.pickmedialib.model.MediaPickerParameter;
import com.quexin.pickmedialib.result.contract.MediaPickerContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** My videos, the player, local videos, and the picker's answer. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideosTest {

    /** Two small videos made by ffmpeg in the shared Movies folder; b is the newer. */
    private static File[] twoMovies() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File[] files = {new File(dir, "a.mp4"), new File(dir, "b.mp4")};
        for (int i = 0; i < 2; i++) {
            // testsrc generates a 160 by 120 pattern at 10 frames per second for 1 second; -y
            // overwrites an existing file and waitFor blocks until it is written.
            new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                    "testsrc=size=160x120:rate=10:duration=1", files[i].getPath()).start().waitFor();
            // Times of 1,000,000,000,000 and 1,000,000,001,000 ms make b.mp4 newer by 1000 ms,
            // whatever the order or speed ffmpeg ran in.
            files[i].setLastModified(1_000_000_000_000L + i * 1000);
        }
        return files;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the list shows n rows, then lays it out. */
    private static RecyclerView rows(Activity activity, int id, int n) throws Exception {
        RecyclerView rv = activity.findViewById(id);
        // Loading may finish off the main thread, so the loop sleeps 20 ms between drains and
        // stops at n rows or after 10 s; the assert below reports the count if time ran out.
        for (long end = System.currentTimeMillis() + 10000; rv.getAdapter().getItemCount() != n
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        assertEquals(n, rv.getAdapter().getItemCount());
        // Exact 720 by 1280 specs give the list a real size, so the layout manager creates the
        // child views getChildAt returns.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    private static void assertPlays(Activity from, File video) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), started.getComponent().getClassName());
        assertEquals(video.getName(), started.getStringExtra("title"));
        assertEquals(video.getPath(), started.getStringExtra("rawId"));
    }

    @Test
    public void myVideosAsksForStorageThenListsMoviesAndPlaysTheTappedOne() throws Exception {
        File[] movies = twoMovies();
        MyvideoActivity activity = Robolectric.buildActivity(MyvideoActivity.class).setup().get();
        QMUIEmptyView empty = activity.findViewById(R.id.empty_picker_media);
        // Without storage permission the screen shows its empty view and no rows.
        assertTrue(empty.isShowing());
        assertEquals(0, activity.rv.getAdapter().getItemCount());

        // The empty view's button opens a dialog, and its positive button makes the permission
        // request read below.
        empty.findViewById(com.qmuiteam.qmui.R.id.empty_view_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The permission is granted on the application shadow and the result delivered by hand,
        // since Robolectric does not answer the request itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        RecyclerView rv = rows(activity, R.id.rv, 2);
        assertFalse(empty.isShowing());
        rv.getChildAt(0).performClick();
        // Row 0 plays movies[1], the newer b.mp4, so the list is newest first.
        assertPlays(activity, movies[1]);
    }

    @Test
    public void localVideosDeleteRemovesFileAndRowAndTapPlays() throws Exception {
        File[] movies = twoMovies();
        // Granted in advance, so BdActivity lists files at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        BdActivity activity = Robolectric.buildActivity(BdActivity.class).setup().get();
        RecyclerView rv = rows(activity, R.id.recyclerView, 2);

        // Row 1 is a.mp4; item 1 of its dialog deletes it, which must remove the file itself and
        // leave one row.
        rv.getChildAt(1).findViewById(R.id.tanchu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertFalse(movies[0].exists());
        rv = rows(activity, R.id.recyclerView, 1);

        rv.getChildAt(0).findViewById(R.id.conset1).performClick();
        idle();
        assertPlays(activity, movies[1]);
    }

    @Test
    public void playerShowsTitlePlaysPathAndBackLeavesFullScreenFirst() {
        String path = "/sdcard/Movies/a.mp4";
        // Every data source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and start without decoding.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer created, so players.get(0) is the screen's
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayer.class)
                .putExtra("title", "a.mp4").putExtra("rawId", path);
        ActivityController<SimplePlayer> controller = Robolectric.buildActivity(SimplePlayer.class, intent).setup();
        SimplePlayer activity = controller.get();
        idle();

        assertEquals("a.mp4", ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTitleView().getText().toString());
        assertEquals(DataSource.toDataSource(path), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        activity.videoPlayer.enterFullScreen();
        // The first back only leaves full screen and keeps the activity; the second back finishes
        // it.
        activity.onBackPressed();
        assertFalse(activity.videoPlayer.isFullScreen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Pausing and stopping the activity must release the player, which the shadow records as
        // END.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void pickerAnswerEchoesCodeAndPathsAndCancelIsNotPicked() {
        MediaPickerContract contract = new MediaPickerContract();
        // min and max of 2 ask for exactly two videos, so the intent allows multiple selection;
        // request code 5 comes back in the result.
        Intent ask = contract.createIntent(RuntimeEnvironment.getApplication(),
                new MediaPickerParameter().video().min(2).max(2).requestCode(5));
        assertEquals("video/*", ask.getType());
        assertTrue(ask.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File("/sdcard/Movies/a.mp4")));
        // The second item is a bare path, not a file URI, and the result still reports it as that
        // path.
        clip.addItem(new ClipData.Item(Uri.parse("/sdcard/DCIM/b.mp4")));
        Intent answer = new Intent();
        answer.setClipData(clip);
        MediaPickerResult result = contract.parseResult(Activity.RESULT_OK, answer);
        assertTrue(result.isPicked());
        assertEquals(5, result.getRequestCode());
        assertEquals("/sdcard/Movies/a.mp4", result.getFirstPath());
        assertEquals("/sdcard/DCIM/b.mp4", result.getMediaList().get(1).getPath());

        // A cancelled reply with no data is not picked yet keeps request code 5, so a caller can
        // tell which request was cancelled.
        MediaPickerResult cancelled = contract.parseResult(Activity.RESULT_CANCELED, null);
        assertFalse(cancelled.isPicked());
        assertEquals(5, cancelled.getRequestCode());
    }
}
