/*
 * Exercises the app's cut, compress, convert, join and mirror screens under Robolectric, with the
 * host's ffmpeg and ffprobe doing the real encoding and checking. Each test makes small clips from
 * ffmpeg's synthetic lavfi sources in a temporary folder. Where Robolectric's shadows cannot read
 * real media, the test registers frame sizes and player durations itself. It then starts a screen,
 * clicks its controls, and polls the main looper until the screen finishes or the expected toasts
 * appear. Finally it inspects the files in the app's save folder, listed in name order, with
 * ffprobe.
 */
package com.player.circle.activty.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.dkaod.diyq.texiang.R;
import com.jaygoo.widget.RangeSeekBar;
import com.player.circle.App;
import com.quexin.pickmedialib.model.MediaModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Cut, compress, convert, join, mirror: real ffmpeg runs on tiny videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    /**
     * JUnit makes a new test instance and a fresh temporary folder for each test method, so clips
     * from one test are gone by the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A video from an ffmpeg source, in a folder whose name has a dot; marked ones are black with a white left half. */
    private String video(String name, String source, String... options) throws Exception {
        // "-f lavfi -i source" makes ffmpeg synthesise the input from a filter description instead
        // of reading a file. The extra options are appended after this, ahead of the output path
        // added below.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i", source, "-pix_fmt", "yuv420p"));
        cmd.addAll(Arrays.asList(options));
        // The folder may already exist from an earlier call in the same test; mkdir then just
        // returns false.
        new File(tmp.getRoot(), "clips.v1").mkdir();
        cmd.add(tmp.getRoot() + "/clips.v1/" + name);
        // inheritIO sends ffmpeg's error output to the test log. waitFor blocks until the file is
        // fully written, before the path is handed on.
        new ProcessBuilder(cmd).inheritIO().start().waitFor();
        // The last element is the output path added just above.
        return cmd.get(cmd.size() - 1);
    }

    /**
     * For seconds = 4 this is 4 s of a 160x120 picture at 10 fps (40 frames), with columns 0 to 79
     * filled white and columns 80 to 159 black.
     */
    private String marked(String name, int seconds) throws Exception {
        return video(name, "color=black:s=160x120:r=10:d=" + seconds + ",drawbox=w=80:h=120:color=white:t=fill");
    }

    /**
     * Standard output is read to the end before waitFor, so the process cannot stall on a full
     * pipe. Standard error is not read.
     */
    private static byte[] run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).start();
        byte[] out = p.getInputStream().readAllBytes();
        p.waitFor();
        return out;
    }

    private static String probe(String path, String entries) throws Exception {
        // With "csv=p=0" ffprobe prints bare values without section names. "stream=width,height"
        // gives "160,120", and "format=duration" gives a decimal such as "4.000000".
        return new String(run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path)).trim();
    }

    private static double seconds(String path) throws Exception {
        return Double.parseDouble(probe(path, "format=duration"));
    }

    /** Whether the first frame is brighter on its left half. */
    private static boolean leftBrighter(String path) throws Exception {
        // Decodes only the first frame as raw 8-bit grayscale, one byte per pixel, row after row,
        // to standard output.
        byte[] gray = run("ffmpeg", "-v", "error", "-i", path, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-");
        int width = Integer.parseInt(probe(path, "stream=width")), left = 0;
        // i % width is the pixel's column. Left-half pixels add their brightness and right-half
        // pixels subtract it; & 0xff turns Java's signed byte back into 0 to 255. For a marked
        // 160x120 frame the sum is 80*120*255 = 2,448,000 (well inside int), positive. Once the
        // white half is on the right, the sum turns negative.
        for (int i = 0; i < gray.length; i++) left += (i % width < width / 2 ? 1 : -1) * (gray[i] & 0xff);
        return left > 0;
    }

    /** What the host's media store tells of a file's frame. */
    private static void frame(String path, int width, int height) {
        // Robolectric's retriever does not read real files, so the width and height are registered
        // as strings for this exact path string. Code that queries the retriever with that path
        // gets these values.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
    }

    /** The player has the video ready: its prepared listener runs with the duration. */
    private static void prepare(VideoView view, String path, int millis) throws Exception {
        // MediaInfo(millis, 0) gives the source a duration of millis and no preparation delay, so
        // the fresh player's prepare() below completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        // The shadowed VideoView only records the listener the screen set. Calling it directly
        // with the prepared player stands for the view finishing preparation, with getDuration
        // returning millis.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
    }

    /** The screen its caller starts: the caller's start function runs from this activity. */
    private android.app.Activity caller() {
        // A plain activity serves as the context for a screen's static start method. The intent it
        // starts is recorded on the application's shadow.
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // With a null intent, the screen is built from the intent most recently recorded as
        // started; getNextStartedActivity removes that intent from the shadow's queue. setup()
        // takes the activity through create, start and resume.
        return Robolectric.buildActivity(type, intent == null ? shadowOf(app).getNextStartedActivity() : intent).setup().get();
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        // Polls every 50 ms for up to 60 s. Each round idles the main looper, because in
        // Robolectric's paused looper mode work posted to the main thread from ffmpeg's threads
        // runs only when the test thread idles it.
        for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String[] saved() {
        // Name order keeps the indices used by savedPath stable. If the folder does not exist,
        // list() returns null and the sort throws.
        String[] names = new File(App.getInstance().getSavePath()).list();
        Arrays.sort(names);
        return names;
    }

    private static String savedPath(int i) {
        return App.getInstance().getSavePath() + "/" + saved()[i];
    }

    @Test
    public void cutKeepsTheChosenRange() throws Exception {
        String in = marked("in.mp4", 4);
        CutActivity.start(caller(), in);
        CutActivity cut = open(CutActivity.class, null);
        // With the reported 4000 ms duration, the range 1000 to 3000 set next should give a clip
        // of 2 s.
        prepare(cut.findViewById(R.id.video_view), in, 4000);
        ((RangeSeekBar) cut.findViewById(R.id.sb_range_time)).setProgress(1000f, 3000f);
        cut.findViewById(R.id.topbar_save).performClick();
        waitUntil(cut::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The save folder holds only this one result, so index 0 is the cut.
        assertEquals(2.0, seconds(savedPath(0)), 0.15);
    }

    @Test
    public void compressKeepsOnlySmallerResultsAndClosesAfterTheBatch() throws Exception {
        // a: noisy and coarsely coded, so its re-coded copy grows; x and y shrink, y's copy staying bigger than x
        String a = video("a.mp4", "nullsrc=s=160x120:d=2,geq=random(1)*255:128:128", "-crf", "51");
        String x = video("x.mp4", "testsrc=s=160x120:r=10:d=1", "-crf", "10");
        String y = video("y.mp4", "testsrc=s=640x480:r=10:d=2", "-crf", "10");
        // Registers each clip's real size, as the retriever shadow would otherwise know nothing of
        // it.
        frame(a, 160, 120);
        frame(x, 160, 120);
        frame(y, 640, 480);
        CompressActivity.CompressCompanion.start(caller(), new ArrayList<>(Arrays.asList(new MediaModel(a), new MediaModel(x), new MediaModel(y))));
        CompressActivity screen = open(CompressActivity.class, null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Running pending main-thread work after the grant lets the list populate before its rows
        // are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        ((RecyclerView) screen.findViewById(R.id.rv)).findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter position 2 is the third model, y, so the screen started from its row must carry
        // y's path as "rawId".
        assertEquals(y, shadowOf(screen).getNextStartedActivity().getStringExtra("rawId"));

        ((RadioButton) screen.findViewById(R.id.rb_compress4)).setChecked(true);
        // The button is clicked after rb_compress4 is checked above.
        screen.findViewById(R.id.btn_compress).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("压缩完成", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts over the whole run, the latest being the completion message.
        assertEquals(2, ShadowToast.shownToastCount());
        List<String> frames = new ArrayList<>();
        for (int i = 0; i < 3; i++) frames.add(probe(savedPath(i), "stream=width,height"));
        // Each saved frame is three quarters of a source size: 160x120 becomes 120x90 and 640x480
        // becomes 480x360. The list follows the saved names' order.
        assertEquals(Arrays.asList("120,90", "120,90", "480,360"), frames);
    }

    @Test
    public void convertWritesEachVideoInTheChosenContainer() throws Exception {
        SpgszhActivity.Launcher.launch(caller(), Arrays.asList(new MediaModel(marked("c1.mp4", 1)), new MediaModel(marked("c2.mp4", 1))));
        SpgszhActivity screen = open(SpgszhActivity.class, null);
        // The storage grant comes after the screen has opened but before Start is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.qib_gs).performClick();
        // The format list is inside the popup the button just showed, so it is found by searching
        // the popup's content view.
        ListView formats = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        // Picks the seventh entry (position and id 6). The checks below show it to be the FLV
        // format.
        formats.performItemClick(formats, 6, 6);
        screen.findViewById(R.id.qib_start).performClick();
        // The test waits on the toast count, as this screen is not checked for finishing.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("视频转码完成", ShadowToast.getTextOfLatestToast());
        assertEquals(2, saved().length);
        for (int i = 0; i < 2; i++) {
            assertTrue(saved()[i].matches("转换_.*\\.FLV"));
            // ffprobe's format name confirms the FLV container itself, not only the ".FLV" file
            // name.
            assertEquals("flv", probe(savedPath(i), "format=format_name"));
        }
    }

    /**
     * Depth first: the view itself if it is of the type, otherwise the first match among its
     * children in order, otherwise null. A view that is not a ViewGroup fails the loop condition
     * at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void joinMergesBothRangesAtTheTallerSize() throws Exception {
        // Red 160x120 and blue 96x128, each lasting 3 s at 10 fps.
        String a = video("j1.mp4", "color=red:s=160x120:r=10:d=3"), b = video("j2.mp4", "color=blue:s=96x128:r=10:d=3");
        frame(a, 160, 120);
        frame(b, 96, 128);
        JoinerActivity.start6(caller(), new ArrayList<>(Arrays.asList(a, b)));
        JoinerActivity screen = open(JoinerActivity.class, null);
        prepare(screen.findViewById(R.id.video_view1), a, 3000);
        prepare(screen.findViewById(R.id.video_view2), b, 3000);
        ((RangeSeekBar) screen.findViewById(R.id.sb_range_time1)).setProgress(0f, 2000f);
        ((RangeSeekBar) screen.findViewById(R.id.sb_range_time2)).setProgress(1000f, 2000f);
        screen.findViewById(R.id.topbar_save).performClick();
        waitUntil(screen::isFinishing);
        // The joined file's path is the "rawId" extra of the screen opened after saving.
        String out = shadowOf(screen).getNextStartedActivity().getStringExtra("rawId");
        // 96x128 is the source with the greater height (128 against 120).
        assertEquals("96,128", probe(out, "stream=width,height"));
        // The kept ranges, 0 to 2000 and 1000 to 2000, add up to 2 s + 1 s = 3 s.
        assertEquals(3.0, seconds(out), 0.2);
        // The save folder holds the joined file and nothing else.
        assertEquals(Arrays.asList(new File(out).getName()), Arrays.asList(saved()));
    }

    @Test
    public void mirrorMovesTheMarkAndSkipsAnUnchangedVideo() throws Exception {
        String in = marked("m.mp4", 1);
        // Confirms the source's white half starts on the left before any mirroring.
        assertTrue(leftBrighter(in));
        // Opened directly with the "videoPath" extra, not through a caller's start method.
        MirrorActivity screen = open(MirrorActivity.class, new Intent().putExtra("videoPath", in));
        screen.findViewById(R.id.topbar_save).performClick();
        waitUntil(screen::isFinishing);
        // Saving straight away gives a copy whose bright half is no longer on the left.
        assertFalse(leftBrighter(savedPath(0)));

        screen = open(MirrorActivity.class, new Intent().putExtra("videoPath", in));
        // One press of the mirror button here leads to the "no change" path below.
        screen.findViewById(R.id.ib_mirror).performClick();
        screen.findViewById(R.id.topbar_save).performClick();
        // Checked right after the click with no wait, so this toast is shown during the click
        // itself.
        assertEquals("未修改，无需保存！", ShadowToast.getTextOfLatestToast());
        // The folder still holds only the first save.
        assertEquals(1, saved().length);
    }

    @Test
    public void badInputsCloseTheToolOrSaveNothing() throws Exception {
        MirrorActivity missing = open(MirrorActivity.class, new Intent().putExtra("videoPath", tmp.getRoot() + "/none.mp4"));
        // A path that does not exist finishes the screen during setup.
        assertTrue(missing.isFinishing());

        // An empty file with a video extension is opened and saved.
        File notVideo = tmp.newFile("text.mp4");
        MirrorActivity screen = open(MirrorActivity.class, new Intent().putExtra("videoPath", notVideo.getPath()));
        screen.findViewById(R.id.topbar_save).performClick();
        waitUntil(() -> "保存失败，可能格式不支持！".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the save folder is empty.
        assertEquals(0, saved().length);
    }
}
