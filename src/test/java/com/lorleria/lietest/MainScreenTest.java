/*
 * Checks MainActivity as a user meets it: the permission request and its three outcomes, the side
 * menu switching pages and titles, the menu's links, back on the main screen, the sign grid and
 * the list of further tests. Each test starts from home(), which gives the main screen on its
 * first page, 测谎, with AboutFragment showing.
 */
package com.lorleria.lietest;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorleria.lietest.activity.MainActivity;
import com.lorleria.lietest.activity.MoreActivity;
import com.lorleria.lietest.activity.MoreDetailActivity;
import com.lorleria.lietest.activity.ShowYunShiActivity;
import com.lorleria.lietest.activity.WebActivity;
import com.lorleria.lietest.fragment.AboutFragment;
import com.lorleria.lietest.fragment.DreamFragment;
import com.lorleria.lietest.fragment.StarFragment;
import com.lorleria.lietest.fragment.StarSearchFragment;
import com.lorleria.lietest.fragment.WishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.lorleria.lietest.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: permissions, the side menu and its pages, the sign grid and the more list.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Order matters: the recorded request is compared to this list as it stands, and the results
     * below are given in the same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Whether a rationale may be shown is set for each permission before answering, because after
     * a denial that choice decides between the two toasts; both permissions get the same result.
     */
    private MainActivity answerPermissions(boolean granted, boolean rationale) throws Exception {
        MainActivity main = home();
        assertEquals("测谎", main.titleText.getText().toString());
        assertTrue(page(main, AboutFragment.class).isVisible());
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        for (String permission : PERMISSIONS) {
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        ShadowToast.reset();
        // The request code comes from the recorded request, so the answer matches the request the
        // screen made.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, PERMISSIONS, new int[]{result, result});
        idle(100);
        return main;
    }

    @Test
    public void mainScreenAsksForPermissionsAndGoesOnQuietlyWhenGranted() throws Exception {
        answerPermissions(true, false);
        // Granted permissions bring no toast at all.
        assertNull(toast());
    }

    @Test
    public void deniedPermissionsAreToasted() throws Exception {
        answerPermissions(false, true);
        // Denied with a rationale still possible: the short denial toast.
        assertEquals("权限被拒绝，部分功能可能无法使用", toast());
    }

    @Test
    public void neverAskTellsWhereToAllowThem() throws Exception {
        answerPermissions(false, false);
        // Denied with no rationale possible: the longer toast that points to the system settings.
        assertTrue(toast().contains("系统设置"));
    }

    @Test
    public void menuEntriesSwitchPagesAndTitles() throws Exception {
        MainActivity main = home();
        int[] entries = {R.id.navi_star, R.id.navi_dream, R.id.navi_wish, R.id.navi_wish_search, R.id.navi_home};
        String[] titles = {"星座运势", "周公解梦", "星座配对", "星座查询", "测谎"};
        List<Class<? extends Fragment>> pages = Arrays.asList(StarFragment.class, DreamFragment.class,
                WishFragment.class, StarSearchFragment.class, AboutFragment.class);
        for (int i = 0; i < entries.length; i++) {
            // The menu is opened anew on each pass, since choosing a page closes it, as the end of
            // the loop checks.
            main.findViewById(R.id.tv_menu).performClick();
            assertTrue(main.getSlidingMenu().isMenuShowing());
            main.findViewById(entries[i]).performClick();
            idle(100);
            assertEquals(titles[i], main.titleText.getText().toString());
            for (Class<? extends Fragment> type : pages) {
                // Only the chosen page is visible; the class name serves as the failure message.
                assertEquals(type.getSimpleName(), type == pages.get(i), page(main, type).isVisible());
            }
            assertFalse(main.getSlidingMenu().isMenuShowing());
        }

        main.findViewById(R.id.tv_menu).performClick();
        main.findViewById(R.id.navi_feedback).performClick();
        // The feedback entry opens MoreActivity instead of switching page, and the menu stays
        // open.
        next(main, MoreActivity.class);
        assertTrue(main.getSlidingMenu().isMenuShowing());

        main.findViewById(R.id.tv_beian).performClick();
        // tv_beian starts a browser view intent on the registry site.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://beian.miit.gov.cn"), browser.getData());

        // The 隐私政策 part of tv_yinsi is a link that opens WebActivity with that title.
        clickLink((TextView) main.findViewById(R.id.tv_yinsi), "隐私政策");
        WebActivity web = next(main, WebActivity.class);
        assertEquals("隐私政策", text(web.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void backOnTheMainScreenLeavesIt() throws Exception {
        MainActivity main = home();
        // Back finishes the screen straight away; the home page stays visible, so no page is
        // removed first.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(page(main, AboutFragment.class).isVisible());
    }

    @Test
    public void aSignInTheGridOpensItsFortune() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.navi_star).performClick();
        GridView grid = page(main, StarFragment.class).getView().findViewById(R.id.gridview);
        // Twelve cells, one per sign.
        assertEquals(12, grid.getCount());
        tapRow(grid, 3);
        ShowYunShiActivity fortune = next(main, ShowYunShiActivity.class);
        // The grid position reaches the fortune screen unchanged as the "position" extra; -1 would
        // mean the extra is missing.
        assertEquals(3, fortune.getIntent().getIntExtra("position", -1));
        assertEquals("巨蟹座", text(fortune.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("6.22-7.22", text(fortune.getWindow().getDecorView(), R.id.tvTime));
    }

    @Test
    public void theMoreListOpensEachTest() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.navi_feedback).performClick();
        MoreActivity more = next(main, MoreActivity.class);
        ListView list = more.findViewById(R.id.listview);
        // The rows follow MoreActivity's titles in order, one per line.
        assertEquals("生日书\n生日花语\n生日密码\n生肖配对\n生肖查询\nQQ号测吉凶\n", allText(list));
        tapRow(list, 5);
        MoreDetailActivity detail = next(more, MoreDetailActivity.class);
        assertEquals("QQ号测吉凶", text(detail.getWindow().getDecorView(), R.id.tv_title));
        // Row 5, the QQ test, shows its number input and hides the start button that the other
        // tests use.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_qq).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_start).getVisibility());
    }
}
