/*
 * Drives the app under Robolectric as a user would and reports each screen it reaches. run copies
 * the -Dfiles videos into Movies, registers their size and length and opens the launcher activity.
 * It then alternates settle, show and one tap from -Dtaps until the taps run out or no activity is
 * left. A private stack of activity controllers tracks the screens: follow opens started
 * activities of this package, sends other intents to pick, pops finishing ones and grants
 * permission requests. open and the pop loop drive the lifecycle in device order. show prints the
 * texts of the top window and any dialog or popup over it and saves a PNG; find and click locate
 * and touch a view.
 */
package com.player.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

/**
 * The start (see README): runs the app in its host as a user would, reading -Dtaps, -Dfiles and
 * -Dpick. Not a test: without the Test suffix, `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's Movies folder: -Dfiles copies land here, and bare -Dpick names are looked up
     * here.
     */
    private final File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    /**
     * The head is the top activity; push and peek work on the head.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Holds one summary line per shown screen plus a closing note; its size numbers the next
     * screenshot.
     */
    private final List<String> run = new ArrayList<>();
    /**
     * The request already granted, compared by identity so that each request is answered once.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Whether the top screen has been shown since it came up; follow shows it before leaving so
     * none is skipped.
     */
    private boolean printed;
    /**
     * Toasts already reported, so show prints only a newer one.
     */
    private int toasts;
    /**
     * What led to the current screen: launch, then tap plus the tap's text.
     */
    private String step = "launch";

    /** Before the app is created, so that it reads the stand-in server's address. */
    @BeforeClass
    public static void startServer() {
        appserver.AppServer.start();
    }

    @Test
    public void run() throws Exception {
        PackageManager pm = app.getPackageManager();
        // Every permission the manifest requests is granted before the app starts.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        movies.mkdirs();
        // An existing copy in Movies is replaced.
        for (String f : list("files")) {
            Files.copy(Paths.get(f), new File(movies, new File(f).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            describe(new File(movies, new File(f).getName()).getPath());
        }
        // A -Dpick entry is a path when that file exists, otherwise a name in Movies, matching
        // what pick hands over.
        for (String f : list("pick")) describe((new File(f).exists() ? new File(f) : new File(movies, f)).getAbsolutePath());
        // native graphics resolve their NIO classes once per process: do it here, on the main thread,
        // before a background thread (image decoding) is the first to need them
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // a player used in a state it can't be in reports an error, as on a device, instead of throwing
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        new File("target/screens").mkdirs();
        for (File old : new File("target/screens").listFiles()) old.delete();

        open(pm.getLaunchIntentForPackage(app.getPackageName())); // ACTION_MAIN + CATEGORY_LAUNCHER
        Iterator<String> taps = list("taps").iterator();
        // Each round lets the app settle, then shows the screen, then taps; the screen after the
        // last tap is still shown.
        while (true) {
            settle();
            if (stack.isEmpty()) {
                run.add("-- the app closed");
                break;
            }
            show();
            if (!taps.hasNext()) break;
            click(find(taps.next()));
        }
        System.out.println("== the run:\n" + String.join("\n", run));
    }

    /** What a device's media store and player read from a video file: frame size and duration (ffprobe). */
    private static void describe(String path) throws Exception {
        // Prints the width and height of the first video stream, then the container duration in
        // seconds, one bare value per line.
        java.lang.Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "default=nw=1:nk=1", path).start();
        String[] v = new String(probe.getInputStream().readAllBytes()).trim().split("\\s+");
        // A failed probe or a file without a video stream registers nothing.
        if (probe.waitFor() != 0 || v.length < 3) return;
        // Seconds become rounded milliseconds: 12.3456 gives 12346.
        String millis = "" + Math.round(Double.parseDouble(v[2]) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, v[0]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, v[1]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        // Duration in milliseconds and no preparation delay, so prepare returns at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(millis), 0));
    }

    /** A VideoView given a path loads it, as on a device: its prepared listener runs with the video's player. */
    private static void prepareVideoViews(View v) throws Exception {
        // Only a VideoView that has both a path and a prepared listener is prepared; the search
        // goes on into every child.
        if (v instanceof VideoView && shadowOf((VideoView) v).getVideoPath() != null && shadowOf((VideoView) v).getOnPreparedListener() != null) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(shadowOf((VideoView) v).getVideoPath());
            player.prepare();
            shadowOf((VideoView) v).getOnPreparedListener().onPrepared(player);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) prepareVideoViews(((ViewGroup) v).getChildAt(i));
    }

    private static List<String> list(String property) {
        // Comma-separated, trimmed, blanks dropped: a, ,b gives [a, b], and an unset property
        // gives an empty list.
        return Arrays.stream(System.getProperty(property, "").split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    private Activity top() {
        // Callers check that the stack is not empty first, since peek on an empty deque gives
        // null.
        return stack.peek().get();
    }

    /** As on Android: the current one pauses, the new one comes up, the old one stops. */
    private void open(Intent intent) throws Exception {
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) previous.pause();
        // setup runs create, start and resume before the previous screen stops.
        stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        prepareVideoViews(stack.peek().get().getWindow().getDecorView());
        // The new screen has not been printed yet.
        printed = false;
        if (previous == null) return;
        previous.stop();
        if (previous.get().isFinishing()) stack.remove(previous.destroy()); // finished as it started this one
    }

    /** Idles the main looper, giving background work (HTTP, ffmpeg) time, until nothing new happens (30 s at most). */
    private void settle() throws Exception {
        // Thirty seconds in nanoseconds.
        long deadline = System.nanoTime() + 30_000_000_000L;
        String last = "";
        // Fifteen quiet rounds in a row end the wait, as do the deadline or an empty stack.
        for (int quiet = 0; quiet < 15 && System.nanoTime() < deadline && !stack.isEmpty(); ) {
            // Advances the main looper's clock by 100 ms, running every task due, while the sleep
            // gives real background threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            boolean moved = follow();
            String now = stack.isEmpty() ? "" : texts(windows()).toString();
            // A round is quiet only if nothing was followed, the visible texts are unchanged and
            // this process has no running child process.
            quiet = moved || !now.equals(last) || ProcessHandle.current().children().findAny().isPresent() ? 0 : quiet + 1;
            last = now;
        }
    }

    /** Follows started activities, answers the system picker and permission requests, goes back when one finishes. */
    private boolean follow() throws Exception {
        boolean moved = false;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; moved = true) {
            // An intent without a component is resolved; one that resolves to nothing or to
            // another package goes to the picker.
            ComponentName target = next.getComponent() != null ? next.getComponent() : next.resolveActivity(app.getPackageManager());
            if (target == null || !target.getPackageName().equals(app.getPackageName())) {
                pick(next);
                continue;
            }
            // The screen being left is recorded first.
            if (!printed) show();
            open(next.setComponent(target));
        }
        for (; !stack.isEmpty() && top().isFinishing(); moved = true) {
            if (!printed) show();
            // Pause, stop and destroy in device order; the one below then restarts and resumes.
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().restart().resume();
            printed = false;
        }
        ShadowActivity.PermissionsRequest asked = stack.isEmpty() ? null : shadowOf(top()).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            String[] names = (answered = asked).requestedPermissions;
            System.out.println("   (permission request: allowed " + String.join(", ", names) + ")");
            shadowOf(app).grantPermissions(names);
            // A zero-filled array reports every permission as granted, since PERMISSION_GRANTED is
            // 0.
            top().onRequestPermissionsResult(asked.requestCode, names, new int[names.length]);
            moved = true;
        }
        return moved;
    }

    /** The system picker gets the -Dpick files (paths, or names in Movies) as file Uris; none: cancelled. */
    private void pick(Intent request) {
        List<String> files = list("pick");
        System.out.println("   (system picker " + request.getAction() + " " + request.getType() + ": " + (files.isEmpty() ? "cancelled" : files) + ")");
        Intent result = new Intent();
        for (String f : files) {
            Uri uri = Uri.fromFile((new File(f).exists() ? new File(f) : new File(movies, f)).getAbsoluteFile());
            // The first file sets both data and clip data and later ones are added as clip items,
            // so single-select and multi-select readers both get them.
            if (result.getClipData() == null) result.setData(uri).setClipData(ClipData.newRawUri(f, uri));
            else result.getClipData().addItem(new ClipData.Item(uri));
        }
        // No files reads as the user backing out of the picker.
        shadowOf(top()).receiveResult(request, files.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    /** The current activity's window, then the dialogs (its token) and popups (its window's token) over it. */
    private List<View> windows() {
        View decor = top().getWindow().getDecorView();
        List<View> roots = new ArrayList<>(List.of(decor));
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Dialogs share the activity's window token and popups carry the decor's token; only
            // those belong to this screen.
            Object token = ((LayoutParams) v.getLayoutParams()).token;
            boolean over = token != null && (token == top().getWindow().getAttributes().token || token == decor.getWindowToken());
            // The decor itself, detached windows and hidden ones are left out.
            if (v != decor && over && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) roots.add(v);
        }
        return roots;
    }

    private static List<List<String>> texts(List<View> windows) {
        return windows.stream().map(root -> collect(root, new ArrayList<>())).collect(Collectors.toList());
    }

    private static List<String> collect(View v, List<String> out) {
        // An invisible view hides its whole subtree.
        if (!visible(v) && !(v instanceof WebView && v.isShown())) return out; // the host lays out no web page
        if (!text(v).isEmpty()) out.add(text(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static boolean visible(View v) {
        // Shown means it and all its ancestors are visible; the rect check also needs some part on
        // screen.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** A TextView's text, a QMUI top-bar title, a QMUI tab's text or a web page's address. */
    private static String text(View v) {
        Object t = v instanceof TextView ? ((TextView) v).getText() : v instanceof QMUIQQFaceView ? ((QMUIQQFaceView) v).getText() : null;
        // A loaded WebView reports its last address instead of any other text.
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) t = "(web page " + shadowOf((WebView) v).getLastLoadedUrl() + ")";
        if (v instanceof QMUITabView) {
            try {
                Field tab = QMUITabView.class.getDeclaredField("mTab");
                tab.setAccessible(true);
                // The tab's text is only in the private mTab field; a missing field stops the run.
                t = ((QMUITab) tab.get(v)).getText();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Whitespace runs collapse, so a title spread over two lines with extra spaces becomes one
        // line with single spaces.
        return t == null ? "" : t.toString().replaceAll("\\s+", " ").trim();
    }

    /** Prints the screen (extras, texts, a new toast) and saves it as a PNG. */
    private void show() throws IOException {
        printed = true;
        List<View> windows = windows();
        List<List<String>> texts = texts(windows);
        // Numbered from the run so far: a third screen that is a CcActivity is saved as
        // 03-CcActivity.png.
        String name = String.format("%02d-%s.png", run.size() + 1, top().getClass().getSimpleName());
        String line = String.format("%02d %s (%s) -> target/screens/%s", run.size() + 1, top().getClass().getName(), step, name);
        // The summary also lists the texts of the topmost dialog or popup when one is open.
        run.add(line + (texts.size() > 1 ? "  with " + texts.get(texts.size() - 1) : ""));
        System.out.println("== screen " + line);
        Bundle extras = top().getIntent().getExtras();
        for (String key : extras == null ? Set.<String>of() : extras.keySet()) System.out.println("   (extra " + key + " = " + extras.get(key) + ")");
        for (int w = 0; w < texts.size(); w++) {
            // An application-type window is labelled a dialog, any other a popup.
            String where = w == 0 ? "   " : "   [" + (((LayoutParams) windows.get(w).getLayoutParams()).type == LayoutParams.TYPE_APPLICATION ? "dialog] " : "popup] ");
            for (String t : texts.get(w)) System.out.println(where + t);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        }

        View decor = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View window : windows.subList(1, windows.size())) {
            LayoutParams lp = (LayoutParams) window.getLayoutParams();
            // Dimming is drawn over what lies beneath: a dimAmount of 0.6 gives alpha 153.
            if ((lp.flags & LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            Rect at = new Rect();
            // Places the window as the window manager would: a centred 200x100 window on this
            // 720x1280 screen lands at 260, 590.
            Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, decor.getWidth(), decor.getHeight()), lp.x, lp.y, at);
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            // The translation is undone so the next window starts from the screen origin.
            canvas.translate(-at.left, -at.top);
        }
        try (OutputStream png = new FileOutputStream(new File("target/screens", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /** The visible view that shows the text or, for "@name", has that id; top window first. */
    private View find(String what) {
        System.out.println(">> " + (step = "tap " + what));
        // getIdentifier gives 0 for an unknown name, and then @name is matched as plain text.
        int id = what.startsWith("@") ? app.getResources().getIdentifier(what.substring(1), "id", app.getPackageName()) : 0;
        List<View> windows = windows();
        // The last window is the topmost, so a dialog's view wins over one beneath it.
        for (int w = windows.size() - 1; w >= 0; w--) {
            View v = find(windows.get(w), what, id);
            if (v != null) return v;
        }
        // No match ends the run, naming the step that failed.
        throw new AssertionError(step + ": no visible view shows \"" + what + "\" on " + top().getClass().getName());
    }

    private static View find(View v, String what, int id) {
        if (!visible(v)) return null;
        // With an id only the id counts; otherwise the whole normalised text must equal the tap
        // text.
        if (id != 0 ? v.getId() == id : text(v).equals(what)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), what, id);
            if (found != null) return found;
        }
        return null;
    }

    /** A list row is clicked through its list; anything else is touched at its centre, through its window. */
    private static void click(View v) {
        // Walks up the parents: the child of the nearest list is the row, clicked by position as
        // the list would.
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre of the view in window coordinates.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 100 ms apart, sent from the root so an overlapping view
        // gets the touch as on a device.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }
}
