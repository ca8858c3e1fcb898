/*
 * Checks that every screen of the community, publishing, evaluation and photo album areas opens
 * and shows without throwing, for one signed-in member. Each Intent carries the extras its screen
 * is started with, mostly fixed ids such as "x" that match no stored record. Failures are
 * collected instead of thrown, so one run reports every screen that fails, each by its short class
 * name and the Throwable.
 */
package com.weltanor.makeplay.community;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.evaluate.*;
import com.weltanor.makeplay.myPublish.*;
import com.weltanor.photoAbum.*;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * String-only form of the Intent builder: extras are name, value pairs. Int extras such as
     * position and len are added afterwards with putExtra on the Intent it returns.
     */
    private static Intent to(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void everyScreenOfTheAreaOpens() throws Exception {
        String userId = Start.signIn("13000060001");
        // The crew id comes from shared preferences, "" if none is stored, and is passed to the
        // actor evaluation screen with the member's own id.
        String crewId = SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.crewId, "");
        Intent[] screens = {
                to(GroupMessagesAct.class).putExtra("position", 0), to(GroupMessagesAct.class).putExtra("position", 1),
                to(GroupMessageListAct.class), to(GroupMessageDetailAct.class, "groupMessageId", "x", "resumeCount", "0", "storeCount", "0"),
                to(FiltrateGroupMessageAct.class, "crewType", "", "kaijiTime", "", "fabuTime", "", "tiCai", ""),
                to(FindPositionAct.class, "action", "add"), to(ReportAct.class, "groupMessageId", "x"),
                to(PersonnelListAct.class, "teamId", "x", "positionId", "x"), to(PersonnelDetailAct.class, "searchTeamId", "x", "aimUserId", "x"),
                to(FiltratePersonnelAct.class, "likePositionName", "", "sex", "", "maxAge", "", "minAge", ""),
                to(InformationListAct.class), to(FiltrateInformationAct.class), to(InformationDetialAct.class, "title", "t", "url", "about:blank"),
                to(FilingAct.class), to(FiltrateFilingAct.class), to(PolicyAct.class), to(PreViewPDF.class, "title", "t", "url", "about:blank"),
                to(RatingsAct.class),
                to(PublishMainAct.class), to(PublishGroupMessageDetailAct.class, "source", "add"),
                to(EvaluateAct.class), to(EvaluateCrewAct.class), to(EvaluateScreenAct.class, "crew", "", "name", ""),
                to(EvaluateActorAct.class, "crewId", crewId, "userId", userId),
                to(EvaluateDetailAct.class, "name", "n", "type", "1", "identity", "演员", "toEvalatePersonId", "x"),
                to(PhotoAlbumListAct.class), to(CreatePhotoAlbum.class, "action", "add"),
                to(PhotoAlbumDetailAct.class, "groupId", "x", "groupName", "g", "groupPwd", ""),
                to(MovePhotoAlbumAct.class, "moveIds", "x", "currentGroupId", "x", "groupName", "g").putExtra("len", 1),
        };
        List<String> failed = new ArrayList<String>();
        for (Intent intent : screens) {
            // Catching Throwable also catches errors such as assertion or linkage errors thrown
            // while a screen starts, so the loop goes on to the next screen.
            try {
                Activity a = Start.open(intent);
                Start.show(a);
            } catch (Throwable t) {
                // The full trace goes to the output; the list keeps one line per screen.
                t.printStackTrace();
                failed.add(intent.getComponent().getShortClassName() + ": " + t);
            }
        }
        // Comparing with "" makes the failure message the joined list, one failed screen per line;
        // an empty list joins to "".
        org.junit.Assert.assertEquals("", String.join("\n", failed));
    }
}
