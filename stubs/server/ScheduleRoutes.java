// Stand-in for the app's backend: the schedules-notices paths (notices, the shooting log of a
// notice's day, scouted sites and the attachments of their pictures, the script and the roles that
// each member follows in it), answered from what was posted and from the crew's scenes (Crew.views).
// Notices are written in the crew office's web pages, which the app has none of: the office's
// noticeFacade/saveNoticeInfo puts one in, with viewIds (its scenes, comma-separated),
// noticeRoleTimeList (a JSON list of NoticeRoleTimeListBean) and its pictures (type 2) and other
// files uploaded into the attpackId that it answers.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import server.BackendServer.Crew;
import server.BackendServer.Fail;
import server.BackendServer.Req;
import server.BackendServer.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.BackendServer.isEmpty;
import static server.BackendServer.map;
import static server.BackendServer.newId;
import static server.BackendServer.num;
import static server.BackendServer.now;

class ScheduleRoutes {

    private final BackendServer s;
    /** Records by kind, each the posted form under the app's names and its id. */
    private final Map<String, List<Map<String, Object>>> records = new HashMap<String, List<Map<String, Object>>>();
    /** Per notice and user: 2 read, 3 read and answered. */
    private final Map<String, String> backStatus = new HashMap<String, String>();
    /** The crew's scenes as a device last downloaded the script, by userId + crewId + clientUUID. */
    private final Map<String, String> downloaded = new HashMap<String, String>();

    private ScheduleRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        ScheduleRoutes a = new ScheduleRoutes(s);
        Map<String, BackendServer.Handler> r = s.routes;
        r.put("/interface/noticeFacade/saveNoticeInfo", q -> a.save("notice", "noticeId", q));
        r.put("/interface/noticeFacade/obtainCalendarNoticeList", a::noticesByMonth);
        r.put("/interface/noticeFacade/obtainCalendarNoticeListForClip", a::noticesByMonth);
        r.put("/interface/noticeFacade/obtainNoticeDetail", a::noticeDetail);
        r.put("/interface/noticeFacade/feedbackNoticePush", a::feedbackNoticePush);
        r.put("/interface/noticeFacade/obtainNoticeList", a::noticeList);
        r.put("/interface/attachFacade/downloadNoticeAttachment", q -> {
            s.user(q);
            Map<String, Object> file = s.attachments.get(q.get("attachmentId"));
            if (file == null) {
                throw new Fail("附件不存在");
            }
            return s.uploads.get(file.get("address"));
        });
        // The script: the crew's scenes by episode (a notice's, when one is named), marked where a role that the user follows plays.
        r.put("/interface/scenarioFacade/downloadScenarioInfo", a::downloadScenario);
        r.put("/interface/scenarioFacade/checkScenarioHasUpdate", q -> map("hasUpdate", String.valueOf(
                !String.valueOf(a.scenes(q, null)).equals(a.downloaded.get(q.get("userId") + q.get("crewId") + q.get("clientUUID"))))));
        r.put("/interface/viewInfoFacade/obtainSeriesViewNos", q -> map("seriesNoDtoList", a.series(q)));
        r.put("/interface/viewRoleFacade/saveFocusRoleInfo", q -> {
            a.scenes(q, null);
            s.focusRoles.put(q.get("userId") + q.get("crewId"), q.get("roleIds"));
            return null;
        });
        // The shooting log of a notice's day.
        r.put("/interface/clipFacade/obtainNoticeLiveInfo", a::liveInfo);
        r.put("/interface/clipFacade/saveShootLiveInfo", q -> {
            // One a notice: saving again changes it.
            List<Map<String, Object>> live = a.list("live", q);
            q.form.put("liveId", live.isEmpty() ? "" : (String) live.get(0).get("liveId"));
            return a.save("live", "liveId", q);
        });
        r.put("/interface/clipFacade/saveLiveConvertInfo", q -> a.save("convert", "convertId", q));
        r.put("/interface/clipFacade/deleteConvertInfo", q -> a.delete("convert", "convertId", q.get("convertIds")));
        r.put("/interface/clipFacade/obtainSaveNoticeShootLog", q -> a.save("shootLog", "id", q));
        r.put("/interface/clipFacade//obtainDelNoticeShootLog", q -> a.delete("shootLog", "id", q.get("ids")));
        r.put("/interface/clipFacade/obtainRoleAttendanceInfo", q -> map("attendanceList", a.list("role", q)));
        r.put("/interface/clipFacade/saveRoleAttendanceInfo", q -> a.save("role", "attendanceId", q));
        r.put("/interface/clipFacade/deleteRoleAttendanceInfo", q -> a.delete("role", "attendanceId", q.get("attendanceIds")));
        r.put("/interface/clipFacade/obtainWorkerAttendanceInfo", q -> map("attendanceList", a.list("worker", q)));
        r.put("/interface/clipFacade/saveWorkerAttendanceInfo", q -> a.save("worker", "attendanceId", q));
        r.put("/interface/clipFacade/deleteWorkerAttendanceInfo", q -> a.delete("worker", "attendanceId", q.get("attendanceIds")));
        r.put("/interface/clipFacade/obtainClipPropInfo", q -> map("propList", a.list("prop", q)));
        r.put("/interface/clipFacade/saveClipPropInfo", q -> a.save("prop", "propId", q));
        r.put("/interface/clipFacade/deleteClipPropInfo", q -> a.delete("prop", "propId", q.get("propIds")));
        r.put("/interface/clipFacade/obtainImportCommentList", q -> map("commentInfoList", a.list("comment", q)));
        r.put("/interface/clipFacade/saveImportCommentInfo", q -> a.save("comment", "commentId", q));
        r.put("/interface/clipFacade/deleteImportCommentInfo", q -> a.delete("comment", "commentId", q.get("commentIds")));
        // Scouted sites.
        r.put("/interface/sceneViewFacade/obtainSceneViewList", q -> map("sceneViewList", a.list("sceneView", q)));
        r.put("/interface/sceneViewFacade/obtainSceneViewInfo", a::sceneViewInfo);
        r.put("/interface/sceneViewFacade/saveSceneViewInfo", a::saveSceneView);
        r.put("/interface/sceneViewFacade/deleteSceneViewInfo", q -> a.delete("sceneView", "id", q.get("sceneViewId")));
        r.put("/interface/sceneViewFacade/deleteShootDate", q -> a.delete("shootDate", "shootId", q.get("shootId")));
    }

    private List<Map<String, Object>> all(String kind) {
        if (!records.containsKey(kind)) {
            records.put(kind, new ArrayList<Map<String, Object>>());
        }
        return records.get(kind);
    }

    private Map<String, Object> find(String kind, String idName, Object id) {
        for (Map<String, Object> m : all(kind)) {
            if (m.get(idName).equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** The crew's records of a kind, of the notice that the request names if it names one, with their pictures. */
    private List<Map<String, Object>> list(String kind, Req r) {
        s.user(r);
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : all(kind)) {
            if (m.get("crewId").equals(r.get("crewId")) && (r.get("noticeId") == null || r.get("noticeId").equals(m.get("noticeId")))) {
                if (m.containsKey("attpackId")) {
                    m.put("attachInfoList", s.attachments(m.get("attpackId")));
                }
                found.add(m);
            }
        }
        return found;
    }

    /**
     * Adds a record, or with its id changes it, for a member of the crew. A record with pictures
     * gets an attachment package, whose id the answer names.
     */
    private Map<String, Object> save(String kind, String idName, Req r) {
        User u = s.user(r);
        if (!s.crew(r.get("crewId")).members.containsKey(u.userId)) {
            throw new Fail("您还不是该剧组的成员");
        }
        Map<String, Object> m = isEmpty(r.get(idName)) ? null : find(kind, idName, r.get(idName));
        if (m == null) {
            m = map(idName, newId(), "createTime", now());
            all(kind).add(m);
        }
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            if (!e.getKey().equals(idName) && !e.getKey().equals("userId") && !e.getKey().equals("isUpdate")) {
                m.put(e.getKey(), e.getValue());
            }
        }
        if (isEmpty((String) m.get("attpackId"))) {
            // A scouted site's pictures are filed under the site's id, as the app uploads them.
            m.put("attpackId", kind.equals("sceneView") ? m.get(idName) : newId());
        }
        return map(idName, m.get(idName), "attpackId", m.get("attpackId"));
    }

    /** Deletes the records whose ids the comma-separated list names. */
    private Object delete(String kind, String idName, String ids) {
        if (isEmpty(ids) || !all(kind).removeIf(m -> Arrays.asList(ids.split(",")).contains(m.get(idName)))) {
            throw new Fail("数据不存在或已删除");
        }
        return null;
    }

    // Notices

    /** NoticeListByMonthBean: the crew's notices by month (newest first) and by day, with what this user did with each. */
    private Object noticesByMonth(Req r) {
        User u = s.user(r);
        TreeMap<String, TreeMap<String, List<Object>>> months = new TreeMap<String, TreeMap<String, List<Object>>>();
        for (Map<String, Object> n : list("notice", r)) {
            String day = (String) n.get("noticeDate");
            String month = day.substring(0, 7);
            if (!months.containsKey(month)) {
                months.put(month, new TreeMap<String, List<Object>>());
            }
            if (!months.get(month).containsKey(day)) {
                months.get(month).put(day, new ArrayList<Object>());
            }
            String status = backStatus.get(n.get("noticeId") + u.userId);
            months.get(month).get(day).add(map("noticeId", n.get("noticeId"), "noticeDate", day, "groupName", n.get("groupName"),
                    "noticeName", n.get("noticeName"), "version", n.get("version"), "publishTime", n.get("createTime"),
                    "backStatus", status, "noticeType", 1, "canceledStatus", 0, "hasReceived", status != null));
        }
        List<Object> list = new ArrayList<Object>();
        for (String month : months.descendingKeySet()) {
            List<Object> days = new ArrayList<Object>();
            for (Map.Entry<String, List<Object>> day : months.get(month).entrySet()) {
                days.add(map("day", day.getKey(), "noticeList", day.getValue()));
            }
            list.add(map("month", month, "dayGroupNoticeList", days));
        }
        return map("monthGroupNoticeList", list);
    }

    private Map<String, Object> notice(Req r) {
        s.user(r);
        Map<String, Object> n = find("notice", "noticeId", r.get("noticeId"));
        if (n == null || !n.get("crewId").equals(r.get("crewId"))) {
            throw new Fail("通告单不存在");
        }
        return n;
    }

    /** ScenarioNoticeListBean: one page of the crew's notices, the latest day first, with the crew's name. */
    private Object noticeList(Req r) {
        List<Map<String, Object>> notices = list("notice", r);
        notices.sort(Comparator.comparing((Map<String, Object> n) -> (String) n.get("noticeDate")).reversed());
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> n : notices) {
            rows.add(map("noticeId", n.get("noticeId"), "noticeDate", n.get("noticeDate"), "groupName", n.get("groupName"),
                    "noticeName", n.get("noticeName"), "version", n.get("version"), "crewId", n.get("crewId"), "publishTime", n.get("createTime"),
                    "backStatus", backStatus.get(n.get("noticeId") + r.get("userId")), "noticeType", 1, "canceledStatus", 0));
        }
        Map<String, Object> page = s.page(rows, r, "noticeList");
        page.put("crewName", s.crew(r.get("crewId")).get("crewName"));
        return page;
    }

    /**
     * NoticeDetailBean: the notice's texts as the office wrote them, its makeup times, its scenes by
     * shooting place, its pictures and files, and whether this user answered it.
     */
    private Object noticeDetail(Req r) {
        Map<String, Object> n = notice(r);
        Map<String, Object> time = new HashMap<String, Object>();
        // The office leaves a text empty rather than out.
        for (String key : Arrays.asList("noticeName", "statistics", "breakfastTime", "departureTime", "insideAdvert",
                "groupDirector", "noticeContact", "roleInfo", "otherTips", "weatherInfo", "weekday", "shootLocationInfos",
                "remark", "note")) {
            time.put(key, "");
        }
        time.putAll(n);
        time.put("noticeVersion", n.get("version"));
        List<Object> pictures = new ArrayList<Object>(), files = new ArrayList<Object>();
        for (Map<String, Object> a : s.attachments(n.get("attpackId"))) {
            String url = s.url(r, (String) a.get("address")), name = (String) a.get("name"), suffix = (String) a.get("suffix");
            if (Integer.valueOf(2).equals(a.get("type"))) {
                pictures.add(map("name", name, "bigPicurl", url, "smallPicurl", url));
            } else {
                files.add(map("id", a.get("attachmentId"), "name", name.substring(0, name.length() - suffix.length()), "suffix", suffix,
                        "bigPicurl", url, "smallPicurl", url));
            }
        }
        Map<String, Map<String, Object>> places = new LinkedHashMap<String, Map<String, Object>>();
        List<Object> locations = new ArrayList<Object>();
        List<Map<String, String>> views = scenes(r, String.valueOf(n.get("viewIds")));
        double pages = 0;
        for (Map<String, String> v : views) {
            pages += isEmpty(v.get("pageCount")) ? 0 : Double.parseDouble(v.get("pageCount"));
            if (!places.containsKey(v.get("shootLocation"))) {
                places.put(v.get("shootLocation"), map("shootLocation", v.get("shootLocation"), "vLatitude", v.get("vLatitude"),
                        "vLongitude", v.get("vLongitude"), "convertRemark", "", "viewInfoList", new ArrayList<Object>()));
                locations.add(map("shootLocation", v.get("shootLocation"), "vLatitude", v.get("vLatitude"), "vLongitude", v.get("vLongitude")));
            }
            Map<String, Object> view = map("viewLocation", v.getOrDefault("location", ""), "mainRoleNames", v.getOrDefault("majorRoleNames", ""),
                    "pageCount", v.get("pageCount"));
            for (String key : Arrays.asList("seriesNo", "viewNo", "atmosphereName", "site", "viewType", "guestRoleNames", "massRoleNames",
                    "mainContent", "remark", "clothesNames", "makeupNames", "propNames", "insertAdverts")) {
                view.put(key, v.getOrDefault(key, ""));
            }
            ((List<Object>) places.get(v.get("shootLocation")).get("viewInfoList")).add(view);
        }
        time.put("pictureInfo", pictures);
        time.put("attachmentInfo", files);
        time.put("viewLocationInfoList", locations);
        time.put("totalViewnum", views.size());
        time.put("totalPagenum", pages);
        String roleTimes = (String) n.get("noticeRoleTimeList");
        return map("noticeTime", time, "needFedback", "true".equals(n.get("needFedback")),
                "isFedback", "3".equals(backStatus.get(n.get("noticeId") + r.get("userId"))),
                "noticeRoleTimeList", roleTimes == null ? new ArrayList<Object>() : new Gson().fromJson(roleTimes, List.class),
                "locationViewList", new ArrayList<Object>(places.values()), "viewLocationInfoList", locations);
    }

    /** backStatus 2 marks the notice read; 3 answers it (with isSatisfied and a remark). */
    private Object feedbackNoticePush(Req r) {
        Map<String, Object> n = notice(r);
        if ("false".equals(r.get("isSatisfied")) && isEmpty(r.get("remark"))) {
            throw new Fail("请写入您的意见");
        }
        String key = n.get("noticeId") + r.get("userId");
        if (!"3".equals(backStatus.get(key))) {
            backStatus.put(key, r.get("backStatus"));
        }
        return null;
    }

    // The script

    /** The crew's scenes by episode and scene number, all or those that viewIds (comma-separated) names, for a member of the crew. */
    private List<Map<String, String>> scenes(Req r, String viewIds) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        if (!c.members.containsKey(u.userId)) {
            throw new Fail("您还不是该剧组的成员");
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> v : c.views) {
            if (viewIds == null || Arrays.asList(viewIds.split(",")).contains(v.get("viewId"))) {
                list.add(v);
            }
        }
        list.sort(Comparator.<Map<String, String>>comparingInt(v -> num(v.get("seriesNo"), 0)).thenComparingInt(v -> num(v.get("viewNo"), 0)));
        return list;
    }

    /** ScenarioBean / SeriesNoDto: the scenes (with noticeId, the notice's) by episode; hasFocusRole where a role that the user follows plays. */
    private List<Object> series(Req r) {
        List<String> followed = Arrays.asList(s.focusRoles.getOrDefault(r.get("userId") + r.get("crewId"), "").split(","));
        Map<String, List<Object>> series = new LinkedHashMap<String, List<Object>>();
        for (Map<String, String> v : scenes(r, r.get("noticeId") == null ? null : String.valueOf(notice(r).get("viewIds")))) {
            boolean focus = false;
            for (String role : (v.get("majorRoleNames") + "," + v.get("guestRoleNames")).split(",")) {
                focus |= !role.trim().isEmpty() && followed.contains(role.trim());
            }
            series.computeIfAbsent(v.get("seriesNo"), k -> new ArrayList<Object>()).add(map("seriesNo", v.get("seriesNo"), "viewNo", v.get("viewNo"),
                    "viewId", v.get("viewId"), "title", v.get("title"), "site", v.get("site"), "atmosphereName", v.get("atmosphereName"),
                    "viewContent", v.get("viewContent"), "hasFocusRole", String.valueOf(focus)));
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> e : series.entrySet()) {
            list.add(map("seriesNo", e.getKey(), "viewNoDtoList", e.getValue()));
        }
        return list;
    }

    /** The script as the app reads it: a bare list of ScenarioBean, not in the envelope. */
    private Object downloadScenario(Req r) {
        byte[] script = new Gson().toJson(series(r)).getBytes(StandardCharsets.UTF_8);
        downloaded.put(r.get("userId") + r.get("crewId") + r.get("clientUUID"), String.valueOf(scenes(r, null)));
        return script;
    }

    // The shooting log

    /** LocaleInfoBean: the day's times and places with their changes of place, and the scenes shot. */
    private Object liveInfo(Req r) {
        List<Map<String, Object>> live = list("live", r);
        Map<String, Object> info = live.isEmpty() ? null : new HashMap<String, Object>(live.get(0));
        if (info != null) {
            info.put("convertInfoList", list("convert", r));
        }
        return map("liveInfo", info, "noticeLogList", list("shootLog", r));
    }

    // Scouted sites

    /** SceneViewDetailBean: the site with its shooting dates and pictures. */
    private Object sceneViewInfo(Req r) {
        s.user(r);
        Map<String, Object> v = find("sceneView", "id", r.get("sceneViewId"));
        if (v == null) {
            throw new Fail("勘景信息不存在");
        }
        List<Object> dates = new ArrayList<Object>();
        for (Map<String, Object> d : all("shootDate")) {
            if (d.get("sceneviewId").equals(v.get("id"))) {
                dates.add(d);
            }
        }
        Map<String, Object> detail = new HashMap<String, Object>();
        // The app posts no field that was left empty, and prints each that it reads: those are "".
        for (String key : Arrays.asList("vName", "vCity", "vAddress", "distanceToHotel", "deviceSpace", "holePeoples", "contactName",
                "contactRole", "contactNo", "freeStartDate", "freeEndDate", "enterViewDate", "leaveViewDate", "viewUseTime",
                "viewPrice", "modifyViewTime", "modifyViewCost", "propTime", "propCost", "remark")) {
            detail.put(key, "");
        }
        detail.putAll(v);
        detail.put("shootDateList", dates);
        detail.put("attachmentList", s.attachments(v.get("attpackId")));
        return detail;
    }

    /** Saves the site under sceneViewId, and its shooting dates from the JSON list sceneViewShoot. */
    private Object saveSceneView(Req r) {
        if (r.get("sceneViewId") != null) {
            r.form.put("id", r.form.remove("sceneViewId"));
        }
        String shoots = r.form.remove("sceneViewShoot");
        Map<String, Object> saved = save("sceneView", "id", r);
        List<Map<String, String>> dates = shoots == null ? new ArrayList<Map<String, String>>()
                : new Gson().<List<Map<String, String>>>fromJson(shoots, new TypeToken<List<Map<String, String>>>() {}.getType());
        for (Map<String, String> d : dates) {
            Map<String, Object> date = isEmpty(d.get("shootId")) ? null : find("shootDate", "shootId", d.get("shootId"));
            if (date == null) {
                date = map("shootId", newId(), "sceneviewId", saved.get("id"));
                all("shootDate").add(date);
            }
            date.put("startShootDate", d.get("startShootDate"));
            date.put("endShootDate", d.get("endShootDate"));
        }
        return saved;
    }
}
