// Stand-in for the app's backend: the community paths (group messages and their positions,
// applications, collects and reports; people looking for a crew and their work experience; news;
// policies; actor evaluations) and the crew photo albums with their attachments, answered from
// what the app posted. News, policies and evaluation tags are the backend's own data.
package server;

import server.BackendServer.Crew;
import server.BackendServer.Fail;
import server.BackendServer.Member;
import server.BackendServer.Req;
import server.BackendServer.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static server.BackendServer.isEmpty;
import static server.BackendServer.map;
import static server.BackendServer.newId;
import static server.BackendServer.now;
import static server.BackendServer.num;

class CommunityRoutes {

    private final BackendServer s;
    /** Group messages by teamId, newest first; each holds "positions" (by positionId), "applies" (userId:positionId) and "stores" (userIds). */
    private final Map<String, Map<String, Object>> teams = new LinkedHashMap<String, Map<String, Object>>();
    private final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    /** People looking for a crew, by searchTeamId. */
    private final Map<String, Map<String, Object>> searches = new LinkedHashMap<String, Map<String, Object>>();
    /** Work experience by experienceId. */
    private final Map<String, Map<String, Object>> work = new LinkedHashMap<String, Map<String, Object>>();
    private final List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
    private final List<Object> policies = new ArrayList<Object>();
    private final List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> evaluations = new ArrayList<Map<String, Object>>();
    /** "crewId:userId:personId" of the praises given. */
    private final Set<String> praises = new HashSet<String>();
    /** Photo albums by id. */
    private final Map<String, Map<String, Object>> albums = new LinkedHashMap<String, Map<String, Object>>();

    private CommunityRoutes(BackendServer s) {
        this.s = s;
        // imgurl holds the address of the news' picture, a plain placeholder that the stand-in serves.
        news.add(map("id", newId(), "title", "剧组备案公示办理指南", "url", "about:blank", "introduction", "备案公示的材料与流程",
                "createTime", now(), "imgurl", s.save("news", placeholder(0xB0C4DE))));
        news.add(map("id", newId(), "title", "影视基地拍摄场地开放预约", "url", "about:blank", "introduction", "场地预约说明",
                "createTime", now(), "imgurl", s.save("news", placeholder(0xD3D3D3))));
        policies.add(map("shortName", "总局", "name", "国家广播电视总局", "count", 1, "isAlert", 0, "child",
                Arrays.asList(map("name", "电视剧", "child", Arrays.asList(map("name", "备案公示", "info",
                        Arrays.asList(map("title", "电视剧拍摄制作备案公示管理办法", "url", "about:blank", "isNew", 1, "isHot", 0))))))));
        String[][] tagNames = {{"1", "演技好"}, {"1","敬业守时"}, {"2", "专业"}, {"2", "沟通顺畅"}};
        for (String[] t : tagNames) {
            tags.add(map("tagId", newId(), "tagName", t[1], "tagType", num(t[0], 1), "createTime", System.currentTimeMillis()));
        }
    }

    static void register(BackendServer s) {
        CommunityRoutes c = new CommunityRoutes(s);
        Map<String, BackendServer.Handler> r = s.routes;
        r.put("/interface/teaminfo/saveTeamInfo", c::saveTeamInfo);
        r.put("/interface/teaminfo/obtainTeamList", c::obtainTeamList);
        r.put("/interface/teaminfo/obtainTeamInfo", c::obtainTeamInfo);
        r.put("/interface/teaminfo/deleteTeamInfo", q -> {
            c.teams.remove(c.ownTeam(q).get("teamId"));
            return null;
        });
        r.put("/interface/teaminfo/savePositionInfo", c::savePositionInfo);
        r.put("/interface/teaminfo/deleteTeamPosition", c::deleteTeamPosition);
        r.put("/interface/teaminfo/addApplyTeamInfo", c::addApplyTeamInfo);
        r.put("/interface/teaminfo/addOrCancleStore", c::addOrCancleStore);
        r.put("/interface/teaminfo/addReportInfo", c::addReportInfo);
        r.put("/interface/searchTeam/saveSearchTeamInfo", c::saveSearchTeamInfo);
        r.put("/interface/searchTeam/obtainSearchTeamList", c::obtainSearchTeamList);
        r.put("/interface/searchTeam/obtainSearchUserInfo", c::obtainSearchUserInfo);
        r.put("/interface/searchTeam/obtainUserInfoAndExperience", c::obtainUserInfoAndExperience);
        r.put("/interface/searchTeam/deleteSearchTeam", c::deleteSearchTeam);
        r.put("/interface/work/obtainWorkExperAndUserInfo", c::obtainWorkExperAndUserInfo);
        r.put("/interface/work/saveWorkExperience", c::saveWorkExperience);
        r.put("/interface/work/deleteWorkExper", c::deleteWorkExper);
        r.put("/interface/applyCaseFacade/obtainApplyCaseList", c::obtainApplyCaseList);
        r.put("/interface/applyCaseFacade/obtainApplyCaseImageList", c::obtainApplyCaseImageList);
        r.put("/interface/policy/queryPolicyList", q -> map("info", c.policies));
        r.put("/interface/viewRoleFacade/obtailToEvaPersonInfo", c::evaPersonInfo);
        r.put("/interface/viewRoleFacade/saveEvaluateInfo", c::saveEvaluateInfo);
        r.put("/interface/ActorFacade/obtainUserCrewList", c::actorCrewList);
        r.put("/interface/ActorFacade/obtailToEvaPersonInfo", c::evaPersonInfo);
        r.put("/interface/ActorFacade/savePraise", c::savePraise);
        r.put("/interface/crewPictureFacade/saveCrewPictureGroupInfo", c::saveCrewPictureGroupInfo);
        r.put("/interface/crewPictureFacade/obtainCrewPictureGroupList", c::obtainCrewPictureGroupList);
        r.put("/interface/crewPictureFacade/obtainCrewPictureGroupDetail", c::obtainCrewPictureGroupDetail);
        r.put("/interface/crewPictureFacade/deleteCrewPictureGroup", c::deleteCrewPictureGroup);
        r.put("/interface/crewPictureFacade/movePicture", c::movePicture);
        r.put("/interface/crewPictureFacade/updateAttachmentPictureName", c::updateAttachmentPictureName);
    }

    // Group messages

    private static final List<String> TEAM_FIELDS = Arrays.asList("crewName", "crewType", "subject", "company",
            "shootStartDate", "shootEndDate", "shootLocation", "contactName", "phoneNum", "email", "contactAddress",
            "crewComment", "scriptWriter", "director");

    /** Publishes a group message, or with teamId edits one of the user's own. */
    private Object saveTeamInfo(Req r) {
        User u = s.users.get(r.get("createUser"));
        if (u == null) {
            throw new Fail("用户不存在，请重新登录");
        }
        if (isEmpty(r.get("crewName"))) {
            throw new Fail("剧组名称不能为空");
        }
        Map<String, Object> t = isEmpty(r.get("teamId")) ? null : ownTeam(r);
        if (t == null) {
            t = map("teamId", newId(), "createUser", u.userId, "createTime", now(), "status", 1,
                    "positions", new LinkedHashMap<String, Map<String, Object>>(), "applies", new LinkedHashSet<Object>(),
                    "stores", new LinkedHashSet<Object>());
            Map<String, Map<String, Object>> newest = new LinkedHashMap<String, Map<String, Object>>();
            newest.put((String) t.get("teamId"), t);
            newest.putAll(teams);
            teams.clear();
            teams.putAll(newest);
        }
        for (String key : TEAM_FIELDS) {
            t.put(key, r.get(key));
        }
        if (r.files.containsKey("file")) {
            t.put("picPath", s.save("team", r.files.get("file")));
        }
        return map("teamId", t.get("teamId"));
    }

    /** GroupMessageBean: all group messages, filtered as the search screen asks, or one user's (createUser) or collected (storeUserId) ones. */
    private Object obtainTeamList(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> t : teams.values()) {
            if ((r.get("createUser") == null || r.get("createUser").equals(t.get("createUser")))
                    && (r.get("storeUserId") == null || stores(t).contains(r.get("storeUserId")))
                    && (r.get("crewType") == null || r.get("crewType").equals(t.get("crewType")))
                    && (r.get("subject") == null || r.get("subject").equals(t.get("subject")))
                    && within(t.get("shootStartDate"), Calendar.MONTH, new int[]{1, 3, 6}, r.get("shootStartType"), 1)
                    && within(t.get("createTime"), Calendar.DATE, new int[]{1, 7, 30}, r.get("createTimeType"), -1)) {
                list.add(teamItem(t, r));
            }
        }
        return s.page(list, r, "teamInfoList");
    }

    /**
     * Whether the date lies between today and the 1st, 2nd or 3rd span of the type, counted ahead
     * (direction 1) or back (-1); no type lets every date pass.
     */
    private static boolean within(Object date, int field, int[] spans, String type, int direction) {
        int i = num(type, 0);
        if (i < 1 || i > spans.length) {
            return true;
        }
        long time = millis(date);
        Calendar edge = Calendar.getInstance();
        edge.add(field, direction * spans[i - 1]);
        long today = System.currentTimeMillis() - 86400000L;
        return direction > 0 ? time >= today && time <= edge.getTimeInMillis() : time >= edge.getTimeInMillis();
    }

    private Map<String, Object> teamItem(Map<String, Object> t, Req r) {
        List<String> names = new ArrayList<String>();
        int resumes = 0;
        for (Map<String, Object> p : positions(t).values()) {
            names.add((String) p.get("positionName"));
            resumes += (Integer) p.get("resumeCount");
        }
        long days = Math.abs(millis(t.get("shootStartDate")) - millis(now().substring(0, 10))) / 86400000L;
        return map("teamId", t.get("teamId"), "createUser", t.get("createUser"), "crewName", t.get("crewName"),
                "crewType", t.get("crewType"), "positionName", String.join(",", names), "phoneNum", t.get("phoneNum"),
                "agoDays", "" + days, "picPath", s.url(r, (String) t.get("picPath")), "createTime", t.get("createTime"),
                "storeCount", "" + stores(t).size(), "resumeCount", "" + resumes, "shootStartDate", t.get("shootStartDate"),
                "contactAddress", t.get("contactAddress"));
    }

    /** GroupMessgeDetailBean: the message, its positions, and whether the viewer (createUser) applied to it or collected it. */
    private Object obtainTeamInfo(Req r) {
        Map<String, Object> t = team(r);
        String viewer = r.get("createUser");
        boolean applied = false;
        for (Object apply : applies(t)) {
            applied |= String.valueOf(apply).startsWith(viewer + ":");
        }
        Map<String, Object> info = map("teamId", t.get("teamId"), "createUser", t.get("createUser"),
                "crewType", num((String) t.get("crewType"), -1), "shootlocation", t.get("shootLocation"),
                "contactname", t.get("contactName"), "createTime", t.get("createTime"), "status", t.get("status"),
                "picPath", s.url(r, (String) t.get("picPath")));
        for (String key : TEAM_FIELDS) {
            info.putIfAbsent(key, t.get(key));
        }
        return map("teamInfoModel", info, "positionInfoList", new ArrayList<Object>(positions(t).values()),
                "isApply", applied, "isStore", stores(t).contains(viewer));
    }

    /** Adds a position to the user's own group message, or with positionId edits it. */
    private Object savePositionInfo(Req r) {
        Map<String, Object> t = ownTeam(r);
        if (isEmpty(r.get("positonName"))) {
            throw new Fail("请选择职位");
        }
        Map<String, Object> p = positions(t).get(r.get("positionId"));
        if (p == null) {
            p = map("positionId", newId(), "teamId", t.get("teamId"), "createUser", t.get("createUser"),
                    "createTime", now(), "status", "1", "resumeCount", 0);
            positions(t).put((String) p.get("positionId"), p);
        }
        p.putAll(map("positionName", r.get("positonName"), "needPeopleNum", r.get("needPeopleNum"),
                "needPositionId", r.get("needPositionId"), "positionRequirement", r.get("positionRequirement")));
        return map("positionId", p.get("positionId"));
    }

    private Object deleteTeamPosition(Req r) {
        if (positions(ownTeam(r)).remove(r.get("positionId")) == null) {
            throw new Fail("职位不存在");
        }
        return null;
    }

    /** Applies the user to one position of a group message, once. */
    @SuppressWarnings("unchecked")
    private Object addApplyTeamInfo(Req r) {
        User u = s.user(r);
        Map<String, Object> t = team(r);
        Map<String, Object> p = positions(t).get(r.get("positionId"));
        if (p == null) {
            throw new Fail("职位不存在");
        }
        if (!((Set<Object>) t.get("applies")).add(u.userId + ":" + p.get("positionId"))) {
            throw new Fail("您已投递过该职位");
        }
        p.put("resumeCount", (Integer) p.get("resumeCount") + 1);
        return null;
    }

    /** Collects the group message, or takes a collected one back. */
    private Object addOrCancleStore(Req r) {
        User u = s.user(r);
        Set<Object> stores = stores(team(r));
        if (!stores.remove(u.userId)) {
            stores.add(u.userId);
        }
        return null;
    }

    private Object addReportInfo(Req r) {
        User u = s.user(r);
        team(r);
        if (isEmpty(r.get("reportComment"))) {
            throw new Fail("请填写举报原因");
        }
        reports.add(map("userId", u.userId, "teamId", r.get("teamId"), "reportType", r.get("reportType"),
                "reportComment", r.get("reportComment"), "createTime", now()));
        return null;
    }

    private Map<String, Object> team(Req r) {
        Map<String, Object> t = teams.get(r.get("teamId"));
        if (t == null) {
            throw new Fail("组讯不存在");
        }
        return t;
    }

    private Map<String, Object> ownTeam(Req r) {
        Map<String, Object> t = team(r);
        if (!t.get("createUser").equals(r.get("createUser"))) {
            throw new Fail("您没有修改该组讯的权限");
        }
        return t;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> positions(Map<String, Object> t) {
        return (Map<String, Map<String, Object>>) t.get("positions");
    }

    @SuppressWarnings("unchecked")
    private static Set<Object> applies(Map<String, Object> t) {
        return (Set<Object>) t.get("applies");
    }

    @SuppressWarnings("unchecked")
    private static Set<Object> stores(Map<String, Object> t) {
        return (Set<Object>) t.get("stores");
    }

    // People looking for a crew

    private Object saveSearchTeamInfo(Req r) {
        User u = s.users.get(r.get("createUser"));
        if (u == null) {
            throw new Fail("用户不存在，请重新登录");
        }
        if (isEmpty(r.get("likePositionName"))) {
            throw new Fail("请选择个人意向");
        }
        if (r.get("currentStartDate").compareTo(r.get("currentEndDate")) > 0) {
            throw new Fail("开始日期不能晚于结束日期");
        }
        Map<String, Object> f = isEmpty(r.get("searchTeamId")) ? null : ownSearch(r);
        if (f == null) {
            f = map("searchTeamId", newId(), "userId", u.userId, "createTime", now());
            searches.put((String) f.get("searchTeamId"), f);
        }
        for (String key : Arrays.asList("likePositionId", "likePositionName", "currentStartDate", "currentEndDate")) {
            f.put(key, r.get(key));
        }
        return map("searchTeamId", f.get("searchTeamId"));
    }

    /**
     * FindGroupBean: people looking for a crew, filtered by position, age and sex (3 for either),
     * one user's own (createUser), or those who applied to a position (teamId, positionId).
     */
    private Object obtainSearchTeamList(Req r) {
        List<Object> list = new ArrayList<Object>();
        if (r.get("positionId") != null) {
            for (Object apply : applies(team(r))) {
                String[] userAndPosition = String.valueOf(apply).split(":");
                if (userAndPosition[1].equals(r.get("positionId"))) {
                    Map<String, Object> own = null;
                    for (Map<String, Object> f : searches.values()) {
                        own = f.get("userId").equals(userAndPosition[0]) ? f : own;
                    }
                    list.add(searchItem(own == null ? map("userId", userAndPosition[0]) : own, r));
                }
            }
            return s.page(list, r, "searchTeamList");
        }
        for (Map<String, Object> f : searches.values()) {
            User u = s.users.get(f.get("userId"));
            int age = num(u.age, 0);
            if ((r.get("createUser") == null || r.get("createUser").equals(u.userId))
                    && (isEmpty(r.get("likePositionName")) || String.valueOf(f.get("likePositionName")).contains(r.get("likePositionName")))
                    && (r.get("minAge") == null || age >= num(r.get("minAge"), 0))
                    && (r.get("maxAge") == null || age <= num(r.get("maxAge"), Integer.MAX_VALUE))
                    && (r.get("sex") == null || "3".equals(r.get("sex")) || r.get("sex").equals(u.sex))) {
                list.add(searchItem(f, r));
            }
        }
        return s.page(list, r, "searchTeamList");
    }

    private Map<String, Object> searchItem(Map<String, Object> f, Req r) {
        User u = s.users.get(f.get("userId"));
        List<String> names = new ArrayList<String>();
        for (Object w : workList(u.userId)) {
            names.add((String) ((Map<?, ?>) w).get("crewName"));
        }
        Map<String, Object> item = new LinkedHashMap<String, Object>(f);
        item.putAll(map("phone", u.phone, "realName", u.realName, "picPath", s.url(r, u.imgUrl), "sex", num(u.sex, 1),
                "age", num(u.age, 0), "workExperience", String.join(",", names)));
        return item;
    }

    /** FindGroupDetailBean with userInfoDto: the person and the crew they look for. */
    private Object obtainSearchUserInfo(Req r) {
        User u = s.user(r);
        Map<String, Object> f = searches.get(r.get("searchTeamId"));
        if (f == null) {
            throw new Fail("寻组信息不存在");
        }
        return map("userInfoDto", map("age", num(u.age, 0), "phone", u.phone, "realName", u.realName, "bigImgUrl", s.url(r, u.imgUrl),
                "currentStartDate", f.get("currentStartDate"), "currentEndDate", f.get("currentEndDate"),
                "profile", u.profile, "likePositionName", f.get("likePositionName"), "sex", u.sex),
                "workList", workList(u.userId));
    }

    /** FindGroupDetailBean with userInfo: one who applied to a position. */
    private Object obtainUserInfoAndExperience(Req r) {
        User u = s.users.get(r.get("aimUserId"));
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return map("userInfo", userInfo(u, r), "workList", workList(u.userId));
    }

    private Object deleteSearchTeam(Req r) {
        searches.remove(ownSearch(r).get("searchTeamId"));
        return null;
    }

    private Map<String, Object> ownSearch(Req r) {
        Map<String, Object> f = searches.get(r.get("searchTeamId"));
        if (f == null || !f.get("userId").equals(r.get("createUser"))) {
            throw new Fail("寻组信息不存在");
        }
        return f;
    }

    // Work experience

    /** WorkExperienceBean. */
    private Object obtainWorkExperAndUserInfo(Req r) {
        User u = s.user(r);
        return map("userInfo", userInfo(u, r), "workList", workList(u.userId));
    }

    private Object saveWorkExperience(Req r) {
        User u = s.users.get(r.get("createUser"));
        if (u == null) {
            throw new Fail("用户不存在，请重新登录");
        }
        if (isEmpty(r.get("crewName"))) {
            throw new Fail("剧组名称不能为空");
        }
        Map<String, Object> w = work.get(r.get("experienceId"));
        if (w == null || !u.userId.equals(w.get("userId"))) {
            // No allowUpdate: the user's own entry, which the user may edit and delete.
            w = map("experienceId", newId(), "userId", u.userId);
            work.put((String) w.get("experienceId"), w);
        }
        for (String key : Arrays.asList("crewName", "positionId", "positionName", "joinCrewDate", "leaveCrewDate", "workrequirement")) {
            w.put(key, r.get(key));
        }
        return map("experienceId", w.get("experienceId"));
    }

    private Object deleteWorkExper(Req r) {
        Map<String, Object> w = work.get(r.get("experienceId"));
        if (w == null || !w.get("userId").equals(r.get("userId"))) {
            throw new Fail("工作经历不存在");
        }
        work.remove(r.get("experienceId"));
        return null;
    }

    private List<Object> workList(String userId) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> w : work.values()) {
            if (userId.equals(w.get("userId"))) {
                list.add(w);
            }
        }
        return list;
    }

    private Map<String, Object> userInfo(User u, Req r) {
        return map("userId", u.userId, "userName", u.phone, "realName", u.realName, "phone", u.phone, "sex", num(u.sex, 1),
                "age", num(u.age, 0), "email", u.email, "profile", u.profile, "bigImgUrl", s.url(r, u.imgUrl),
                "smallImgUrl", s.url(r, u.imgUrl));
    }

    // News

    /** InformationListBean: the news whose title holds the one asked for; this path counts its pages from 0. */
    private Object obtainApplyCaseList(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> n : news) {
            if (r.get("title") == null || String.valueOf(n.get("title")).contains(r.get("title"))) {
                Map<String, Object> item = new LinkedHashMap<String, Object>(n);
                item.put("imgurl", s.url(r, (String) n.get("imgurl")));
                list.add(item);
            }
        }
        r.form.put("pageNo", "" + (num(r.get("pageNo"), 0) + 1));
        return s.page(list, r, "applyCaseList");
    }

    /** CaseImageBean: the news that the community tab's banner shows, each with its picture. */
    private Object obtainApplyCaseImageList(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> n : news) {
            list.add(map("imgurl", s.url(r, (String) n.get("imgurl")), "url", n.get("url"), "title", n.get("title"),
                    "introduction", n.get("introduction")));
        }
        return map("applyCaseImageList", list);
    }

    /** A plain picture of one colour (0xRRGGBB), as PNG. */
    private static byte[] placeholder(int rgb) {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // Evaluations

    /**
     * EvaluateBean for a crew that the user belongs to: its members, actors (a role named 演员)
     * apart from the others, each with whether the user evaluated them today and praises them.
     */
    private Object evaPersonInfo(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        member(c, u);
        List<Object> actors = new ArrayList<Object>();
        List<Object> leaders = new ArrayList<Object>();
        for (Map.Entry<String, Member> e : c.members.entrySet()) {
            if (e.getValue().status == 1) {
                String identity = e.getValue().roleNames == null ? "" : e.getValue().roleNames;
                Map<String, Object> m = map("name", s.users.get(e.getKey()).realName, "identity", identity,
                        "toEvalatePersonId", e.getKey(), "isEvaluate", evaluatedToday(c.crewId, u.userId, e.getKey()) ? 1 : 0,
                        "isPraise", praises.contains(c.crewId + ":" + u.userId + ":" + e.getKey()) ? 1 : 0);
                (identity.contains("演员") ? actors : leaders).add(m);
            }
        }
        return map("actorList", actors, "leaderList", leaders, "evtagList", tags);
    }

    /** One evaluation a day for each person, from one who is in the crew, with a score. */
    private Object saveEvaluateInfo(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        member(c, u);
        Member m = c.members.get(r.get("toEvalatePersonId"));
        if (m == null || m.status != 1) {
            throw new Fail("被评价人不在该剧组");
        }
        if (num(r.get("score"), 0) <= 0) {
            throw new Fail("请评分");
        }
        if (evaluatedToday(c.crewId, u.userId, r.get("toEvalatePersonId"))) {
            throw new Fail("您今天已评价过该成员");
        }
        Map<String, Object> e = new LinkedHashMap<String, Object>(r.form);
        e.put("day", now().substring(0, 10));
        evaluations.add(e);
        return null;
    }

    private boolean evaluatedToday(String crewId, String userId, String personId) {
        for (Map<String, Object> e : evaluations) {
            if (crewId.equals(e.get("crewId")) && userId.equals(e.get("userId")) && personId.equals(e.get("toEvalatePersonId"))
                    && now().startsWith((String) e.get("day"))) {
                return true;
            }
        }
        return false;
    }

    /** CrewBean: the user's crews, by crew name and by a member's name, each with the user's id. */
    private Object actorCrewList(Req r) {
        User u = s.user(r);
        List<Object> list = new ArrayList<Object>();
        for (Crew c : s.crews.values()) {
            Member m = c.members.get(u.userId);
            boolean named = isEmpty(r.get("toEvalatePersonName"));
            for (String userId : c.members.keySet()) {
                named |= s.users.get(userId).realName.contains(r.get("toEvalatePersonName"));
            }
            if (m != null && m.status == 1 && named
                    && (isEmpty(r.get("searchCrewName")) || c.get("crewName").contains(r.get("searchCrewName")))) {
                list.add(map("crewId", c.crewId, "crewName", c.get("crewName"), "crewType", c.get("crewType"),
                        "director", c.get("director"), "company", c.get("company"), "picPath", s.url(r, c.picPath),
                        "roleNames", m.roleNames, "userId", u.userId));
            }
        }
        return map("phone", u.phone, "crewList", list);
    }

    /** Praises a member of the crew, or with no identity takes the praise back. */
    private Object savePraise(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        member(c, u);
        String key = c.crewId + ":" + u.userId + ":" + r.get("toEvalatePersonId");
        if (isEmpty(r.get("identity"))) {
            praises.remove(key);
        } else {
            praises.add(key);
        }
        return null;
    }

    private static Member member(Crew c, User u) {
        Member m = c.members.get(u.userId);
        if (m == null || m.status != 1) {
            throw new Fail("您还不是该剧组的成员");
        }
        return m;
    }

    // Photo albums

    /** Creates an album of the user's crew, or with pictureGroupId renames it and sets its password. */
    private Object saveCrewPictureGroupInfo(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        member(c, u);
        String name = r.get("pictureGroupName");
        if (isEmpty(name)) {
            throw new Fail("分组名称不能为空");
        }
        for (Map<String, Object> a : albums.values()) {
            if (c.crewId.equals(a.get("crewId")) && name.equals(a.get("attpackName")) && !a.get("id").equals(r.get("pictureGroupId"))) {
                throw new Fail("该分组名称已存在");
            }
        }
        Map<String, Object> a = isEmpty(r.get("pictureGroupId")) ? null : album(r);
        if (a == null) {
            a = map("id", newId(), "crewId", c.crewId, "createUser", u.userId, "attpackId", newId());
            albums.put((String) a.get("id"), a);
        }
        a.put("attpackName", name);
        a.put("picturePassword", r.get("pictureGroupPassword"));
        return map("pictureGroupId", a.get("id"));
    }

    /** PhotoAlbumListBean: the crew's albums but currentGroupId, with their picture count and the first picture. */
    private Object obtainCrewPictureGroupList(Req r) {
        s.user(r);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> a : albums.values()) {
            if (a.get("crewId").equals(r.get("crewId")) && !a.get("id").equals(r.get("currentGroupId"))) {
                List<Map<String, Object>> pictures = pictures(a);
                Map<String, Object> item = new LinkedHashMap<String, Object>(a);
                item.put("pictureCount", "" + pictures.size());
                item.put("indexPictureId", pictures.isEmpty() ? null : pictures.get(0).get("attachmentId"));
                item.put("sdStorePath", pictures.isEmpty() ? null : s.url(r, (String) pictures.get(0).get("address")));
                list.add(item);
            }
        }
        return map("crewPictureGroupList", list);
    }

    /** PhotoAlbumDetailBean: the album with its pictures as AttachInfoListBean. */
    private Object obtainCrewPictureGroupDetail(Req r) {
        s.user(r);
        Map<String, Object> a = album(r);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> p : pictures(a)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>(p);
            item.put("sdPreviewUrl", s.url(r, (String) p.get("address")));
            item.put("hdPreviewUrl", s.url(r, (String) p.get("address")));
            list.add(item);
        }
        Map<String, Object> detail = new LinkedHashMap<String, Object>(a);
        detail.put("pictureList", list);
        return detail;
    }

    /** Deletes an album and its pictures. */
    private Object deleteCrewPictureGroup(Req r) {
        s.user(r);
        Map<String, Object> a = album(r);
        for (Map<String, Object> p : pictures(a)) {
            s.attachments.remove(p.get("attachmentId"));
        }
        albums.remove(a.get("id"));
        return null;
    }

    /** Moves the pictures (attachmentIds, comma separated) into the album of attpackId. */
    private Object movePicture(Req r) {
        s.user(r);
        if (isEmpty(r.get("attpackId"))) {
            throw new Fail("请选择相册");
        }
        for (String id : String.valueOf(r.get("attachmentIds")).split(",")) {
            Map<String, Object> p = s.attachments.get(id);
            if (p == null) {
                throw new Fail("图片不存在");
            }
            p.put("attpackId", r.get("attpackId"));
        }
        return null;
    }

    private Map<String, Object> album(Req r) {
        Map<String, Object> a = albums.get(r.get("pictureGroupId"));
        if (a == null) {
            throw new Fail("相册不存在");
        }
        return a;
    }

    private List<Map<String, Object>> pictures(Map<String, Object> album) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : s.attachments.values()) {
            if (album.get("attpackId").equals(p.get("attpackId"))) {
                list.add(p);
            }
        }
        return list;
    }

    // Attachments

    private Object updateAttachmentPictureName(Req r) {
        s.user(r);
        if (isEmpty(r.get("attachmentName"))) {
            throw new Fail("名称不能为空");
        }
        attachment(r).put("name", r.get("attachmentName"));
        return null;
    }

    private Map<String, Object> attachment(Req r) {
        Map<String, Object> p = s.attachments.get(r.get("attachmentId"));
        if (p == null) {
            throw new Fail("附件不存在");
        }
        return p;
    }

    private static long millis(Object date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(date)).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
