// Stand-in for the app's backend: the lodging and rental car paths (hotelManageFacade: hotels,
// rooms with their price rules, check-ins, daily reports and records; carHireFacade), answered from
// what the app posted. The rental catalogue is this server's own data, as no screen adds cars.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import server.BackendServer.Crew;
import server.BackendServer.Fail;
import server.BackendServer.Member;
import server.BackendServer.Req;
import server.BackendServer.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static server.BackendServer.isEmpty;
import static server.BackendServer.map;
import static server.BackendServer.newId;
import static server.BackendServer.now;

class LodgingRoutes {

    static class Hotel {
        final String id = newId();
        String crewId, hotelName, hotelAddress, hotelPhone, priceRemark;
        double latitude, longitude;
    }

    static class Room {
        final String roomId = newId();
        String crewId, hotelId, roomNo, defaultRoomType, defaultRoomPrice;
        /** AddRoomInfoBean.RoomBean.RuleListBean: from startDate on, roomType at roomPrice. */
        List<Map<String, String>> ruleList = new ArrayList<Map<String, String>>();
    }

    /** One stay of a person (sex "1"/"0") or of a function (sex "") in a room; checkOutDate "" while open. */
    static class Stay {
        final String checkId = newId();
        String roomId, peopleName, sex, remark, checkInDate, checkOutDate = "", recorder, recordDate;
    }

    private final BackendServer s;
    private final Map<String, Hotel> hotels = new LinkedHashMap<String, Hotel>();
    private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
    private final Map<String, Stay> stays = new LinkedHashMap<String, Stay>();
    /** The rental catalogue: each car's region, brands, type, supplier and daily price. */
    private final List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
    private final List<Map<String, String>> carHires = new ArrayList<Map<String, String>>();
    private final Gson gson = new Gson();

    private LodgingRoutes(BackendServer s) {
        this.s = s;
        car("北京", "大众", "帕萨特", "京城租车", 300);
        car("北京", "别克", "GL8商务车", "京城租车", 500);
        car("横店", "丰田", "考斯特", "横店影视车队", 900);
        car("横店", "五菱", "荣光面包车", "横店影视车队", 200);
        car("上海", "奔驰", "Sprinter", "申城车行", 800);
    }

    static void register(BackendServer s) {
        LodgingRoutes l = new LodgingRoutes(s);
        Map<String, BackendServer.Handler> r = s.routes;
        String h = "/interface/hotelManageFacade/";
        r.put(h + "obtainHotelList", l::obtainHotelList);
        r.put(h + "obtainContectSelectList", l::selectList);
        r.put(h + "saveOrUpdatehotelInfo", l::saveHotel);
        r.put(h + "deleteHotelById", l::deleteHotels);
        r.put(h + "saveRoomInfo", l::saveRoom);
        r.put(h + "queryRoomInfo", l::queryRoom);
        r.put(h + "batchSetRoomInfo", l::batchSetRoomInfo);
        r.put(h + "obtainMobileCheckInList", l::obtainRoomList);
        r.put(h + "obtainMobileDetailList", l::obtainRoomDetail);
        r.put(h + "queryAlreadyStayInfo", l::queryAlreadyStay);
        r.put(h + "saveCheckInInfo", l::saveCheckIns);
        r.put(h + "deleteCheckInInfo", l::deleteCheckIn);
        r.put(h + "batchUpdateCheckInInfo", l::batchUpdateCheckIns);
        r.put(h + "obtainMobileNoLiveOrAllLiveList", l::obtainRoomers);
        r.put(h + "queryFunctionRoomList", l::functionRooms);
        r.put(h + "checkFunctionName", l::checkFunctionName);
        r.put(h + "obtainLivingPriceCount", l::dailyReport);
        r.put(h + "obtainLiveInfoByNameAndDate", l::dailyDetail);
        r.put(h + "queryLogCheckInfoByFilter", l::records);
        r.put(h + "obtainLogTitleList", l::recordTitles);
        String c = "/interface/carHireFacade/";
        r.put(c + "obtainCodeTable", q -> map("regionList", new ArrayList<Object>(regions(l.cars))));
        r.put(c + "obtainCarInfoList", l::carList);
        r.put(c + "saveCarHireInfo", l::saveCarHire);
    }

    // Hotels

    /** HotelListBean: the crew's hotels with their rooms, people living today, stay dates and cost. */
    private Object obtainHotelList(Req r) {
        Crew c = crew(r);
        List<Object> list = new ArrayList<Object>();
        for (Hotel h : hotels.values()) {
            if (h.crewId.equals(c.crewId)) {
                Set<String> dates = new TreeSet<String>();
                int roomCount = 0;
                for (Room room : rooms.values()) {
                    roomCount += room.hotelId.equals(h.id) ? 1 : 0;
                }
                for (Stay st : stays.values()) {
                    if (rooms.get(st.roomId).hotelId.equals(h.id)) {
                        dates.addAll(days(st));
                    }
                }
                double total = 0;
                for (String date : dates) {
                    total += (Double) hotelDay(h, date).get("sumPrice");
                }
                list.add(map("id", h.id, "hotelName", h.hotelName, "hotelAddress", h.hotelAddress, "hotelPhone", h.hotelPhone,
                        "priceRemark", h.priceRemark, "latitude", h.latitude, "longitude", h.longitude,
                        "roomCount", "" + roomCount, "peopleCount", hotelDay(h, today()).get("countPeople"),
                        "totlePrice", "" + total, "minDate", dates.isEmpty() ? "" : ((TreeSet<String>) dates).first(),
                        "maxDate", dates.isEmpty() ? "" : ((TreeSet<String>) dates).last()));
            }
        }
        return map("hotelList", list);
    }

    /** AllHotelRoomInfoBean: the crew's hotels that have rooms, each room with today's type and price. */
    private Object selectList(Req r) {
        Crew c = crew(r);
        List<Object> list = new ArrayList<Object>();
        for (Hotel h : hotels.values()) {
            List<Object> hotelList = new ArrayList<Object>();
            for (Room room : rooms.values()) {
                if (room.hotelId.equals(h.id)) {
                    hotelList.add(map("roomNo", room.roomNo, "roomNoList", Collections.singletonList(map("hotelId", h.id, "roomId", room.roomId,
                            "hotelName", h.hotelName, "roomType", rule(room, today()).get("roomType"), "roomNo", room.roomNo,
                            "roomPrice", price(rule(room, today()).get("roomPrice"))))));
                }
            }
            if (h.crewId.equals(c.crewId) && !hotelList.isEmpty()) {
                list.add(map("hotelName", h.hotelName, "hotelList", hotelList));
            }
        }
        // None: the app takes no list (null) as no hotel to offer.
        return map("returnSelectList", list.isEmpty() ? null : list);
    }

    /** Adds a hotel, or with id edits it; answers its hotelId. */
    private Object saveHotel(Req r) {
        Crew c = crew(r);
        if (isEmpty(r.get("hotelName"))) {
            throw new Fail("请填写酒店名称");
        }
        Hotel h = isEmpty(r.get("id")) ? new Hotel() : hotel(r.get("id"), c);
        for (Hotel other : hotels.values()) {
            if (other != h && other.crewId.equals(c.crewId) && other.hotelName.equals(r.get("hotelName"))) {
                throw new Fail("酒店名称已存在");
            }
        }
        h.crewId = c.crewId;
        h.hotelName = r.get("hotelName");
        h.hotelPhone = r.get("hotelPhone");
        h.priceRemark = r.get("priceRemark");
        h.hotelAddress = r.get("hotelAddress");
        h.latitude = BackendServer.isEmpty(r.get("vLatitude")) ? h.latitude : Double.parseDouble(r.get("vLatitude"));
        h.longitude = BackendServer.isEmpty(r.get("vLongitude")) ? h.longitude : Double.parseDouble(r.get("vLongitude"));
        hotels.put(h.id, h);
        return map("hotelId", h.id);
    }

    /** Deletes the hotels of hotelIds (comma-separated) with their rooms and stays. */
    private Object deleteHotels(Req r) {
        Crew c = crew(r);
        for (String id : r.get("hotelIds").split(",")) {
            hotels.remove(hotel(id, c).id);
            for (Room room : new ArrayList<Room>(rooms.values())) {
                if (room.hotelId.equals(id)) {
                    rooms.remove(room.roomId);
                    stays.values().removeIf(st -> st.roomId.equals(room.roomId));
                }
            }
        }
        return null;
    }

    // Rooms

    /** Adds a room to hotelId, or with roomId edits it; the number is unique in the hotel, each rule complete. */
    private Object saveRoom(Req r) {
        Crew c = crew(r);
        Room room = isEmpty(r.get("roomId")) ? new Room() : room(r.get("roomId"), c);
        Hotel h = hotel(isEmpty(r.get("hotelId")) ? room.hotelId : r.get("hotelId"), c);
        if (isEmpty(r.get("roomNo"))) {
            throw new Fail("房间号不能为空");
        }
        for (Room other : rooms.values()) {
            if (other != room && other.hotelId.equals(h.id) && other.roomNo.equals(r.get("roomNo"))) {
                throw new Fail("房间号 " + r.get("roomNo") + " 已存在");
            }
        }
        price(r.get("defaultRoomPrice"));
        List<Map<String, String>> rules = isEmpty(r.get("ruleList")) ? new ArrayList<Map<String, String>>()
                : gson.<List<Map<String, String>>>fromJson(r.get("ruleList"), new TypeToken<List<Map<String, String>>>() {
                }.getType());
        for (Map<String, String> rule : rules) {
            if (isEmpty(rule.get("startDate")) || isEmpty(rule.get("roomType"))) {
                throw new Fail("请填写完整调整信息");
            }
            price(rule.get("roomPrice"));
            rule.put("roomId", room.roomId);
            rule.put("ruleId", isEmpty(rule.get("ruleId")) ? newId() : rule.get("ruleId"));
        }
        room.crewId = c.crewId;
        room.hotelId = h.id;
        room.roomNo = r.get("roomNo");
        room.defaultRoomType = r.get("defaultRoomType");
        room.defaultRoomPrice = r.get("defaultRoomPrice");
        room.ruleList = rules;
        rooms.put(room.roomId, room);
        return map("roomId", room.roomId);
    }

    /** AddRoomInfoBean. */
    private Object queryRoom(Req r) {
        Room room = room(r.get("roomId"), crew(r));
        return map("room", map("roomId", room.roomId, "crewId", room.crewId, "hotelId", room.hotelId, "roomNo", room.roomNo,
                "oldRoomNo", room.roomNo, "defaultRoomPrice", room.defaultRoomPrice, "defaultRoomType", room.defaultRoomType,
                "ruleList", room.ruleList));
    }

    /**
     * Gives the rooms of roomIds the type and price from startDate on; what the request leaves out
     * stays as the room has it then (without startDate, the rule in force today, or the defaults).
     */
    private Object batchSetRoomInfo(Req r) {
        Crew c = crew(r);
        if (!isEmpty(r.get("roomPrice"))) {
            price(r.get("roomPrice"));
        }
        for (String id : r.get("roomIds").split(",")) {
            Room room = room(id, c);
            Map<String, String> now = rule(room, isEmpty(r.get("startDate")) ? today() : r.get("startDate"));
            String date = isEmpty(r.get("startDate")) ? now.get("startDate") : r.get("startDate");
            String price = isEmpty(r.get("roomPrice")) ? now.get("roomPrice") : r.get("roomPrice");
            String type = isEmpty(r.get("roomType")) ? now.get("roomType") : r.get("roomType");
            if (date == null) {
                room.defaultRoomPrice = price;
                room.defaultRoomType = type;
                continue;
            }
            room.ruleList.removeIf(rule -> rule.get("startDate").equals(date));
            Map<String, String> rule = new LinkedHashMap<String, String>();
            rule.put("ruleId", newId());
            rule.put("roomId", room.roomId);
            rule.put("startDate", date);
            rule.put("roomPrice", price);
            rule.put("roomType", type);
            room.ruleList.add(rule);
        }
        return null;
    }

    /** RoomInfoBean: the hotel's rooms, today's type and price, and who lives there; filtered by roomNo and peopleName. */
    private Object obtainRoomList(Req r) {
        Hotel h = hotel(r.get("hotelId"), crew(r));
        List<Object> list = new ArrayList<Object>();
        for (Room room : rooms.values()) {
            String names = names(room, today());
            if (room.hotelId.equals(h.id) && (isEmpty(r.get("roomNo")) || room.roomNo.contains(r.get("roomNo")))
                    && (isEmpty(r.get("peopleName")) || names.contains(r.get("peopleName")))) {
                list.add(map("roomId", room.roomId, "hotelId", h.id, "crewId", room.crewId, "roomNo", room.roomNo,
                        "roomType", rule(room, today()).get("roomType"), "roomPrice", price(rule(room, today()).get("roomPrice")),
                        "peopleNames", names));
            }
        }
        return map("roomList", list);
    }

    /** RoomPersonnelBean with the one room: with filterFlag true its stays that have not ended, else all. */
    private Object obtainRoomDetail(Req r) {
        Room room = room(r.get("roomId"), crew(r));
        Hotel h = hotels.get(room.hotelId);
        List<Object> list = new ArrayList<Object>();
        for (Stay st : stays.values()) {
            if (st.roomId.equals(room.roomId) && (!"true".equals(r.get("filterFlag")) || st.checkOutDate.isEmpty()
                    || st.checkOutDate.compareTo(today()) >= 0)) {
                list.add(stay(st, room, h));
            }
        }
        return map("roomList", Collections.singletonList(map("roomId", room.roomId, "hotelId", h.id, "roomNo", room.roomNo,
                "roomType", rule(room, today()).get("roomType"), "roomPrice", rule(room, today()).get("roomPrice"),
                "peopleNames", names(room, today()), "roomCheckInInfoList", list)));
    }

    // Check-ins

    /** AlreadyStayBean: the people of checkInInfoList who stay elsewhere in those days. */
    private Object queryAlreadyStay(Req r) {
        Crew c = crew(r);
        Map<String, Map<String, Set<String>>> found = new LinkedHashMap<String, Map<String, Set<String>>>();
        for (Map<String, String> p : checkIns(r)) {
            for (Stay st : stays.values()) {
                Room room = rooms.get(st.roomId);
                if (room.crewId.equals(c.crewId) && !isEmpty(p.get("sex")) && st.peopleName.equals(p.get("peopleName"))
                        && !st.checkId.equals(p.get("checkId")) && !st.roomId.equals(r.get("roomId"))
                        && overlap(st, p.get("checkInDate"), p.get("checkOutDate"))) {
                    found.computeIfAbsent(st.peopleName, k -> new LinkedHashMap<String, Set<String>>())
                            .computeIfAbsent(hotels.get(room.hotelId).hotelName, k -> new TreeSet<String>()).add(room.roomNo);
                }
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, Map<String, Set<String>>> person : found.entrySet()) {
            List<Object> hotelList = new ArrayList<Object>();
            for (Map.Entry<String, Set<String>> hotel : person.getValue().entrySet()) {
                hotelList.add(map("hotelName", hotel.getKey(), "roomList", hotel.getValue()));
            }
            list.add(map("peopleName", person.getKey(), "hotelList", hotelList));
        }
        return map("alreadyStayList", list);
    }

    /** Saves the stays of checkInInfoList in roomId: with checkId it edits one, else adds one. */
    private Object saveCheckIns(Req r) {
        Crew c = crew(r);
        Room room = room(r.get("roomId"), c);
        List<Map<String, String>> list = checkIns(r);
        for (Map<String, String> p : list) {
            if (isEmpty(p.get("checkInDate"))) {
                throw new Fail("入住日期不能为空");
            }
            if (!isEmpty(p.get("checkOutDate")) && p.get("checkOutDate").compareTo(p.get("checkInDate")) < 0) {
                throw new Fail(p.get("peopleName") + " 的搬出日期早于入住日期");
            }
        }
        List<String> ids = new ArrayList<String>();
        for (Map<String, String> p : list) {
            Stay st = isEmpty(p.get("checkId")) || "null".equals(p.get("checkId")) ? new Stay() : stay(p.get("checkId"), c);
            if (st.peopleName == null) {
                st.roomId = room.roomId;
                st.peopleName = p.get("peopleName");
                st.sex = "null".equals(p.get("sex")) ? "" : p.get("sex");
                st.recorder = s.user(r).realName;
                st.recordDate = now();
            }
            st.checkInDate = p.get("checkInDate");
            st.checkOutDate = p.get("checkOutDate") == null ? "" : p.get("checkOutDate");
            st.remark = "null".equals(p.get("remark")) ? "" : p.get("remark");
            stays.put(st.checkId, st);
            ids.add(st.checkId);
        }
        return map("returnCheckIds", String.join(",", ids), "returnSuccessMsg", "保存成功");
    }

    private Object deleteCheckIn(Req r) {
        stays.remove(stay(r.get("checkId"), crew(r)).checkId);
        return null;
    }

    /** Sets the check-in and/or check-out date (待定 for none) of the stays that have not ended in the rooms of roomIds. */
    private Object batchUpdateCheckIns(Req r) {
        Crew c = crew(r);
        String in = r.get("checkInDate"), out = r.get("checkOutDate");
        if (isEmpty(in) && isEmpty(out)) {
            throw new Fail("请选择日期");
        }
        // 待定: the move-out is undecided again.
        out = "待定".equals(out) ? "" : out;
        List<Stay> open = new ArrayList<Stay>();
        for (String id : r.get("roomIds").split(",")) {
            room(id, c);
            for (Stay st : stays.values()) {
                if (st.roomId.equals(id) && (st.checkOutDate.isEmpty() || st.checkOutDate.compareTo(today()) >= 0)) {
                    String from = isEmpty(in) ? st.checkInDate : in;
                    if (!isEmpty(out) && out.compareTo(from) < 0) {
                        throw new Fail(st.peopleName + " 的搬出日期早于入住日期");
                    }
                    open.add(st);
                }
            }
        }
        for (Stay st : open) {
            st.checkInDate = isEmpty(in) ? st.checkInDate : in;
            st.checkOutDate = out == null ? st.checkOutDate : out;
        }
        return null;
    }

    /** AddRoomerBean: the crew's members by role, isNotlivie 1 for those who live nowhere today. */
    private Object obtainRoomers(Req r) {
        Crew c = crew(r);
        Set<String> living = new LinkedHashSet<String>();
        for (Stay st : stays.values()) {
            if (rooms.get(st.roomId).crewId.equals(c.crewId) && lives(st, today())) {
                living.add(st.peopleName);
            }
        }
        Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
        for (Map.Entry<String, Member> m : c.members.entrySet()) {
            User u = s.users.get(m.getKey());
            String group = isEmpty(m.getValue().roleNames) ? "未分组" : m.getValue().roleNames.split(",")[0];
            if (m.getValue().status == 1) {
                groups.computeIfAbsent(group, k -> new ArrayList<Object>()).add(map("peopleName", u.realName, "groupName", group,
                        "roleName", m.getValue().roleNames, "sex", BackendServer.num(u.sex, 1),
                        "isNotlivie", living.contains(u.realName) ? 0 : 1));
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            list.add(map("groupName", g.getKey(), "groupList", g.getValue()));
        }
        return map("notLivingList", list);
    }

    /** FunctionBean: the names that the crew's function rooms (stays without sex) were given. */
    private Object functionRooms(Req r) {
        Crew c = crew(r);
        Set<String> names = new TreeSet<String>();
        for (Stay st : stays.values()) {
            if (rooms.get(st.roomId).crewId.equals(c.crewId) && isEmpty(st.sex)) {
                names.add(st.peopleName);
            }
        }
        return map("functionRoomList", new ArrayList<Object>(names));
    }

    /** isHavePeople: the name is a member's or a lodger's, so it can't name a function room. */
    private Object checkFunctionName(Req r) {
        Crew c = crew(r);
        String name = r.get("peopleName");
        boolean have = false;
        for (String id : c.members.keySet()) {
            have |= name.equals(s.users.get(id).realName);
        }
        for (Stay st : stays.values()) {
            have |= rooms.get(st.roomId).crewId.equals(c.crewId) && !isEmpty(st.sex) && name.equals(st.peopleName);
        }
        return map("isHavePeople", have);
    }

    // Daily reports and records

    /** RiBaoBean: per day (newest first) the cost of each hotel with rooms taken, within hotelIds, startDate and endDate. */
    private Object dailyReport(Req r) {
        Crew c = crew(r);
        List<String> only = isEmpty(r.get("hotelIds")) ? null : Arrays.asList(r.get("hotelIds").split(","));
        TreeSet<String> dates = new TreeSet<String>(Collections.reverseOrder());
        for (Stay st : stays.values()) {
            if (rooms.get(st.roomId).crewId.equals(c.crewId)) {
                dates.addAll(days(st));
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (String date : dates) {
            if ((isEmpty(r.get("startDate")) || date.compareTo(r.get("startDate")) >= 0)
                    && (isEmpty(r.get("endDate")) || date.compareTo(r.get("endDate")) <= 0)) {
                List<Object> hotelList = new ArrayList<Object>();
                double sum = 0;
                for (Hotel h : hotels.values()) {
                    Map<String, Object> day = hotelDay(h, date);
                    if (h.crewId.equals(c.crewId) && (only == null || only.contains(h.id)) && !"0".equals(day.get("countRoom"))) {
                        hotelList.add(day);
                        sum += (Double) day.get("sumPrice");
                    }
                }
                if (!hotelList.isEmpty()) {
                    list.add(map("livingDate", date, "sumDatePrice", sum, "hotelList", hotelList));
                }
            }
        }
        Map<String, Object> page = s.page(list, r, "livingPriceCount");
        page.put("totalCount", list.size());
        return page;
    }

    /** RiBaoDetailBean: the rooms of hotelId lived in on livingDate, with their people. */
    private Object dailyDetail(Req r) {
        Hotel h = hotel(r.get("hotelId"), crew(r));
        String date = r.get("livingDate");
        List<Object> list = new ArrayList<Object>();
        for (Room room : rooms.values()) {
            List<Object> people = new ArrayList<Object>();
            for (Stay st : stays.values()) {
                if (st.roomId.equals(room.roomId) && lives(st, date)) {
                    people.add(map("peopleName", st.peopleName));
                }
            }
            if (room.hotelId.equals(h.id) && !people.isEmpty()) {
                list.add(map("roomNo", room.roomNo, "hotelName", h.hotelName, "roomType", rule(room, date).get("roomType"),
                        "roomPrice", price(rule(room, date).get("roomPrice")), "peopleName", people));
            }
        }
        return map("liveDetailList", list);
    }

    /** JiLuBean: the crew's stays, newest first, filtered by dates, sex, the picked names or a typed part of one, and the picked roles, rooms and hotels. */
    private Object records(Req r) {
        Crew c = crew(r);
        List<Object> list = new ArrayList<Object>();
        List<Stay> all = new ArrayList<Stay>(stays.values());
        Collections.reverse(all);
        for (Stay st : all) {
            Room room = rooms.get(st.roomId);
            Map<String, Object> row = stay(st, room, hotels.get(room.hotelId));
            row.put("roleName", role(c, st.peopleName));
            row.put("roomType", rule(room, st.checkInDate).get("roomType"));
            if (room.crewId.equals(c.crewId) && (isEmpty(r.get("checkInDate")) || st.checkInDate.compareTo(r.get("checkInDate")) >= 0)
                    && (isEmpty(r.get("checkOutDate")) || !st.checkOutDate.isEmpty() && st.checkOutDate.compareTo(r.get("checkOutDate")) <= 0)
                    && (isEmpty(r.get("sex")) || r.get("sex").equals(st.sex)) && (picked(r, "peopleName", row) || st.peopleName.contains(r.get("peopleName"))) && picked(r, "roleName", row)
                    && picked(r, "roomNo", row) && picked(r, "hotelName", row)) {
                list.add(row);
            }
        }
        Map<String, Object> page = s.page(list, r, "logInfoList");
        page.put("totleCount", list.size());
        return page;
    }

    /** LogTitleListBean: the names, roles, rooms and hotels that the records can be filtered by. */
    @SuppressWarnings("unchecked")
    private Object recordTitles(Req r) {
        Map<String, Object> all = (Map<String, Object>) records(new Req() {
            {
                form.putAll(r.form);
                form.put("pageSize", "" + Integer.MAX_VALUE);
            }
        });
        Set<String> names = new LinkedHashSet<String>(), roles = new LinkedHashSet<String>(), nos = new LinkedHashSet<String>(),
                hotelNames = new LinkedHashSet<String>();
        for (Object o : (List<Object>) all.get("logInfoList")) {
            Map<String, Object> row = (Map<String, Object>) o;
            names.add((String) row.get("peopleName"));
            if (!isEmpty((String) row.get("roleName"))) {
                roles.add((String) row.get("roleName"));
            }
            nos.add((String) row.get("roomNo"));
            hotelNames.add((String) row.get("hotelName"));
        }
        return map("success", true, "logTileList", map("nameList", names, "roleList", roles, "noList", nos, "hotelList", hotelNames));
    }

    // Rental cars

    private void car(String region, String brands, String type, String supplier, int price) {
        cars.add(map("carId", newId(), "region", region, "brands", brands, "type", type, "supplier", supplier, "price", price,
                "createTime", System.currentTimeMillis()));
    }

    private static Set<String> regions(List<Map<String, Object>> cars) {
        Set<String> regions = new LinkedHashSet<String>();
        for (Map<String, Object> car : cars) {
            regions.add((String) car.get("region"));
        }
        return regions;
    }

    /** RentCarBean: the cars offered in region. */
    private Object carList(Req r) {
        s.user(r);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> car : cars) {
            if (car.get("region").equals(r.get("region"))) {
                list.add(car);
            }
        }
        return map("region", r.get("region"), "carInfoList", list);
    }

    /** Keeps an order for the cars of carInfo; its money must be what they cost. */
    private Object saveCarHire(Req r) {
        if (isEmpty(r.get("phone")) || isEmpty(r.get("scheduleDate"))) {
            throw new Fail("手机号码和档期不能为空");
        }
        List<Map<String, String>> order = gson.fromJson(r.get("carInfo"), new TypeToken<List<Map<String, String>>>() {
        }.getType());
        if (order == null || order.isEmpty()) {
            throw new Fail("请选择车辆");
        }
        long money = 0;
        for (Map<String, String> item : order) {
            Map<String, Object> car = null;
            for (Map<String, Object> each : cars) {
                car = each.get("carId").equals(item.get("carId")) ? each : car;
            }
            if (car == null) {
                throw new Fail("车辆不存在");
            }
            money += (Integer) car.get("price") * Long.parseLong(item.get("amount")) * Long.parseLong(item.get("dayCount"));
        }
        if (money != (long) Double.parseDouble(r.get("money"))) {
            throw new Fail("费用有误，请重新选择车辆");
        }
        Map<String, String> hire = new LinkedHashMap<String, String>(r.form);
        hire.put("hireId", newId());
        hire.put("createTime", now());
        carHires.add(hire);
        return map("hireId", hire.get("hireId"));
    }

    // Helpers

    private Crew crew(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        if (!c.members.containsKey(u.userId)) {
            throw new Fail("您还不是该剧组的成员");
        }
        return c;
    }

    private Hotel hotel(String id, Crew c) {
        Hotel h = hotels.get(id);
        if (h == null || !h.crewId.equals(c.crewId)) {
            throw new Fail("酒店不存在");
        }
        return h;
    }

    private Room room(String id, Crew c) {
        Room room = rooms.get(id);
        if (room == null || !room.crewId.equals(c.crewId)) {
            throw new Fail("房间不存在");
        }
        return room;
    }

    private Stay stay(String id, Crew c) {
        Stay st = stays.get(id);
        if (st == null || !rooms.get(st.roomId).crewId.equals(c.crewId)) {
            throw new Fail("入住信息不存在");
        }
        return st;
    }

    private List<Map<String, String>> checkIns(Req r) {
        List<Map<String, String>> list = gson.fromJson(r.get("checkInInfoList"), new TypeToken<List<Map<String, String>>>() {
        }.getType());
        return list == null ? new ArrayList<Map<String, String>>() : list;
    }

    /** RoomPersonnelBean.RoomListBean.CheckListBean and JiLuBean.LogByNameListBean share these names. */
    private Map<String, Object> stay(Stay st, Room room, Hotel h) {
        return map("checkId", st.checkId, "roomId", room.roomId, "hotelId", h.id, "crewId", room.crewId, "hotelName", h.hotelName,
                "roomNo", room.roomNo, "peopleName", st.peopleName, "sex", st.sex, "remark", st.remark,
                "checkInDate", st.checkInDate, "checkOutDate", st.checkOutDate, "recorder", st.recorder, "recordDate", st.recordDate);
    }

    /** The room's rule for the date: the latest that starts by then, else its defaults. */
    private static Map<String, String> rule(Room room, String date) {
        Map<String, String> found = new LinkedHashMap<String, String>();
        found.put("roomType", room.defaultRoomType);
        found.put("roomPrice", room.defaultRoomPrice);
        String start = "";
        for (Map<String, String> rule : room.ruleList) {
            if (rule.get("startDate").compareTo(date) <= 0 && rule.get("startDate").compareTo(start) >= 0) {
                start = rule.get("startDate");
                found = rule;
            }
        }
        return found;
    }

    /** The days that the stay is lived in: from check-in to the day before check-out, or to today while open. */
    private static Set<String> days(Stay st) {
        Set<String> days = new TreeSet<String>();
        String last = st.checkOutDate.isEmpty() ? today() : shift(st.checkOutDate, -1);
        for (String d = st.checkInDate; d.compareTo(last) <= 0; d = shift(d, 1)) {
            days.add(d);
        }
        return days;
    }

    private static boolean lives(Stay st, String date) {
        return st.checkInDate.compareTo(date) <= 0
                && (st.checkOutDate.isEmpty() ? date.compareTo(today()) <= 0 : date.compareTo(st.checkOutDate) < 0);
    }

    private static boolean overlap(Stay st, String in, String out) {
        return (isEmpty(out) || st.checkInDate.compareTo(out) < 0)
                && (st.checkOutDate.isEmpty() || isEmpty(in) || st.checkOutDate.compareTo(in) > 0);
    }

    /** RiBaoBean.LivingPriceCountBean of the hotel on the date. */
    private Map<String, Object> hotelDay(Hotel h, String date) {
        Set<String> people = new LinkedHashSet<String>();
        double sum = 0;
        int count = 0;
        for (Room room : rooms.values()) {
            boolean lived = false;
            for (Stay st : stays.values()) {
                if (room.hotelId.equals(h.id) && st.roomId.equals(room.roomId) && lives(st, date)) {
                    lived = true;
                    if (!isEmpty(st.sex)) {
                        people.add(st.peopleName);
                    }
                }
            }
            if (room.hotelId.equals(h.id) && lived) {
                count++;
                sum += price(rule(room, date).get("roomPrice"));
            }
        }
        return map("livingDate", date, "hotelId", h.id, "hotelName", h.hotelName, "countRoom", "" + count,
                "countPeople", "" + people.size(), "sumPrice", sum, "avgPrice", count == 0 ? 0.0 : sum / count);
    }

    private String names(Room room, String date) {
        List<String> names = new ArrayList<String>();
        for (Stay st : stays.values()) {
            if (st.roomId.equals(room.roomId) && lives(st, date)) {
                names.add(st.peopleName);
            }
        }
        return String.join(",", names);
    }

    /** The roles of the member with this name, or "" for a guest. */
    private String role(Crew c, String name) {
        for (Map.Entry<String, Member> m : c.members.entrySet()) {
            if (name.equals(s.users.get(m.getKey()).realName)) {
                return m.getValue().roleNames == null ? "" : m.getValue().roleNames;
            }
        }
        return "";
    }

    /** A filter that TitleSearchAct gives as comma-separated picks: the row's value is one of them. */
    private static boolean picked(Req r, String name, Map<String, Object> row) {
        return isEmpty(r.get(name)) || Arrays.asList(r.get(name).split(",")).contains(String.valueOf(row.get(name)));
    }

    private static double price(String price) {
        try {
            return Double.parseDouble(price.replace(",", ""));
        } catch (RuntimeException e) {
            throw new Fail("房价不正确");
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String shift(String date, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(f.parse(date));
            cal.add(Calendar.DATE, days);
            return f.format(cal.getTime());
        } catch (java.text.ParseException e) {
            throw new Fail("日期格式不正确: " + date);
        }
    }
}
