// Stand-in for the app's backend: the dining paths (caterFacade: a day's meals and meal
// allowances) and the crew finance paths (financeFacade, getCostFacade, financeSubjectFacade),
// answered from what the app posted.
package server;

import server.BackendServer.Fail;
import server.BackendServer.Member;
import server.BackendServer.Req;
import server.BackendServer.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.BackendServer.isEmpty;
import static server.BackendServer.map;
import static server.BackendServer.newId;

class FinanceRoutes {

    private final BackendServer s;
    /** A crew's day of meals: caterId, crewId, caterDate. */
    private final Map<String, Map<String, Object>> caters = new LinkedHashMap<String, Map<String, Object>>();
    /** Meals of a day: DinningListBean.CaterMoneyListBean.CaterTimeTypeStrListBean, by caterMoneyId. */
    private final Map<String, Map<String, Object>> meals = new LinkedHashMap<String, Map<String, Object>>();
    /** Meal allowances of a day: DinningListBean.AllowanceListBean, by allowanceId. */
    private final Map<String, Map<String, Object>> allowances = new LinkedHashMap<String, Map<String, Object>>();
    /**
     * The crew's budget subjects (FinanceBean.ChildrenModel with parentId) and its running accounts
     * (InAndOutDetailBean.RunningAccountListBean), by crewId. The crew's finance office keeps them;
     * no screen of the app writes them, so they stay empty until something puts them here.
     */
    static final Map<String, List<Map<String, Object>>> subjects = new LinkedHashMap<String, List<Map<String, Object>>>();
    static final Map<String, List<Map<String, Object>>> accounts = new LinkedHashMap<String, List<Map<String, Object>>>();
    /** The crew's finance password by crewId, set on the crew office's web side (none: the module is open). */
    static final Map<String, String> passwords = new LinkedHashMap<String, String>();

    private FinanceRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        FinanceRoutes f = new FinanceRoutes(s);
        Map<String, BackendServer.Handler> r = s.routes;
        r.put("/interface/caterFacade/saveCaterInfo", f::saveCaterInfo);
        r.put("/interface/caterFacade/deleteCaterInfo", f::deleteCaterInfo);
        r.put("/interface/caterFacade/obtainCaterList", f::obtainCaterList);
        r.put("/interface/caterFacade/obtainDayCaterInfo", q -> f.day(f.row(f.caters, q.get("caterId"), q, "餐费记录不存在")));
        r.put("/interface/caterFacade/obtainCaterAndMoneyByDate", f::obtainCaterAndMoneyByDate);
        r.put("/interface/caterFacade/obtainDropDownData", f::obtainDropDownData);
        r.put("/interface/caterFacade/saveCaterDetailInfo", f::saveCaterDetailInfo);
        r.put("/interface/caterFacade/deleteCaterDetailInfo", q -> f.delete(f.meals, q.get("caterMoneyId"), q, "餐费明细不存在"));
        r.put("/interface/caterFacade/saveMealAllowance", f::saveMealAllowance);
        r.put("/interface/caterFacade/deleteMealAllowance", q -> f.delete(f.allowances, q.get("allowanceId"), q, "餐补不存在"));
        r.put("/interface/financeFacade/obtainFinanceSubjSettleInfo", f::obtainFinanceSubjSettleInfo);
        r.put("/interface/financeFacade/checkPassword", f::checkPassword);
        r.put("/interface/financeSubjectFacade/searchFinanceSubject", f::searchFinanceSubject);
        r.put("/interface/getCostFacade/obtainFinanceRunnigAccount", f::obtainFinanceRunnigAccount);
        r.put("/interface/getCostFacade/obtainRunnigAccountSearchData", f::obtainRunnigAccountSearchData);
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
        Map<String, Object> row = map(idName, newId(), "crewId", r.get("crewId"));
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

    // Dining

    /** A crew keeps one record a day. */
    private Object saveCaterInfo(Req r) {
        String date = r.get("caterDate");
        if (isEmpty(date)) {
            throw new Fail("请填写日期");
        }
        Map<String, Object> other = byDate(r, date);
        if (other != null && !other.get("caterId").equals(r.get("caterId"))) {
            throw new Fail(date + "的餐费已存在");
        }
        Map<String, Object> cater = saved(caters, "caterId", r, "餐费记录不存在");
        cater.put("caterDate", date);
        return map("caterId", cater.get("caterId"));
    }

    private Map<String, Object> byDate(Req r, String date) {
        member(r);
        for (Map<String, Object> cater : caters.values()) {
            if (r.get("crewId").equals(cater.get("crewId")) && date.equals(cater.get("caterDate"))) {
                return cater;
            }
        }
        return null;
    }

    private Object deleteCaterInfo(Req r) {
        delete(caters, r.get("caterId"), r, "餐费记录不存在");
        meals.values().removeIf(m -> r.get("caterId").equals(m.get("caterId")));
        allowances.values().removeIf(a -> r.get("caterId").equals(a.get("caterId")));
        return null;
    }

    private List<Map<String, Object>> of(Map<String, Map<String, Object>> store, Object caterId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.values()) {
            if (caterId.equals(row.get("caterId"))) {
                list.add(row);
            }
        }
        return list;
    }

    private static double sum(List<Map<String, Object>> rows, String key) {
        double sum = 0;
        for (Map<String, Object> row : rows) {
            sum += (Double) row.get(key);
        }
        return sum;
    }

    /** DinningListBean: the day's meals grouped by meal time, its allowances and totals. */
    private Map<String, Object> day(Map<String, Object> cater) {
        Map<String, List<Object>> byTime = new LinkedHashMap<String, List<Object>>();
        List<Map<String, Object>> dayMeals = of(meals, cater.get("caterId"));
        for (Map<String, Object> meal : dayMeals) {
            String time = String.valueOf(meal.get("caterTimeType"));
            if (!byTime.containsKey(time)) {
                byTime.put(time, new ArrayList<Object>());
            }
            byTime.get(time).add(meal);
        }
        List<Object> groups = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> group : byTime.entrySet()) {
            groups.add(map("name", group.getKey(), "caterTimeTypeStrList", group.getValue()));
        }
        List<Map<String, Object>> dayAllowances = of(allowances, cater.get("caterId"));
        double mealMoney = sum(dayMeals, "caterMoney"), allowanceMoney = sum(dayAllowances, "money");
        return map("caterDate", cater.get("caterDate"), "totalCaterMoney", mealMoney, "totalAllowance", allowanceMoney,
                "totalMoney", mealMoney + allowanceMoney, "caterMoneyList", groups, "allowanceList", dayAllowances);
    }

    /** The day of the date, or an empty one while the crew has none. */
    private Object obtainCaterAndMoneyByDate(Req r) {
        Map<String, Object> cater = byDate(r, String.valueOf(r.get("date")));
        return day(cater != null ? cater : map("caterId", "", "caterDate", r.get("date")));
    }

    /** DinningMannagesBean: the crew's days, newest first, with each day's money and people. */
    private Object obtainCaterList(Req r) {
        member(r);
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        double all = 0;
        for (Map<String, Object> cater : caters.values()) {
            if (r.get("crewId").equals(cater.get("crewId"))) {
                List<Map<String, Object>> dayMeals = of(meals, cater.get("caterId"));
                double mealMoney = sum(dayMeals, "caterMoney"), allowanceMoney = sum(of(allowances, cater.get("caterId")), "money");
                int people = 0;
                for (Map<String, Object> meal : dayMeals) {
                    people += BackendServer.num(String.valueOf(meal.get("peopleCount")), 0);
                }
                days.add(map("caterId", cater.get("caterId"), "caterDate", cater.get("caterDate"), "caterMoney", mealMoney,
                        "allowanceMoney", allowanceMoney, "totalPeople", String.valueOf(people),
                        "perCapita", people == 0 ? "0" : String.format("%.2f", mealMoney / people)));
                all += mealMoney + allowanceMoney;
            }
        }
        Collections.sort(days, (a, b) -> String.valueOf(b.get("caterDate")).compareTo(String.valueOf(a.get("caterDate"))));
        Map<String, Object> page = s.page(days, r, "caterList");
        page.putAll(map("totalDays", days.size(), "totalAllMoney", all, "totalMoney", all));
        return page;
    }

    /** DinningDetailBean: the meal times, kinds and places that the crew has entered. */
    private Object obtainDropDownData(Req r) {
        member(r);
        Set<Object> times = new LinkedHashSet<Object>(), types = new LinkedHashSet<Object>(), addrs = new LinkedHashSet<Object>();
        for (Map<String, Object> meal : meals.values()) {
            if (r.get("crewId").equals(meal.get("crewId"))) {
                times.add(meal.get("caterTimeType"));
                types.add(meal.get("caterType"));
                addrs.add(meal.get("caterAddr"));
            }
        }
        return map("caterTimeList", times, "caterTypeList", types, "caterAddrList", addrs);
    }

    private Object saveCaterDetailInfo(Req r) {
        Map<String, Object> cater = row(caters, r.get("caterId"), r, "请先保存餐饮信息");
        if (isEmpty(r.get("caterTime"))) {
            throw new Fail("请填写用餐时间");
        }
        Map<String, Object> meal = saved(meals, "caterMoneyId", r, "餐费明细不存在");
        meal.putAll(map("caterId", cater.get("caterId"), "caterTimeType", r.get("caterTime"), "caterType", r.get("caterType"),
                "caterAddr", r.get("caterAddr"), "peopleCount", r.get("peopleCount"), "caterCount", r.get("caterCount"),
                "caterMoney", money(r.get("caterMoney")), "perCapita", money(r.get("perCapita")),
                "unitPrice", money(r.get("unitPrice")), "remark", r.get("remark")));
        return null;
    }

    private Object saveMealAllowance(Req r) {
        Map<String, Object> cater = row(caters, r.get("caterId"), r, "请先保存餐饮信息");
        if (isEmpty(r.get("name"))) {
            throw new Fail("请输入或者选择姓名");
        }
        Map<String, Object> allowance = saved(allowances, "allowanceId", r, "餐补不存在");
        if (!allowance.containsKey("sequence")) {
            allowance.put("sequence", of(allowances, cater.get("caterId")).size() + 1);
        }
        allowance.putAll(map("caterId", cater.get("caterId"), "name", r.get("name"), "department", r.get("department"),
                "roleName", r.get("roleName"), "money", money(r.get("money")), "remark", r.get("remark")));
        return null;
    }

    // Crew finance

    private List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> store, Req r) {
        member(r);
        List<Map<String, Object>> list = store.get(r.get("crewId"));
        return list == null ? new ArrayList<Map<String, Object>>() : list;
    }

    /** FinanceBean: the subjects under parentId (the top ones without it), with their sums. */
    private Object obtainFinanceSubjSettleInfo(Req r) {
        String parent = isEmpty(r.get("parentId")) ? null : r.get("parentId");
        List<Map<String, Object>> all = list(subjects, r);
        List<Object> children = new ArrayList<Object>();
        double budget = 0, payed = 0;
        String name = null;
        for (Map<String, Object> subject : all) {
            if (parent == null ? subject.get("parentId") == null : parent.equals(subject.get("parentId"))) {
                boolean hasChildren = false;
                for (Map<String, Object> other : all) {
                    hasChildren |= subject.get("financeSubjId").equals(other.get("parentId"));
                }
                Map<String, Object> child = new LinkedHashMap<String, Object>(subject);
                child.put("hasChildren", hasChildren);
                children.add(child);
                budget += money(subject.get("budgetMoney"));
                payed += money(subject.get("payedMoney"));
            }
            name = subject.get("financeSubjId").equals(parent) ? (String) subject.get("financeSubjName") : name;
        }
        return map("budgetMoney", budget, "payedMoney", payed, "financeSubjName", name, "children", children);
    }

    /** Opens the finance module of a crew that has a password. */
    private Object checkPassword(Req r) {
        member(r);
        if (!String.valueOf(r.get("password")).equals(passwords.get(r.get("crewId")))) {
            throw new Fail("密码错误");
        }
        return null;
    }

    private Object searchFinanceSubject(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> subject : list(subjects, r)) {
            list.add(map("financeSubjId", subject.get("financeSubjId"), "financeSubjName", subject.get("financeSubjName")));
        }
        return map("financeSubjectList", list);
    }

    /** InAndOutDetailBean: the running accounts, newest first, filtered by the filter screen's fields. */
    private Object obtainFinanceRunnigAccount(Req r) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        double collected = 0, payed = 0;
        for (Map<String, Object> a : list(accounts, r)) {
            if (has(a.get("receiptNo"), r.get("receiptNo")) && has(a.get("summary"), r.get("summary"))
                    && in(a.get("formType"), r.get("formTypes")) && in(a.get("aimPersonName"), r.get("aimPeopleNames"))
                    && in(a.get("status"), r.get("status")) && has(a.get("contractNo"), r.get("contractNo"))
                    && in(a.get("financeSubjId"), r.get("financeSubjIds")) && in(a.get("hasReceipt"), receipt(r.get("hasReceipt")))
                    && in(a.get("paymentWayId"), r.get("paymentWayId")) && within(a, r)) {
                found.add(0, a);
                collected += money(a.get("collectMoney"));
                payed += money(a.get("payedMoney"));
            }
        }
        Map<String, Object> page = s.page(found, r, "runningAccountList");
        page.putAll(map("totalCount", found.size(), "totalCollectMoney", collected, "totalPayedMoney", payed,
                "singleCurrencyFlag", true));
        return page;
    }

    /** The filter's receipt choice ("true"/"false") as the accounts keep it ("1"/"0"). */
    private static String receipt(String choice) {
        return "true".equals(choice) ? "1" : "false".equals(choice) ? "0" : choice;
    }

    private static boolean has(Object text, String part) {
        return isEmpty(part) || String.valueOf(text).contains(part);
    }

    /** Whether the account's date (receiptDate) and amount are in the posted ranges. */
    private static boolean within(Map<String, Object> a, Req r) {
        String date = String.valueOf(a.get("receiptDate")).split(" ")[0];
        double amount = money(a.get("collectMoney")) + money(a.get("payedMoney"));
        return (isEmpty(r.get("startAimDate")) || date.compareTo(r.get("startAimDate")) >= 0)
                && (isEmpty(r.get("endAimDate")) || date.compareTo(r.get("endAimDate")) <= 0)
                && (isEmpty(r.get("minMoney")) || amount >= money(r.get("minMoney")))
                && (isEmpty(r.get("maxMoney")) || amount <= money(r.get("maxMoney")));
    }

    /** Whether the value is one of a comma-joined choice ("" chooses all). */
    private static boolean in(Object value, String choice) {
        return isEmpty(choice) || ("," + choice + ",").contains("," + value + ",");
    }

    /** FinanceShowFuInfoBean: the people and payment ways of the running accounts. */
    private Object obtainRunnigAccountSearchData(Req r) {
        Set<Object> people = new LinkedHashSet<Object>();
        Map<Object, Object> ways = new LinkedHashMap<Object, Object>();
        for (Map<String, Object> a : list(accounts, r)) {
            people.add(a.get("aimPersonName"));
            if (a.get("paymentWayId") != null) {
                ways.put(a.get("paymentWayId"), map("wayId", a.get("paymentWayId"), "wayName", a.get("paymentWay")));
            }
        }
        return map("aimPeople", people, "paymentWayList", ways.values());
    }
}
