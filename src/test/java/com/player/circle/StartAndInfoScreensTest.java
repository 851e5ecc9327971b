/*
 * Builds the start-up and information screens under Robolectric and checks what each shows or
 * starts. StartActivity's agreement dialog is driven through its buttons, and a second launch
 * shows the choice is kept across activity instances. The other tests read top bar titles, a
 * version label and toasts. show hosts a fragment in a bare FragmentActivity and returns its top
 * bar for titleOf to read.
 */
package com.player.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dkaod.diyq.texiang.R;
import com.player.circle.activty.AboutActivity;
import com.player.circle.activty.FeedbackActivity;
import com.player.circle.activty.LauncherActivity;
import com.player.circle.activty.StartActivity;
import com.player.circle.fragment.Tab3Frament;
import com.player.circle.fragment.Tab4Fragment;
import com.player.circle.fragment.TestFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Agreement on first start, feedback, about, side fragments. */
@RunWith(RobolectricTestRunner.class)
public class StartAndInfoScreensTest {

    /**
     * Takes the latest intent the activity started, or null when it started none.
     */
    private static Intent startedBy(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void agreeingOpensLauncherAndIsRemembered() {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LauncherActivity.class.getName(), startedBy(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Forgets the first dialog, so the null check below proves the second start shows no
        // dialog of its own.
        ShadowAlertDialog.reset();
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The first instance saved the agreement, so the second goes straight to LauncherActivity.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(LauncherActivity.class.getName(), startedBy(second).getComponent().getClassName());
    }

    @Test
    public void refusingClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(start.isFinishing());
        // Refusing finishes the start screen without starting any other activity.
        assertNull(startedBy(start));
    }

    @Test
    public void feedbackThanksAndCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Clicked with nothing typed; the thanks toast and finishing must still follow.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTitleAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", titleOf(about.findViewById(R.id.topbar)));
        assertEquals("V1.2", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void sideFragmentsShowTheirTitles() {
        assertEquals("壁纸", titleOf(show(new Tab3Frament())));
        assertEquals("语录", titleOf(show(new Tab4Fragment())));
        // This host only supplies the app name string that TestFragment's top bar must show.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(host.getString(R.string.app_name), titleOf(show(new TestFragment())));
    }

    private static android.view.View show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists on the next line;
        // android.R.id.content is the host's root container.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.topbar);
    }

    private static String titleOf(android.view.View topBar) {
        return ((QMUITopBarLayout) topBar).getTopBar().getTitle().toString();
    }
}
