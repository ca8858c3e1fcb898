/*
 * Checks how a push naming a crew is handled. In the first test the user has two crews with the
 * second saved as current, a type "8" event for the first is posted on the event bus, and MainAct
 * starts ShowSwitchCrewAct. Confirming "切换" must make the first crew current both in the saved
 * preferences and on the backend. In the second test a push for the crew that is already current
 * goes straight to its page, and the screen finishes.
 */
package com.weltanor.makeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.weltanor.makeplay.bean.eventbus.MainEvent;
import com.weltanor.makeplay.feedback.TicklingListAct;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

/** A push about another crew of the user's offers to switch to it (MainAct opens ShowSwitchCrewAct). */
@RunWith(RobolectricTestRunner.class)
public class SwitchCrewTest {

    @Test
    public void switchToTheCrewThatAPushNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // signIn creates the first crew and saves it as current; the second crew is created here
        // and saved as current, so the push below names a crew other than the current one.
        String userId = Start.signIn("13000010801");
        String first = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        String second = Start.post("crewFacade/saveCrewInfo", "userId", userId, "crewName", "第二剧组", "crewType", "1")
                .getAsJsonObject("data").get("crewId").getAsString();
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.crewId, second);

        Activity main = Robolectric.buildActivity(MainAct.class, new Intent(app, MainAct.class)).setup().get();
        MainEvent push = new MainEvent();
        push.type = "8";
        push.crewId = first;
        push.crewName = "剧组13000010801";
        // signIn reset the default bus, so this reaches the fresh bus that MainAct registered on
        // during setup.
        EventBus.getDefault().post(push);
        // The asking screen is the one MainAct started for the push; had MainAct started nothing,
        // the intent would be null and open would throw.
        Activity ask = Start.open(shadowOf(main).getNextStartedActivity());
        Start.click(Start.dialog().getWindow().getDecorView(), "切换");
        assertEquals(first, SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, ""));
        assertEquals(first, Start.post("userFacade/obtainUserInfo", "userId", userId).getAsJsonObject("data").get("crewId").getAsString());
        // getNextStartedActivity pops the queue in start order: the switch first opens the crew's
        // TicklingListAct, then restarts MainAct.
        Intent[] next = {shadowOf(ask).getNextStartedActivity(), shadowOf(ask).getNextStartedActivity()};
        assertEquals(TicklingListAct.class.getName(), next[0].getComponent().getClassName());
        assertEquals(MainAct.class.getName(), next[1].getComponent().getClassName());
    }

    @Test
    public void aPushForTheCurrentCrewOpensItsPageAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.signIn("13900400004");
        String crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        Activity ask = Start.open(new Intent(app, ShowSwitchCrewAct.class)
                .putExtra("type", "8").putExtra("crewId", crewId).putExtra("crewName", "剧组13900400004"));
        // The pushed crew is the current one, so no dialog asks to switch; the screen opens the
        // page and finishes at once.
        assertEquals(TicklingListAct.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ask.isFinishing());
    }
}
