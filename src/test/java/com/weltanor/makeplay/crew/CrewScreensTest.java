/*
 * Checks that each crew, member, department and contact activity survives creation with the extras
 * its caller would send. It signs in, copies the static database asset into the files directory,
 * and stores the index info from the server under mainPageStr. It then builds one intent per
 * screen and sets each up through Robolectric. Failures are collected instead of stopping at the
 * first, so one run reports every screen that throws.
 */
package com.weltanor.makeplay.crew;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.bean.MemberManageBean;
import com.weltanor.makeplay.bean.RoleUserListABean;
import com.weltanor.makeplay.branchAndDuty.*;
import com.weltanor.makeplay.contactTalbe.*;
import com.weltanor.makeplay.bean.CrewBean;
import com.weltanor.makeplay.dutyAndAuthority.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Every screen of the crew, members, departments and contacts opens as the screen that starts it starts it. */
@RunWith(RobolectricTestRunner.class)
public class CrewScreensTest {

    /**
     * Extras come as key, value pairs, and all values are Strings. An odd count throws
     * ArrayIndexOutOfBoundsException when reading the value for the last key. Extras that are not
     * Strings are added with putExtra on the returned intent.
     */
    private Intent to(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void everyScreenOpens() throws Exception {
        String userId = Start.signIn("13000070001");
        Context app = RuntimeEnvironment.getApplication();
        String crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // Files.copy throws FileAlreadyExistsException when the target exists, so the database
        // file must not be there yet.
        Files.copy(app.getAssets().open("makeplayStatic.rdb"), new File(app.getFilesDir(), "makeplayStatic.rdb").toPath());
        // Start.post returns a JSON object, and its toString() is the JSON text stored in the
        // preference.
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.mainPageStr,
                Start.post("indexFacade/obtainIndexInfo", "userId", userId, "crewId", crewId).toString());
        // ApplyGroupAct is given a bean with one blank pending applicant, so its list has one
        // entry instead of none.
        MemberManageBean applying = new MemberManageBean();
        applying.toAuditUserList = new ArrayList<MemberManageBean.ToAuditUserListBean>();
        applying.toAuditUserList.add(new MemberManageBean.ToAuditUserListBean());
        // UpCrewAct receives a crew bean with only its name set.
        CrewBean.CrewListBean crew = new CrewBean.CrewListBean();
        crew.crewName = "剧组";
        List<Intent> screens = new ArrayList<Intent>();
        // crew
        screens.add(to(MyCrewAct.class));
        screens.add(to(SearchCrewAct.class));
        screens.add(to(CreateCrewAct.class));
        screens.add(to(CityListAct.class));
        // Only the keys needed to build each screen are filled. Ids that have no server record
        // behind them, such as "1", and empty strings stand in where a caller would pass real
        // values.
        screens.add(to(ApplyCrewAct.class, "crewId", crewId, "action", "1"));
        screens.add(to(UpCrewAct.class).putExtra("crewInfo", crew));
        screens.add(to(CrewCodeAct.class, "crewId", crewId, "crewName", "剧组"));
        // members and authorities
        screens.add(to(MemberManageMainAct.class));
        screens.add(to(ApplyGroupAct.class).putExtra("ob", applying));
        screens.add(to(AuthorityAct.class, "platForm", "2"));
        screens.add(to(AuthorityDetailAct.class, "authId", "1", "title", "权限"));
        screens.add(to(DutyAndAuthorityAct.class, "aimUserId", userId, "source", ""));
        screens.add(to(SearchMemberMangeAct.class, "contactName", ""));
        screens.add(to(FindMemberAct.class));
        screens.add(to(CrewMemberListAct.class, "groupId", "1"));
        screens.add(to(CrewMemberManageAct.class));
        screens.add(to(AttentionActorInAuthorityAct.class, "aimUserId", userId));
        // departments and duties
        screens.add(to(BranchAndDutyAct.class, "crewIdStr", crewId, "roleIds", "", "roleNames", ""));
        screens.add(to(BranchAndDutyOneAct.class, "crewIdStr", crewId, "roleIds", "", "roleNames", ""));
        screens.add(to(BranchAndDutyOneAddAct.class, "crewIdStr", crewId, "roleIds", "", "roleNames", ""));
        screens.add(to(BranchListAct.class, "departmentIds", "", "departmentNames", ""));
        screens.add(to(BranchListsAct.class, "source", "VehicleInfoAct", "departmentIds", "", "departmentNames", ""));
        screens.add(to(ConstantBranchListsAct.class, "source", "SearchContactsAct", "departmentIds", "", "departmentNames", ""));
        screens.add(to(PersonBranchListsAct.class, "source", "SearchContactsAct", "departmentIds", "", "departmentNames", ""));
        screens.add(to(DutyListAct.class, "departmentIds", "", "sysRoleIds", "", "sysRoleNames", ""));
        screens.add(to(PersonDutyListAct.class, "departmentIds", "", "sysRoleNames", ""));
        screens.add(to(MemberBranchAndDutyAct.class, "aimUserId", userId, "crewIdStr", crewId));
        // contacts
        screens.add(to(ContactsActNew.class));
        screens.add(to(ContactsAct.class));
        screens.add(to(AddContactsInfo.class));
        screens.add(to(SearchContactsAct.class).putExtra("readonly", false));
        screens.add(to(UpContactsInfoAct.class));
        screens.add(to(UpContactsInfoActNew.class, "action", "add"));
        // The update variant of the contact screen is given an empty RoleUserListABean as the
        // model to edit.
        screens.add(to(UpContactsInfoActNew.class, "action", "up", "contactId", "1").putExtra("contactModel", new RoleUserListABean()));
        screens.add(to(ArrangingHotelAct.class, "action", "add", "name", "张三", "sex", "1", "contactId", "1"));
        List<String> failed = new ArrayList<String>();
        // Each screen gets its own try. A failure records the short class name and the throwable,
        // and the loop moves on. Catching Throwable also catches errors such as
        // NoClassDefFoundError.
        for (Intent screen : screens) {
            try {
                // The class is looked up from the intent's component, so the list only needs
                // intents. setup() creates, starts and resumes the activity and makes it visible.
                Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup();
            } catch (Throwable t) {
                failed.add(screen.getComponent().getShortClassName() + ": " + t);
                t.printStackTrace();
            }
        }
        // Start.settle() runs outside the try blocks, so anything it throws fails the test
        // directly instead of being listed. Comparing against an empty list prints every failed
        // screen in the message.
        Start.settle();
        assertEquals(new ArrayList<String>(), failed);
    }
}
