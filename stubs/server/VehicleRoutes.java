// Stand-in for the app's backend: the vehicles paths (carInfoFacade: cars and their daily costs;
// carOilConsumptionFacade: the oil card; carDispatchFacade: dispatches, drivers and tracks),
// answered from what the app posted.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import server.BackendServer.Crew;
import server.BackendServer.Fail;
import server.BackendServer.Member;
import server.BackendServer.Req;
import server.BackendServer.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.isEmpty;
import static server.BackendServer.map;
import static server.BackendServer.newId;
import static server.BackendServer.now;
import static server.BackendServer.num;

class VehicleRoutes {

    private final BackendServer s;
    /** Rows by id, each with its crewId; cars under the fields of CarInfoListBean.carInfoM. */
    private final Map<String, Map<String, Object>> cars = new LinkedHashMap<String, Map<String, Object>>();
    /** A car's day of work: CarWorkListBean.carWorkM. */
    private final Map<String, Map<String, Object>> works = new LinkedHashMap<String, Map<String, Object>>();
    /** Oil card top-ups: id, oDate, chargeMoney, carNumber ("": no car). */
    private final Map<String, Map<String, Object>> charges = new LinkedHashMap<String, Map<String, Object>>();
    /** SendCarInfoBean.CarDispatch; status 0 not started, 2 under way, 1 done. */
    private final Map<String, Map<String, Object>> dispatches = new LinkedHashMap<String, Map<String, Object>>();

    private VehicleRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        VehicleRoutes v = new VehicleRoutes(s);
        Map<String, BackendServer.Handler> r = s.routes;
        r.put("/interface/carInfoFacade/obtainMaxCarNo", v::obtainMaxCarNo);
        r.put("/interface/carInfoFacade/saveCarInfo", v::saveCarInfo);
        r.put("/interface/carInfoFacade/obtainCarInfoList", q -> map("carInfoList", v.cars(q)));
        r.put("/interface/carInfoFacade/deleteCarInfo", v::deleteCarInfo);
        r.put("/interface/carInfoFacade/saveCarWorkInfo", v::saveCarWorkInfo);
        r.put("/interface/carInfoFacade/deleteCarWorkInfo", q -> v.delete(v.works, q.get("workId"), q, "费用信息不存在"));
        r.put("/interface/carInfoFacade/obtainCarWorkList", v::obtainCarWorkList);
        r.put("/interface/carInfoFacade/obtainDayCarWorkList", v::obtainDayCarWorkList);
        r.put("/interface/carInfoFacade/obtainOilMoneyList", v::obtainOilMoneyList);
        r.put("/interface/carOilConsumptionFacade/saveOilConsumption", v::saveOilConsumption);
        r.put("/interface/carOilConsumptionFacade/queryOilConsumptionList", v::queryOilConsumptionList);
        r.put("/interface/carOilConsumptionFacade/queryStatistics", v::queryStatistics);
        r.put("/interface/carDispatchFacade/obtainCarInfoList", q -> map("carInfoList", v.carsInCrew(q)));
        r.put("/interface/carDispatchFacade/objectAllCarInfo", v::objectAllCarInfo);
        r.put("/interface/carDispatchFacade/objectInfoBySysrole", v::objectInfoBySysrole);
        r.put("/interface/carDispatchFacade/saveCarAndDriveRela", v::saveCarAndDriveRela);
        r.put("/interface/carDispatchFacade/saveCarDispatchList", v::saveCarDispatchList);
        r.put("/interface/carDispatchFacade/objectDispatchListInfo", v::objectDispatchListInfo);
        r.put("/interface/carDispatchFacade/objectOnecarDispatchMap", q -> map("carDispatch",
                v.row(v.dispatches, q.get("did"), q, "派车单不存在")));
        r.put("/interface/carDispatchFacade/deleteCarDispatch", q -> v.delete(v.dispatches, q.get("did"), q, "派车单不存在"));
        r.put("/interface/carDispatchFacade/updateStatus", v::updateStatus);
        r.put("/interface/carDispatchFacade/updateOkStatus", v::updateOkStatus);
        r.put("/interface/carDispatchFacade/objectDriverDispatchListInfo", v::objectDriverDispatchListInfo);
        r.put("/interface/carDispatchFacade/updatecarDriverDispatchTime", v::updatecarDriverDispatchTime);
        r.put("/interface/carDispatchFacade/objectDriverDispatchTime", q -> map("driverDispatchTimeList",
                v.row(v.dispatches, q.get("did"), q, "派车单不存在")));
        r.put("/interface/carDispatchFacade/querycarDispatchByStatus", v::querycarDispatchByStatus);
        // Track points come from the map service on the phone, which isn't rebuilt: none are kept.
        r.put("/interface/carDispatchFacade/queryTrack", q -> map("totalCount", 0, "pageCount", 0,
                "trackList", new ArrayList<Object>()));
    }

    /** The user, who must be a member of the posted crew. */
    private User member(Req r) {
        User u = s.user(r);
        Member m = s.crew(r.get("crewId")).members.get(u.userId);
        if (m == null || m.status != 1) {
            throw new Fail("您还不是该剧组的成员");
        }
        return u;
    }

    /** The crew's rows of a store, in the order they were saved. */
    private List<Map<String, Object>> rows(Map<String, Map<String, Object>> store, Req r) {
        member(r);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.values()) {
            if (r.get("crewId").equals(row.get("crewId"))) {
                list.add(row);
            }
        }
        return list;
    }

    private Map<String, Object> row(Map<String, Map<String, Object>> store, String id, Req r, String missing) {
        member(r);
        Map<String, Object> row = store.get(id);
        if (row == null || !r.get("crewId").equals(row.get("crewId"))) {
            throw new Fail(missing);
        }
        return row;
    }

    private Object delete(Map<String, Map<String, Object>> store, String id, Req r, String missing) {
        row(store, id, r, missing);
        store.remove(id);
        return null;
    }

    /** A new row of the crew, or the row with the posted id. */
    private Map<String, Object> saved(Map<String, Map<String, Object>> store, String idName, Req r, String missing) {
        if (!isEmpty(r.get(idName))) {
            return row(store, r.get(idName), r, missing);
        }
        member(r);
        Map<String, Object> row = map(idName, newId(), "crewId", r.get("crewId"), "createTime", now());
        store.put((String) row.get(idName), row);
        return row;
    }

    private static double money(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value).replace(",", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // Cars

    private Object obtainMaxCarNo(Req r) {
        int max = 0;
        for (Map<String, Object> car : rows(cars, r)) {
            max = Math.max(max, (Integer) car.get("carNo"));
        }
        return map("carNo", String.valueOf(max));
    }

    private Object saveCarInfo(Req r) {
        if (isEmpty(r.get("carNumber")) || isEmpty(r.get("driver"))) {
            throw new Fail("车牌和司机不能为空");
        }
        Map<String, Object> car = saved(cars, "carId", r, "车辆不存在");
        for (String key : new String[] {"carModel", "carNumber", "driver", "phone", "useFor", "identityNum", "enterDate",
                "leaveDate", "oilWear", "insuranceDate", "departments", "remark"}) {
            car.put(key, r.get(key));
        }
        car.put("price", money(r.get("price")));
        car.put("carNo", num(r.get("carNo"), 0));
        car.put("status", num(r.get("status"), 1));
        return map("carId", car.get("carId"));
    }

    /** The crew's cars, each with the totals of its days of work and its litres per 100 km. */
    private List<Map<String, Object>> cars(Req r) {
        List<Map<String, Object>> list = rows(cars, r);
        for (Map<String, Object> car : list) {
            double money = 0, oil = 0, miles = 0;
            for (Map<String, Object> work : works.values()) {
                if (car.get("carId").equals(work.get("carId"))) {
                    money += dayMoney(work);
                    oil += (Double) work.get("oilLitres");
                    miles += money(work.get("kilometers"));
                }
            }
            car.putAll(map("totalMoney", String.valueOf(money), "totalOil", String.valueOf(oil),
                    "totalMiles", String.valueOf(miles), "oilConsume", miles == 0 ? "" : String.format("%.2f", oil * 100 / miles)));
        }
        return list;
    }

    /** The cars in the crew (status 1), for a dispatch. */
    private List<Map<String, Object>> carsInCrew(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> car : rows(cars, r)) {
            if (Integer.valueOf(1).equals(car.get("status"))) {
                list.add(car);
            }
        }
        return list;
    }

    private Object deleteCarInfo(Req r) {
        delete(cars, r.get("carId"), r, "车辆不存在");
        works.values().removeIf(w -> r.get("carId").equals(w.get("carId")));
        return null;
    }

    // A car's days of work

    private Object saveCarWorkInfo(Req r) {
        Map<String, Object> car = row(cars, r.get("carId"), r, "车辆不存在");
        if (isEmpty(r.get("workDate"))) {
            throw new Fail("请选择日期");
        }
        Map<String, Object> work = saved(works, "workId", r, "费用信息不存在");
        work.put("carId", car.get("carId"));
        for (String key : new String[] {"workDate", "mileage", "startMileage", "kilometers", "payway", "remark"}) {
            work.put(key, r.get(key));
        }
        for (String key : new String[] {"oilLitres", "oilPrice", "oilMoney", "park", "roadToll"}) {
            work.put(key, money(r.get(key)));
        }
        return null;
    }

    private static double dayMoney(Map<String, Object> work) {
        return (Double) work.get("oilMoney") + (Double) work.get("park") + (Double) work.get("roadToll");
    }

    /** CarWorkListBean: a car's works of a date, with the car's totals and its last end mileage. */
    private Object obtainCarWorkList(Req r) {
        Map<String, Object> car = row(cars, r.get("carId"), r, "车辆不存在");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        double money = 0, miles = 0;
        String mileage = null;
        for (Map<String, Object> work : works.values()) {
            if (car.get("carId").equals(work.get("carId"))) {
                money += dayMoney(work);
                miles += money(work.get("kilometers"));
                mileage = isEmpty((String) work.get("mileage")) ? mileage : (String) work.get("mileage");
                if (work.get("workDate").equals(r.get("workDate"))) {
                    list.add(work);
                }
            }
        }
        return map("totalMiles", String.valueOf(miles), "totalMoney", String.valueOf(money), "mileage", mileage,
                "carWorkList", list);
    }

    /** TotalVehicleDetailBean: one row for each car of the crew, with the day's totals (zero where it didn't work). */
    private Object obtainDayCarWorkList(Req r) {
        Map<String, Map<String, Object>> byCar = new LinkedHashMap<String, Map<String, Object>>();
        double oil = 0, park = 0, road = 0;
        for (Map<String, Object> car : rows(cars, r)) {
            byCar.put((String) car.get("carId"), map("workId", null, "carId", car.get("carId"), "carModel", car.get("carModel"),
                    "carNumber", car.get("carNumber"), "driver", car.get("driver"), "carNo", car.get("carNo"),
                    "status", car.get("status"), "workDate", r.get("workDate"), "oilMoney", 0.0, "oneTotalMoney", 0.0));
        }
        for (Map<String, Object> work : rows(works, r)) {
            if (!work.get("workDate").equals(r.get("workDate"))) {
                continue;
            }
            Map<String, Object> row = byCar.get(work.get("carId"));
            row.putIfAbsent("workId", work.get("workId"));
            row.put("oilMoney", (Double) row.get("oilMoney") + (Double) work.get("oilMoney"));
            row.put("oneTotalMoney", (Double) row.get("oneTotalMoney") + dayMoney(work));
            oil += (Double) work.get("oilMoney");
            park += (Double) work.get("park");
            road += (Double) work.get("roadToll");
        }
        return map("totalOilMoney", oil, "totalParkMoney", park, "totalRoadMoney", road,
                "carWorkList", new ArrayList<Object>(byCar.values()));
    }

    /** VehicleOilListBean: each day of the month (workMonth yyyy-MM) with costs, and their sum. */
    private Object obtainOilMoneyList(Req r) {
        Map<String, double[]> days = new java.util.TreeMap<String, double[]>();
        for (Map<String, Object> work : rows(works, r)) {
            String date = (String) work.get("workDate");
            if (date.startsWith(r.get("workMonth") + "-")) {
                double[] day = days.containsKey(date) ? days.get(date) : new double[2];
                day[0] += (Double) work.get("oilMoney");
                day[1] += dayMoney(work);
                days.put(date, day);
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, double[]> day : days.entrySet()) {
            list.add(map("workDate", day.getKey(), "oilMoney", String.valueOf(day.getValue()[0]),
                    "consumption", String.valueOf(day.getValue()[1])));
        }
        return map("oilMoneyList", list);
    }

    // The oil card: top-ups, and the works paid with it (payway 1)

    private Object saveOilConsumption(Req r) {
        if (isEmpty(r.get("oDate")) || money(r.get("chargeMoney")) <= 0) {
            throw new Fail("请填写充值日期和金额");
        }
        Map<String, Object> charge = saved(charges, "id", r, "充值记录不存在");
        charge.put("oDate", r.get("oDate"));
        charge.put("chargeMoney", r.get("chargeMoney"));
        charge.put("carNumber", "");
        return null;
    }

    /** OilConsumptionListBean: top-ups and oil card payments, newest date first. */
    private Object queryOilConsumptionList(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(rows(charges, r));
        for (Map<String, Object> work : rows(works, r)) {
            if ("1".equals(work.get("payway")) && (Double) work.get("oilMoney") > 0) {
                list.add(map("id", work.get("workId"), "carNumber", cars.get(work.get("carId")).get("carNumber"),
                        "oDate", work.get("workDate"), "oilMoney", String.valueOf(work.get("oilMoney"))));
            }
        }
        Collections.sort(list, (a, b) -> String.valueOf(b.get("oDate")).compareTo(String.valueOf(a.get("oDate"))));
        return map("oilConsumptionList", list);
    }

    private Object queryStatistics(Req r) {
        double charged = 0, spent = 0;
        for (Map<String, Object> charge : rows(charges, r)) {
            charged += money(charge.get("chargeMoney"));
        }
        for (Map<String, Object> work : rows(works, r)) {
            spent += "1".equals(work.get("payway")) ? (Double) work.get("oilMoney") : 0;
        }
        return map("oilMoneySum", spent, "chargeMoneySum", charged, "surplus", charged - spent);
    }

    // Drivers

    /** RelateBean: the crew's cars with the user who drives each. */
    private Object objectAllCarInfo(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> car : rows(cars, r)) {
            list.add(map("carId", car.get("carId"), "userId", car.get("userId"), "driver", car.get("driver"),
                    "departments", car.get("departments"), "carModel", car.get("carModel"),
                    "carNumber", car.get("carNumber"), "phone", car.get("phone"), "status", String.valueOf(car.get("status"))));
        }
        return map("result", list);
    }

    /** RelateUserBean: the crew's members who may drive the car: those who drive no other car. */
    private Object objectInfoBySysrole(Req r) {
        Crew c = s.crew(r.get("crewId"));
        List<Map<String, Object>> crewCars = rows(cars, r);
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, Member> m : c.members.entrySet()) {
            String driving = null;
            for (Map<String, Object> car : crewCars) {
                driving = m.getKey().equals(car.get("userId")) ? (String) car.get("carId") : driving;
            }
            User u = s.users.get(m.getKey());
            if (m.getValue().status == 1 && (driving == null || driving.equals(r.get("carId")))) {
                list.add(map("userId", u.userId, "userName", u.realName, "phone", u.phone,
                        "roleName", m.getValue().roleNames, "carId", driving));
            }
        }
        return map("carDispatch", list);
    }

    /** Links the car to the user who drives it; an empty carUserId unlinks it. */
    private Object saveCarAndDriveRela(Req r) {
        Map<String, Object> car = row(cars, r.get("carId"), r, "车辆不存在");
        String driver = r.get("carUserId");
        if (!isEmpty(driver) && !s.crew(r.get("crewId")).members.containsKey(driver)) {
            throw new Fail("该用户不在剧组中");
        }
        car.put("userId", isEmpty(driver) ? null : driver);
        return null;
    }

    // Dispatches

    /**
     * carIds is "carId,flag#carId,flag": with a did, the car flagged 1 keeps that dispatch and each
     * other car gets a copy; without one, each car gets a new dispatch. (userIds names the drivers to
     * tell, which this stand-in doesn't.)
     */
    private Object saveCarDispatchList(Req r) {
        member(r);
        if (isEmpty(r.get("cause"))) {
            throw new Fail("派车事由不能为空");
        }
        if (isEmpty(r.get("carIds"))) {
            throw new Fail("请选择车辆");
        }
        for (String pair : r.get("carIds").split("#")) {
            String[] carAndFlag = pair.split(",");
            Map<String, Object> car = row(cars, carAndFlag[0], r, "车辆不存在");
            boolean kept = !isEmpty(r.get("did")) && carAndFlag.length > 1 && "1".equals(carAndFlag[1]);
            Map<String, Object> d = kept ? row(dispatches, r.get("did"), r, "派车单不存在")
                    : map("did", newId(), "crewId", r.get("crewId"), "createTime", now(), "status", 0);
            dispatches.put((String) d.get("did"), d);
            for (String key : new String[] {"cause", "startTime", "endTime", "startSite", "endSite", "mileage", "remark"}) {
                d.put(key, r.get(key));
            }
            for (String key : new String[] {"startLatitude", "startLongitude", "endLatitude", "endLongitude"}) {
                d.put(key, money(r.get(key)));
            }
            d.putAll(map("carId", car.get("carId"), "carNo", String.valueOf(car.get("carNo")),
                    "carNumber", car.get("carNumber"), "driver", car.get("driver"), "userId", car.get("userId")));
        }
        return null;
    }

    /** SendCarListBean: the crew's dispatches, newest first, filtered as SendCarScreenAct asks. */
    private Object objectDispatchListInfo(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : rows(dispatches, r)) {
            if (has(d.get("carNumber"), r.get("carNumber")) && has(d.get("driver"), r.get("driver"))
                    && has(d.get("endSite"), r.get("endSite")) && has(d.get("cause"), r.get("cause"))
                    && (isEmpty(r.get("startTime")) || String.valueOf(d.get("startTime")).split(" ")[0].compareTo(r.get("startTime")) >= 0)
                    && (isEmpty(r.get("endTime")) || String.valueOf(d.get("endTime")).split(" ")[0].compareTo(r.get("endTime")) <= 0)) {
                list.add(0, d);
            }
        }
        Map<String, Object> page = s.page(list, r, "carDispatchList");
        page.put("totalCount", list.size());
        return page;
    }

    private static boolean has(Object text, String part) {
        return isEmpty(part) || String.valueOf(text).contains(part);
    }

    /** Sets the status of the comma-joined dids (back to 0, not started). */
    private Object updateStatus(Req r) {
        for (String did : r.get("did").split(",")) {
            row(dispatches, did, r, "派车单不存在").put("status", num(r.get("status"), 0));
        }
        return null;
    }

    /** Closes the dispatches (UpdateOkStatusBean JSON); empty fields keep what the dispatch has. */
    private Object updateOkStatus(Req r) {
        JsonElement all = JsonParser.parseString(String.valueOf(r.get("dispatchs")));
        if (!all.isJsonArray()) {
            throw new Fail("请选择派车单");
        }
        for (JsonElement one : all.getAsJsonArray()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> done = new Gson().fromJson(one, Map.class);
            Map<String, Object> d = row(dispatches, (String) done.get("did"), r, "派车单不存在");
            for (String key : new String[] {"factstartTime", "factendtTime", "factMileage", "keepTime"}) {
                if (!isEmpty((String) done.get(key))) {
                    d.put(key, done.get(key));
                }
            }
            d.put("status", 1);
        }
        return null;
    }

    /** The car that the user drives. */
    private Map<String, Object> carOf(Req r) {
        for (Map<String, Object> car : rows(cars, r)) {
            if (r.get("userId").equals(car.get("userId"))) {
                return car;
            }
        }
        return null;
    }

    /** DriverSendCarListBean: the user's car, and its dispatches newest first. */
    private Object objectDriverDispatchListInfo(Req r) {
        Map<String, Object> car = carOf(r);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : rows(dispatches, r)) {
            if (car != null && car.get("carId").equals(d.get("carId"))) {
                list.add(0, d);
            }
        }
        Map<String, Object> page = s.page(list, r, "carDispatchList");
        page.put("carDriverInfo", car == null ? map() : map("carId", car.get("carId"), "carNo", String.valueOf(car.get("carNo")),
                "driver", car.get("driver"), "departments", car.get("departments"), "carModel", car.get("carModel"),
                "carNumber", car.get("carNumber"), "phone", car.get("phone"), "userId", car.get("userId")));
        return page;
    }

    /** The driver sets off (closeStatspack 0: under way) or brings the car back (1: done). */
    private Object updatecarDriverDispatchTime(Req r) {
        Map<String, Object> d = row(dispatches, r.get("did"), r, "派车单不存在");
        boolean back = "1".equals(r.get("closeStatspack"));
        if (!back && d.get("status").equals(1)) {
            throw new Fail("该派车单已完成");
        }
        for (String key : new String[] {"factstartTime", "factendtTime", "factMileage", "keepTime", "phonelo"}) {
            if (!isEmpty(r.get(key))) {
                d.put(key, r.get(key));
            }
        }
        d.put("status", back ? 1 : 2);
        return map("carDispatch", d);
    }

    /**
     * DispatchStatusBean: the dispatches of the car that the user drives in the crew: those not
     * started, and the one under way (or none). Asked before leaving or switching crews, so it
     * answers for a user in no crew as well.
     */
    private Object querycarDispatchByStatus(Req r) {
        s.user(r);
        List<Object> notStarted = new ArrayList<Object>();
        Map<String, Object> underWay = null;
        for (Map<String, Object> d : dispatches.values()) {
            Map<String, Object> car = cars.get(d.get("carId"));
            if (car != null && r.get("userId").equals(car.get("userId")) && d.get("crewId").equals(r.get("crewId"))) {
                if (d.get("status").equals(0)) {
                    notStarted.add(map("did", d.get("did")));
                } else if (d.get("status").equals(2)) {
                    underWay = map("did", d.get("did"), "phonelo", d.get("phonelo"));
                }
            }
        }
        return map("statusOne", notStarted, "statusTwo", underWay);
    }
}
