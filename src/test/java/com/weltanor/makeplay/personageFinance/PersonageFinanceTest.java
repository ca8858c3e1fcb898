/*
 * A Robolectric test of PersonageFinanceAct. One user creates a crew with an entry password, and a
 * second user joins it with one duty. The stored crew is then set to that crew, and the screen
 * must show the member's name, the duty and zero received.
 */
package com.weltanor.makeplay.personageFinance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

/** The personal account that CrewFg opens: the member's name, duties and money in the crew. */
@RunWith(RobolectricTestRunner.class)
public class PersonageFinanceTest {

    /**
     * Reads a TextView's text as a plain string.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMembersAccountInTheCrew() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String creator = Start.signIn("13000010701");
        String crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // The crew gets an entry password so that the member's joinCrew call below can supply the
        // same one.
        Start.post("crewFacade/saveCrewInfo", "userId", creator, "crewId", crewId, "crewName", "剧组13000010701", "enterPassword", "1234");
        String member = Start.signIn("13000010702");
        Start.post("userFacade/joinCrew", "userId", member, "crewId", crewId, "enterPassword", "1234", "roleIds", "r1", "roleNames", "摄影");
        // After the member's sign-in, the stored crew is set to the crew that was joined, so the
        // screen shows the member's account in it.
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.crewId, crewId);

        Activity a = Start.open(new Intent(app, PersonageFinanceAct.class));
        // The expected name is the default one made from the member's phone number.
        assertEquals("用户13000010702", text(a, R.id.tv_user_name));
        assertEquals("摄影", text(a, R.id.tv_duty));
        assertEquals("0", text(a, R.id.tv_shoukuan));
    }
}
