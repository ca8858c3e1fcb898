/*
 * Drives the feedback flow under Robolectric: a signed-in user opens the feedback list and taps
 * its header control to start the send screen. An empty message is refused, then a filled one is
 * sent, and the same list activity is read afterwards for the new entry.
 */
package com.weltanor.makeplay.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.Lists;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;

/** Feedback that MyInfoFg opens: a user's list of own feedback, and the screen that sends one. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sendFeedbackAndSeeItListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.signIn("13000010601");
        // The list is opened first because the send screen is built from the intent this list
        // starts, and the last check reads this same list instance.
        Activity list = Start.open(new Intent(app, TicklingListAct.class));
        list.findViewById(R.id.rl_right_ac).performClick();
        // The intent that the header click started is taken from the list's shadow, so the send
        // screen runs with exactly the extras the list gave it.
        Activity send = Robolectric.buildActivity(TicklingAct.class, shadowOf(list).getNextStartedActivity()).setup().get();
        send.findViewById(R.id.bt_save).performClick();
        // The content is still empty at this point, so the save is refused with a toast before any
        // field is filled.
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) send.findViewById(R.id.et_content)).setText("通告单打不开");
        ((EditText) send.findViewById(R.id.et_contacts)).setText("13000010601");
        send.findViewById(R.id.bt_save).performClick();
        Start.settle();
        Start.settle();
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());
        // The entry is looked for in the text the list shows, not in server data, so this checks
        // that the list on screen was refreshed.
        String shown = Lists.shown((ListView) list.findViewById(R.id.lv_tickling_list));
        assertTrue(shown, shown.contains("通告单打不开"));
    }
}
