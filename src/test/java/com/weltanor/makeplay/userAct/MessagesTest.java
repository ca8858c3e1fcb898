/*
 * Follows a crew's join requests and saved group messages through the messages screens on a real
 * backend. One user applies to a crew the other created; the creator's message list shows the
 * request, opening it marks it read, and deleting it takes it off the open list. A second test
 * breaks the saved user id to get the load's failure toast. A third saves a group, then unsaves it
 * and refreshes the saved list.
 */
package com.weltanor.makeplay.userAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.Lists;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

/** A crew's creator hears of an application to join it in the messages that MyInfoFg opens. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void anApplicationToJoinIsListedReadThenDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The later sign-in is the current one, so the crewId read from preferences below is the
        // creator's.
        String applicant = Start.signIn("13000010501");
        String creator = Start.signIn("13000010502");
        String crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // Giving the crew a name and an entry password lets the applicant join with that password,
        // which sends the creator a message.
        Start.post("crewFacade/saveCrewInfo", "userId", creator, "crewId", crewId, "crewName", "剧组13000010502", "enterPassword", "1234");
        Start.post("userFacade/joinCrew", "userId", applicant, "crewId", crewId, "enterPassword", "1234");

        Activity list = Start.open(new Intent(app, MyMessageAct.class));
        ListView messages = (ListView) list.findViewById(R.id.lv_message);
        // The shown list doubles as the failure message, so a miss prints what was listed.
        assertTrue(Lists.shown(messages), Lists.shown(messages).contains("用户13000010501申请加入剧组剧组13000010502"));
        // Headers come first in the adapter, so the first message row is at the header count.
        View row = messages.getAdapter().getView(messages.getHeaderViewsCount(), null, messages);
        row.findViewById(R.id.ll_messages).performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals("申请入组消息", toDetail.getStringExtra("titleStr"));

        Activity detail = Start.open(toDetail);
        assertEquals("申请入组消息", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Opening the detail is what clears the creator's unread flag on the backend.
        assertFalse("read", Start.post("messageInfoFacade/checkHasNewMessage", "userId", creator)
                .getAsJsonObject("data").get("hasUnreadMessage").getAsBoolean());
        detail.findViewById(R.id.bt_delete).performClick();
        // Deleting asks for confirmation first.
        Start.click(Start.dialog().getWindow().getDecorView(), "确定");
        Start.settle();
        assertTrue(detail.isFinishing());
        // Compared against the list screen still open underneath; "still listed" appears only when
        // the deleted message remains.
        assertEquals("", Lists.shown(messages).contains("申请加入") ? "still listed" : "");
    }

    @Test
    public void aFailedLoadTellsWhy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.signIn("1390680006");
        // Overwriting the saved user id with one the backend does not know makes the list load
        // fail, and the toast carries the server's reason.
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.userId, "gone");
        Start.open(new Intent(app, MyMessageAct.class));
        assertEquals("用户不存在，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** The saved group messages that MyInfoFg opens: a refresh drops one no longer saved. */
    @Test
    public void aRefreshDropsTheLastUnsavedGroupMessage() throws Exception {
        String userId = Start.signIn("1390680005");
        String teamId = Start.post("teaminfo/saveTeamInfo", "createUser", userId, "crewName", "长安夜话", "crewType", "1",
                "subject", "古装", "shootStartDate", "2030-01-01").getAsJsonObject("data").get("teamId").getAsString();
        // The same call toggles: this first call saves the group, and the second call below
        // unsaves it.
        Start.post("teaminfo/addOrCancleStore", "userId", userId, "teamId", teamId);
        CollectAct collect = (CollectAct) Start.open(new Intent(RuntimeEnvironment.getApplication(), CollectAct.class));
        ListView saved = (ListView) collect.findViewById(R.id.lv_group_message);
        assertTrue(Lists.shown(saved), Lists.shown(saved).contains("长安夜话"));

        Start.post("teaminfo/addOrCancleStore", "userId", userId, "teamId", teamId);
        // The list drops the group only because of the refresh; the unsave alone does not touch
        // the open screen.
        collect.onRefresh();
        Start.settle();
        assertFalse(Lists.shown(saved), Lists.shown(saved).contains("长安夜话"));
    }
}
