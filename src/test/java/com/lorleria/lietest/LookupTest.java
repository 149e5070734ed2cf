/*
 * Runs the network look-ups against LookupServer, which is started before every test: the four
 * fortune tabs of ShowYunShiActivity, the dream search with its detail screen, the reward-video
 * path to the same query, the error and failure toasts, and the QQ test. Answers arrive on other
 * threads, so each check uses await on a condition, such as a list getting an adapter or a toast
 * text appearing, instead of a fixed wait.
 */
package com.lorleria.lietest;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorleria.lietest.activity.DreamDetailActivity;
import com.lorleria.lietest.activity.MainActivity;
import com.lorleria.lietest.activity.MoreActivity;
import com.lorleria.lietest.activity.MoreDetailActivity;
import com.lorleria.lietest.activity.ShowYunShiActivity;
import com.lorleria.lietest.fragment.DreamFragment;
import com.lorleria.lietest.fragment.Fragment_month;
import com.lorleria.lietest.fragment.Fragment_today;
import com.lorleria.lietest.fragment.Fragment_tomorrow;
import com.lorleria.lietest.fragment.Fragment_week;
import com.lorleria.lietest.fragment.StarFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lookupserver.LookupServer;

import static com.lorleria.lietest.Screens.*;
import static org.junit.Assert.*;

/**
 * The look-ups through OkGo and the stand-in server: sign fortune, dreams and the QQ test.
 */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    @Before
    public void server() throws Exception {
        startServer();
    }

    /**
     * Indexed like the tab views tv1 to tv4: today, tomorrow, week and month.
     */
    private static final Class<?>[] TABS = {Fragment_today.class, Fragment_tomorrow.class, Fragment_week.class, Fragment_month.class};

    /**
     * Returns the text of the page for the given tab, or "" while that page or its view does not
     * exist yet, so await keeps polling instead of failing early.
     */
    private static String tabText(ShowYunShiActivity fortune, int tab) {
        for (Fragment page : fortune.getSupportFragmentManager().getFragments()) {
            if (TABS[tab].isInstance(page) && page.getView() != null) {
                return text(page.getView(), R.id.tv);
            }
        }
        return "";
    }

    @Test
    public void eachFortuneTabShowsTheSignsAnswer() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.navi_star).performClick();
        // Position 11 is the last sign, 双鱼座.
        tapRow((GridView) page(main, StarFragment.class).getView().findViewById(R.id.gridview), 11);
        final ShowYunShiActivity fortune = next(main, ShowYunShiActivity.class);
        assertEquals("双鱼座", text(fortune.getWindow().getDecorView(), R.id.tvTitle));
        int[] tabs = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
        String[] fields = {"速配星座：", "今日概述：双鱼座", "求职指数：", "综合指数：本月整体"};
        for (int i = 0; i < tabs.length; i++) {
            fortune.findViewById(tabs[i]).performClick();
            final int tab = i;
            // Each tab loads on its click, so the test waits for that tab's text before checking
            // it.
            await(() -> tabText(fortune, tab).length() > 0);
            assertTrue(tabText(fortune, tab), tabText(fortune, tab).contains(fields[i]));
            // Only the tab view just clicked is coloured theme_color; the other three use main1.
            for (int other = 0; other < tabs.length; other++) {
                int color = fortune.getResources().getColor(other == i ? R.color.theme_color : R.color.main1);
                assertEquals(color, ((TextView) fortune.findViewById(tabs[other])).getCurrentTextColor());
            }
        }
        // The today tab must show a date in 年月日 form and a percentage for 综合指数; (?s) lets .* cross
        // line breaks.
        assertTrue(tabText(fortune, 0).matches("(?s)日期：\\d+年\\d+月\\d+日.*综合指数：\\d+%.*"));
    }

    @Test
    public void aFortuneErrorToastsItsReason() throws Exception {
        ActivityController<ShowYunShiActivity> controller = Robolectric.buildActivity(ShowYunShiActivity.class).create();
        // The test relies on the sign name being read after onCreate: the unknown name set here
        // makes the answer an error, and its reason is toasted.
        ShowYunShiActivity.xing = "未知座";
        controller.start().resume().visible();
        await(() -> "星座名称错误".equals(toast()));
    }

    private static DreamFragment dreams(MainActivity main) {
        main.findViewById(R.id.navi_dream).performClick();
        return page(main, DreamFragment.class);
    }

    /**
     * Toasts are cleared first, so a toast left by an earlier ask cannot satisfy a later check.
     */
    private static void ask(DreamFragment dreams, String word) {
        ShadowToast.reset();
        ((EditText) dreams.getView().findViewById(R.id.et_word)).setText(word);
        dreams.getView().findViewById(R.id.btn_start).performClick();
    }

    @Test
    public void dreamsAreListedAndOpenTheirDetails() throws Exception {
        MainActivity main = home();
        DreamFragment dreams = dreams(main);
        ask(dreams, "");
        // An empty word is refused at once with a toast, before any request is sent, and no
        // progress dialog shows.
        assertEquals("请输入关键字", toast());
        assertFalse(dialog() != null && dialog().isShowing());

        ask(dreams, "蛇");
        final ListView list = dreams.getView().findViewById(R.id.listview);
        await(() -> list.getAdapter() != null);
        // The progress dialog is dismissed once the answer has filled the list.
        assertFalse(dialog().isShowing());
        // Each row shows the result's title with a colon, then its description on the next line.
        assertEquals("梦见蛇：\n蛇象征智慧与潜在的变化。\n", allText(list.getAdapter().getView(0, null, list)));
        tapRow(list, 0);
        DreamDetailActivity detail = next(main, DreamDetailActivity.class);
        assertEquals("梦见蛇", text(detail.getWindow().getDecorView(), R.id.tv_title));
        ListView details = detail.findViewById(R.id.listview);
        assertEquals(3, details.getCount());
        // Detail lines are numbered from 1, so row 1 reads 2、.
        assertEquals("2、梦见白蛇，表示财运渐旺。\n", allText(details.getAdapter().getView(1, null, details)));

        ask(dreams, "宇宙");
        // A word with no matches ends in a toast rather than an empty list.
        await(() -> "没有找到结果".equals(toast()));
    }

    @Test
    public void theRewardVideoRunsTheSameQuery() throws Exception {
        MainActivity main = home();
        DreamFragment dreams = dreams(main);
        ((EditText) dreams.getView().findViewById(R.id.et_word)).setText("考试");
        // Shows the reward-video offer; its OK button, 观看, runs the query for whatever the word
        // field holds.
        dreams.showDialogGood();
        Dialog watch = dialog();
        assertEquals("观看视频查看结果", text(watch.getWindow().getDecorView(), R.id.diy_dialog_title));
        assertEquals("观看", text(watch.getWindow().getDecorView(), R.id.diy_dialog_ok));
        watch.findViewById(R.id.diy_dialog_ok).performClick();
        final ListView list = dreams.getView().findViewById(R.id.listview);
        await(() -> list.getAdapter() != null);
        assertEquals("梦见考试：\n", allText(list.getAdapter().getView(0, null, list)).substring(0, 6));

        ((EditText) dreams.getView().findViewById(R.id.et_word)).setText("蛇");
        dreams.showDialogGood();
        dialog().findViewById(R.id.diy_dialog_ok).performClick();
        // The second run reuses the same list view; its first row changing to 梦见蛇 shows that the
        // query used the new word.
        await(() -> allText(list.getAdapter().getView(0, null, list)).startsWith("梦见蛇"));
    }

    @Test
    public void dreamErrorsAndFailedRequestsAreToasted() throws Exception {
        DreamFragment dreams = dreams(home());
        // A single space passes the empty check but gets an error answer, which is toasted as a
        // request error.
        ask(dreams, " ");
        await(() -> "请求错误，请稍后重试".equals(toast()));
        // With the server stopped the request fails, the same toast shows, and the progress dialog
        // is closed.
        LookupServer.stop();
        try {
            ask(dreams, "蛇");
            await(() -> "请求错误，请稍后重试".equals(toast()));
            assertFalse(dialog().isShowing());
        } finally {
            // Placed in finally so the server runs again even when an assertion above fails.
            startServer();
        }
    }

    @Test
    public void theQqTestShowsTheServersVerdict() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.navi_feedback).performClick();
        MoreActivity more = next(main, MoreActivity.class);
        tapRow((ListView) more.findViewById(R.id.listview), 5);
        final MoreDetailActivity qq = next(more, MoreDetailActivity.class);
        qq.findViewById(R.id.btn_qq).performClick();
        // The empty check runs before any request, so this toast is there at once without await.
        assertEquals("请输入qq号", toast());

        ((EditText) qq.findViewById(R.id.et_qq)).setText("123456789");
        qq.findViewById(R.id.btn_qq).performClick();
        await(() -> text(qq.getWindow().getDecorView(), R.id.tv_detail).length() > 0);
        String detail = text(qq.getWindow().getDecorView(), R.id.tv_detail);
        // The result line is a bracketed number followed by 吉 or 凶, and the analysis names the
        // last four digits, here 6789.
        assertTrue(detail, detail.matches("(?s)测试结果：\\[\\d+\\] [吉凶]：.*\n结果分析：号码尾数6789.*"));

        ((EditText) qq.findViewById(R.id.et_qq)).setText("12ab5");
        qq.findViewById(R.id.btn_qq).performClick();
        // Letters in the number come back as a format-error toast after the request.
        await(() -> "QQ号码格式错误".equals(toast()));
    }
}
