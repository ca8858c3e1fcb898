// Stand-in for the app's backend: the makeup (梳化: makeupInfoFacade), costume (服装: clothingInfoFacade),
// pick-up photo (接戏照片) and storyboard (分镜: storybordFacade) paths, answered from what the app posted
// and from the crew's scenes (Crew.views; a role's viewRoleId is its name). No screen adds storyboards:
// they come from the web side, into STORYBOARDS.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import static server.BackendServer.isEmpty;
import static server.BackendServer.map;
import static server.BackendServer.newId;
import static server.BackendServer.num;

class MakeupRoutes {

    /** A makeup (kind MAKEUP) or a costume (kind CLOTHING) of a role: its number, its scenes and its pictures. */
    static class Look {
        final String id = newId(), attpackId = newId();
        final long createTime = System.currentTimeMillis();
        String crewId, kind, role, explain, extra;
        int no;
        final Set<String> views = new LinkedHashSet<String>();
    }

    /** The pick-up photos of one scene. */
    static class Pickup {
        final String id = newId(), attpackId = newId();
        String crewId, viewId, shotDate;
    }

    static final String MAKEUP = "makeupAuth", CLOTHING = "clothing", PICKUP = "livePhotos";

    /** Storyboard shots by crewId, as the web side puts them: seriesViewNo, lensNo, timeLength, sceneType, shootMethod, angle, voice, content, remark, pictures (addresses). */
    static final Map<String, List<Map<String, Object>>> STORYBOARDS = new HashMap<String, List<Map<String, Object>>>();

    private final BackendServer s;
    private final Map<String, Look> looks = new LinkedHashMap<String, Look>();
    private final Map<String, Pickup> pickups = new LinkedHashMap<String, Pickup>();
    /** Pictures by attpackId: id, address, name, note. */
    private final Map<String, List<Map<String, Object>>> packs = new HashMap<String, List<Map<String, Object>>>();

    private MakeupRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        MakeupRoutes m = new MakeupRoutes(s);
        Map<String, BackendServer.Handler> r = s.routes;
        String mk = "/interface/makeupInfoFacade/", cl = "/interface/clothingInfoFacade/", sb = "/interface/storybordFacade/";
        r.put(mk + "queryViewActorList", q -> m.roleList(q, MAKEUP, "viewActorList"));
        r.put(cl + "queryViewRoleList", q -> m.roleList(q, CLOTHING, "viewRoleList"));
        r.put(mk + "queryActorInfoById", q -> m.actorInfo(q, MAKEUP));
        r.put(cl + "queryActorInfoById", q -> m.actorInfo(q, CLOTHING));
        r.put(mk + "saveActorInfo", m::saveActor);
        r.put(mk + "uploadMakeup", q -> m.saveLook(q, MAKEUP));
        r.put(cl + "saveClothingInfo", q -> m.saveLook(q, CLOTHING));
        r.put(mk + "queryAttachmentList", q -> m.lookInfo(q, MAKEUP));
        r.put(cl + "queryAttachmentList", q -> m.lookInfo(q, CLOTHING));
        r.put(mk + "deleteMakeUpInfo", q -> m.deleteLook(q, MAKEUP));
        r.put(cl + "deleteClothingInfo", q -> m.deleteLook(q, CLOTHING));
        r.put(mk + "uploadMakeupPicture", m::upload);
        r.put(cl + "uploadClothingPicture", m::upload);
        r.put(mk + "deleteMakeupPicture", q -> m.deletePicture(q, q.get("pictureId")));
        r.put(mk + "queryViewListAndIsMakeup", q -> m.lookViews(q, MAKEUP));
        r.put(cl + "queryViewListAndIsClothing", q -> m.lookViews(q, CLOTHING));
        r.put(mk + "saveMakeUpView", q -> m.saveLookViews(q, MAKEUP));
        r.put(cl + "saveClothingView", q -> m.saveLookViews(q, CLOTHING));
        r.put(mk + "queryViewAndMakeupList", q -> m.sceneTable(q, MAKEUP));
        r.put(cl + "queryViewAndClothingList", q -> m.sceneTable(q, CLOTHING));
        r.put(mk + "queryViewFilterDto", m::viewFilter);
        r.put(mk + "obtainPickupInfoList", m::pickupList);
        r.put(mk + "obtainPickupDetails", m::pickupDetail);
        r.put(mk + "savePickupInfo", m::savePickup);
        r.put(mk + "uploadPickupPicture", m::upload);
        r.put(mk + "deletePickUpInfo", q -> m.deletePicture(q, q.get("attachmentId")));
        r.put(mk + "updatePicRemark", m::updatePicRemark);
        r.put(sb + "obtainStorybordist", m::storyboardList);
        r.put(sb + "obtainStorybordInfo", q -> m.storyboard(q, 0));
        r.put(sb + "obtainNearStorybordInfo", q -> m.storyboard(q, num(q.get("type"), 1)));
        r.put(sb + "/loadCodeTable", m::codeTable);
    }

    // Roles and their actors

    /** One page of the crew's roles with their actors and how many of their scenes have a look of the kind. */
    private Object roleList(Req r, String kind, String name) {
        Crew c = crew(r, null);
        List<Object> rows = new ArrayList<Object>();
        for (String role : roles(c).keySet()) {
            Map<String, Object> row = counts(c, role, kind);
            row.putAll(map("actorId", actor(c, role).get("actorId"), "actorName", actor(c, role).get("actorName"),
                    "viewRoleId", role, "viewRoleName", role, "shortName", role));
            rows.add(row);
        }
        paged(r);
        Map<String, Object> page = s.page(rows, r, name);
        page.putAll(map("pageNo", num(r.get("pageNo"), 1), "totalCount", rows.size()));
        return page;
    }

    /** MakeUpListDetailBean / ClothesListDetailBean: the role's actor with its makeups or costumes. */
    private Object actorInfo(Req r, String kind) {
        Crew c = crew(r, null);
        String role = r.get("viewRoleId");
        Map<String, Object> info = new LinkedHashMap<String, Object>(actor(c, role));
        info.putAll(counts(c, role, kind));
        List<Object> list = new ArrayList<Object>();
        int next = 1;
        for (Look l : looks(c, kind, role)) {
            next = Math.max(next, l.no + 1);
            List<Map<String, Object>> pics = packs.get(l.attpackId);
            String latest = pics.isEmpty() ? null : s.url(r, (String) pics.get(pics.size() - 1).get("address"));
            list.add(map(MAKEUP.equals(kind) ? "makeupId" : "clothingId", l.id, MAKEUP.equals(kind) ? "makeName" : "clothingNo", l.no,
                    "roleName", role, MAKEUP.equals(kind) ? "makeExplain" : "clothingExplain", l.explain,
                    "pictureCount", pics.size(), "hdStorePath", latest, "sdStorePath", latest, "viewSum", l.views.size()));
        }
        info.putAll(map("crewId", c.crewId, "viewRoleId", role, "viewRoleName", role, "shortName", role, "NewMakeNumber", next,
                MAKEUP.equals(kind) ? "makeupList" : "clothingList", list));
        return map("actorInfo", Collections.singletonList(info));
    }

    private Object saveActor(Req r) {
        Crew c = crew(r, null);
        Map<String, String> actor = actor(c, r.get("viewRoleId"));
        for (String key : Arrays.asList("actorName", "sex", "age", "height", "headSize", "size", "bust", "waistline",
                "hipline", "shoeSize", "remark")) {
            actor.put(key, r.get(key));
        }
        return null;
    }

    // Makeups and costumes

    /** Adds a look to viewRoleId, or with its id edits it; the number, unique among the role's looks, is the next one if not given. */
    private Object saveLook(Req r, String kind) {
        boolean makeup = MAKEUP.equals(kind);
        Crew c = crew(r, kind);
        String id = r.get(makeup ? "makeupId" : "clothingId");
        Look l = isEmpty(id) ? new Look() : look(id, c, kind);
        String role = isBlank(r.get("viewRoleId")) ? l.role : r.get("viewRoleId");
        actor(c, role);
        String no = r.get(makeup ? "makeNumber" : "clothingNo");
        int number = num(no, -1);
        if (isBlank(no)) {
            number = l.role != null ? l.no : 1;
            for (Look other : looks(c, kind, role)) {
                number = l.role != null ? number : Math.max(number, other.no + 1);
            }
        } else if (number < 1) {
            throw new Fail(makeup ? "妆号须为正整数" : "服装号须为正整数");
        }
        for (Look other : looks(c, kind, role)) {
            if (other != l && other.no == number) {
                throw new Fail(role + "已有第" + number + (makeup ? "妆" : "套服装"));
            }
        }
        l.crewId = c.crewId;
        l.kind = kind;
        l.role = role;
        l.no = number;
        l.explain = r.get(makeup ? "makeExplain" : "clothingExplain");
        l.extra = r.get(makeup ? "makeTime" : "clothingNum");
        looks.put(l.id, l);
        packs.putIfAbsent(l.attpackId, new ArrayList<Map<String, Object>>());
        return map("idsMap", map(makeup ? "makeupId" : "clothingId", l.id, "packetId", l.attpackId));
    }

    /** MakeUpDetailBean: the look with its pictures. */
    private Object lookInfo(Req r, String kind) {
        boolean makeup = MAKEUP.equals(kind);
        Crew c = crew(r, null);
        Look l = look(r.get(makeup ? "makeupId" : "clothingId"), c, kind);
        Map<String, Object> info = map("id", l.id, makeup ? "makeNo" : "clothingNo", l.no, "attpackId", l.attpackId,
                makeup ? "makeExplain" : "clothingExplain", l.explain, makeup ? "makeTime" : "clothingNum", l.extra,
                "crewId", l.crewId, "createTime", l.createTime, "viewRoleId", l.role, "actorId", actor(c, l.role).get("actorId"));
        List<Object> pictures = new ArrayList<Object>();
        for (Map<String, Object> p : packs.get(l.attpackId)) {
            String url = s.url(r, (String) p.get("address"));
            pictures.add(map("id", p.get("id"), "attpackId", l.attpackId, "crewId", l.crewId, "name", p.get("name"),
                    "suffix", ".jpg", "hdStorePath", url, "sdStorePath", url, "makeName", l.no));
        }
        return map("success", true, "message", "", makeup ? "makeUpInfo" : "clothingInfo", info, "attachmentList", pictures);
    }

    private Object deleteLook(Req r, String kind) {
        Crew c = crew(r, kind);
        Look l = look(r.get(MAKEUP.equals(kind) ? "makeupId" : "clothingId"), c, kind);
        looks.remove(l.id);
        packs.remove(l.attpackId);
        return null;
    }

    /** MakeUpScenarioListBean1: the role's scenes that pass the filter; screening 1 all, 2 the look's, 3 the look's and those without a look. */
    private Object lookViews(Req r, String kind) {
        Crew c = crew(r, null);
        String role = r.get("viewRoleId");
        Look current = looks.get(r.get(MAKEUP.equals(kind) ? "makeupId" : "clothingId"));
        List<Map<String, String>> scenes = roles(c).get(role);
        if (scenes == null) {
            throw new Fail("角色不存在");
        }
        int screening = num(r.get("screening"), 1), with = 0;
        List<Object> list = new ArrayList<Object>();
        for (Map<String, String> v : filter(scenes, r)) {
            List<Look> of = lookOf(c, kind, role, v.get("viewId"));
            with += of.isEmpty() ? 0 : 1;
            boolean mine = current != null && current.views.contains(v.get("viewId"));
            if (screening == 1 || mine || screening == 3 && of.isEmpty()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(v);
                row.putAll(map("seriesNo", num(v.get("seriesNo"), 0), "pageCount", number(v.get("pageCount")),
                        "majorView", v.get("location"), "exists", mine ? 1 : 0, "shootStatus", num(v.get("shootStatus"), 0),
                        MAKEUP.equals(kind) ? "makeNo" : "clothingNo", nos(of)));
                list.add(row);
            }
        }
        int count = filter(scenes, r).size();
        return map("count", count, "isViewSum", with, "notViewSum", count - with, "pageNo", 1, "pageCount", 1,
                "totalCount", list.size(), "resultList", list);
    }

    /** Sets the look's scenes to viewIds. */
    private Object saveLookViews(Req r, String kind) {
        Crew c = crew(r, kind);
        Look l = look(r.get(MAKEUP.equals(kind) ? "makeupId" : "clothingId"), c, kind);
        Set<String> ids = new LinkedHashSet<String>();
        for (String id : String.valueOf(r.get("viewIds")).split(",")) {
            if (!id.trim().isEmpty() && !"null".equals(id)) {
                view(c, id.trim());
                ids.add(id.trim());
            }
        }
        l.views.clear();
        l.views.addAll(ids);
        return null;
    }

    /** MakeupScenarioBean: one page of the crew's scenes with each role's makeups, costumes and pick-up scene. */
    private Object sceneTable(Req r, String kind) {
        Crew c = crew(r, null);
        List<String> wanted = list(r.get("roles"));
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, String> v : filter(sorted(c.views), r)) {
            List<Object> roleList = new ArrayList<Object>();
            for (String role : roleNames(v)) {
                if (wanted.isEmpty() || wanted.contains(role)) {
                    List<Object> makeups = new ArrayList<Object>(), clothes = new ArrayList<Object>();
                    for (Look l : lookOf(c, MAKEUP, role, v.get("viewId"))) {
                        makeups.add(map("makeId", l.id, "makeNo", String.valueOf(l.no)));
                    }
                    for (Look l : lookOf(c, CLOTHING, role, v.get("viewId"))) {
                        clothes.add(map("clothingId", l.id, "clothingNo", String.valueOf(l.no)));
                    }
                    Map<String, String> pick = pickScene(c, role, v);
                    roleList.add(map("viewRoleId", role, "viewRoleName", role, "makeIdAndNo", makeups, "clothingIdAndNo", clothes,
                            "pickSeriesNo", pick == null ? null : pick.get("seriesNo"), "pickViewNo", pick == null ? null : pick.get("viewNo"),
                            "pickViewId", pick == null ? null : pick.get("viewId")));
                }
            }
            if (!roleList.isEmpty()) {
                rows.add(map("seriesNo", v.get("seriesNo"), "viewNo", v.get("viewNo"), "location", v.get("location"),
                        "mainContent", v.get("mainContent"), "roleList", roleList));
            }
        }
        paged(r);
        return s.page(rows, r, "resultList");
    }

    /** The role's nearest scene before v that has pick-up photos. */
    private Map<String, String> pickScene(Crew c, String role, Map<String, String> v) {
        Map<String, String> found = null;
        for (Map<String, String> other : sorted(roles(c).get(role))) {
            if (order().compare(other, v) >= 0) {
                break;
            }
            for (Pickup p : pickups.values()) {
                found = p.crewId.equals(c.crewId) && p.viewId.equals(other.get("viewId")) ? other : found;
            }
        }
        return found;
    }

    /** ViewFilterBean: the sites, special reminders, atmospheres and shooting places of the crew's scenes. */
    private Object viewFilter(Req r) {
        Crew c = crew(r, null);
        Set<String> sites = new TreeSet<String>(), reminds = new TreeSet<String>(), atmospheres = new TreeSet<String>();
        Map<String, Set<String>> places = new TreeMap<String, Set<String>>();
        for (Map<String, String> v : c.views) {
            add(sites, v.get("site"));
            add(reminds, v.get("specialRemind"));
            add(atmospheres, v.get("atmosphereName"));
            if (!isEmpty(v.get("shootLocation"))) {
                places.computeIfAbsent(v.get("shootLocation").substring(0, 1), k -> new TreeSet<String>()).add(v.get("shootLocation"));
            }
        }
        List<Object> atmosphereList = new ArrayList<Object>(), placeList = new ArrayList<Object>();
        for (String a : atmospheres) {
            atmosphereList.add(map("id", a, "value", a));
        }
        for (Map.Entry<String, Set<String>> e : places.entrySet()) {
            List<Object> names = new ArrayList<Object>();
            for (String place : e.getValue()) {
                names.add(map("id", place, "name", place));
            }
            placeList.add(map("charactor", e.getKey(), "charactorList", names));
        }
        return map("viewFilterDto", Collections.singletonList(map("siteList", new ArrayList<String>(sites),
                "specialRemindList", new ArrayList<String>(reminds), "atmosphereList", atmosphereList, "shootLocationList", placeList)));
    }

    // Pick-up photos

    /** AfterPlayShoowBean: one page of the crew's pick-up records whose shot date, scene and a photo's remark pass the filter. */
    private Object pickupList(Req r) {
        Crew c = crew(r, null);
        List<Map<String, String>> scenes = new ArrayList<Map<String, String>>();
        for (Pickup p : pickups.values()) {
            boolean remarked = isBlank(r.get("remark"));
            for (Map<String, Object> pic : packs.get(p.attpackId)) {
                remarked |= String.valueOf(pic.get("note")).contains(r.get("remark"));
            }
            if (p.crewId.equals(c.crewId) && remarked && between(p.shotDate, r.get("shootStartDate"), r.get("shootEndDate"))) {
                scenes.add(view(c, p.viewId));
            }
        }
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, String> v : filter(sorted(scenes), r)) {
            for (Pickup p : pickups.values()) {
                if (p.crewId.equals(c.crewId) && p.viewId.equals(v.get("viewId"))) {
                    rows.add(map("id", p.id, "viewId", v.get("viewId"), "seriesNo", v.get("seriesNo"), "viewNo", v.get("viewNo"),
                            "shotDate", p.shotDate, "noticeDate", v.get("shootDate"), "majorView", v.get("location"),
                            "majorViewId", v.get("location"), "mainContent", v.get("mainContent")));
                }
            }
        }
        paged(r);
        Map<String, Object> page = s.page(rows, r, "resultList");
        page.putAll(map("pageNo", num(r.get("pageNo"), 1), "totalCount", rows.size()));
        return page;
    }

    /** PickUpDetailBean for livePhotosId, else for the scene viewId; empty fields for a record not yet saved. */
    private Object pickupDetail(Req r) {
        Crew c = crew(r, null);
        Pickup p = pickups.get(r.get("livePhotosId"));
        for (Pickup other : pickups.values()) {
            p = p == null && other.crewId.equals(c.crewId) && other.viewId.equals(r.get("viewId")) ? other : p;
        }
        if (p == null || !p.crewId.equals(c.crewId)) {
            return map("pickupDetail", map("seriesNo", "", "viewNo", "", "shotDate", "", "picList", new ArrayList<Object>()));
        }
        Map<String, String> v = view(c, p.viewId);
        List<Object> pictures = new ArrayList<Object>();
        for (Map<String, Object> pic : packs.get(p.attpackId)) {
            pictures.add(map("attachmentId", pic.get("id"), "sdStorePath", pic.get("address"), "hdStorePath", pic.get("address"),
                    "name", pic.get("name"), "note", pic.get("note"), "suffix", ".jpg"));
        }
        return map("pickupDetail", map("id", p.id, "viewId", p.viewId, "attpackId", p.attpackId, "majorView", v.get("location"),
                "seriesNo", v.get("seriesNo"), "viewNo", v.get("viewNo"), "shootLocation", v.get("shootLocation"),
                "mainContent", v.get("mainContent"), "shotDate", p.shotDate, "picList", pictures));
    }

    /** Adds the pick-up record of the scene seriesNo/viewNo, or with livePhotosId edits it; one record a scene. */
    private Object savePickup(Req r) {
        Crew c = crew(r, PICKUP);
        Pickup p = isEmpty(r.get("livePhotosId")) ? new Pickup() : pickups.get(r.get("livePhotosId"));
        if (p == null || p.crewId != null && !p.crewId.equals(c.crewId)) {
            throw new Fail("接戏照片不存在");
        }
        Map<String, String> scene = null;
        for (Map<String, String> v : c.views) {
            scene = v.get("seriesNo").equals(r.get("seriesNo")) && v.get("viewNo").equals(r.get("viewNo")) ? v : scene;
        }
        if (scene == null) {
            throw new Fail("请选择集场");
        }
        for (Pickup other : pickups.values()) {
            if (other != p && other.crewId.equals(c.crewId) && other.viewId.equals(scene.get("viewId"))) {
                throw new Fail("该场已有接戏照片");
            }
        }
        p.crewId = c.crewId;
        p.viewId = scene.get("viewId");
        p.shotDate = isEmpty(r.get("shotDate")) || "null".equals(r.get("shotDate")) ? "" : r.get("shotDate");
        pickups.put(p.id, p);
        packs.putIfAbsent(p.attpackId, new ArrayList<Map<String, Object>>());
        return map("livePhotosInfo", map("id", p.id, "attpackId", p.attpackId, "crewId", c.crewId, "viewId", p.viewId,
                "shotDate", millis(p.shotDate)));
    }

    private Object updatePicRemark(Req r) {
        String pack = pack(r.get("attachmentId"));
        owner(r, pack);
        for (Map<String, Object> p : packs.get(pack)) {
            if (p.get("id").equals(r.get("attachmentId"))) {
                p.put("note", r.get("remark"));
            }
        }
        return null;
    }

    // Pictures of looks and pick-up records

    /** AttachmentBean: keeps the file in the pack attpackId. */
    private Object upload(Req r) {
        Object owner = owner(r, r.get("attpackId"));
        byte[] file = r.files.get("file");
        if (file == null) {
            throw new Fail("请选择图片");
        }
        List<Map<String, Object>> pack = packs.get(r.get("attpackId"));
        String address = s.save("makeup", file), id = newId();
        String name = owner instanceof Pickup ? "接戏" + (pack.size() + 1) : ((Look) owner).role + ((Look) owner).no + "-" + (pack.size() + 1);
        pack.add(map("id", id, "address", address, "name", name));
        return map("attachmentId", id, "attpackId", r.get("attpackId"), "url", s.url(r, address), "pickUpName", name);
    }

    private Object deletePicture(Req r, String id) {
        String pack = pack(id);
        owner(r, pack);
        packs.get(pack).removeIf(p -> p.get("id").equals(id));
        return null;
    }

    /** The attpackId of the picture. */
    private String pack(String pictureId) {
        for (Map.Entry<String, List<Map<String, Object>>> e : packs.entrySet()) {
            for (Map<String, Object> p : e.getValue()) {
                if (p.get("id").equals(pictureId)) {
                    return e.getKey();
                }
            }
        }
        throw new Fail("图片不存在");
    }

    /** The look or pick-up record of the pack, in the crew, for one who may edit its area. */
    private Object owner(Req r, String attpackId) {
        Object owner = null;
        for (Look l : looks.values()) {
            owner = l.attpackId.equals(attpackId) ? l : owner;
        }
        for (Pickup p : pickups.values()) {
            owner = p.attpackId.equals(attpackId) ? p : owner;
        }
        String crewId = owner instanceof Look ? ((Look) owner).crewId : owner instanceof Pickup ? ((Pickup) owner).crewId : null;
        if (crewId == null || !crewId.equals(r.get("crewId"))) {
            throw new Fail("请先保存基本信息");
        }
        crew(r, owner instanceof Look ? ((Look) owner).kind : PICKUP);
        return owner;
    }

    // Storyboards

    /** StoryBoardBean: one page of the shots that pass the filter, grouped by scene. */
    private Object storyboardList(Req r) {
        Crew c = crew(r, null);
        Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
        for (Map<String, Object> b : storyboards(c)) {
            long length = ((Number) b.get("timeLength")).longValue();
            boolean pass = has(b, "seriesViewNo", r.get("seriesViewNo"), true) && has(b, "content", r.get("content"), false)
                    && has(b, "voice", r.get("voice"), false) && has(b, "remark", r.get("remark"), false);
            for (String key : Arrays.asList("sceneType", "shootMethod", "angle")) {
                pass &= in((String) b.get(key), r.get(key));
            }
            if (pass && length >= num(r.get("minTimeLength"), 0) && length <= num(r.get("maxTimeLength"), Integer.MAX_VALUE)) {
                List<?> pictures = (List<?>) b.get("pictures");
                String url = pictures.isEmpty() ? null : s.url(r, (String) pictures.get(0));
                groups.computeIfAbsent((String) b.get("seriesViewNo"), k -> new ArrayList<Object>()).add(map(
                        "storybordId", b.get("storybordId"), "lensNo", String.valueOf(b.get("lensNo")), "seriesViewNo", b.get("seriesViewNo"),
                        "attachmentSize", pictures.size(), "hdStorePath", url, "sdStorePath", url));
            }
        }
        List<Object> rows = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
            rows.add(map("seriesViewNo", e.getKey(), "seriesViewNoList", e.getValue()));
        }
        Map<String, Object> page = s.page(rows, r, "resultList");
        page.put("total", rows.size());
        return page;
    }

    /** StoryBoaryDetailBean of storybordId, or with step -1/1 of the shot before or after it. */
    private Object storyboard(Req r, int step) {
        Crew c = crew(r, null);
        List<Map<String, Object>> all = storyboards(c);
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            at = all.get(i).get("storybordId").equals(r.get("storybordId")) ? i : at;
        }
        if (at < 0) {
            throw new Fail("分镜不存在");
        }
        if (at + step < 0 || at + step >= all.size()) {
            return map("success", false, "message", step < 0 ? "已经是第一个分镜" : "已经是最后一个分镜");
        }
        Map<String, Object> b = new LinkedHashMap<String, Object>(all.get(at + step));
        List<Object> pictures = new ArrayList<Object>();
        for (Object address : (List<?>) b.remove("pictures")) {
            pictures.add(map("hdStorePath", s.url(r, (String) address), "sdStorePath", s.url(r, (String) address)));
        }
        b.put("crewId", c.crewId);
        return map("success", true, "storybordInfo", b, "attachmentList", pictures);
    }

    /** StoryboardScreenBean: the scene types, shooting methods and angles that the crew's shots use. */
    private Object codeTable(Req r) {
        Crew c = crew(r, null);
        Map<String, Object> codes = new LinkedHashMap<String, Object>();
        for (String key : Arrays.asList("sceneType", "shootMethod", "angle")) {
            Set<String> values = new TreeSet<String>();
            for (Map<String, Object> b : storyboards(c)) {
                add(values, (String) b.get(key));
            }
            List<Object> list = new ArrayList<Object>();
            for (String value : values) {
                list.add(map(key + "Id", value, "crewId", c.crewId, key, value));
            }
            codes.put(key + "List", list);
        }
        return codes;
    }

    private List<Map<String, Object>> storyboards(Crew c) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(STORYBOARDS.getOrDefault(c.crewId, Collections.<Map<String, Object>>emptyList()));
        list.sort(Comparator.<Map<String, Object>, String>comparing(b -> (String) b.get("seriesViewNo"))
                .thenComparingInt(b -> ((Number) b.get("lensNo")).intValue()));
        return list;
    }

    // Helpers

    /** The crew of a member; with an area (makeupAuth, clothing, livePhotos) one who may edit it. */
    private Crew crew(Req r, String auth) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        Member m = c.members.get(u.userId);
        if (m == null || m.status != 1) {
            throw new Fail("您还不是该剧组的成员");
        }
        if (auth != null && !m.auths.contains(auth)) {
            throw new Fail("您没有编辑" + (MAKEUP.equals(auth) ? "梳化" : CLOTHING.equals(auth) ? "服装" : "接戏照片") + "的权限");
        }
        return c;
    }

    /** The crew's major and guest roles by name, each with its scenes. */
    private static Map<String, List<Map<String, String>>> roles(Crew c) {
        Map<String, List<Map<String, String>>> roles = new LinkedHashMap<String, List<Map<String, String>>>();
        for (Map<String, String> v : sorted(c.views)) {
            for (String role : roleNames(v)) {
                roles.computeIfAbsent(role, k -> new ArrayList<Map<String, String>>()).add(v);
            }
        }
        return roles;
    }

    private static Set<String> roleNames(Map<String, String> v) {
        Set<String> names = new LinkedHashSet<String>(list(v.get("majorRoleNames")));
        names.addAll(list(v.get("guestRoleNames")));
        return names;
    }

    private Map<String, String> actor(Crew c, String role) {
        if (role == null || !roles(c).containsKey(role)) {
            throw new Fail("角色不存在");
        }
        Map<String, String> actor = c.actors.get(role);
        if (actor == null) {
            actor = new LinkedHashMap<String, String>();
            actor.put("actorId", newId());
            // Unknown until saved; the screens compare it with "1".
            actor.put("sex", "");
            c.actors.put(role, actor);
        }
        return actor;
    }

    /** countViewId, isviewSum and notviewSum: the role's scenes, and those with and without a look of the kind. */
    private Map<String, Object> counts(Crew c, String role, String kind) {
        int total = 0, with = 0;
        for (Map<String, String> v : roles(c).get(role)) {
            total++;
            with += lookOf(c, kind, role, v.get("viewId")).isEmpty() ? 0 : 1;
        }
        return map("countViewId", total, "isviewSum", with, "notviewSum", total - with);
    }

    private List<Look> looks(Crew c, String kind, String role) {
        List<Look> list = new ArrayList<Look>();
        for (Look l : looks.values()) {
            if (l.crewId.equals(c.crewId) && l.kind.equals(kind) && l.role.equals(role)) {
                list.add(l);
            }
        }
        list.sort(Comparator.comparingInt(l -> l.no));
        return list;
    }

    private List<Look> lookOf(Crew c, String kind, String role, String viewId) {
        List<Look> list = looks(c, kind, role);
        list.removeIf(l -> !l.views.contains(viewId));
        return list;
    }

    private Look look(String id, Crew c, String kind) {
        Look l = looks.get(id);
        if (l == null || !l.crewId.equals(c.crewId) || !l.kind.equals(kind)) {
            throw new Fail(MAKEUP.equals(kind) ? "妆信息不存在" : "服装信息不存在");
        }
        return l;
    }

    private static Map<String, String> view(Crew c, String viewId) {
        for (Map<String, String> v : c.views) {
            if (v.get("viewId").equals(viewId)) {
                return v;
            }
        }
        throw new Fail("场次不存在");
    }

    /** The scenes in the series/view range, shoot dates, main scenes (major), shooting places, site, reminder, atmosphere and content asked for. */
    private static List<Map<String, String>> filter(List<Map<String, String>> scenes, Req r) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> from = map2("seriesNo", r.get("startSeriesNo"), "viewNo", r.get("startViewNo"));
        Map<String, String> to = map2("seriesNo", r.get("endSeriesNo"), "viewNo", r.get("endViewNo"));
        for (Map<String, String> v : scenes) {
            if ((isBlank(from.get("seriesNo")) || order().compare(v, from) >= 0) && (isBlank(to.get("seriesNo")) || order().compare(v, to) <= 0)
                    && between(v.get("shootDate"), r.get("shootStartDate"), r.get("shootEndDate"))
                    && in(v.get("location"), r.get("major")) && in(v.get("shootLocation"), r.get("shootLocation"))
                    && in(v.get("site"), r.get("site")) && in(v.get("specialRemind"), r.get("specialRemind"))
                    && in(v.get("atmosphereName"), r.get("atmosphere"))
                    && (isBlank(r.get("mainContent")) || String.valueOf(v.get("mainContent")).contains(r.get("mainContent")))) {
                list.add(v);
            }
        }
        return list;
    }

    private static List<Map<String, String>> sorted(List<Map<String, String>> scenes) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>(scenes);
        list.sort(order());
        return list;
    }

    /** Scenes by episode, then scene number. */
    private static Comparator<Map<String, String>> order() {
        return Comparator.<Map<String, String>>comparingInt(v -> num(v.get("seriesNo"), 0)).thenComparingInt(v -> num(v.get("viewNo"), 0));
    }

    private static Map<String, String> map2(String k1, String v1, String k2, String v2) {
        Map<String, String> m = new HashMap<String, String>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    /** The looks' numbers, comma-separated. */
    private static String nos(List<Look> of) {
        StringBuilder b = new StringBuilder();
        for (Look l : of) {
            b.append(b.length() == 0 ? "" : ",").append(l.no);
        }
        return b.toString();
    }

    /** Lists ask for pagesize, which page() reads as pageSize. */
    private static void paged(Req r) {
        r.form.putIfAbsent("pageSize", r.get("pagesize"));
    }

    private static boolean has(Map<String, Object> b, String key, String wanted, boolean exact) {
        String value = String.valueOf(b.get(key));
        return isBlank(wanted) || (exact ? value.equals(wanted) : value.contains(wanted));
    }

    /** Whether the value is one of the comma-separated choices; no choice passes all. */
    private static boolean in(String value, String choices) {
        return list(choices).isEmpty() || list(choices).contains(value);
    }

    private static boolean between(String date, String from, String to) {
        return (isBlank(from) || date != null && date.compareTo(from) >= 0) && (isBlank(to) || date != null && date.compareTo(to) <= 0);
    }

    private static List<String> list(String s) {
        List<String> list = new ArrayList<String>();
        for (String part : isBlank(s) ? new String[0] : s.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /** xUtils sends a null field as "null". */
    private static boolean isBlank(String s) {
        return isEmpty(s) || "null".equals(s);
    }

    private static void add(Set<String> set, String value) {
        if (!isBlank(value)) {
            set.add(value);
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }
}
