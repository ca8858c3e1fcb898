/*
 * Drives the user's own detail screens against the backend: renaming from UserInfoAct, showing a
 * profile that lacks an age, changing the password and changing the phone. Child screens are built
 * from the intents their callers start, and their results are handed back by hand. The phone test
 * points the update address at a local HTTP server for one submit, to see the exact request, then
 * restores it before submitting again to the real backend.
 */
package com.weltanor.makeplay.userAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.utils.Md5Utils;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The user's own details: UserInfoAct and the screens that it opens to edit them. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private Context app;
    /**
     * Set by the tests that need the signed-in user's id for backend calls and the final login
     * check.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void editTheNameFromUserInfo() throws Exception {
        Start.signIn("13000010201");
        Activity info = Start.open(new Intent(app, UserInfoAct.class));
        // A new user's name defaults to 用户 followed by the phone number.
        assertEquals("用户13000010201", ((TextView) info.findViewById(R.id.tv_ral_name)).getText().toString());

        info.findViewById(R.id.rl_name).performClick();
        Intent toName = shadowOf(info).getNextStartedActivity();
        Activity name = Robolectric.buildActivity(UpUserNameAct.class, toName).setup().get();
        // An empty name is refused with a toast, before any request is sent.
        type(name, R.id.et_name, "");
        name.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        type(name, R.id.et_name, "张三");
        name.findViewById(R.id.bt_save).performClick();
        Start.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The rename screen's result is delivered to UserInfoAct by hand, and the screen shows the
        // new name from it.
        shadowOf(info).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("张三", ((TextView) info.findViewById(R.id.tv_ral_name)).getText().toString());

        Activity again = Start.open(new Intent(app, UserInfoAct.class));
        assertEquals("the backend kept it", "张三", ((TextView) again.findViewById(R.id.tv_ral_name)).getText().toString());
    }

    @Test
    public void aProfileWithoutAnAgeShowsNoNullAndTheCodeButtonWaits() throws Exception {
        Start.signIn("1390680001");
        Activity info = Start.open(new Intent(app, UserInfoAct.class));
        // A profile with no age shows an empty field, not the text "null".
        assertEquals("", ((TextView) info.findViewById(R.id.tv_age)).getText().toString());

        Activity phone = Start.open(new Intent(app, UpUserPhoneAct.class));
        type(phone, R.id.et_tel, "1390680002");
        phone.findViewById(R.id.bt_get_code).performClick();
        Start.settle();
        // After a code is sent, the button stays disabled through the wait.
        assertFalse("the 60 s wait holds", phone.findViewById(R.id.bt_get_code).isEnabled());
    }

    @Test
    public void changeThePasswordOnlyWithTheOldOne() throws Exception {
        userId = Start.signIn("13000010202");
        // Sets a known password directly on the backend, stored as the MD5 of secret1, so the
        // screen has an old password to check against.
        Start.post("userFacade/updatePassword", "userId", userId, "password", "pwd", "newPassword", Md5Utils.MD5("secret1"));
        Activity a = Robolectric.buildActivity(UpUserPwdAct.class, new Intent(app, UpUserPwdAct.class)).setup().get();
        type(a, R.id.et_old_pwd, "secret0");
        type(a, R.id.et_pwd, "secret2");
        type(a, R.id.et_pwd_two, "secret2");
        a.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        // A wrong old password is refused by the server.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_old_pwd, "secret1");
        a.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The stored password preference now holds the MD5 of the new password.
        assertEquals(Md5Utils.MD5("secret2"), SharedPreferencesUtils.getString(app, SharedPreferencesUtils.pwd, ""));
        // Logging in with the new hash returns the same user, so the change reached the backend.
        assertEquals(userId, Start.post("userFacade/login", "phone", "13000010202", "password", Md5Utils.MD5("secret2"))
                .getAsJsonObject("data").get("userId").getAsString());
    }

    @Test
    public void changeThePhoneWithThePasswordOutOfTheAddress() throws Exception {
        userId = Start.signIn("13900704001");
        Start.post("userFacade/updatePassword", "userId", userId, "password", "pwd", "newPassword", Md5Utils.MD5("secret1"));
        Activity phone = Start.open(new Intent(app, UpUserPhoneAct.class));
        type(phone, R.id.et_tel, "13900704002");
        phone.findViewById(R.id.bt_get_code).performClick();
        Start.settle();
        // The code the screen received is read from its validCode field, so the form can be
        // completed without an SMS.
        type(phone, R.id.et_code, (String) ReflectionHelpers.getField(phone, "validCode"));
        type(phone, R.id.et_pwd, "secret1");

        // Where the change goes: a server that keeps each address that it was asked at, and refuses.
        final List<String> asked = new ArrayList<String>();
        // Port 0 lets the system pick a free port, read back from the server's address.
        HttpServer look = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        look.createContext("/", ex -> {
            asked.add(ex.getRequestURI().toString());
            // Every request gets success false, so the screen stays open for the second submit
            // below.
            byte[] answer = "{\"success\":false,\"message\":\"稍后再试\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        look.start();
        String url = AppRequestUrl.UP_USER_PHONE;
        // Only this one address is redirected; the finally block restores it and stops the server
        // even if the submit throws.
        AppRequestUrl.UP_USER_PHONE = "http://127.0.0.1:" + look.getAddress().getPort() + "/interface/userFacade/updatePhone";
        try {
            phone.findViewById(R.id.bt_submit).performClick();
            Start.settle();
        } finally {
            AppRequestUrl.UP_USER_PHONE = url;
            look.stop(0);
        }
        // Exactly one request, taken from the recorded request URIs.
        assertEquals(1, asked.size());
        // The URI, query string included, must not carry the password's hash.
        assertFalse(asked.get(0), asked.get(0).contains(Md5Utils.MD5("secret1")));

        // With the real address back, the same filled form now succeeds.
        phone.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.isFinishing());
        // The new phone is returned to the caller in the result intent under "phone".
        assertEquals("13900704002", shadowOf(phone).getResultIntent().getStringExtra("phone"));
        assertEquals(userId, Start.post("userFacade/login", "phone", "13900704002", "password", Md5Utils.MD5("secret1"))
                .getAsJsonObject("data").get("userId").getAsString());
    }
}
