package com.weltanor.makeplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.BackendServer;

/**
 * The start, with Robolectric as the host (README: mvn test -Dtest=Start): the backend stand-in
 * on this machine, the manifest's Application, then its launcher activity. Prints the activity on
 * top and the texts on screen, saves a PNG of each screen in target/screens, accepts the privacy
 * dialog and shows MainAct.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static boolean backendStarted;

    /** The backend stand-in, at the port that surefire's settings point the app at. */
    static void backend() throws IOException {
        if (!backendStarted) {
            BackendServer.start(Integer.getInteger("server.port", 8089));
            backendStarted = true;
        }
    }

    /** Starts an activity as Android does for the intent, and lets it settle. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs what is due on the main thread, after the app's own timers (the splash waits 1 s). */
    static void settle() {
        try {
            Thread.sleep(1200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the shown view whose text is the given word. */
    static boolean click(View view, String word) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
            view.performClick();
            settle();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), word)) return true;
            }
        }
        return false;
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Prints the activity on top and the texts on screen, and saves the screen as a PNG. */
    static void show(Activity activity) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = dialog();
        StringBuilder out = new StringBuilder("== " + activity.getClass().getName() + "\n");
        texts(screen, out);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            out.append("== dialog\n");
            texts(top, out);
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        System.out.print(out);
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        FileOutputStream file = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        file.close();
        System.out.println("== saved " + png);
    }

    @Test
    public void start() throws Exception {
        backend();
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show(splash);
        if (dialog() != null) {
            click(dialog().getWindow().getDecorView(), "同意");
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            show(open(next));
        }
    }
}
