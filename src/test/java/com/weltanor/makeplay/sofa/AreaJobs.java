/*
 * Gives the area's screen tests a signed-in crew with three scenes, a form poster that adds that
 * session to every request, and helpers to build intents, open screens, read list rows and fake a
 * picked photo. signInWithScenes must run first, because it fills the static userId and crewId
 * that post() sends. Screens opened through open() or next() go into a per-test list that tearDown
 * closes.
 */
package com.weltanor.makeplay.sofa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Scenes;

/** What the area's job tests share: screens opened as the app opens them, and closed after each test. */
public abstract class AreaJobs {

    /**
     * Static, so a second sign-in in the same test replaces both. Before any sign-in they are
     * null.
     */
    public static String userId, crewId;

    /**
     * Signs in a crew creator with full rights on makeup, costume and pick-up photos (as CrewFg
     * stores the readonly flag), over three scenes: 1-1 and 1-2 with 张三, 1-2 and 2-1 with 李四.
     */
    public static void signInWithScenes(String phone) throws Exception {
        userId = Start.signIn(phone);
        // The crew id is the one that sign-in left in shared preferences, or empty if none was
        // stored.
        crewId = SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.crewId, "");
        SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "readonly", false);
        Scenes.add(Start.server, crewId, "seriesNo", "1", "viewNo", "1", "location", "客厅", "shootLocation", "一号棚",
                "site", "内", "atmosphereName", "日", "majorRoleNames", "张三", "mainContent", "张三回家", "shootDate", "2024-05-01");
        Scenes.add(Start.server, crewId, "seriesNo", "1", "viewNo", "2", "location", "街道", "shootLocation", "老街",
                "site", "外", "atmosphereName", "夜", "majorRoleNames", "张三,李四", "mainContent", "两人相遇", "shootDate", "2024-05-02");
        Scenes.add(Start.server, crewId, "seriesNo", "2", "viewNo", "1", "location", "客厅", "shootLocation", "一号棚",
                "site", "内", "atmosphereName", "日", "guestRoleNames", "李四", "mainContent", "李四离开", "shootDate", "2024-06-01");
    }

    public static JsonObject post(String path, String... keysAndValues) throws Exception {
        // Every form starts with the session pair, followed by the caller's alternating keys and
        // values. A caller's own userId would therefore follow as a second entry.
        List<String> form = new ArrayList<String>(Arrays.asList("userId", userId, "crewId", crewId));
        form.addAll(Arrays.asList(keysAndValues));
        return Start.post(path, form.toArray(new String[0]));
    }

    public static Intent to(Class<?> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in name, value pairs, and an odd count throws at extras[i + 1]. The checks
        // run in this order because ArrayList and Integer are Serializable too. So to(X, "ping",
        // 1) gives an int extra and a bean gives a Serializable one. A String falls through to a
        // string extra, and any other value throws on the String cast.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof ArrayList) {
                intent.putStringArrayListExtra((String) extras[i], (ArrayList<String>) extras[i + 1]);
            } else if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else if (extras[i + 1] instanceof Serializable && !(extras[i + 1] instanceof String)) {
                intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return intent;
    }

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    protected final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> a : opened) {
            a.pause().stop().destroy();
        }
    }

    /** Opens the screen and lets its requests answer. */
    protected <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name its screen class. setup() takes the screen through create, start
        // and resume before the requests settle.
        ActivityController<? extends Activity> a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Recorded before settling, so the screen is closed after the test even if settling
        // throws.
        opened.add(a);
        Start.settle();
        return (T) a.get();
    }

    /** The screen that the click started, opened. */
    protected <T extends Activity> T next(Activity from) throws Exception {
        // Takes the oldest started intent not yet taken, so repeated calls move on. With none left
        // it is null and open() fails.
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Row i of a list, drawn by its adapter (past an XListView's header). */
    public static View row(ListView list, int i) {
        ListAdapter a = list.getAdapter();
        // With one header, row 0 is adapter position 1. Passing no view to reuse makes the adapter
        // draw a fresh row, not the one on screen.
        return a.getView(i + (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0), null, list);
    }

    public static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Counts only the wrapped rows, without headers or footers. A list with no adapter yet
        // gives 0.
        return a == null ? 0 : a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        Start.texts(view, out);
        return out.toString();
    }

    /** What the photo picker answers for one chosen file. */
    public static Intent photoPicked() throws IOException {
        // The answer carries only the file's path, as a one-element list under the picker's key.
        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[] {1, 2, 3});
        out.close();
        return new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(photo.getPath())));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
