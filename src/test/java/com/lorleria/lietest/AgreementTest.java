/*
 * Checks the start screen's agreement dialog under Robolectric. Agreeing stores isFirst=false in
 * the "mota" preferences, initialises MiMoNewSdk and opens MainActivity after a delay. Declining
 * finishes the screen and stores nothing, a later start shows no dialog, and the two links in the
 * message open WebActivity on local asset pages. The clock is moved on with idle, so each delay is
 * pinned between two points in time.
 */
package com.lorleria.lietest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorleria.lietest.activity.MainActivity;
import com.lorleria.lietest.activity.SplashActivity;
import com.lorleria.lietest.activity.WebActivity;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lorleria.lietest.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start and agreement: the dialog on first start, its two buttons and links, and later starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void agreeingStoresItAndOpensTheMainScreen() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        idle(200);
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.diy_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(splash.getSharedPreferences("mota", Context.MODE_PRIVATE).getBoolean("isFirst", true));
        assertTrue(MiMoNewSdk.isInitialized());
        // With 200 ms waited before the tap, nothing has started 1900 ms after launch, and
        // MainActivity has started by 2000 ms.
        idle(1700);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(100);
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningClosesAndStoresNothing() throws Exception {
        Activity splash = launch();
        idle(200);
        dialog().findViewById(R.id.diy_dialog_cancle).performClick();
        assertTrue(splash.isFinishing());
        // The check uses contains rather than getBoolean, so even a stored true would fail it:
        // declining must write nothing at all.
        assertFalse(splash.getSharedPreferences("mota", Context.MODE_PRIVATE).contains("isFirst"));
        idle(3000);
        // 3000 ms is past the 2000 ms that the agreed path waits, so a delayed start would show up
        // here.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartsSkipTheDialog() throws Exception {
        Activity first = launch();
        idle(200);
        dialog().findViewById(R.id.diy_dialog_ok).performClick();
        idle(1800);
        Dialog agreement = dialog();

        Activity splash = launch();
        idle(2000);
        // The latest dialog is still the one from the first start, so the second start showed
        // none.
        assertSame(agreement, dialog());
        next(splash, MainActivity.class);
    }

    @Test
    public void linksOpenTheAgreementAndPrivacyPages() throws Exception {
        Activity splash = launch();
        idle(200);
        TextView message = (TextView) dialog().findViewById(R.id.diy_dialog_msg);

        clickLink(message, "《服务协议》");
        WebActivity web = next(splash, WebActivity.class);
        assertEquals("服务协议", text(web.getWindow().getDecorView(), R.id.title));
        assertEquals("file:///android_asset/fuwu.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.ivBack).performClick();
        assertTrue(web.isFinishing());

        clickLink(message, "《隐私政策》");
        web = next(splash, WebActivity.class);
        assertEquals("隐私政策", text(web.getWindow().getDecorView(), R.id.title));
        assertEquals("file:///android_asset/yinsizc_cehuang.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
