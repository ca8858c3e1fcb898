// Stand-in for the app's backend, crew-org paths: departments and duties, subjects, members and
// their duties, authorities and join applications, and the crew's contact list (通讯录),
// answered from what the app posted.
package server;

import server.BackendServer.Crew;
import server.BackendServer.Fail;
import server.BackendServer.Member;
import server.BackendServer.Req;
import server.BackendServer.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.isEmpty;
import static server.BackendServer.map;
import static server.BackendServer.newId;
import static server.BackendServer.num;

/**
 * Registers handlers on the server's route table that answer from fixed tables and from in-memory
 * maps, which hold each member's read-only authorities and related roles and each crew's contact
 * list, keyed by Member and by crewId. Duty ids are looked up in DEPARTMENTS, where a row holds a
 * department's id and name followed by pairs of duty id and duty name. The member and authority
 * handlers first pass through manager(), which fails unless the caller is a crew member who is not
 * pending (status 2 marks an open application) and who holds crewSettingAuth. Most contact
 * handlers instead require only that the caller is a member who is not pending.
 */
class CrewRoutes {

    /** The departments, each with its duties: id, name, then its duties' ids and names. */
    static final String[][] DEPARTMENTS = {
            {"1", "导演组", "101", "导演", "102", "副导演", "103", "场记"},
            {"2", "制片组", "201", "制片人", "202", "制片主任", "203", "生活制片"},
            {"3", "演员组", "301", "主要演员", "302", "特约演员", "303", "群众演员"},
            {"4", "摄影组", "401", "摄影指导", "402", "摄影助理"},
            {"5", "美术组", "501", "美术指导", "502", "道具师"},
            {"6", "服化组", "601", "化妆师", "602", "服装师"}};
    /** The names of AccountRoutes.AUTHS, in its order, as the crew tab titles them. */
    static final List<String> AUTH_NAMES = Arrays.asList("成员评价", "剧本", "梳化", "拍摄进度", "餐费", "通讯录",
            "分镜", "现场日志", "成员管理", "车辆管理", "通告", "计划", "剧组财务", "派车管理", "勘景", "服装", "相册",
            "接戏照片", "后期", "审批", "住宿", "派车单");
    static final List<String> SUBJECTS = Arrays.asList("古装", "都市", "悬疑", "喜剧", "战争", "青春", "家庭");

    private final BackendServer s;
    /** A member's authorities that are read-only, by member. */
    private final Map<Member, List<String>> readonly = new HashMap<Member, List<String>>();
    /** An actor member's related roles (viewRoleIds, which PlanRoutes names by the role's name), by member. */
    private final Map<Member, List<String>> related = new HashMap<Member, List<String>>();
    /** Each crew's contacts, by crewId; each contact under RoleUserListABean's names. */
    private final Map<String, List<Map<String, Object>>> contacts = new HashMap<String, List<Map<String, Object>>>();

    private CrewRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        CrewRoutes c = new CrewRoutes(s);
        Map<String, BackendServer.Handler> r = s.routes;
        r.put("/interface/indexFacade/obtainDuties", c::departments);
        r.put("/interface/indexFacade/obtainDutiesForCrew", c::departments);
        r.put("/interface/indexFacade/obtainDutiesByParentIds", c::obtainDutiesByParentIds);
        r.put("/interface/indexFacade/obtainSubjects", c::obtainSubjects);
        r.put("/interface/userFacade/obtainCrewUserList", c::obtainCrewUserList);
        r.put("/interface/userFacade/auditEnterApply", c::auditEnterApply);
        r.put("/interface/userFacade/obtainUserByPhone", c::obtainUserByPhone);
        r.put("/interface/userFacade/addUserToCrew", c::addUserToCrew);
        r.put("/interface/userFacade/obtainCrewUserInfo", c::obtainCrewUserInfo);
        r.put("/interface/userFacade/saveUserRoleInfo", c::saveUserRoleInfo);
        r.put("/interface/userFacade/updateUserStatus", c::updateUserStatus);
        r.put("/interface/userFacade/saveUserAuthInfo", c::saveUserAuthInfo);
        r.put("/interface/userFacade/saveActorUserCrewRoleRelation", c::saveActorUserCrewRoleRelation);
        r.put("/interface/userFacade/pushMsgForReObtainAuth", q -> null);
        r.put("/interface/authorityFacade/obtainCrewAuthList", c::obtainCrewAuthList);
        r.put("/interface/userFacade/obtainAuthUserList", c::obtainAuthUserList);
        r.put("/interface/crewContactFacade/obtainCrewContactListGroup", c::obtainCrewContactListGroup);
        r.put("/interface/crewContactFacade/saveCrewContactInfo", c::saveCrewContactInfo);
        r.put("/interface/crewContactFacade/deleteCrewContact", c::deleteCrewContact);
        r.put("/interface/crewContactFacade/uploadCrewContactIDPic", c::uploadCrewContactIDPic);
        r.put("/interface/crewContactFacade/deleteCrewContactPic", c::deleteCrewContactPic);
    }

    // Departments and duties

    /** List of BranchBean: each department with its duties as child. */
    private Object departments(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (String[] d : DEPARTMENTS) {
            List<Object> child = new ArrayList<Object>();
            for (int i = 2; i < d.length; i += 2) {
                child.add(map("roleId", d[i], "roleName", d[i + 1], "parentId", d[0], "isLast", "1"));
            }
            list.add(map("roleId", d[0], "roleName", d[1], "parentId", "0", "isLast", "0", "child", child));
        }
        return list;
    }

    /** DutyBean: the duties of the departments in parentIds. */
    private Object obtainDutiesByParentIds(Req r) {
        List<String> parents = Arrays.asList(String.valueOf(r.get("parentIds")).split(","));
        List<Object> roles = new ArrayList<Object>();
        for (String[] d : DEPARTMENTS) {
            for (int i = 2; parents.contains(d[0]) && i < d.length; i += 2) {
                roles.add(map("roleId", d[i], "roleName", d[i + 1]));
            }
        }
        return map("roleList", roles);
    }

    /** SubjectListBean. */
    private Object obtainSubjects(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < SUBJECTS.size(); i++) {
            list.add(map("subjectId", i + 1 + "", "subjectName", SUBJECTS.get(i)));
        }
        return map("subjectList", list);
    }

    /** The department and the duty of a duty id, or null. */
    private static String[] duty(String roleId) {
        for (String[] d : DEPARTMENTS) {
            for (int i = 2; i < d.length; i += 2) {
                if (d[i].equals(roleId)) {
                    return new String[]{d[0], d[1], d[i], d[i + 1]};
                }
            }
        }
        return null;
    }

    // Members

    /** The crew, when the user is one of its members who holds crewSettingAuth. */
    private Crew manager(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        Member m = c.members.get(u.userId);
        if (m == null || m.status == 2 || !m.auths.contains("crewSettingAuth")) {
            throw new Fail("您没有成员管理的权限");
        }
        return c;
    }

    private static Member aim(Crew c, Req r) {
        Member m = c.members.get(r.get("aimUserId"));
        if (m == null) {
            throw new Fail("该用户不在剧组中");
        }
        return m;
    }

    /** MemberManageBean: the applications, and the members grouped by department and duty. */
    private Object obtainCrewUserList(Req r) {
        Crew c = manager(r);
        List<Object> toAudit = new ArrayList<Object>();
        List<User> in = new ArrayList<User>();
        for (Map.Entry<String, Member> e : c.members.entrySet()) {
            User u = s.users.get(e.getKey());
            if (e.getValue().status == 2) {
                toAudit.add(map("userId", u.userId, "userName", u.realName, "phone", u.phone,
                        "roleNames", e.getValue().roleNames, "remark", e.getValue().remark));
            } else {
                in.add(u);
            }
        }
        return map("count", in.size(), "crewUserNum", c.members.size(), "toAuditUserList", toAudit,
                "crewUserList", groups(c, in));
    }

    /** CrewUserListBean and AuthorityDetailBean.AuthUserListBean: users by department, then duty. */
    private List<Object> groups(Crew c, List<User> users) {
        Map<String, Map<String, List<Object>>> byGroup = new LinkedHashMap<String, Map<String, List<Object>>>();
        for (String[] d : DEPARTMENTS) {
            byGroup.put(d[1], new LinkedHashMap<String, List<Object>>());
        }
        byGroup.put("", new LinkedHashMap<String, List<Object>>());
        for (User u : users) {
            Member m = c.members.get(u.userId);
            Map<String, Object> row = map("userId", u.userId, "realName", u.realName, "phone", u.phone,
                    "sex", num(u.sex, 1), "status", m.status, "readonly", readonly(m).isEmpty() ? 0 : 1, "differInRAndW", 1);
            boolean placed = false;
            for (String roleId : String.valueOf(m.roleIds).split(",")) {
                String[] d = duty(roleId);
                if (d != null) {
                    add(byGroup.get(d[1]), d[3], row);
                    placed = true;
                }
            }
            if (!placed) {
                add(byGroup.get(""), null, row);
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, Map<String, List<Object>>> g : byGroup.entrySet()) {
            List<Object> roles = new ArrayList<Object>();
            int count = 0;
            for (Map.Entry<String, List<Object>> role : g.getValue().entrySet()) {
                roles.add(map("roleName", role.getKey(), "roleUserList", role.getValue()));
                count += role.getValue().size();
            }
            if (count > 0) {
                list.add(map("groupName", g.getKey().isEmpty() ? null : g.getKey(), "userNum", count,
                        "groupRoleList", roles));
            }
        }
        return list;
    }

    private static void add(Map<String, List<Object>> roles, String role, Object row) {
        if (!roles.containsKey(role)) {
            roles.put(role, new ArrayList<Object>());
        }
        roles.get(role).add(row);
    }

    /** Lets an applicant in (agree), or turns the application down; isSync puts a newcomer on the contact list. */
    private Object auditEnterApply(Req r) {
        Crew c = manager(r);
        Member m = aim(c, r);
        if (m.status != 2) {
            throw new Fail("该申请已审核");
        }
        if (!"true".equals(r.get("agree"))) {
            c.members.remove(r.get("aimUserId"));
            return null;
        }
        m.status = 1;
        User u = s.users.get(r.get("aimUserId"));
        if (u.crewId.isEmpty()) {
            u.crewId = c.crewId;
        }
        if ("true".equals(r.get("isSync"))) {
            String[] d = duty(String.valueOf(m.roleIds).split(",")[0]);
            contacts(c.crewId).add(map("contactId", newId(), "userId", u.userId, "contactName", u.realName,
                    "phone", u.phone, "sex", num(u.sex, 1), "sysRoleIds", m.roleIds, "sysRoleNames", m.roleNames,
                    "groupName", d == null ? null : d[1], "workName", d == null ? null : d[3], "remark", m.remark));
        }
        return null;
    }

    /** FindMemberBean: the registered user with this phone. */
    private Object obtainUserByPhone(Req r) {
        manager(r);
        List<Object> list = new ArrayList<Object>();
        for (User u : s.users.values()) {
            if (u.phone.equals(r.get("phone"))) {
                list.add(map("userId", u.userId, "realName", u.realName, "userName", u.realName, "phone", u.phone,
                        "sex", num(u.sex, 1)));
            }
        }
        return map("userList", list);
    }

    private Object addUserToCrew(Req r) {
        Crew c = manager(r);
        User u = s.users.get(r.get("aimUserId"));
        if (u == null) {
            throw new Fail("用户不存在");
        }
        if (c.members.containsKey(u.userId) && c.members.get(u.userId).status != 2) {
            throw new Fail("该用户已在剧组中");
        }
        Member m = new Member();
        m.roleIds = r.get("roleIds");
        m.roleNames = roleNames(m.roleIds);
        c.members.put(u.userId, m);
        if (u.crewId.isEmpty()) {
            u.crewId = c.crewId;
        }
        return null;
    }

    private static String roleNames(String roleIds) {
        StringBuilder names = new StringBuilder();
        for (String roleId : String.valueOf(roleIds).split(",")) {
            String[] d = duty(roleId);
            if (d != null) {
                names.append(names.length() == 0 ? "" : ",").append(d[1]).append('-').append(d[3]);
            }
        }
        return names.toString();
    }

    /** DutyAndAuthorityBean for userId in crewId: duties, status and the app's authorities. */
    private Object obtainCrewUserInfo(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        Member m = c.members.get(u.userId);
        if (m == null) {
            throw new Fail("该用户不在剧组中");
        }
        List<Object> roles = new ArrayList<Object>();
        for (String roleId : String.valueOf(m.roleIds).split(",")) {
            String[] d = duty(roleId);
            if (d != null) {
                roles.add(map("roleId", d[2], "roleName", d[1] + "-" + d[3]));
            }
        }
        List<Object> app = new ArrayList<Object>();
        for (int i = 0; i < AccountRoutes.AUTHS.size(); i++) {
            String code = AccountRoutes.AUTHS.get(i);
            app.add(map("authId", code, "authName", AUTH_NAMES.get(i), "hasAuth", m.auths.contains(code),
                    "readonly", readonly(m).contains(code), "differInRAndW", true, "sequence", i, "authPlantform", 3));
        }
        List<Object> relatedRoles = new ArrayList<Object>();
        for (String viewRoleId : related.getOrDefault(m, new ArrayList<String>())) {
            relatedRoles.add(map("crewId", c.crewId, "viewRoleId", viewRoleId, "viewRoleName", viewRoleId, "shortName", viewRoleId));
        }
        return map("phone", u.phone, "userName", u.realName, "status", m.status, "isActorUser", false,
                "roleList", roles, "appAuthList", app, "pcAuthList", new ArrayList<Object>(), "relatedRoles", relatedRoles);
    }

    /** The roles (viewRoleIds) that an actor member plays, as the member manager relates them. */
    private Object saveActorUserCrewRoleRelation(Req r) {
        Member m = aim(manager(r), r);
        related.put(m, isEmpty(r.get("viewRoleIds")) ? new ArrayList<String>() : Arrays.asList(r.get("viewRoleIds").split(",")));
        return null;
    }

    private Object saveUserRoleInfo(Req r) {
        Member m = aim(manager(r), r);
        m.roleIds = r.get("roleIds");
        m.roleNames = roleNames(m.roleIds);
        return null;
    }

    /** operateType 2 puts the member back in the crew, 1 marks them as having left (99). */
    private Object updateUserStatus(Req r) {
        Member m = aim(manager(r), r);
        m.status = "1".equals(r.get("operateType")) ? 99 : 1;
        return null;
    }

    /** operateType 1 grants authId, 2 sets whether it is read-only, 3 takes it away. */
    private Object saveUserAuthInfo(Req r) {
        Member m = aim(manager(r), r);
        String authId = r.get("authId");
        if (!AccountRoutes.AUTHS.contains(authId)) {
            throw new Fail("权限不存在");
        }
        readonly(m).remove(authId);
        if ("3".equals(r.get("operateType"))) {
            m.auths.remove(authId);
            return null;
        }
        m.auths.add(authId);
        if ("true".equals(r.get("readonly"))) {
            readonly(m).add(authId);
        }
        return null;
    }

    private List<String> readonly(Member m) {
        if (!readonly.containsKey(m)) {
            readonly.put(m, new ArrayList<String>());
        }
        return readonly.get(m);
    }

    /** AuthorityActBean: the app's authorities with how many members hold each; none on the PC (platForm 2). */
    private Object obtainCrewAuthList(Req r) {
        Crew c = manager(r);
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < AccountRoutes.AUTHS.size() && !"2".equals(r.get("platForm")); i++) {
            list.add(map("authId", AccountRoutes.AUTHS.get(i), "authCode", AccountRoutes.AUTHS.get(i),
                    "authName", AUTH_NAMES.get(i), "userNum", holders(c, AccountRoutes.AUTHS.get(i)).size(),
                    "sequence", i, "authPlantform", 3));
        }
        return map("crewAuthList", list);
    }

    /** AuthorityDetailBean: the members who hold authId, by department and duty. */
    private Object obtainAuthUserList(Req r) {
        Crew c = manager(r);
        return map("authUserList", groups(c, holders(c, r.get("authId"))));
    }

    private List<User> holders(Crew c, String authId) {
        List<User> list = new ArrayList<User>();
        for (Map.Entry<String, Member> e : c.members.entrySet()) {
            if (e.getValue().status != 2 && e.getValue().auths.contains(authId)) {
                list.add(s.users.get(e.getKey()));
            }
        }
        return list;
    }

    // Contacts

    private List<Map<String, Object>> contacts(String crewId) {
        if (!contacts.containsKey(crewId)) {
            contacts.put(crewId, new ArrayList<Map<String, Object>>());
        }
        return contacts.get(crewId);
    }

    /** The crew of a member, for the contact paths. */
    private List<Map<String, Object>> crewContacts(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        Member m = c.members.get(u.userId);
        if (m == null || m.status == 2) {
            throw new Fail("您还不是该剧组的成员");
        }
        return contacts(c.crewId);
    }

    private Map<String, Object> contact(List<Map<String, Object>> list, String contactId) {
        for (Map<String, Object> contact : list) {
            if (contact.get("contactId").equals(contactId)) {
                return contact;
            }
        }
        throw new Fail("联系人不存在");
    }

    /** CrewContactBean: the contacts that match the filters, grouped by department. */
    private Object obtainCrewContactListGroup(Req r) {
        Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
        List<Object> all = new ArrayList<Object>();
        for (Map<String, Object> contact : crewContacts(r)) {
            if (!isEmpty(r.get("contactName")) && !String.valueOf(contact.get("contactName")).contains(r.get("contactName"))
                    || !isEmpty(r.get("sex")) && !r.get("sex").equals(String.valueOf(contact.get("sex")))
                    || !isEmpty(r.get("mealType")) && !r.get("mealType").equals(contact.get("mealType"))
                    || !isEmpty(r.get("departmentIds")) && !Arrays.asList(r.get("departmentIds").split(",")).contains(ids(contact)[0])
                    || !isEmpty(r.get("sysRoleIds")) && !Arrays.asList(r.get("sysRoleIds").split(",")).contains(ids(contact)[1])
                    || !isEmpty(r.get("enterDate")) && (isEmpty((String) contact.get("enterDate")) || ((String) contact.get("enterDate")).compareTo(r.get("enterDate")) < 0)
                    || !isEmpty(r.get("leaveDate")) && (isEmpty((String) contact.get("leaveDate")) || ((String) contact.get("leaveDate")).compareTo(r.get("leaveDate")) > 0)
                    || !isEmpty(r.get("identityCardType")) && !r.get("identityCardType").equals(String.valueOf(contact.get("identityCardType")))) {
                continue;
            }
            String group = contact.get("groupName") == null ? "" : (String) contact.get("groupName");
            if (!groups.containsKey(group)) {
                groups.put(group, new ArrayList<Object>());
            }
            groups.get(group).add(contact);
            all.add(contact);
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            list.add(map("groupName", g.getKey().isEmpty() ? null : g.getKey(), "groupId", g.getKey(),
                    "roleUserList", g.getValue()));
        }
        return map("count", all.size(), "pageCount", 1, "contactGroupList", list, "contactList", all);
    }

    /** The ids of a contact's department (groupName) and duty (workName), each null where none matches. */
    private static String[] ids(Map<String, Object> contact) {
        for (String[] d : DEPARTMENTS) {
            for (int i = 2; d[1].equals(contact.get("groupName")) && i < d.length; i += 2) {
                if (d[i + 1].equals(contact.get("workName"))) {
                    return new String[]{d[0], d[i]};
                }
            }
            if (d[1].equals(contact.get("groupName"))) {
                return new String[]{d[0], null};
            }
        }
        return new String[]{null, null};
    }

    /** Adds a contact, or with contactId edits it; pRole and role are its department and duty. */
    private Object saveCrewContactInfo(Req r) {
        List<Map<String, Object>> list = crewContacts(r);
        if (isEmpty(r.get("contactName"))) {
            throw new Fail("联系人名字不能为空");
        }
        Map<String, Object> contact;
        if (isEmpty(r.get("contactId"))) {
            contact = map("contactId", newId());
            list.add(contact);
        } else {
            contact = contact(list, r.get("contactId"));
        }
        for (String key : Arrays.asList("contactName", "phone", "sysRoleIds", "identityCardNumber", "bankName",
                "bankAccountName", "bankAccountNumber", "enterDate", "leaveDate", "remark", "mealType", "hotel",
                "roomNumber", "extension", "checkInDate", "checkoutDate")) {
            if (r.form.containsKey(key)) {
                contact.put(key, r.get(key));
            }
        }
        for (String key : Arrays.asList("sex", "identityCardType", "showPic")) {
            if (r.form.containsKey(key)) {
                contact.put(key, num(r.get(key), 0));
            }
        }
        contact.put("ifOpen", "true".equals(r.get("ifOpen")));
        if (r.form.containsKey("sysRoleNasysmes")) {
            contact.put("sysRoleNames", r.get("sysRoleNasysmes"));
        }
        if (r.form.containsKey("pRole")) {
            contact.put("groupName", isEmpty(r.get("pRole")) ? null : r.get("pRole"));
            contact.put("workName", r.get("role"));
        }
        return map("contactId", contact.get("contactId"));
    }

    private Object deleteCrewContact(Req r) {
        List<Map<String, Object>> list = crewContacts(r);
        list.remove(contact(list, r.get("contactId")));
        return null;
    }

    /** The picture of a contact's identity card, which the contact's picPath names. */
    private Object uploadCrewContactIDPic(Req r) {
        s.user(r);
        for (List<Map<String, Object>> list : contacts.values()) {
            for (Map<String, Object> contact : list) {
                if (contact.get("contactId").equals(r.get("contactId")) && r.files.containsKey("file")) {
                    contact.put("picPath", s.url(r, s.save("contact", r.files.get("file"))));
                    return map("picPath", contact.get("picPath"));
                }
            }
        }
        throw new Fail("联系人不存在");
    }

    private Object deleteCrewContactPic(Req r) {
        Map<String, Object> contact = contact(crewContacts(r), r.get("contactId"));
        contact.remove("picPath");
        return null;
    }
}
