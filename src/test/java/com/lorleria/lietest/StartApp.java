package com.lorleria.lietest;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.lorleria.lietest.Screens.*;

/**
 * Starts the app as a user would, under Robolectric: the stand-in server, then the launcher's
 * activity. Writes what the screen shows to target/screen-start.png (the agreement dialog) and,
 * after 同意, target/screen-main.png. Not part of the test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        startServer();
        Activity splash = launch();
        idle(200);
        Dialog agreement = dialog();
        save(splash, agreement, "target/screen-start.png");
        agreement.findViewById(R.id.diy_dialog_ok).performClick();
        idle(1800);
        save(next(splash, com.lorleria.lietest.activity.MainActivity.class), null, "target/screen-main.png");
    }

    /** Draws the activity's window, and the dialog's over it, dimmed behind, into a PNG. */
    private static void save(Activity activity, Dialog dialog, String path) throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(150, 0, 0, 0));
            canvas.translate((window.getWidth() - box.getWidth()) / 2f, (window.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + new File(path).getAbsolutePath());
    }
}
