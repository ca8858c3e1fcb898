// Stand-in for the app's backend: the plans paths (计划: ScheduleFacade), shoot progress (拍摄进度:
// viewInfoFacade, viewRoleFacade, cutViewFacade) and later stage (后期: lateStage, attachFacade),
// answered from what the app posted and from the crew's scenes (Crew.views).
package server;

import server.BackendServer.Crew;
import server.BackendServer.Fail;
import server.BackendServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Supplier;

import static server.BackendServer.isEmpty;
import static server.BackendServer.map;
import static server.BackendServer.newId;

class PlanRoutes {

    /** The later-stage types that a crew's work plans are filed under. */
    static final List<String> LATE_STAGE_TYPES = Arrays.asList("剪辑", "调色", "特效", "声音");

    private final BackendServer s;
    /** Later-stage types and work plans by infoId, by crewId; a plan's "pid" is its type. */
    private final Map<String, Map<String, Map<String, Object>>> lateStage = new HashMap<String, Map<String, Map<String, Object>>>();
    /** The cut settings by crewId: lengthPerSet, cutRate. */
    private final Map<String, double[]> cuts = new HashMap<String, double[]>();

    private PlanRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        PlanRoutes p = new PlanRoutes(s);
        Map<String, BackendServer.Handler> r = s.routes;
        r.put("/interface/ScheduleFacade/ObtainPlanList", p::planList);
        r.put("/interface/ScheduleFacade/ObtainPlayDetailList", p::playDetailList);
        r.put("/interface/ScheduleFacade/obtainShootScheduleList", q -> p.byDate(q, "shootLocation", q.get("shootPlace"), "shootName"));
        r.put("/interface/ScheduleFacade/ObtainPlanListByLocation", q -> p.byDate(q, "location", q.get("locations"), "locationName"));
        r.put("/interface/ScheduleFacade/ObtainPlanListByRoleName", p::planListByRole);
        r.put("/interface/ScheduleFacade/obtainAllShootLocation", q -> map("locationList", p.index(q, "shootLocation")));
        r.put("/interface/ScheduleFacade/ObtainLocationList", q -> map("mainLocation", p.index(q, "location")));
        r.put("/interface/ScheduleFacade/ObtainRoleNameList", p::roleNameList);
        r.put("/interface/viewInfoFacade/obtainViewStatisticInfo", p::viewStatisticInfo);
        r.put("/interface/viewInfoFacade/obtainShootStatisticInfo", p::shootStatisticInfo);
        r.put("/interface/viewInfoFacade/obtainViewList", p::viewList);
        r.put("/interface/viewRoleFacade/obtainRoleInfoAndShootStat", p::roleInfoAndShootStat);
        r.put("/interface/viewRoleFacade/obtailAllRoleInfo", p::allRoleInfo);
        r.put("/interface/viewRoleFacade/obtainViewRoleShootDetail", p::roleShootDetail);
        r.put("/interface/cutViewFacade/obtainCutViewStatistic", p::cutViewStatistic);
        r.put("/interface/cutViewFacade/updateCrewCutInfo", p::updateCrewCutInfo);
        r.put("/interface/cutViewStatisticFacade/queryCutViewStatistic", p::queryCutViewStatistic);
        r.put("/interface/lateStage/list", p::lateStageList);
        r.put("/interface/lateStage/info", p::lateStageInfo);
        r.put("/interface/lateStage/update", p::lateStageUpdate);
        r.put("/interface/lateStage/updateRate", p::lateStageRate);
        r.put("/interface/lateStage/delete", p::lateStageDelete);
        r.put("/interface/lateStage/updateItem", p::lateStageItem);
        r.put("/interface/lateStage/deleteItems", p::lateStageDeleteItems);
        r.put("/interface/attachFacade/queryByAttpackIdAndType", q -> map("attachmentList", s.attachments(q.get("attpackId"))));
        r.put("/interface/attachFacade/deleteByPackId", q -> {
            s.deletePack(q.get("attpackId"));
            return null;
        });
    }

    // Plans: the scenes that have a shoot date, by date and plan group (A组, B组, 单组...)

    private List<Map<String, String>> planned(Req r) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> v : s.crew(r.get("crewId")).views) {
            if (!isEmpty(v.get("shootDate"))) {
                list.add(v);
            }
        }
        return list;
    }

    /** YearMothBean: per month, per day, one row for each plan group with its scenes and places. */
    private Object planList(Req r) {
        Map<String, Map<String, Map<String, Map<String, Object>>>> months = new TreeMap<String, Map<String, Map<String, Map<String, Object>>>>();
        for (Map<String, String> v : planned(r)) {
            String date = v.get("shootDate");
            Map<String, Map<String, Map<String, Object>>> days = group(months, date.substring(0, 7), TreeMap::new);
            Map<String, Map<String, Object>> groups = group(days, date, LinkedHashMap::new);
            Map<String, Object> row = groups.get(v.get("planGroupName"));
            if (row == null) {
                row = map("shootDate", date, "subDate", date.substring(8), "viewCount", 0, "pageCount", 0.0,
                        "loaction", "", "planGroupName", v.get("planGroupName"));
                groups.put(v.get("planGroupName"), row);
            }
            row.put("viewCount", (Integer) row.get("viewCount") + 1);
            row.put("pageCount", (Double) row.get("pageCount") + number(v.get("pageCount")));
            row.put("loaction", join((String) row.get("loaction"), v.get("shootLocation")));
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, Map<String, Map<String, Map<String, Object>>>> m : months.entrySet()) {
            List<Object> days = new ArrayList<Object>();
            for (Map.Entry<String, Map<String, Map<String, Object>>> d : m.getValue().entrySet()) {
                days.add(map("shootDate", d.getKey(), "ymMapDateList", new ArrayList<Object>(d.getValue().values())));
            }
            list.add(map("yearMonth", m.getKey(), "yearMonthList", days));
        }
        return map("planTotelList", list);
    }

    /** TotalForNBean: one plan's scenes (shootDate, groupName) by place, viewNo as series-scene; shootStatus 2 finished, 0 not. */
    private Object playDetailList(Req r) {
        Map<String, List<Object>> places = new LinkedHashMap<String, List<Object>>();
        String status = r.get("shootStatus");
        for (Map<String, String> v : planned(r)) {
            boolean finished = "2".equals(v.get("shootStatus"));
            if (v.get("shootDate").equals(r.get("shootDate")) && v.get("planGroupName").equals(r.get("groupName"))
                    && (isEmpty(status) || finished == "2".equals(status))) {
                group(places, v.get("shootLocation"), ArrayList::new).add(map("viewId", v.get("viewId"), "seriesNo", v.get("seriesNo"),
                        "viewNo", v.get("seriesNo") + "-" + v.get("viewNo"), "atmosphereName", v.get("atmosphereName"),
                        "site", v.get("site"), "pageCount", number(v.get("pageCount")), "majorRole", v.getOrDefault("majorRoleNames", ""),
                        "guestRole", v.getOrDefault("guestRoleNames", ""), "mainContent", v.get("mainContent"),
                        "remark", v.get("remark"), "location", v.get("location"), "shootStatus", finished ? 2 : 0,
                        "clothes", v.getOrDefault("clothesNames", ""), "MakeUp", v.getOrDefault("makeupNames", ""),
                        "normalTool", v.getOrDefault("propNames", ""), "spacialTool", v.getOrDefault("specialPropNames", "")));
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> e : places.entrySet()) {
            list.add(map("location", e.getKey(), "locationList", e.getValue()));
        }
        return map("planDetailList", list);
    }

    /**
     * FilmedDateBean / FilmedAllLocations: the days that have plans, and per plan group the places
     * (field, under the name nameKey) with their days; wanted is a comma list of places, or all.
     */
    private Object byDate(Req r, String field, String wanted, String nameKey) {
        TreeSet<String> dates = new TreeSet<String>();
        Map<String, Map<String, List<Object>>> groups = new TreeMap<String, Map<String, List<Object>>>();
        for (Map<String, String> v : planned(r)) {
            if (isEmpty(wanted) || Arrays.asList(wanted.split(",")).contains(v.get(field))) {
                dates.add(v.get("shootDate"));
                group(group(groups, v.get("planGroupName"), TreeMap::new), v.get(field), ArrayList::new).add(map("shootDate", v.get("shootDate")));
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, Map<String, List<Object>>> g : groups.entrySet()) {
            List<Object> names = new ArrayList<Object>();
            for (Map.Entry<String, List<Object>> n : g.getValue().entrySet()) {
                names.add(map(nameKey, n.getKey(), nameKey + "List", n.getValue()));
            }
            list.add(map("groupName", g.getKey(), "groupList", names));
        }
        return map("dateList", new ArrayList<String>(dates), "locationList", list);
    }

    /** FilmedAllRole: per plan group, the roles (comma list roleNames, or all) with their days. */
    private Object planListByRole(Req r) {
        TreeSet<String> dates = new TreeSet<String>();
        Map<String, Map<String, List<Object>>> groups = new TreeMap<String, Map<String, List<Object>>>();
        String wanted = r.get("roleNames");
        for (Map<String, String> v : planned(r)) {
            for (Map.Entry<String, String> role : roles(v).entrySet()) {
                if (isEmpty(wanted) || Arrays.asList(wanted.split(",")).contains(role.getKey())) {
                    dates.add(v.get("shootDate"));
                    group(group(groups, v.get("planGroupName"), TreeMap::new), role.getKey(), ArrayList::new).add(map("shootDateCount", 1,
                            "planGroupName", v.get("planGroupName"), "shootDate", v.get("shootDate"),
                            "roleType", role.getValue(), "viewRoleName", role.getKey()));
                }
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, Map<String, List<Object>>> g : groups.entrySet()) {
            List<Object> names = new ArrayList<Object>();
            for (Map.Entry<String, List<Object>> n : g.getValue().entrySet()) {
                names.add(map("viewRoleName", n.getKey(), "viewRoleNameList", n.getValue()));
            }
            list.add(map("groupName", g.getKey(), "groupList", names));
        }
        return map("dateList", new ArrayList<String>(dates), "roleAllList", list);
    }

    /** The filter lists: the scenes' distinct values of a field, under their first character. */
    private List<Object> index(Req r, String field) {
        Map<String, TreeSet<String>> index = new TreeMap<String, TreeSet<String>>();
        for (Map<String, String> v : s.crew(r.get("crewId")).views) {
            if (!isEmpty(v.get(field))) {
                group(index, v.get(field).substring(0, 1).toUpperCase(), TreeSet::new).add(v.get(field));
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, TreeSet<String>> e : index.entrySet()) {
            list.add(map("charactor", e.getKey(), "charactorList", new ArrayList<String>(e.getValue())));
        }
        return list;
    }

    /** RoleAllName: the roles by type. */
    private Object roleNameList(Req r) {
        Map<String, TreeSet<String>> types = new LinkedHashMap<String, TreeSet<String>>();
        for (Map<String, String> v : s.crew(r.get("crewId")).views) {
            for (Map.Entry<String, String> role : roles(v).entrySet()) {
                group(types, role.getValue(), TreeSet::new).add(role.getKey());
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, TreeSet<String>> e : types.entrySet()) {
            list.add(map("roleType", e.getKey(), "roleList", new ArrayList<String>(e.getValue())));
        }
        return map("roleAllList", list);
    }

    /** A scene's roles by name, with their type; a role's viewRoleId is its name. */
    private static Map<String, String> roles(Map<String, String> v) {
        Map<String, String> roles = new LinkedHashMap<String, String>();
        String[][] types = {{"majorRoleNames", "主要演员"}, {"guestRoleNames", "特约演员"}, {"massRoleNames", "群众演员"}};
        for (String[] type : types) {
            for (String name : String.valueOf(v.get(type[0])).split(",")) {
                if (!name.trim().isEmpty() && !"null".equals(name)) {
                    roles.put(name.trim(), type[1]);
                }
            }
        }
        return roles;
    }

    // Shoot progress: counts over the crew's scenes; shootStatus 2 is shot.

    /** Scene counts and pages of the scenes that pass the filter, as ViewStatisticInfoBean and TotalShootProgressBean name them. */
    private static Map<String, Object> stat(List<Map<String, String>> views) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        String[][] kinds = {{"atmosphereName", "日", "day"}, {"atmosphereName", "夜", "night"}, {"site", "内", "inside"},
                {"site", "外", "outside"}, {"viewType", "文戏", "literate"}, {"viewType", "武戏", "kungFu"}};
        int total = 0, shot = 0;
        double pages = 0, shotPages = 0;
        for (String[] k : kinds) {
            m.put(k[2] + "ViewCount", 0);
            m.put("shooted" + Character.toUpperCase(k[2].charAt(0)) + k[2].substring(1) + "ViewCount", 0);
        }
        for (Map<String, String> v : views) {
            boolean done = "2".equals(v.get("shootStatus"));
            total++;
            shot += done ? 1 : 0;
            pages += number(v.get("pageCount"));
            shotPages += done ? number(v.get("pageCount")) : 0;
            for (String[] k : kinds) {
                if (k[1].equals(v.get(k[0]))) {
                    m.put(k[2] + "ViewCount", (Integer) m.get(k[2] + "ViewCount") + 1);
                    String key = "shooted" + Character.toUpperCase(k[2].charAt(0)) + k[2].substring(1) + "ViewCount";
                    m.put(key, (Integer) m.get(key) + (done ? 1 : 0));
                }
            }
        }
        m.putAll(map("totalViewCount", total, "shootedViewCount", shot, "totalPageCount", String.valueOf(pages),
                "shootedPageCount", shotPages));
        return m;
    }

    /** TotalShootProgressBean: the whole script, the shoot days and each episode. */
    private Object viewStatisticInfo(Req r) {
        List<Map<String, String>> views = s.crew(r.get("crewId")).views;
        Map<String, Object> m = stat(views);
        TreeSet<String> days = new TreeSet<String>(), shotDays = new TreeSet<String>();
        Map<String, List<Map<String, String>>> series = new TreeMap<String, List<Map<String, String>>>();
        double shotPages = (Double) m.get("shootedPageCount");
        for (Map<String, String> v : views) {
            group(series, v.get("seriesNo"), ArrayList::new).add(v);
            if (!isEmpty(v.get("shootDate"))) {
                days.add(v.get("shootDate"));
                if ("2".equals(v.get("shootStatus"))) {
                    shotDays.add(v.get("shootDate"));
                }
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, List<Map<String, String>>> e : series.entrySet()) {
            Map<String, Object> st = stat(e.getValue());
            list.add(map("seriesNo", e.getKey(), "totalViewCount", st.get("totalViewCount"),
                    "finishedViewCount", st.get("shootedViewCount"),
                    "unFinishedViewCount", (Integer) st.get("totalViewCount") - (Integer) st.get("shootedViewCount"),
                    "totalPageCount", number((String) st.get("totalPageCount"))));
        }
        double pages = number((String) m.get("totalPageCount"));
        int left = days.size() - shotDays.size();
        m.putAll(map("allViews", m.get("totalViewCount"), "shootedViews", m.get("shootedViewCount"),
                "allShootDays", days.size(), "shootedDays", shotDays.size(), "beforeDays", left,
                "planDayPageCount", days.isEmpty() ? 0 : pages / days.size(),
                "actualDayPageCount", shotDays.isEmpty() ? 0 : shotPages / shotDays.size(),
                "needDayPageCount", left <= 0 ? 0 : (pages - shotPages) / left, "seriesViewStatisticInfo", list));
        return m;
    }

    /** ShootScheduleAddressBean: each place with its scenes and pages; a place's id is its name. */
    private Object shootStatisticInfo(Req r) {
        Map<String, List<Map<String, String>>> places = new TreeMap<String, List<Map<String, String>>>();
        for (Map<String, String> v : s.crew(r.get("crewId")).views) {
            if (!isEmpty(v.get("shootLocation"))) {
                group(places, v.get("shootLocation"), ArrayList::new).add(v);
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, List<Map<String, String>>> e : places.entrySet()) {
            Map<String, Object> st = stat(e.getValue());
            list.add(map("shootLocation", e.getKey(), "shootLocationId", e.getKey(), "totalViewCount", st.get("totalViewCount"),
                    "shootedViewCount", st.get("shootedViewCount"), "totalPageNum", st.get("totalPageCount"),
                    "shootedPageNum", String.valueOf(st.get("shootedPageCount"))));
        }
        return map("shootLocationStatisticList", list);
    }

    /** viewInfoFacadeBean: one page of the scenes of an episode, a place or a role, shot (1) or not (0). */
    private Object viewList(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, String> v : s.crew(r.get("crewId")).views) {
            if ("2".equals(v.get("shootStatus")) == "1".equals(r.get("shootStatus"))
                    && (isEmpty(r.get("seriesNo")) || r.get("seriesNo").equals(v.get("seriesNo")))
                    && (isEmpty(r.get("shootLocationId")) || r.get("shootLocationId").equals(v.get("shootLocation")))
                    && (isEmpty(r.get("viewRoleId")) || roles(v).containsKey(r.get("viewRoleId")))) {
                list.add(map("seriesNo", v.get("seriesNo"), "viewNo", v.get("viewNo"), "viewLocation", v.getOrDefault("location", ""),
                        "atmosphereName", v.getOrDefault("atmosphereName", ""), "site", v.getOrDefault("site", ""),
                        "pageCount", v.getOrDefault("pageCount", ""), "mainContent", v.getOrDefault("mainContent", ""),
                        "remark", v.getOrDefault("remark", ""), "shootDates", v.get("shootDate"),
                        "mainRoleNames", v.getOrDefault("majorRoleNames", ""), "guestRoleNames", v.getOrDefault("guestRoleNames", ""),
                        "massRoleNames", v.getOrDefault("massRoleNames", ""), "viewType", v.get("viewType"),
                        "clothesNames", v.getOrDefault("clothesNames", ""), "makeupNames", v.getOrDefault("makeupNames", ""),
                        "propNames", v.getOrDefault("propNames", ""), "specialPropNames", v.getOrDefault("specialPropNames", "")));
            }
        }
        Map<String, Object> page = s.page(list, r, "viewList");
        return page;
    }

    /** ConcernRoleBean for each role of the type (1 major, 2 guest) whose name holds roleName. */
    private List<Object> roleList(Req r, String type) {
        Map<String, List<Map<String, String>>> byRole = new TreeMap<String, List<Map<String, String>>>();
        for (Map<String, String> v : s.crew(r.get("crewId")).views) {
            for (Map.Entry<String, String> role : roles(v).entrySet()) {
                if (role.getValue().equals(type) && (isEmpty(r.get("roleName")) || role.getKey().contains(r.get("roleName")))) {
                    group(byRole, role.getKey(), ArrayList::new).add(v);
                }
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, List<Map<String, String>>> e : byRole.entrySet()) {
            Map<String, Object> st = stat(e.getValue());
            Map<String, String> actor = s.crew(r.get("crewId")).actors.getOrDefault(e.getKey(), new HashMap<String, String>());
            list.add(map("viewRoleName", e.getKey(), "viewRoleId", e.getKey(), "viewRoleType", "主要演员".equals(type) ? "1" : "2",
                    "actorName", actor.getOrDefault("actorName", ""),
                    "shortName", e.getKey(), "crewId", r.get("crewId"), "finishedViewCount", st.get("shootedViewCount"),
                    "totalViewCount", st.get("totalViewCount"), "viewRoleCount", String.valueOf(st.get("totalViewCount")),
                    "totalPageCount", st.get("totalPageCount"), "finishedPageCount", String.valueOf(st.get("shootedPageCount"))));
        }
        return list;
    }

    private Object roleInfoAndShootStat(Req r) {
        List<Object> list = roleList(r, "2".equals(r.get("viewRoleType")) ? "特约演员" : "主要演员");
        return s.page(list, r, "viewRoleList");
    }

    private Object allRoleInfo(Req r) {
        return map("majorRoleList", roleList(r, "主要演员"), "guestRoleList", roleList(r, "特约演员"));
    }

    /** AcotrShootScheduDetailBean: a role's counts and its planned scenes per month and day. */
    private Object roleShootDetail(Req r) {
        String role = r.get("viewRoleId");
        List<Map<String, String>> views = new ArrayList<Map<String, String>>();
        Map<String, Map<String, Integer>> months = new TreeMap<String, Map<String, Integer>>();
        for (Map<String, String> v : s.crew(r.get("crewId")).views) {
            if (roles(v).containsKey(role)) {
                views.add(v);
                if (!isEmpty(v.get("shootDate"))) {
                    Map<String, Integer> days = group(months, v.get("shootDate").substring(0, 7), TreeMap::new);
                    String day = v.get("shootDate").substring(8);
                    days.put(day, days.containsKey(day) ? days.get(day) + 1 : 1);
                }
            }
        }
        if (views.isEmpty()) {
            throw new Fail("角色不存在");
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, Map<String, Integer>> m : months.entrySet()) {
            List<Object> days = new ArrayList<Object>();
            for (Map.Entry<String, Integer> d : m.getValue().entrySet()) {
                days.add(map("day", d.getKey(), "viewCount", d.getValue()));
            }
            list.add(map("month", m.getKey(), "dayGroupViewCountList", days));
        }
        Map<String, String> actor = s.crew(r.get("crewId")).actors.getOrDefault(role, new HashMap<String, String>());
        return map("viewRoleInfo", map("viewRoleName", role, "viewRoleId", role, "shortName", role,
                "actorName", actor.getOrDefault("actorName", ""), "enterDate", actor.getOrDefault("enterDate", "")),
                "viewStatisticInfo", stat(views), "monthGroupViewCountList", list);
    }

    // Cut (剪辑): the crew's minutes per episode and fine-cut rate, against the shot pages

    private double[] cut(Req r) {
        String crewId = s.crew(r.get("crewId")).crewId;
        if (!cuts.containsKey(crewId)) {
            cuts.put(crewId, new double[]{0, 0});
        }
        return cuts.get(crewId);
    }

    /** MontageBean: rough cut counts every episode of the script, fine cut that share of it. */
    private Object cutViewStatistic(Req r) {
        double[] cut = cut(r);
        TreeSet<String> series = new TreeSet<String>();
        for (Map<String, String> v : s.crew(r.get("crewId")).views) {
            series.add(v.get("seriesNo"));
        }
        Map<String, Object> st = stat(s.crew(r.get("crewId")).views);
        return map("lengthPerSet", cut[0], "cutRate", cut[1], "expectCrudeCutSeriesnos", (double) series.size(),
                "expectCarefulCutSeriesnos", series.size() * cut[1], "maxExpectCutMinutes", series.size() * cut[0],
                "maxCarefulCutMinutes", series.size() * cut[0] * cut[1], "totalCutMinutes", 0.0,
                "viewTotalPageCount", number((String) st.get("totalPageCount")), "finalShootPage", st.get("shootedPageCount"),
                "finalCutPage", 0.0, "maxFinishCutviewCount", 0.0, "flag", true);
    }

    private Object updateCrewCutInfo(Req r) {
        double[] cut = cut(r);
        try {
            cut[0] = Double.parseDouble(r.get("lengthPerSet"));
            cut[1] = Double.parseDouble(r.get("cutRate"));
        } catch (RuntimeException e) {
            throw new Fail("请输入数字");
        }
        return null;
    }

    /** QueryCutViewStatisticBean: its numbers as strings. */
    private Object queryCutViewStatistic(Req r) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) cutViewStatistic(r)).entrySet()) {
            m.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return m;
    }

    // Later stage: work plans under the types, with their actual completions (items)

    private Map<String, Map<String, Object>> lateStage(Req r) {
        String crewId = s.crew(r.get("crewId")).crewId;
        if (!lateStage.containsKey(crewId)) {
            Map<String, Map<String, Object>> infos = new LinkedHashMap<String, Map<String, Object>>();
            for (String type : LATE_STAGE_TYPES) {
                Map<String, Object> t = map("infoId", newId(), "name", type);
                infos.put((String) t.get("infoId"), t);
            }
            lateStage.put(crewId, infos);
        }
        return lateStage.get(crewId);
    }

    /** The plan named by infoId, not a type. */
    private Map<String, Object> plan(Req r) {
        Map<String, Object> plan = lateStage(r).get(r.get("infoId"));
        if (plan == null || plan.get("pid") == null) {
            throw new Fail("该工作计划不存在");
        }
        return plan;
    }

    /** LaterStageLeftDateBean: the types with their plans, and the gantt: each day flagged black for a planned plan, red for one with an actual completion. */
    @SuppressWarnings("unchecked")
    private Object lateStageList(Req r) {
        List<Object> infos = new ArrayList<Object>();
        TreeMap<String, List<Object>> flags = new TreeMap<String, List<Object>>();
        for (Map<String, Object> type : lateStage(r).values()) {
            if (type.get("pid") != null) {
                continue;
            }
            List<Object> children = new ArrayList<Object>();
            for (Map<String, Object> plan : lateStage(r).values()) {
                if (type.get("infoId").equals(plan.get("pid"))) {
                    children.add(map("infoId", plan.get("infoId"), "name", plan.get("name")));
                    for (String day : days((String) plan.get("startTime"), (String) plan.get("endTime"))) {
                        group(flags, day, ArrayList::new).add(map("infoId", plan.get("infoId"), "black", true, "red", false));
                    }
                    for (Map<String, Object> item : (List<Map<String, Object>>) plan.get("items")) {
                        for (String day : days((String) item.get("startTime"), (String) item.get("endTime"))) {
                            group(flags, day, ArrayList::new).add(map("infoId", plan.get("infoId"), "black", false, "red", true));
                        }
                    }
                }
            }
            infos.add(map("infoId", type.get("infoId"), "name", type.get("name"), "children", children));
        }
        List<Object> span = new ArrayList<Object>(), ids = new ArrayList<Object>();
        Map<String, List<String>> months = new LinkedHashMap<String, List<String>>();
        for (String day : flags.isEmpty() ? new ArrayList<String>() : days(flags.firstKey(), flags.lastKey())) {
            group(months, day.substring(0, 7), ArrayList::new).add(day.substring(8));
            ids.add(map("date", day, "infos", flags.containsKey(day) ? flags.get(day) : new ArrayList<Object>()));
        }
        for (Map.Entry<String, List<String>> m : months.entrySet()) {
            span.add(map("month", m.getKey(), "days", m.getValue()));
        }
        return map("infos", infos, "ganter", map("lateStageTimeSpan", span, "lateStageTimeInfoIds", ids));
    }

    private Object lateStageInfo(Req r) {
        return plan(r);
    }

    /** Saves a plan: with infoId an edit, else a new one under the type pid. */
    private Object lateStageUpdate(Req r) {
        if (isEmpty(r.get("name"))) {
            throw new Fail("内容不能为空");
        }
        Map<String, Object> plan;
        if (isEmpty(r.get("infoId"))) {
            Map<String, Object> type = lateStage(r).get(r.get("pid"));
            if (type == null || type.get("pid") != null) {
                throw new Fail("类型不存在");
            }
            plan = map("infoId", newId(), "pid", type.get("infoId"), "rate", 0, "items", new ArrayList<Object>());
            lateStage(r).put((String) plan.get("infoId"), plan);
        } else {
            plan = plan(r);
        }
        for (String key : Arrays.asList("name", "leader", "phone", "days", "workload", "description")) {
            plan.put(key, r.get(key));
        }
        plan.put("startTime", date(r.get("startTime")));
        plan.put("endTime", date(r.get("endTime")));
        return map("infoId", plan.get("infoId"));
    }

    private Object lateStageRate(Req r) {
        int rate = BackendServer.num(r.get("rate"), -1);
        if (rate < 0 || rate > 100) {
            throw new Fail("进度应在0到100之间");
        }
        Map<String, Object> plan = plan(r);
        plan.put("rate", rate);
        return map("infoId", plan.get("infoId"));
    }

    @SuppressWarnings("unchecked")
    private Object lateStageDelete(Req r) {
        Map<String, Object> plan = plan(r);
        for (Map<String, Object> item : (List<Map<String, Object>>) plan.get("items")) {
            s.deletePack(item.get("attpackId"));
        }
        lateStage(r).remove(plan.get("infoId"));
        return null;
    }

    /** Saves an actual completion of the plan infoId: with itemId an edit, else a new one with its own attachment pack. */
    @SuppressWarnings("unchecked")
    private Object lateStageItem(Req r) {
        if (isEmpty(r.get("name"))) {
            throw new Fail("内容不能为空");
        }
        Map<String, Object> item = null;
        if (isEmpty(r.get("itemId"))) {
            item = map("itemId", newId(), "infoId", plan(r).get("infoId"), "attpackId", newId());
            ((List<Object>) plan(r).get("items")).add(item);
        } else {
            for (Map<String, Object> plan : lateStage(r).values()) {
                for (Map<String, Object> i : plan.get("items") == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) plan.get("items")) {
                    item = r.get("itemId").equals(i.get("itemId")) ? i : item;
                }
            }
            if (item == null) {
                throw new Fail("该完成情况不存在");
            }
        }
        for (String key : Arrays.asList("name", "workload", "note")) {
            item.put(key, r.get(key));
        }
        item.put("startTime", date(r.get("startTime")));
        item.put("endTime", date(r.get("endTime")));
        return map("itemId", item.get("itemId"), "attpackId", item.get("attpackId"));
    }

    @SuppressWarnings("unchecked")
    private Object lateStageDeleteItems(Req r) {
        List<String> ids = Arrays.asList(String.valueOf(r.get("itemIds")).split(","));
        for (Map<String, Object> plan : lateStage(r).values()) {
            if (plan.get("items") != null) {
                for (Map<String, Object> item : new ArrayList<Map<String, Object>>((List<Map<String, Object>>) plan.get("items"))) {
                    if (ids.contains(item.get("itemId"))) {
                        ((List<Object>) plan.get("items")).remove(item);
                        s.deletePack(item.get("attpackId"));
                    }
                }
            }
        }
        return null;
    }

    // Helpers

    private static <T> T group(Map<String, T> m, String key, Supplier<T> make) {
        if (!m.containsKey(key)) {
            m.put(key, make.get());
        }
        return m.get(key);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String join(String list, String item) {
        return isEmpty(item) || Arrays.asList(list.split(",")).contains(item) ? list : list.isEmpty() ? item : list + "," + item;
    }

    /** yyyy/MM/dd as the app posts it, kept as yyyy-MM-dd as it shows it. */
    private static String date(String posted) {
        return posted == null ? "" : posted.replace('/', '-');
    }

    /** The days from start to end, as yyyy-MM-dd; none when either is missing. */
    private static List<String> days(String start, String end) {
        List<String> days = new ArrayList<String>();
        if (isEmpty(start) || isEmpty(end)) {
            return days;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(num(start, 0, 4), num(start, 5, 7) - 1, num(start, 8, 10));
        for (int i = 0; i < 1000; i++) {
            String day = String.format("%tF", c);
            if (day.compareTo(end) > 0) {
                break;
            }
            days.add(day);
            c.add(Calendar.DATE, 1);
        }
        return days;
    }

    private static int num(String s, int from, int to) {
        return BackendServer.num(s.length() >= to ? s.substring(from, to) : "", 1);
    }
}
