/*
 * Checks that each listed screen opens under Robolectric, with a user signed in and the extras its
 * starter puts, failing if any throws while being set up. setUp signs a phone in through
 * Start.signIn, which registers and logs in on the backend and saves the session, so every screen
 * finds a user and a current crew. to() builds each intent, and the loop turns it into a resumed
 * activity directly rather than through Start.open, so nothing settles between screens. The first
 * MainAct is kept so its other two tabs can be clicked, and one settle at the end runs what every
 * screen left queued.
 */
package com.weltanor.makeplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.weltanor.makeplay.bean.FinancePersonalBean;
import com.weltanor.makeplay.bean.UserInfoBean;
import com.weltanor.makeplay.feedback.*;
import com.weltanor.makeplay.personageFinance.*;
import com.weltanor.makeplay.userAct.*;
import com.weltanor.makeplay.wxapi.WXEntryActivity;

import java.io.Serializable;
import java.util.ArrayList;

/** Every screen of the core-screens area opens, signed in, with the extras that its starter gives. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The same phone is used by each test, and each test gets its own Application, so signIn
        // also resets the screens, event bus and FileProvider cache of the test before it.
        Start.signIn("13000010001");
    }

    /** An intent with the extras that the screen's starter puts. */
    private Intent to(Class<?> type, Object... extras) {
        Intent intent = new Intent(app, type);
        // Extras come as key, value pairs: each even index holds a String key and the next index a
        // Serializable value. An odd count fails here; for example, to(X, "type") reads index 1 of
        // a one-item array and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void everyScreenOfTheAreaOpens() throws Exception {
        UserInfoBean user = new UserInfoBean();
        Intent[] intents = {
                to(GuaideAct.class), to(MainAct.class), to(TradeNewsAct.class),
                to(ShowSwitchCrewAct.class, "type", "8", "crewId", "x", "crewName", "剧组"),
                to(LoginAct.class), to(RegisterAct.class), to(FindPwdAct.class), to(UserInfoAct.class),
                to(UpUserNameAct.class, "userModel", user), to(UpUserSexAct.class, "userModel", user),
                to(UpUserEmailAct.class, "userModel", user), to(UpUserAgeAct.class, "userModel", user),
                to(UpUserPhoneAct.class), to(UpUserPwdAct.class), to(MyMessageAct.class),
                to(MessageDetailAct.class, "contentStr", "c", "titleStr", "t", "messageId", "1", "status", "0"),
                to(CollectAct.class), to(WorkExperienceAct.class), to(AddWorkExperienceAct.class, "action", "add"),
                to(AddRecruitmentAct.class, "source", "add", "groupMessageId", "1"),
                to(PaymentinformationAct.class), to(WebViewAct.class, "title", "用户协议", "url", "about:blank"),
                to(SocialPayActivity.class), to(WXEntryActivity.class),
                to(TicklingListAct.class), to(TicklingAct.class), to(TicklingUsersAct.class),
                to(TicklingListAct.class, "feedbackUserId", "x"),
                to(TicklingSearchAct.class, "content", "", "userName", "", "status", "", "startTime", "", "endTime", ""),
                to(PersonageFinanceAct.class),
                to(CollectionAct.class, "list", new ArrayList<FinancePersonalBean.CollectionListBean>()),
                to(BorrowMoneyAct.class, "list", new ArrayList<FinancePersonalBean.LoanListBean>()),
        };
        Activity main = null;
        for (Intent intent : intents) {
            // setup() creates, starts and resumes the activity; its class is read back from the
            // intent's component, so each intent opens its own type.
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Keeps the first MainAct; later ones never replace it, and the tab clicks below need
            // it to be non-null.
            main = main == null && a instanceof MainAct ? a : main;
        }
        // The other two tabs of MainAct, for a signed-in user.
        main.findViewById(R.id.rl_myinfo).performClick();
        main.findViewById(R.id.rl_tabcommunity).performClick();
        // Lets the tab clicks and every screen's queued main-thread work and backend answers run
        // before the test ends, so a failure in them shows here.
        Start.settle();
    }
}
