/*
 * Robolectric tests that use the account screens as a user would: typing into fields, clicking
 * buttons and reading the toasts and next-started intents that result. Each test starts with
 * Start.backend() and an opened local database. Start.open opens a screen, and Start.settle runs
 * before any result is checked. The SMS code is read from the screen's private field code and
 * typed back.
 */
package com.weltanor.makeplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.weltanor.makeplay.base.BaseDao;
import com.weltanor.makeplay.userAct.FindPwdAct;
import com.weltanor.makeplay.userAct.LoginAct;
import com.weltanor.makeplay.userAct.RegisterAct;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

/** Register, log in and find back a password through the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of opening the database and any screen.
        Start.backend();
        app = RuntimeEnvironment.getApplication();
        // The app opens MainAct, which opens the local db, before any account screen.
        BaseDao.createDB(app);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Asks for the code and types the one that the SMS brings (the screen keeps it as the server sent it). */
    private static void typeTheTextedCode(Activity a, String phone) {
        type(a, R.id.et_tel, phone);
        click(a, R.id.bt_get_code);
        Start.settle();
        // Reads the activity's private field named code after Start.settle(), then types it in, so
        // the test uses the same code the screen checks against.
        type(a, R.id.et_code, (String) ReflectionHelpers.getField(a, "code"));
    }

    private Activity register(String phone, String password) throws Exception {
        Activity a = Start.open(new Intent(app, RegisterAct.class));
        typeTheTextedCode(a, phone);
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        click(a, R.id.bt_next);
        type(a, R.id.et_name, "新用户");
        type(a, R.id.et_pwd, password);
        type(a, R.id.et_pwd_two, password);
        click(a, R.id.bt_submit);
        Start.settle();
        return a;
    }

    private Activity login(String phone, String password) throws Exception {
        Activity a = Start.open(new Intent(app, LoginAct.class));
        type(a, R.id.et_name, phone);
        type(a, R.id.et_pwd, password);
        click(a, R.id.bt_login);
        Start.settle();
        return a;
    }

    @Test
    public void registerWithTheTextedCodeThenLogIn() throws Exception {
        Activity register = register("13000010101", "secret1");
        // Robolectric's getNextStartedActivity returns the intent the screen started and removes
        // it from its queue.
        Intent main = shadowOf(register).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
        // -1 is the default, so a missing sIndex extra fails the check instead of passing as 0.
        assertEquals("no crew yet: the community tab", 0, main.getIntExtra("sIndex", -1));
        // Kept to check that logging in later stores the same user id.
        String userId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.userId, "");

        // Cleared, so the check after login can only pass if login wrote the id again.
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.userId, "");
        Activity login = login("13000010101", "secret1");
        assertEquals(MainAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(userId, SharedPreferencesUtils.getString(app, SharedPreferencesUtils.userId, ""));

        // The same phone with a different password has to be refused with a toast.
        login("13000010101", "wrong12");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerRefusesAKnownPhoneAWrongCodeAndUnequalPasswords() throws Exception {
        // Start.signIn("13000010102") comes first, and asking for a code for that number then
        // draws the already-registered toast.
        Start.signIn("13000010102");
        Activity a = Start.open(new Intent(app, RegisterAct.class));
        type(a, R.id.et_tel, "13000010102");
        click(a, R.id.bt_get_code);
        Start.settle();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        // A second number gets a real code, so the next step fails only because of the code typed.
        typeTheTextedCode(a, "13000010103");
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        // Types a code that surely differs from the sent one: if the sent code is 000000 it types
        // 111111, and otherwise it types 000000.
        type(a, R.id.et_code, "000000".equals(ReflectionHelpers.getField(a, "code")) ? "111111" : "000000");
        click(a, R.id.bt_next);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        // A new correct code is fetched and typed, so bt_next moves on and only the unequal
        // passwords are left to fail.
        typeTheTextedCode(a, "13000010103");
        click(a, R.id.bt_next);
        type(a, R.id.et_name, "新用户");
        type(a, R.id.et_pwd, "secret1");
        type(a, R.id.et_pwd_two, "secret2");
        click(a, R.id.bt_submit);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCodeButtonWaitsOnceACodeIsSent() throws Exception {
        Activity a = Start.open(new Intent(app, RegisterAct.class));
        typeTheTextedCode(a, "1390680003");
        // Once a code has been requested, the code button is disabled.
        assertEquals(false, a.findViewById(R.id.bt_get_code).isEnabled());
    }

    @Test
    public void findBackThePasswordWithTheTextedCodeThenLogInWithTheNewOne() throws Exception {
        // The number is registered with secret1 first, so the reset has an account to change.
        register("13000010104", "secret1");
        Activity a = Start.open(new Intent(app, FindPwdAct.class));
        typeTheTextedCode(a, "13000010104");
        click(a, R.id.bt_next);
        type(a, R.id.et_pwd, "secret9");
        type(a, R.id.et_pwd_two, "secret9");
        click(a, R.id.bt_submit);
        Start.settle();
        assertEquals(MainAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // After the reset the old password has to be refused, and the new one then logs in.
        login("13000010104", "secret1");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        Activity login = login("13000010104", "secret9");
        assertEquals(MainAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
