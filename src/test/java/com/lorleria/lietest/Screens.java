package com.lorleria.lietest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorleria.lietest.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lookupserver.LookupServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers that drive the app as a user would, under Robolectric.
 */
final class Screens {

    private Screens() {
    }

    /** Starts the activity that the launcher starts: MAIN/LAUNCHER of this package. */
    static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The main screen that home() opened, for its lifecycle. */
    static ActivityController<MainActivity> mainController;

    /** Starts the app from the launcher, agrees, and opens the main screen that follows. */
    static MainActivity home() throws Exception {
        Activity splash = launch();
        idle(200);
        dialog().findViewById(R.id.diy_dialog_ok).performClick();
        idle(1800);
        mainController = nextController(splash, MainActivity.class);
        return mainController.get();
    }

    /** Turns a wheel to the item with the given label, as a user would. */
    static void turn(NumberPicker wheel, String label) {
        int old = wheel.getValue();
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(label);
        assertTrue(label + " not in " + Arrays.toString(wheel.getDisplayedValues()), index >= 0);
        wheel.setValue(index);
        NumberPicker.OnValueChangeListener listener = ((ShadowNumberPicker) Shadow.extract(wheel)).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, index);
        }
    }

    /** The labels that a wheel offers. */
    static List<String> labels(NumberPicker wheel) {
        return Arrays.asList(wheel.getDisplayedValues());
    }

    /** The year, month and day wheels of the date picker that is showing. */
    static NumberPicker[] dateWheels() {
        ViewGroup row = dialog().findViewById(R.id.timepicker);
        return new NumberPicker[]{(NumberPicker) row.getChildAt(0), (NumberPicker) row.getChildAt(1), (NumberPicker) row.getChildAt(2)};
    }

    /** Picks a date on the date picker that is showing and taps 完成. */
    static void pickDate(String year, String month, String day) {
        NumberPicker[] wheels = dateWheels();
        turn(wheels[0], year);
        turn(wheels[1], month);
        turn(wheels[2], day);
        dialog().findViewById(R.id.tv_finish).performClick();
    }

    /** The page of the given type on the main screen. */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a row of a list or grid. */
    static void tapRow(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Starts the activity that the given activity started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    private static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static void startServer() throws Exception {
        LookupServer.start();
    }

    /** Lets the main thread run until the condition holds: a look-up's answer has arrived. */
    static void await(Condition done) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done.holds()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** The text of the latest toast, from Toast.makeText or from ToastUtils' view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the link on the given words of a TextView. */
    static void clickLink(TextView view, String words) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(words);
        ClickableSpan[] spans = text.getSpans(at, at + words.length(), ClickableSpan.class);
        spans[0].onClick(view);
    }

    /** Every TextView's text under the view, in order. */
    static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
