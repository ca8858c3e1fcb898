/*
 * Tests member management with two users in one crew. The setup signs in an applicant and then a
 * manager, names the manager's crew with password 1, and posts the applicant's request to join as
 * 演员组-特约演员 with a remark. Because the manager signs in last, the screens run as the manager, and
 * the crewId preference holds the manager's crew. The tests let the applicant in or refuse them,
 * add them back by phone with a duty, grant an authority and its edit right, and relate an actor
 * role. One test also checks that a user without member management gets a refusal and the box
 * state is restored.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.base.BaseDao;
import com.weltanor.makeplay.contactTalbe.ContactsActNew;
import com.weltanor.makeplay.db.MyDbOpenHelper;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import server.Scenes;

/** Member management: applications let in, members added by phone with a duty, authorities given, actors' roles related. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    /**
     * A static counter shared by all test instances, so each test gets two unused numbers. The
     * applicant takes the current value and the manager the next, giving 130000702300 and
     * 130000702301 in the first test.
     */
    private static int next = 300;
    private final Context app = RuntimeEnvironment.getApplication();
    private String applicant, applicantPhone, manager, crewId;

    /** A manager's crew (password 1), which an applicant has asked to join as 特约演员. */
    @Before
    public void applicantAndManager() throws Exception {
        // BaseDao.mont is a static field, so it is pointed at a helper for this test's application
        // context before anything reads it.
        BaseDao.mont = new MyDbOpenHelper(app); // as MainAct opens the app's db
        String phone = "130000702" + next++;
        applicant = Start.signIn(phone);
        applicantPhone = phone;
        manager = Start.signIn("130000702" + next++);
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // Password "1" is the one the join request below passes.
        Start.post("crewFacade/saveCrewInfo", "userId", manager, "crewId", crewId, "crewName", "剧组" + phone, "enterPassword", "1");
        // Role 302, named 演员组-特約演员 here, is the duty later shown on DutyAndAuthorityAct. The
        // remark is the text the apply screen must show.
        Start.post("userFacade/joinCrew", "userId", applicant, "crewId", crewId, "enterPassword", "1", "roleIds", "302",
                "roleNames", "演员组-特约演员", "remark", "我会骑马");
    }

    private String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        Start.texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Extras come as key, value pairs; an odd count throws when reading the missing value.
     */
    private Activity open(Class<? extends Activity> screen, String... extras) throws Exception {
        Intent intent = new Intent(app, screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Start.open(intent);
    }

    @Test
    public void anApplicantLetInIsListedUnderTheirDutyAndOnTheContactList() throws Exception {
        Activity members = open(MemberManageMainAct.class);
        // tv_shenqing must read 1, the single join request posted in setup.
        assertEquals("1", ((TextView) members.findViewById(R.id.tv_shenqing)).getText().toString());
        members.findViewById(R.id.ll_apply).performClick();
        Activity apply = Start.open(shadowOf(members).getNextStartedActivity());
        assertTrue(shown(apply), shown(apply).contains("我会骑马"));
        // Agreeing asks for confirmation in a dialog, and the 是 button there completes the audit.
        assertTrue(Start.click(apply.getWindow().getDecorView(), "同意"));
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "是"));
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // After approval the apply screen starts the duty screen for the new member, identified by
        // aimUserId.
        Intent duty = shadowOf(apply).getNextStartedActivity();
        assertEquals(applicant, duty.getStringExtra("aimUserId"));

        // New MemberManageMainAct and ContactsActNew instances are opened, so their lists load
        // after the approval.
        String listed = shown(open(MemberManageMainAct.class));
        assertTrue(listed, listed.contains("演员组") && listed.contains("用户" + applicantPhone));
        String contacts = shown(open(ContactsActNew.class));
        assertTrue(contacts, contacts.contains("用户" + applicantPhone));
    }

    @Test
    public void aRefusedApplicantIsGoneAndAnotherIsAddedByPhoneWithADuty() throws Exception {
        // clickApply returns only the started intent, and it is opened here for the refusal.
        Activity apply = Start.open(clickApply());
        assertTrue(Start.click(apply.getWindow().getDecorView(), "拒绝"));
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());

        // Searching by the refused applicant's phone lists them again. Clicking the first result
        // starts the duty picker.
        Activity find = open(FindMemberAct.class);
        ((TextView) find.findViewById(R.id.et_search)).setText(applicantPhone);
        find.findViewById(R.id.bt_search).performClick();
        Start.settle();
        ListView found = (ListView) find.findViewById(R.id.lv_member);
        found.performItemClick(null, 0, 0);
        Activity pick = Start.open(shadowOf(find).getNextStartedActivity());
        pick.findViewById(R.id.tv_action).performClick();
        // Confirming without a picked duty must be refused with 请选择职务.
        assertEquals("请选择职务", ShadowToast.getTextOfLatestToast());
        ((ListView) pick.findViewById(R.id.lv_duty)).performItemClick(null, 1, 0); // 导演组-导演
        pick.findViewById(R.id.tv_action).performClick();
        Start.settle();
        // The picker finishing marks the add as done, and the member list must then show the
        // member under 导演组.
        assertTrue(pick.isFinishing());
        String listed = shown(open(MemberManageMainAct.class));
        assertTrue(listed, listed.contains("导演组") && listed.contains("用户" + applicantPhone));
    }

    private Intent clickApply() throws Exception {
        Activity members = open(MemberManageMainAct.class);
        members.findViewById(R.id.ll_apply).performClick();
        return shadowOf(members).getNextStartedActivity();
    }

    /** The row of a screen's list (ll_wrap) that shows the text. */
    private View row(Activity screen, String text) {
        // Looks only at the direct children of ll_wrap and matches by contained text, so the first
        // row whose texts include the string is returned. No match fails with the text as the
        // message.
        ViewGroup all = (ViewGroup) screen.findViewById(R.id.ll_wrap);
        for (int i = 0; i < all.getChildCount(); i++) {
            StringBuilder out = new StringBuilder();
            Start.texts(all.getChildAt(i), out);
            if (out.toString().contains(text)) {
                return all.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    private CheckBox authority(Activity duty, String name) {
        ViewGroup all = (ViewGroup) duty.findViewById(R.id.ll_app_authority);
        for (int i = 0; i < all.getChildCount(); i++) {
            // Each child of ll_app_authority must hold a ch_authority_name CheckBox, or the cast
            // or the text read fails. Matching is by the exact label, unlike row's substring
            // match.
            CheckBox box = (CheckBox) all.getChildAt(i).findViewById(R.id.ch_authority_name);
            if (name.equals(box.getText().toString())) {
                return box;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void onlyOneWhoManagesMembersGivesAnAuthority() throws Exception {
        // The applicant is admitted through the server instead of through the apply screen.
        Start.post("userFacade/auditEnterApply", "userId", manager, "crewId", crewId, "agree", "true", "aimUserId", applicant);
        Activity duty = open(DutyAndAuthorityAct.class, "aimUserId", applicant, "source", "");
        assertTrue(shown(duty), shown(duty).contains("演员组-特约演员"));
        // Clicking the box saves at once. The toast and the box still being checked show that the
        // save went through.
        authority(duty, "通讯录").performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(authority(duty, "通讯录").isChecked());
        Activity auths = open(AuthorityAct.class, "platForm", "3");
        // The label carries the holder count with its exact spacing, and it must count two holders
        // after the grant.
        row(auths, "通讯录      (2人)").performClick();
        Activity holders = Start.open(shadowOf(auths).getNextStartedActivity());
        View holder = row(holders, "用户" + applicantPhone);
        assertEquals(View.VISIBLE, holder.findViewById(R.id.sv_activate).getVisibility());
        holder.findViewById(R.id.sv_activate).performClick(); // from read-only, as the duty screen gave it
        Start.settle();
        // After settling, the row is found afresh, and its tv_activate must read 可编辑.
        assertEquals("可编辑", ((TextView) row(holders, "用户" + applicantPhone).findViewById(R.id.tv_activate)).getText().toString());

        // Overwriting the stored userId makes the applicant the acting user without a new sign-in.
        // The DutyAndAuthorityAct opened next targets the manager's duties.
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.userId, applicant);
        Activity own = open(DutyAndAuthorityAct.class, "aimUserId", manager, "source", "");
        authority(own, "审批").performClick();
        Start.settle();
        assertEquals("您没有成员管理的权限", ShadowToast.getTextOfLatestToast());
        Start.settle(); // the screen reloads the server's state
        // The 审批 box ends checked again, so the refused change does not stay on screen.
        assertTrue(authority(own, "审批").isChecked());
    }

    @Test
    public void anActorsRelatedRolesAreKept() throws Exception {
        // Puts one scene on the server with one major role and one guest role, so the role picker
        // has roles to offer.
        Scenes.add(Start.server, crewId, "seriesNo", "1", "viewNo", "1", "majorRoleNames", "张三", "guestRoleNames", "李四");
        Start.post("userFacade/auditEnterApply", "userId", manager, "crewId", crewId, "agree", "true", "aimUserId", applicant);
        Activity duty = open(DutyAndAuthorityAct.class, "aimUserId", applicant, "source", "");
        // ll_actor_relevance starts the role picker. Position 1 of lv_main_actor is the major role
        // added above, and tv_action saves the choice.
        duty.findViewById(R.id.ll_actor_relevance).performClick();
        Activity roles = Start.open(shadowOf(duty).getNextStartedActivity());
        ((ListView) roles.findViewById(R.id.lv_main_actor)).performItemClick(null, 1, 0); // 张三
        roles.findViewById(R.id.tv_action).performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A fresh DutyAndAuthorityAct must read the saved role back into tv_role_name.
        TextView related = (TextView) open(DutyAndAuthorityAct.class, "aimUserId", applicant, "source", "").findViewById(R.id.tv_role_name);
        assertEquals("张三", related.getText().toString());
    }
}
