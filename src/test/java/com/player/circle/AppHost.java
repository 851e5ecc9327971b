package com.player.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app in its host as a user would (see README). Not a test; named without the
 * Test suffix so that `mvn test` leaves it out. Reads -Dtaps, -Dfiles and -Dpick.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> summary = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    private boolean printed;
    private int screens, toasts;
    private String step = "launch";

    /** Before the app is created, so that it reads the address of the server stand-in. */
    @BeforeClass
    public static void startServer() {
        appserver.AppServer.start();
    }

    @Test
    public void run() throws Exception {
        String pkg = app.getPackageName();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        for (String f : list("files")) {
            Files.copy(new File(f).toPath(), new File(movies, new File(f).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File out = new File("target/screens");
        out.mkdirs();
        for (File old : out.listFiles()) old.delete();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ComponentName launcher = launch.resolveActivity(app.getPackageManager());
        open(launch.setComponent(launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
        settle();
        show();
        for (String tap : list("taps")) {
            step = "tap " + tap;
            System.out.println(">> " + step);
            click(find(tap));
            settle();
            show();
        }
        System.out.println("== the run, screen by screen:");
        for (String line : summary) System.out.println(line);
    }

    private static List<String> list(String name) {
        List<String> items = new ArrayList<>();
        for (String s : System.getProperty(name, "").split(",")) if (!s.trim().isEmpty()) items.add(s.trim());
        return items;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Android's order: the current one pauses, the new one comes up, the old one stops. */
    private void open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) previous.pause();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup());
        printed = false;
        if (previous != null) previous.stop();
    }

    /** Idles the main looper and lets background work run until nothing new happens (30 s at most). */
    private void settle() throws Exception {
        long deadline = System.nanoTime() + 30_000_000_000L;
        String last = "";
        int quiet = 0;
        while (quiet < 15 && System.nanoTime() < deadline && !stack.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            boolean moved = follow();
            String now = texts().toString();
            boolean busy = ProcessHandle.current().children().findAny().isPresent();
            quiet = moved || busy || !now.equals(last) ? 0 : quiet + 1;
            last = now;
        }
    }

    /** Follows started activities, answers the system picker and permission requests, goes back on finish. */
    private boolean follow() throws Exception {
        boolean moved = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            moved = true;
            ComponentName target = next.getComponent() != null ? next.getComponent() : next.resolveActivity(app.getPackageManager());
            if (target != null && target.getPackageName().equals(app.getPackageName())) {
                if (!printed) show();
                open(next.setComponent(target));
            } else {
                pick(next);
            }
        }
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) stack.remove(i).destroy();
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            moved = true;
            if (!printed) show();
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
                printed = false;
            }
        }
        ShadowActivity.PermissionsRequest asked = stack.isEmpty() ? null : shadowOf(top()).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            System.out.println("   (permission request answered: allow " + String.join(", ", asked.requestedPermissions) + ")");
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            moved = true;
        }
        return moved;
    }

    /** The system's file picker: answered with the -Dpick files (as file Uris), or cancelled without them. */
    private void pick(Intent request) {
        List<String> files = list("pick");
        System.out.println("   (system picker " + request.getAction() + " " + request.getType() + " answered: " + (files.isEmpty() ? "cancelled" : files) + ")");
        Intent result = new Intent();
        for (String f : files) {
            File file = new File(f).exists() ? new File(f) : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), f);
            Uri uri = Uri.fromFile(file.getAbsoluteFile());
            if (result.getData() == null) {
                result.setData(uri).setClipData(ClipData.newRawUri(file.getName(), uri));
            } else {
                result.getClipData().addItem(new ClipData.Item(uri));
            }
        }
        shadowOf(top()).receiveResult(request, files.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    /** The current activity's window, then the dialogs and popups opened over it. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        if (stack.isEmpty()) return roots;
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        View decor = top().getWindow().getDecorView();
        roots.add(decor);
        for (View v : all.subList(all.indexOf(decor) + 1, all.size())) {
            int type = ((WindowManager.LayoutParams) v.getLayoutParams()).type;
            if (type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) roots.add(v);
        }
        return roots;
    }

    private List<List<String>> texts() {
        List<List<String>> texts = new ArrayList<>();
        for (View root : windows()) {
            List<String> found = new ArrayList<>();
            collect(root, found);
            texts.add(found);
        }
        return texts;
    }

    private static boolean visible(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private static String text(View v) {
        CharSequence t = null;
        if (v instanceof TextView) t = ((TextView) v).getText();
        else if (v instanceof QMUIQQFaceView) t = ((QMUIQQFaceView) v).getText();
        else if (v instanceof QMUITabView) {
            try {
                Field tab = QMUITabView.class.getDeclaredField("mTab");
                tab.setAccessible(true);
                t = ((QMUITab) tab.get(v)).getText();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return t == null ? "" : t.toString().replaceAll("\\s+", " ").trim();
    }

    private static void collect(View v, List<String> out) {
        if (!visible(v)) return;
        if (!text(v).isEmpty()) out.add(text(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Prints the current screen and saves it as target/screens/NN-Name.png. */
    private void show() throws Exception {
        printed = true;
        Activity activity = top();
        List<View> roots = windows();
        List<List<String>> texts = texts();
        String name = String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName());
        System.out.println("== screen " + screens + " (" + step + "): " + activity.getClass().getName() + "  -> target/screens/" + name);
        for (int w = 0; w < texts.size(); w++) {
            String where = w == 0 ? "   " : "   [" + (((WindowManager.LayoutParams) roots.get(w).getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog" : "popup") + "] ";
            for (String t : texts.get(w)) System.out.println(where + (t.length() > 100 ? t.substring(0, 100) + "…" : t));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        }
        summary.add(String.format("%02d %-45s %s%s", screens, activity.getClass().getSimpleName() + " (" + step + ")",
                texts.size() > 1 ? "dialog: " + texts.get(texts.size() - 1) : "", " target/screens/" + name));

        View decor = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View window : roots.subList(1, roots.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            Rect at = new Rect();
            Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, decor.getWidth(), decor.getHeight()), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        try (OutputStream png = new FileOutputStream(new File("target/screens", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /** The visible view that shows the text (exactly, else in part) or, for "@name", has that id; top window first. */
    private View find(String what) {
        int id = what.startsWith("@") ? app.getResources().getIdentifier(what.substring(1), "id", app.getPackageName()) : 0;
        for (boolean exact : new boolean[]{true, false}) {
            List<View> roots = windows();
            for (int w = roots.size() - 1; w >= 0; w--) {
                View v = find(roots.get(w), what, id, exact);
                if (v != null) return v;
            }
        }
        throw new AssertionError(step + ": no visible view shows \"" + what + "\" on " + top().getClass().getName());
    }

    private static View find(View v, String what, int id, boolean exact) {
        if (!visible(v)) return null;
        String t = text(v);
        if (id != 0 ? v.getId() == id : exact ? t.equals(what) : t.contains(what)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), what, id, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A list row is clicked through its list; anything else is touched where it shows, through its window. */
    private static void click(View v) {
        for (View at = v; at.getParent() instanceof View; at = (View) at.getParent()) {
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }
}
