/*
 * Tests the filter and crop screens end to end on a real clip. Before each test, ffmpeg writes a
 * one-second 320 by 180 video into a temporary folder; each screen processes it into the app's
 * save path, and the tests inspect the output with ffmpeg and ffprobe. Each screen is built from
 * the intent its own static launcher starts on a throwaway host activity, so its extras match real
 * use. Saving runs in the background, so awaitFinish drains the main looper until the activity
 * finishes, for up to 60 s.
 */
package com.player.circle.activty.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dkaod.diyq.texiang.R;
import com.player.circle.App;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Consumer;

/** Filters and frame crop, on a small colour video made by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class FilterAndCropTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String video;

    /**
     * Merges stderr into stdout and reads it all before waitFor, so the process cannot block on a
     * full pipe; the combined text is returned for parsing.
     */
    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    @Before
    public void makeVideo() throws Exception {
        // Players behave as on a device: calls in the idle state (no surface yet) are ignored.
        ShadowMediaPlayer.setCreateListener((p, s) -> s.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
        video = tmp.getRoot() + "/in.mp4";
        // yuv420p is the pixel format most decoders accept.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x180:rate=10:duration=1",
                "-pix_fmt", "yuv420p", video);
    }

    /** Starts the screen from an activity, as Tab2Frament does, and returns its intent. */
    private static Intent launched(Consumer<Activity> launch) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    private static File[] saved() {
        // Lists the output folder; the tests read element 0 as the saved file.
        return new File(App.getInstance().getSavePath()).listFiles();
    }

    private static void awaitFinish(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
    }

    private FilterActivity filterScreen() {
        return Robolectric.buildActivity(FilterActivity.class, launched(h -> FilterActivity.launch(h, video)))
                .setup().get();
    }

    @Test
    public void originalPictureIsNotSaved() {
        FilterActivity activity = filterScreen();
        // Saving with no filter chosen must show a tip dialog and write nothing.
        activity.findViewById(R.id.topbar_save).performClick();
        ArrayList<View> tip = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(tip, "未选择滤镜，无需保存", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
        assertEquals(0, saved().length);
    }

    @Test
    public void grayFilterSavesVideoWithoutColour() throws Exception {
        FilterActivity activity = filterScreen();
        RecyclerView list = activity.findViewById(R.id.recycler_filter);
        // Adapter position 1 is the filter this test expects to remove all colour.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.topbar_save).performClick();
        awaitFinish(activity);
        assertEquals("保存成功！可在系统相册查看~", ShadowToast.getTextOfLatestToast());
        // signalstats measures each frame's highest saturation, metadata=print writes it as
        // SATMAX=value per frame, and -f null throws the decoded frames away.
        String stats = run("ffmpeg", "-i", saved()[0].getPath(), "-vf",
                "signalstats,metadata=print:key=lavfi.signalstats.SATMAX", "-f", "null", "-");
        assertTrue(stats.contains("SATMAX=0"));
        // Every frame must report 0: no SATMAX value may start with a non-zero digit anywhere in
        // the output.
        assertFalse(stats.matches("(?s).*SATMAX=[1-9].*"));
    }

    @Test
    public void cropOneToOneGivesShortSideSquare() throws Exception {
        // what the device's media store tells of the video's frame
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        CcActivity activity = Robolectric.buildActivity(CcActivity.class,
                launched(h -> CcActivity.start(h, video, "视频裁剪"))).setup().get();
        activity.findViewById(R.id.topbar_save).performClick();
        awaitFinish(activity);
        // A 1:1 crop of 320 by 180 keeps the short side, 180 by 180, which ffprobe prints as
        // 180x180.
        assertEquals("180x180", run("ffprobe", "-v", "error", "-show_entries", "stream=width,height",
                "-of", "csv=p=0:s=x", saved()[0].getPath()).trim());
    }
}
