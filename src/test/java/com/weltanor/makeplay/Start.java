package com.weltanor.makeplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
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

    /** The backend stand-in, once started. */
    public static BackendServer server;

    /** The backend stand-in, at the port that surefire's settings point the app at. */
    public static void backend() throws IOException {
        if (server == null) {
            server = BackendServer.start(Integer.getInteger("server.port", 8089));
        }
    }

    /** Posts a form to the backend as the app does, and returns the answer's envelope. */
    public static JsonObject post(String path, String... keysAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppRequestUrl.BASEURL + "/interface/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    /**
     * A user who registered with this phone and created a crew, logged in as the app keeps it (past
     * the privacy dialog). Returns the user's id; the crew is the user's current crew.
     */
    public static String signIn(String phone) throws IOException {
        newProcess();
        backend();
        String code = post("verifyCodeFacade/sendVerifyCode", "phone", phone, "type", "2").getAsJsonObject("data").get("verifyCode").getAsString();
        post("userFacade/register", "phone", phone, "verifyCode", code, "password", "pwd", "realName", "用户" + phone, "sex", "1");
        String userId = post("userFacade/login", "phone", phone, "password", "pwd").getAsJsonObject("data").get("userId").getAsString();
        String crewId = post("crewFacade/saveCrewInfo", "userId", userId, "crewName", "剧组" + phone, "crewType", "1").getAsJsonObject("data").get("crewId").getAsString();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveString(app, "phone", phone);
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.pwd, "pwd");
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.userId, userId);
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.crewId, crewId);
        SharedPreferencesUtils.saveBoolean(app, SharedPreferencesUtils.isFirst, false);
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.oldVersionCode, AndroidUtils.getVersionCode(app) + "");
        return userId;
    }

    /** The screens that open() started, and the test (by its Application) that they belong to. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
    private static Context openedFor;

    /**
     * Once a test, as in a new process: the last test's screens close, and the app's event bus
     * starts empty, so that screens that a test left open hear nothing of the next one; FileProvider
     * forgets the folders of the last test's app, which it keeps per process.
     */
    private static void newProcess() {
        if (openedFor == RuntimeEnvironment.getApplication()) return;
        for (ActivityController<? extends Activity> screen : opened) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException closedAlready) {
            }
        }
        opened.clear();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        openedFor = RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as Android does for the intent, and lets it settle. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        newProcess();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        settle();
        return screen.get();
    }

    /** Runs what is due on the main thread, after the app's own timers (the splash waits 1 s) and until the backend has been quiet a while. */
    public static void settle() {
        long start = System.currentTimeMillis();
        do {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() - start < 1200
                || server != null && !server.quietFor(400) && System.currentTimeMillis() - start < 10000);
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the shown view whose text is the given word. */
    public static boolean click(View view, String word) {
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

    public static void texts(View view, StringBuilder out) {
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
    public static void show(Activity activity) throws IOException {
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
