/*
 * Checks the screens fed by wheels and the date picker: the sign look-up by solar or lunar date or
 * by sign wheel, the sign pairing behind its store-rating gate, and the birthday, zodiac pairing
 * and zodiac look-up tests in MoreDetailActivity. Each test starts the look-up server and clears
 * SPUtils' store, so no earlier unlock or choice carries over. The last two tests leave the main
 * screen while an answer is held back, and then check that the progress dialog still closes.
 */
package com.lorleria.lietest;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SPUtils;
import com.lorleria.lietest.activity.MainActivity;
import com.lorleria.lietest.activity.MoreActivity;
import com.lorleria.lietest.activity.MoreDetailActivity;
import com.lorleria.lietest.fragment.StarSearchFragment;
import com.lorleria.lietest.fragment.WishFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import lookupserver.LookupServer;

import static com.lorleria.lietest.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wheels and the date picker: sign look-up, sign pairing with its rating gate, and the birthday
 * and zodiac tests.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Before
    public void freshInstall() throws Exception {
        startServer();
        SPUtils.getInstance().clear();
    }

    /**
     * Every look-up on these screens writes its answer into tv_detail.
     */
    private static String detail(View root) {
        return text(root, R.id.tv_detail);
    }

    private static StarSearchFragment starSearch() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.navi_wish_search).performClick();
        return page(main, StarSearchFragment.class);
    }

    @Test
    public void aPickedDateShowsItsSign() throws Exception {
        final StarSearchFragment search = starSearch();
        search.getView().findViewById(R.id.btn_select_date).performClick();
        pickDate("2000年", "5月", "1日");
        // 2000年5月1日 falls in 金牛座, 4月20日 to 5月20日, and the answer opens with the sign and its
        // range.
        await(() -> detail(search.getView()).startsWith("星座名称：金牛座\n星座公历日期范围：4月20日-5月20日"));
        assertTrue(detail(search.getView()).contains("总体评价："));
    }

    @Test
    public void aLunarDateIsSentAsItsSolarDate() throws Exception {
        final StarSearchFragment search = starSearch();
        search.getView().findViewById(R.id.btn_select_date).performClick();
        // The lunar box switches the wheels to lunar months and days before the date is picked.
        dialog().findViewById(R.id.cb_lunar).performClick();
        pickDate("2000年", "正月", "初一");
        // Lunar 2000 正月初一 is 5 February 2000 on the solar calendar, which falls in 水瓶座, so the
        // answer shows that the solar date was sent.
        await(() -> detail(search.getView()).startsWith("星座名称：水瓶座"));
    }

    @Test
    public void aSignPickedOnTheWheelShowsItsDetails() throws Exception {
        final StarSearchFragment search = starSearch();
        search.getView().findViewById(R.id.btn_select_star).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each wheel item is a sign name and its date range, separated by a space.
        turn((NumberPicker) popup.getContentView().findViewById(R.id.wheelview), "摩羯座 12.22-1.19");
        // OK closes the popup and sends the look-up for the sign on the wheel.
        popup.getContentView().findViewById(R.id.diy_dialog_ok).performClick();
        assertFalse(popup.isShowing());
        await(() -> detail(search.getView()).startsWith("星座名称：摩羯座"));
    }

    @Test
    public void theSignWheelKeepsItsTwelveSignsWhenThePageIsMadeAnew() throws Exception {
        StarSearchFragment search = starSearch();
        // Detaching and attaching builds the page's view again; afterwards the wheel must still
        // hold exactly twelve signs, not a list filled twice.
        search.getFragmentManager().beginTransaction().detach(search).commitNow();
        search.getFragmentManager().beginTransaction().attach(search).commitNow();
        search.getView().findViewById(R.id.btn_select_star).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(12, labels((NumberPicker) popup.getContentView().findViewById(R.id.wheelview)).size());
    }

    private static WishFragment wish() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.navi_wish).performClick();
        return page(main, WishFragment.class);
    }

    /**
     * side is ll_select_boy or ll_select_girl; each opens its own wheel dialog, and that dialog's
     * OK sets the sign for that side.
     */
    private static void chooseSign(WishFragment wish, int side, String item) {
        wish.getView().findViewById(side).performClick();
        Dialog wheel = dialog();
        turn((NumberPicker) wheel.findViewById(R.id.wheelview), item);
        wheel.findViewById(R.id.diy_dialog_ok).performClick();
    }

    /** 开始 under the gate: the rating dialog, its OK to the store, and back after the given time. */
    private static void rateAndComeBack(WishFragment wish, long away) {
        wish.getView().findViewById(R.id.btn_start).performClick();
        Dialog rating = dialog();
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.diy_dialog_ok).performClick();
        // The rating dialog's OK opens the app's own store page.
        Intent market = shadowOf(wish.getActivity()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.lorleria.lietest"), market.getData());
        // The gate times how long the user stays away: the main screen is paused and stopped, the
        // clock moves on by away, and then the screen comes back; the toast shown on return tells
        // whether the gate opened.
        mainController.pause().stop();
        idle(away);
        ShadowToast.reset();
        mainController.restart().start().resume();
    }

    @Test
    public void afterTheRatingGateThePairingOfTheChosenSignsShows() throws Exception {
        final WishFragment wish = wish();
        chooseSign(wish, R.id.ll_select_boy, "白羊座 3.21-4.19");
        chooseSign(wish, R.id.ll_select_girl, "狮子座 7.23-8.22");
        // The chosen sign's name and range go to that side's title and time views.
        assertEquals("白羊座", text(wish.getView(), R.id.tvTitle_1));
        assertEquals("7.23-8.22", text(wish.getView(), R.id.tvTime_2));
        // 10000 ms away is long enough to unlock the gate.
        rateAndComeBack(wish, 10000);
        assertEquals("恭喜，解锁成功!", toast());
        wish.getView().findViewById(R.id.btn_start).performClick();
        // The answer names the signs without 座, then gives the pairing index, 90 for 白羊 with 狮子.
        await(() -> detail(wish.getView()).startsWith("男方星座：白羊\n女方星座：狮子\n配对指数：90"));
        assertTrue(detail(wish.getView()).contains("注意事项："));
    }

    @Test
    public void comingBackTooSoonKeepsTheGate() throws Exception {
        WishFragment wish = wish();
        // 5000 ms away is too short and the gate stays shut, so the threshold lies above 5000 ms
        // and at most 10000 ms.
        rateAndComeBack(wish, 5000);
        assertEquals("五星好评即可解锁星座配对！", toast());
        Dialog rating = dialog();
        rating.dismiss();
        wish.getView().findViewById(R.id.btn_start).performClick();
        // Each press of 开始 while the gate is shut builds a new rating dialog and sends no look-up,
        // so tv_detail stays empty.
        assertNotSame(rating, dialog());
        assertTrue(dialog().isShowing());
        assertEquals("", detail(wish.getView()));
    }

    private static MoreDetailActivity moreTest(int row) throws Exception {
        return moreTest(home(), row);
    }

    /**
     * Each call opens MoreActivity from the main screen's feedback entry and taps the row; rows 0
     * to 4 are 生日书, 生日花语, 生日密码, 生肖配对 and 生肖查询.
     */
    private static MoreDetailActivity moreTest(MainActivity main, int row) {
        main.findViewById(R.id.navi_feedback).performClick();
        MoreActivity more = next(main, MoreActivity.class);
        tapRow((ListView) more.findViewById(R.id.listview), row);
        return next(more, MoreDetailActivity.class);
    }

    @Test
    public void birthdayTestsShowTheirFieldsForThePickedDate() throws Exception {
        String[] fields = {"性格：", "生日花：", "生日密码："};
        MainActivity main = home();
        // Rows 0 to 2 share one main screen and each pass opens a fresh MoreActivity; every answer
        // begins with the date, followed by that test's own field.
        for (int row = 0; row < 3; row++) {
            final MoreDetailActivity test = moreTest(main, row);
            test.findViewById(R.id.btn_start).performClick();
            pickDate("1990年", "6月", "15日");
            await(() -> detail(test.getWindow().getDecorView()).length() > 0);
            String shown = detail(test.getWindow().getDecorView());
            assertTrue(shown, shown.startsWith("生日：6月15日\n" + fields[row]));
        }
    }

    @Test
    public void theTwoAnimalsChosenShowTheirPairing() throws Exception {
        final MoreDetailActivity test = moreTest(3);
        for (int side : new int[]{R.id.ll_select_boy, R.id.ll_select_girl}) {
            test.findViewById(side).performClick();
            turn((NumberPicker) dialog().findViewById(R.id.wheelview), side == R.id.ll_select_boy ? "虎" : "猪");
            dialog().findViewById(R.id.diy_dialog_ok).performClick();
        }
        test.findViewById(R.id.btn_start).performClick();
        await(() -> detail(test.getWindow().getDecorView()).length() > 0);
        // 虎 and 猪 form a 六合 pair, and the answer must say so.
        assertTrue(detail(test.getWindow().getDecorView()).matches("(?s)男方生肖：虎\n女方生肖：猪\n查询结果：.*六合.*"));
    }

    @Test
    public void theAnimalChosenShowsItsFields() throws Exception {
        final MoreDetailActivity test = moreTest(4);
        test.findViewById(R.id.btn_start).performClick();
        turn((NumberPicker) dialog().findViewById(R.id.wheelview), "龙");
        dialog().findViewById(R.id.diy_dialog_ok).performClick();
        await(() -> detail(test.getWindow().getDecorView()).length() > 0);
        // The 龙 answer lists its years starting from 1928, twelve years apart.
        assertTrue(detail(test.getWindow().getDecorView()).matches("(?s)生肖名称：龙\n生肖年份：1928、1940.*缺点：.*"));
    }

    @Test
    public void thePickerKeepsToItsRangeAndTheCalendars() throws Exception {
        final MoreDetailActivity test = moreTest(0);
        test.findViewById(R.id.btn_start).performClick();
        // The wheels are year, month and day; the picker opens on today's date, so the day wheel
        // ends at today.
        NumberPicker[] wheels = dateWheels();
        Calendar today = Calendar.getInstance();
        List<String> years = labels(wheels[0]);
        assertEquals("1900年", years.get(0));
        assertEquals(today.get(Calendar.YEAR) + "年", years.get(years.size() - 1));
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "日", labels(wheels[2]).get(labels(wheels[2]).size() - 1));
        turn(wheels[0], "1900年");
        turn(wheels[1], "2月");
        assertEquals("2月", labels(wheels[1]).get(0));
        // For 1900 the month wheel starts at 2月 and the day wheel at 23日, so the earliest date
        // that can be picked is 1900年2月23日.
        assertEquals("23日", labels(wheels[2]).get(0));
        turn(wheels[0], "2000年");
        // 2000 is a leap year, so February has 29 days; 2001 is not, so it has 28.
        assertEquals(29, labels(wheels[2]).size());
        turn(wheels[0], "2001年");
        assertEquals(28, labels(wheels[2]).size());

        dialog().findViewById(R.id.cb_lunar).performClick();
        // Lunar 2020 had a leap fourth month, 闰四月, whose first day is 23 May 2020 on the solar
        // calendar, as the answer shows.
        pickDate("2020年", "闰四月", "初一");
        await(() -> detail(test.getWindow().getDecorView()).startsWith("生日：5月23日"));
    }

    /** Sends the look-up, leaves the main screen before its answer comes, then lets it come. */
    private static void leaveBeforeTheAnswer(View button) throws Exception {
        final Dialog progress;
        // While the test holds the lock on LookupServer.class, the answer is held back, so both
        // the click and the destroy happen before it arrives.
        synchronized (LookupServer.class) {
            button.performClick();
            progress = dialog();
            mainController.pause().stop().destroy();
        }
        // Once the lock is released the answer arrives after the screen is gone, and the progress
        // dialog must still close.
        await(() -> !progress.isShowing());
    }

    @Test
    public void aSignAnswerAfterLeavingIsDropped() throws Exception {
        StarSearchFragment search = starSearch();
        search.getView().findViewById(R.id.btn_select_star).performClick();
        // The popup's OK is the button that sends the sign look-up.
        leaveBeforeTheAnswer(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.diy_dialog_ok));
    }

    @Test
    public void aPairingAnswerAfterLeavingIsDropped() throws Exception {
        WishFragment wish = wish();
        // The gate is opened first, so 开始 sends the pairing look-up instead of showing the rating
        // dialog.
        rateAndComeBack(wish, 10000);
        leaveBeforeTheAnswer(wish.getView().findViewById(R.id.btn_start));
    }
}
