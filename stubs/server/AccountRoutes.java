// Stand-in for the app's backend: the paths of the start, account and crew jobs (verify codes,
// userFacade, crewFacade, home info, version check, feedback), answered from what the app posted.
package server;

import server.BackendServer.Crew;
import server.BackendServer.Fail;
import server.BackendServer.Member;
import server.BackendServer.Req;
import server.BackendServer.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.BackendServer.isEmpty;
import static server.BackendServer.map;
import static server.BackendServer.newId;
import static server.BackendServer.now;
import static server.BackendServer.num;

class AccountRoutes {

    /** The areas of HomePageBean.MobileAuthorityBean; a crew's creator holds them all. */
    static final List<String> AUTHS = Arrays.asList("crewUserEvaluateAuth", "scenarioAuth", "makeupAuth",
            "shootProgressAuth", "caterAuth", "crewContactAuth", "storybord", "sceneAuth", "crewSettingAuth", "carAuth",
            "noticeAuth", "planAuth", "financeAuth", "dispatchingAuth", "sceneViewAuth", "clothing", "crewPictureAuth",
            "livePhotos", "lateStage", "approvalAuth", "inhotelCostAuth", "dispatchBillAuth");

    private final BackendServer s;
    /** The last code sent to each phone. */
    private final Map<String, String> codes = new HashMap<String, String>();
    /** Newest first. */
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private final Random random = new Random();

    private AccountRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        AccountRoutes a = new AccountRoutes(s);
        Map<String, BackendServer.Handler> r = s.routes;
        r.put("/interface/verifyCodeFacade/sendVerifyCode", a::sendVerifyCode);
        r.put("/interface/userFacade/register", a::register);
        r.put("/interface/userFacade/login", a::login);
        r.put("/interface/userFacade/logout", a::logout);
        r.put("/interface/userFacade/findbackPassword", a::findbackPassword);
        r.put("/interface/userFacade/obtainUserInfo", q -> a.userInfo(s.user(q), q));
        r.put("/interface/userFacade/updateUserBaseInfo", a::updateUserBaseInfo);
        r.put("/interface/userFacade/updatePhone", a::updatePhone);
        r.put("/interface/userFacade/updatePassword", a::updatePassword);
        r.put("/interface/userFacade/uploadUserHeader", a::uploadUserHeader);
        r.put("/interface/userFacade/checkCanCreateCrew", a::checkCanCreateCrew);
        r.put("/interface/userFacade/joinCrew", a::joinCrew);
        r.put("/interface/userFacade/switchCrew", a::switchCrew);
        r.put("/interface/userFacade/deleteCrewUser", a::deleteCrewUser);
        r.put("/interface/crewFacade/saveCrewInfo", a::saveCrewInfo);
        r.put("/interface/crewFacade/obtainCrewList", a::obtainCrewList);
        r.put("/interface/crewFacade/obtainUserCrewList", a::obtainUserCrewList);
        r.put("/interface/crewFacade/obtainCrewInfo", a::obtainCrewInfo);
        r.put("/interface/indexFacade/obtainIndexInfo", a::obtainIndexInfo);
        // No newer build is held, so the app reads that it is up to date.
        r.put("/interface/androidVersionInfoFacade/obtainNewestVersionInfo", q -> map("versionNo", 0, "size", 0));
        r.put("/interface/feedbackFacade/saveFeedbackInfo", a::saveFeedbackInfo);
        r.put("/interface/feedbackFacade/obtainFeedbackUserList", a::obtainFeedbackUserList);
        r.put("/interface/feedbackFacade/obtainUserFeedbackList", a::obtainUserFeedbackList);
        r.put("/interface/feedbackFacade/replyFeedback", a::replyFeedback);
    }

    // Account

    /** type 1 finds back a password, so the phone must be registered; 2 (register) and 3 (new phone) want a free one. */
    private Object sendVerifyCode(Req r) {
        String phone = r.get("phone");
        if (isEmpty(phone)) {
            throw new Fail("手机号码不能为空");
        }
        boolean known = byPhone(phone) != null;
        if ("1".equals(r.get("type")) != known) {
            throw new Fail(known ? "该手机号已注册" : "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[backend] verify code for " + phone + ": " + code);
        // The app compares the typed code with this one before it goes on.
        return map("verifyCode", code);
    }

    private Object register(Req r) {
        checkCode(r);
        if (byPhone(r.get("phone")) != null) {
            throw new Fail("该手机号已注册");
        }
        User u = new User();
        u.phone = r.get("phone");
        u.password = r.get("password");
        u.realName = r.get("realName");
        u.sex = r.get("sex");
        s.users.put(u.userId, u);
        u.clientToken = newId();
        return userInfo(u, r);
    }

    private Object login(Req r) {
        User u = byPhone(r.get("phone"));
        if (u == null || !u.password.equals(r.get("password"))) {
            throw new Fail("手机号或密码错误");
        }
        u.clientToken = newId();
        return userInfo(u, r);
    }

    private Object logout(Req r) {
        s.user(r).clientToken = null;
        return null;
    }

    private Object findbackPassword(Req r) {
        User u = byPhone(r.get("phone"));
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        checkCode(r);
        u.password = r.get("newPassword");
        u.clientToken = newId();
        return userInfo(u, r);
    }

    private Object updateUserBaseInfo(Req r) {
        User u = s.user(r);
        u.realName = r.form.containsKey("realName") ? r.get("realName") : u.realName;
        u.sex = r.form.containsKey("sex") ? r.get("sex") : u.sex;
        u.age = r.form.containsKey("age") ? r.get("age") : u.age;
        u.email = r.form.containsKey("email") ? r.get("email") : u.email;
        u.profile = r.form.containsKey("profile") ? r.get("profile") : u.profile;
        return null;
    }

    private Object updatePhone(Req r) {
        User u = s.user(r);
        if (!u.password.equals(r.get("password"))) {
            throw new Fail("密码错误");
        }
        checkCode(r);
        if (byPhone(r.get("phone")) != null) {
            throw new Fail("该手机号已注册");
        }
        u.phone = r.get("phone");
        return null;
    }

    private Object updatePassword(Req r) {
        User u = s.user(r);
        if (!u.password.equals(r.get("password"))) {
            throw new Fail("原密码错误");
        }
        u.password = r.get("newPassword");
        return null;
    }

    private Object uploadUserHeader(Req r) {
        User u = s.user(r);
        byte[] icon = r.files.get("iconData");
        if (icon == null) {
            throw new Fail("请选择头像");
        }
        u.imgUrl = s.save("header", icon);
        return map("imgUrl", s.url(r, u.imgUrl));
    }

    /** Any known user may create a crew. */
    private Object checkCanCreateCrew(Req r) {
        s.user(r);
        return null;
    }

    /** UserInfoBean's shape. */
    private Map<String, Object> userInfo(User u, Req r) {
        Crew c = s.crews.get(u.crewId);
        return map("userId", u.userId, "realName", u.realName, "clientToken", u.clientToken, "email", u.email,
                "profile", u.profile, "sex", u.sex, "age", u.age, "phone", u.phone, "crewId", u.crewId,
                "crewName", c == null ? null : c.get("crewName"), "crewType", c == null ? null : c.get("crewType"),
                "imgUrl", s.url(r, u.imgUrl), "focusRoleList", s.focusRoleList(u.userId, u.crewId));
    }

    private User byPhone(String phone) {
        for (User u : s.users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private void checkCode(Req r) {
        String code = r.get("verifyCode");
        if (code == null || !code.equals(codes.get(r.get("phone")))) {
            throw new Fail("验证码不正确");
        }
        codes.remove(r.get("phone"));
    }

    // Crews

    /** Creates a crew, or with crewId edits it. The creator joins it with every area and makes it current. */
    private Object saveCrewInfo(Req r) {
        User u = s.user(r);
        if (isEmpty(r.get("crewName"))) {
            throw new Fail("剧组名称不能为空");
        }
        Crew c;
        if (isEmpty(r.get("crewId"))) {
            c = new Crew();
            c.creator = u.userId;
            Member m = new Member();
            m.auths.addAll(AUTHS);
            c.members.put(u.userId, m);
            s.crews.put(c.crewId, c);
            u.crewId = c.crewId;
        } else {
            c = s.crew(r.get("crewId"));
            if (!u.userId.equals(c.creator)) {
                throw new Fail("您没有修改该剧组的权限");
            }
        }
        c.info.putAll(r.form);
        if (r.files.containsKey("file")) {
            c.picPath = s.save("crew", r.files.get("file"));
        }
        return map("crewId", c.crewId);
    }

    /** Searches crews by name. */
    private Object obtainCrewList(Req r) {
        s.user(r);
        String keyword = r.get("keyword") == null ? "" : r.get("keyword");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Crew c : s.crews.values()) {
            if (String.valueOf(c.get("crewName")).contains(keyword)) {
                found.add(crewItem(c, r));
            }
        }
        return s.page(found, r, "crewList");
    }

    /** CrewBean: the crews that the user belongs to or applied to, with the user's phone. */
    private Object obtainUserCrewList(Req r) {
        User u = s.user(r);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Crew c : s.crews.values()) {
            Member m = c.members.get(u.userId);
            if (m != null) {
                Map<String, Object> item = crewItem(c, r);
                item.putAll(map("userId", c.creator, "enterPassword", c.get("enterPassword"), "roleNames", m.roleNames,
                        "crewUserStatus", m.status, "ifDefault", c.crewId.equals(u.crewId) ? 1 : 0,
                        "canModify", u.userId.equals(c.creator)));
                list.add(item);
            }
        }
        return map("phone", u.phone, "crewList", list);
    }

    /** The fields that CrewBean.CrewListBean and SearchCrewBean.searchCrew share. */
    private Map<String, Object> crewItem(Crew c, Req r) {
        Map<String, Object> m = map("crewId", c.crewId, "picPath", s.url(r, c.picPath),
                "mainActorNames", c.get("mainactor"), "subjectName", c.get("subject"));
        for (String key : Arrays.asList("crewName", "crewType", "company", "director", "scriptWriter", "recordNumber",
                "shootStartDate", "shootEndDate", "seriesNo", "budget", "status", "coProduction", "remark")) {
            m.put(key, c.get(key));
        }
        return m;
    }

    /** crew.bean.CrewInfoBean: numbers as numbers, dates as milliseconds, the picture as its address. */
    private Object obtainCrewInfo(Req r) {
        s.user(r);
        Crew c = s.crew(r.get("crewId"));
        return map("crewInfo", map("crewId", c.crewId, "crewName", c.get("crewName"), "picPath", c.picPath,
                "seriesNo", num(c.get("seriesNo"), 0), "director", c.get("director"), "subject", c.get("subject"),
                "company", c.get("company"), "status", num(c.get("status"), 0), "crewType", num(c.get("crewType"), 0),
                "enterPassword", c.get("enterPassword"), "remark", c.get("remark"), "createUser", c.creator,
                "createTime", c.createTime, "shootStartDate", millis(c.get("shootStartDate")),
                "shootEndDate", millis(c.get("shootEndDate"))));
    }

    /** An application to join, which waits (status 2) until the crew lets the user in. */
    private Object joinCrew(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        if (c.members.containsKey(u.userId)) {
            throw new Fail("您已加入或申请过该剧组");
        }
        if (!String.valueOf(c.get("enterPassword")).equals(r.get("enterPassword"))) {
            throw new Fail("进组密码错误");
        }
        Member m = new Member();
        m.status = 2;
        m.roleIds = r.get("roleIds");
        m.roleNames = r.get("roleNames");
        m.remark = r.get("remark");
        c.members.put(u.userId, m);
        return null;
    }

    /** SwitchCrewBean. */
    private Object switchCrew(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        member(c, u);
        u.crewId = c.crewId;
        return map("crewType", c.get("crewType"), "defaultCrewInfo", map("crewId", c.crewId), "fouceRoleList", s.focusRoleList(u.userId, c.crewId));
    }

    /** Removes deleteUserId from deleteCrewId: the user self, or a member by one who holds crewSettingAuth. */
    private Object deleteCrewUser(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("deleteCrewId"));
        String leaving = r.get("deleteUserId");
        Member own = c.members.get(u.userId);
        if (!u.userId.equals(leaving) && (own == null || !own.auths.contains("crewSettingAuth"))) {
            throw new Fail("您没有移除成员的权限");
        }
        if (c.members.remove(leaving) == null) {
            throw new Fail("该用户不在剧组中");
        }
        User gone = s.users.get(leaving);
        if (c.crewId.equals(gone.crewId)) {
            gone.crewId = "";
            for (Crew other : s.crews.values()) {
                Member m = other.members.get(leaving);
                if (m != null && m.status == 1) {
                    gone.crewId = other.crewId;
                    break;
                }
            }
        }
        // The app switches its own user to defaultCrewInfo, so it names the next crew only for one who left.
        boolean next = u == gone && !gone.crewId.isEmpty();
        return map("defaultCrewInfo", next ? map("crewId", gone.crewId) : null);
    }

    /** HomePageBean for the user's crew: its name and the areas that the user holds. */
    private Object obtainIndexInfo(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        Member m = member(c, u);
        Map<String, Object> auths = new LinkedHashMap<String, Object>();
        for (String key : AUTHS) {
            auths.put(key, map("authCode", key, "hasAuth", m.auths.contains(key), "readonly", false));
        }
        int applying = 0;
        for (Member other : c.members.values()) {
            applying += other.status == 2 ? 1 : 0;
        }
        // The shooting figures, as 拍摄进度 counts them over the crew's scenes.
        Map<String, Object> st = (Map<String, Object>) s.routes.get("/interface/viewInfoFacade/obtainViewStatisticInfo").handle(r);
        return map("crewName", c.get("crewName"), "totalPageCount", st.get("totalPageCount"), "mobileAuthority", auths,
                "isFinance", u.userId.equals(c.creator) || m.auths.contains("financeAuth"),
                "newMemberNum", applying, "shootedPageCount", st.get("shootedPageCount"), "allViews", st.get("allViews"),
                "shootedViews", st.get("shootedViews"), "allShootDays", st.get("allShootDays"), "shootedDays", st.get("shootedDays"),
                "ifFinanceEncry", FinanceRoutes.passwords.containsKey(c.crewId));
    }

    private Member member(Crew c, User u) {
        Member m = c.members.get(u.userId);
        if (m == null || m.status != 1) {
            throw new Fail("您还不是该剧组的成员");
        }
        return m;
    }

    private static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    // Feedback

    private Object saveFeedbackInfo(Req r) {
        User u = s.user(r);
        if (isEmpty(r.get("message"))) {
            throw new Fail("意见不能为空");
        }
        feedback.add(0, map("feedbackId", newId(), "userId", u.userId, "message", r.get("message"),
                "contact", r.get("contact"), "createTime", now(), "replyList", new ArrayList<Object>()));
        return null;
    }

    /** TicklingUsersBean: the users who gave feedback, newest first, filtered by userName and content. */
    private Object obtainFeedbackUserList(Req r) {
        s.user(r);
        Map<String, Map<String, Object>> rows = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> f : feedback) {
            User fu = s.users.get(f.get("userId"));
            if (has(fu.realName, r.get("userName")) && has(f.get("message"), r.get("content"))) {
                if (!rows.containsKey(fu.userId)) {
                    rows.put(fu.userId, map("userId", fu.userId, "userName", fu.realName, "phone", fu.phone,
                            "statusUpdateTime", f.get("createTime"), "feedbackNum", 0));
                }
                rows.get(fu.userId).put("feedbackNum", (Integer) rows.get(fu.userId).get("feedbackNum") + 1);
            }
        }
        return s.page(new ArrayList<Object>(rows.values()), r, "feedbackUserList");
    }

    /** TicklingListBean: one user's feedback with its replies. */
    private Object obtainUserFeedbackList(Req r) {
        s.user(r);
        User fu = s.users.get(r.get("feedbackUserId"));
        if (fu == null) {
            throw new Fail("用户不存在");
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> f : feedback) {
            if (fu.userId.equals(f.get("userId"))) {
                Map<String, Object> item = new LinkedHashMap<String, Object>(f);
                item.putAll(map("userName", fu.realName, "phone", fu.phone));
                list.add(item);
            }
        }
        Map<String, Object> page = s.page(list, r, "feedbackList");
        page.putAll(map("userName", fu.realName, "phone", fu.phone));
        return page;
    }

    @SuppressWarnings("unchecked")
    private Object replyFeedback(Req r) {
        User u = s.user(r);
        for (Map<String, Object> f : feedback) {
            if (f.get("feedbackId").equals(r.get("feedbackId"))) {
                ((List<Object>) f.get("replyList")).add(map("replyUserName", u.realName, "reply", r.get("reply"),
                        "replyTime", now()));
                return null;
            }
        }
        throw new Fail("反馈不存在");
    }

    private static boolean has(Object text, String part) {
        return part == null || String.valueOf(text).contains(part);
    }
}
