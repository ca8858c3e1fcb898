package com.weltanor.makeplay.noticeAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

/** A notice that the crew office published: listed by day, opened, read and answered. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private static long phone = 13000050200L;
    private String userId, crewId;

    @Before
    public void publish() throws Exception {
        userId = Start.signIn("" + phone++);
        Context app = RuntimeEnvironment.getApplication();
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
    }

    private String publish(String day, String group, String needFedback) throws Exception {
        return Start.post("noticeFacade/saveNoticeInfo", "userId", userId, "crewId", crewId, "noticeDate", day,
                "groupName", group, "version", "1", "noticeName", group + "通告", "needFedback", needFedback)
                .getAsJsonObject("data").get("noticeId").getAsString();
    }

    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theListShowsThePublishedNoticeByDayAndOpensItsDetail() throws Exception {
        String noticeId = publish("2024-05-06", "A组", "false");
        publish("2024-04-02", "B组", "false");
        Activity list = Start.open(new Intent(RuntimeEnvironment.getApplication(), NoticeListAct.class));
        assertEquals("2024年05月", ((TextView) list.findViewById(R.id.tv_date)).getText().toString());
        list.findViewById(R.id.tv_action).performClick(); // 列表
        Start.settle();
        assertNotNull(find(list.getWindow().getDecorView(), "B组        (1)"));
        ((View) find(list.getWindow().getDecorView(), "A组        (1)").getParent()).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(noticeId, detail.getStringExtra("noticeId"));
        assertEquals("false", detail.getStringExtra("hasReceived"));
    }

    @Test
    public void openingMarksTheNoticeReadAndAnsweringItHidesTheMark() throws Exception {
        String noticeId = publish("2024-05-07", "C组", "true");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailAct.class);
        intent.putExtra("noticeId", noticeId);
        intent.putExtra("title", "2024-05-07    C组");
        intent.putExtra("hasReceived", "false");
        Activity detail = Start.open(intent);
        Start.settle();
        assertEquals("2", statusInList(noticeId));
        View read = detail.findViewById(R.id.tv_action);
        assertTrue(read.getVisibility() == View.VISIBLE);

        read.performClick();
        find(Start.dialog().getWindow().getDecorView(), "不满意").performClick();
        Start.dialog().findViewById(R.id.tv_submit).performClick();
        assertEquals("请写入您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) Start.dialog().findViewById(R.id.et_remark)).setText("集合时间太早");
        Start.dialog().findViewById(R.id.tv_submit).performClick();
        Start.settle();
        assertEquals(View.GONE, read.getVisibility());
        assertEquals("3", statusInList(noticeId));
    }

    private String statusInList(String noticeId) throws Exception {
        String list = Start.post("noticeFacade/obtainCalendarNoticeList", "userId", userId, "crewId", crewId).toString();
        return list.replaceAll(".*\"noticeId\":\"" + noticeId + "\"[^}]*\"backStatus\":\"(\\d)\".*", "$1");
    }

    @Test
    public void anotherCrewsNoticeIsRefused() throws Exception {
        String noticeId = publish("2024-05-08", "D组", "false");
        Start.signIn("" + phone++);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailAct.class);
        intent.putExtra("noticeId", noticeId);
        Start.open(intent);
        assertEquals("通告单不存在", ShadowToast.getTextOfLatestToast());
    }
}
