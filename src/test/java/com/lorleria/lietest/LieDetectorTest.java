/*
 * Drives both lie-detector screens through a long press: the scan bar's sweep, the status text,
 * the delayed verdict dialog and the reset after it, the older screen's vibration and banner, and
 * leaving before the verdict. Real view animations are switched on for each test, and frames steps
 * the bar's animation by hand, since nothing is drawn that would advance it; idle moves the clock
 * on.
 */
package com.lorleria.lietest;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.baidu.ops.appunion.sdk.banner.BaiduBanner;
import com.lorleria.lietest.activity.MainActivity;
import com.lorleria.lietest.fragment.AboutFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;

import java.util.Arrays;
import java.util.List;

import static com.lorleria.lietest.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lie detectors: the home page and the older screen of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class LieDetectorTest {

    /**
     * The five verdict texts that may follow the dialog's fixed prefix; the verdict varies, so any
     * one of them is accepted.
     */
    private static final List<String> VERDICTS = Arrays.asList("实话", "谎话", "不确定，重新扫描...", "完全是虚构的!", "合理的.");

    @Before
    public void realAnimations() {
        // Without real animations, Robolectric ends view animations at once, and the sweep timings
        // checked in scan would not hold.
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void plainAnimations() {
        // The switch is static, so it is turned back off before the tests that run next.
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Lets the time pass frame by frame, stepping the scan bar's animation as drawing would. */
    private static void frames(View window, long millis) {
        View bar = window.findViewById(R.id.imBar);
        for (long passed = 0; passed < millis; passed += 16) {
            idle(16);
            Animation animation = bar.getAnimation();
            if (animation != null && !animation.hasEnded()) {
                // An animation needs its own size and its parent's size before it can compute a
                // frame; drawing would supply them on the first frame.
                if (!animation.isInitialized()) {
                    View parent = (View) bar.getParent();
                    animation.initialize(bar.getWidth(), bar.getHeight(), parent.getWidth(), parent.getHeight());
                }
                // Asking for the transformation at the current clock advances the animation, and
                // once its time has run out it ends and its listeners run.
                animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            }
        }
    }

    /** Long press, the sweep and the verdict dialog; returns the dialog, answered with 确定. */
    private static AlertDialog scan(View window, String scanning, String calculating) {
        TextView status = window.findViewById(R.id.textView1);
        window.findViewById(R.id.llBase).performLongClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.imBar).getVisibility());
        // Timeline from the press: scanning at 100 ms, still scanning at 5900 ms, and by 6100 ms
        // the calculating text shows and the bar is gone, so the sweep ends in between.
        frames(window, 100);
        assertEquals(scanning, status.getText().toString());
        frames(window, 5800);
        assertEquals(scanning, status.getText().toString());
        frames(window, 200);
        assertEquals(calculating, status.getText().toString());
        assertEquals(View.GONE, window.findViewById(R.id.imBar).getVisibility());
        // The verdict shows between 7900 and 8200 ms after the press, about two seconds after the
        // sweep.
        idle(1800);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(300);
        AlertDialog verdict = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(verdict.isShowing());
        String message = shadowOf(verdict).getMessage().toString();
        String prefix = "结果是 ：\n   ";
        assertTrue(message, message.startsWith(prefix) && VERDICTS.contains(message.substring(prefix.length())));
        // 确定 closes the dialog and the status goes back to the prompt; idle(0) first runs whatever
        // the click posted.
        verdict.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(verdict.isShowing());
        assertEquals("按下您的拇指一段时间!", status.getText().toString());
        return verdict;
    }

    @Test
    public void theHomePageGivesAVerdict() throws Exception {
        MainActivity main = home();
        ViewGroup banner = page(main, AboutFragment.class).getView().findViewById(R.id.view_ad_container);
        // On the home page the ad container holds a placeholder labelled 广告.
        assertEquals("广告", ((TextView) banner.getChildAt(0)).getText().toString());
        AlertDialog verdict = scan(main.getWindow().getDecorView(), "检测中...", "计算中...");
        assertEquals("结果仅供娱乐", shadowOf(verdict).getTitle().toString());
    }

    @Test
    public void theOlderScreenVibratesAndGivesAVerdict() {
        // A separate class with the same simple name in the package root; its layout uses the same
        // view ids, so scan and frames serve both screens.
        com.lorleria.lietest.MainActivity older = Robolectric.buildActivity(com.lorleria.lietest.MainActivity.class).setup().get();
        ViewGroup banner = older.findViewById(R.id.adview_lv);
        assertTrue(banner.getChildAt(0) instanceof BaiduBanner);
        Vibrator vibrator = (Vibrator) older.getSystemService(Context.VIBRATOR_SERVICE);
        View window = older.getWindow().getDecorView();
        window.findViewById(R.id.llBase).performLongClick();
        frames(window, 100);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Pattern {0, 100, 0}: no delay, then 100 ms on. The vibration runs 100 ms into the scan
        // and has stopped by the time the verdict is answered.
        assertArrayEquals(new long[]{0, 100, 0}, shadowOf(vibrator).getPattern());
        // The older screen's status texts end in two line breaks.
        AlertDialog verdict = scan(window, "检测中...\n\n", "计算中...\n\n");
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals("测试结束", shadowOf(verdict).getTitle().toString());
    }

    /** Long press and the sweep, then the screen closes while 计算中 shows: no verdict comes up. */
    private static void leaveBeforeTheVerdict(View window, ActivityController<?> screen) {
        window.findViewById(R.id.llBase).performLongClick();
        // At 6100 ms the sweep is over and the calculating text shows.
        frames(window, 6100);
        screen.pause().stop().destroy();
        // 2100 ms covers the roughly two seconds until the verdict, so a dialog posted without
        // checking that the screen is gone would show up here.
        idle(2100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void leavingBeforeTheVerdictShowsNone() throws Exception {
        MainActivity main = home();
        // mainController drives the lifecycle of the screen that home() returned.
        leaveBeforeTheVerdict(main.getWindow().getDecorView(), mainController);

        ActivityController<com.lorleria.lietest.MainActivity> older = Robolectric.buildActivity(com.lorleria.lietest.MainActivity.class).setup();
        leaveBeforeTheVerdict(older.get().getWindow().getDecorView(), older);
    }
}
