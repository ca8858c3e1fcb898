// Stand-in for the app's backend, approval paths (receiptInfoFacade: receipts, their approval and
// lists; the crew's currencies, finance subjects, contracts and user groups; default approvers;
// attachment packs), answered from what the app posted.
package server;

import server.BackendServer.Crew;
import server.BackendServer.Fail;
import server.BackendServer.Req;
import server.BackendServer.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.isEmpty;
import static server.BackendServer.map;
import static server.BackendServer.newId;
import static server.BackendServer.now;

class ApprovalRoutes {

    /** One receipt: the fields that saveReceiptInfo posted, under the app's names, and its approval. */
    static class Receipt {
        final String id = newId();
        final String attpackId = newId();
        String crewId, applyerId, receiptNo, submitTime, doneUserId;
        /** 1 draft, 2 in approval, 3 refused, 4 finished (as SearchDocumentsAct names them). */
        int status = 1;
        final Map<String, String> info = new HashMap<String, String>();
        /** The approvers in order, each with resultType 0 waiting, 1 agreed, 2 refused, and the comment. */
        final List<Map<String, String>> steps = new ArrayList<Map<String, String>>();
        final List<String> copies = new ArrayList<String>();

        String get(String name) {
            return info.get(name) == null ? "" : info.get(name);
        }

        /** The approver whose turn it is, or null. */
        Map<String, String> current() {
            for (Map<String, String> step : steps) {
                if (status == 2 && "0".equals(step.get("resultType"))) {
                    return step;
                }
            }
            return null;
        }
    }

    /** Contracts by crewId, as the crew office's web side makes them: ContractTypeListBean's groups (name, contractList). */
    static final Map<String, List<Map<String, Object>>> CONTRACTS = new HashMap<String, List<Map<String, Object>>>();
    /** Approval processes by crewId + receipt type, as the web side sets them: ApproverTmpListBean's fields. */
    static final Map<String, List<Map<String, Object>>> PROCESSES = new HashMap<String, List<Map<String, Object>>>();

    private final BackendServer s;
    private final Map<String, Receipt> receipts = new LinkedHashMap<String, Receipt>();
    /** Default approvers by crewId + userId + approverType: id, approverId and approverName as saved. */
    private final Map<String, Map<String, String>> tmps = new HashMap<String, Map<String, String>>();
    private int lastNo;

    private ApprovalRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        ApprovalRoutes a = new ApprovalRoutes(s);
        Map<String, BackendServer.Handler> r = s.routes;
        String p = "/interface/receiptInfoFacade/";
        r.put(p + "saveReceiptInfo", a::saveReceiptInfo);
        r.put(p + "obtainReceiptDetailInfo", a::detail);
        r.put(p + "obtainMyReceiptList", q -> a.list(q, "1"));
        r.put(p + "obtainWaitReceiptList", q -> a.list(q, "3"));
        r.put(p + "obtainFinishReceiptList", q -> a.list(q, "2"));
        r.put(p + "obtainReceiptList", q -> a.list(q, q.get("listType")));
        r.put(p + "approveReceipt", a::approveReceipt);
        r.put(p + "revokeReceipt", a::revokeReceipt);
        r.put(p + "activeReceipt", a::activeReceipt);
        r.put(p + "deleteReceipt", a::deleteReceipt);
        r.put(p + "addApprover", a::addApprover);
        r.put(p + "queryApproverConfig", a::approverConfig);
        r.put(p + "queryApproverTmp", a::queryApproverTmp);
        r.put(p + "saveApproverTmpInfo", a::saveApproverTmpInfo);
        r.put(p + "obtainCrewDepartmentListLoan", a::departments);
        r.put(p + "obtainCrewDepartmentListPay", a::departments);
        r.put(p + "obtainAimPeople", a::aimPeople);
        r.put(p + "obtainLatestBankAccountInfo", q -> a.bankAccount(q, "4"));
        r.put(p + "obtainLatestBankAccountInfoForLoan", q -> a.bankAccount(q, "1"));
        r.put(p + "obtainSubjectList", a::subjects);
        r.put(p + "obtainContractList", q -> map("contractTypeList", CONTRACTS.getOrDefault(q.get("crewId"), new ArrayList<Map<String, Object>>())));
        r.put("/interface/financeFacade/obtainCurrencyList", a::currencies);
        r.put("/interface/userFacade/obtainCrewUserGroupList", a::userGroups);
    }

    // Receipts

    /** operateType 1 keeps a draft, 2 submits it to the approvers in the order given. */
    private Object saveReceiptInfo(Req r) {
        User u = s.user(r);
        Crew c = s.crew(r.get("crewId"));
        if (isEmpty(r.get("title"))) {
            throw new Fail("请填写标题");
        }
        boolean submit = "2".equals(r.get("operateType"));
        if (submit && isEmpty(r.get("approverIds"))) {
            throw new Fail("请选择审批人");
        }
        try {
            Double.parseDouble(isEmpty(r.get("money")) ? "0" : r.get("money"));
        } catch (NumberFormatException x) {
            throw new Fail("请正确填写金额");
        }
        Receipt e;
        if (isEmpty(r.get("receiptId"))) {
            e = new Receipt();
            e.crewId = c.crewId;
            e.applyerId = u.userId;
            e.receiptNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++lastNo);
            receipts.put(e.id, e);
        } else {
            e = own(r);
            if (e.status == 2 || e.status == 4) {
                throw new Fail("该单据已提交，不能修改");
            }
        }
        e.info.putAll(r.form);
        e.steps.clear();
        for (String id : ids(r.get("approverIds"))) {
            e.steps.add(step(id));
        }
        e.copies.clear();
        e.copies.addAll(ids(r.get("bonCopyIds")));
        e.submitTime = now();
        e.status = submit ? 2 : 1;
        return map("receiptId", e.id, "receiptNo", e.receiptNo, "attpackId", e.attpackId);
    }

    /** ApprovalDocumentsBean. */
    private Object detail(Req r) {
        s.user(r);
        Receipt e = receipt(r);
        User applyer = s.users.get(e.applyerId);
        List<Object> approvers = new ArrayList<Object>();
        List<Object> progress = new ArrayList<Object>();
        progress.add(person(applyer, "resultType", 0, "approvalTime", e.submitTime));
        for (Map<String, String> step : e.steps) {
            User a = s.users.get(step.get("userId"));
            approvers.add(person(a, "resultType", Integer.parseInt(step.get("resultType")), "comment", step.get("comment"),
                    "approvalTime", step.get("approvalTime")));
            if (!"0".equals(step.get("resultType")) || step == e.current()) {
                // The progress names a refusal 2, an agreement 3 and the approver whose turn it is 1.
                int shown = "0".equals(step.get("resultType")) ? 1 : "1".equals(step.get("resultType")) ? 3 : 2;
                progress.add(person(a, "resultType", shown, "comment", step.get("comment"), "approvalTime", step.get("approvalTime")));
            }
        }
        List<Object> copies = new ArrayList<Object>();
        for (String id : e.copies) {
            copies.add(person(s.users.get(id), "createTime", e.submitTime));
        }
        String currency = e.get("currencyId");
        Map<String, Object> bean = map("title", e.get("title"), "type", e.get("receiptType"), "money", money(e),
                "receiptTime", e.submitTime, "receiptNo", e.receiptNo, "status", e.status, "description", e.get("description"),
                "currencyId", currency, "currencyCode", "CNY", "currencyName", "人民币",
                "doneUserId", e.doneUserId, "applyerId", e.applyerId, "applyerName", applyer.realName,
                "aimPeopleName", contractName(e), "showApprovalProgress", e.status != 1,
                "approvalProcessName", processName(e), "attachmentList", s.attachments(e.attpackId),
                "approverList", approvers, "bonCopyList", copies, "allApproverList", progress);
        String type = e.get("receiptType");
        if ("1".equals(type)) {
            bean.put("loanInfo", map("loanId", e.id, "money", e.get("money"), "summary", e.get("summary"),
                    "loanerUse", BackendServer.num(e.get("loanerUse"), 0), "payeeName", e.get("payeeName"),
                    "bankName", e.get("bankName"), "bankAccountName", e.get("bankAccountName"),
                    "bankAccountNumber", e.get("bankAccountNumber"), "currencyId", currency, "receiptNo", e.receiptNo,
                    "department", e.get("department"), "financeSubjId", e.get("financeSubjId"),
                    "financeSubjName", e.get("financeSubjName")));
        } else if ("2".equals(type) || "4".equals(type)) {
            bean.put("paymentInfo", map("paymentId", e.id, "billCount", BackendServer.num(e.get("billCount"), 0),
                    "department", e.get("department"), "currencyId", currency, "bankName", e.get("bankName"),
                    "bankAccountName", e.get("bankAccountName"), "bankAccountNumber", e.get("bankAccountNumber"),
                    "totalMoney", Double.parseDouble(money(e)), "contractType", BackendServer.num(e.get("contractType"), 0),
                    "payeeName", e.get("payeeName"), "contractId", e.get("contractId")));
            bean.put("paymentFinanSubjMapList", subjMaps(e));
        }
        return bean;
    }

    /**
     * ApprovalListBean for one list: 1 the user's own receipts, 3 those waiting for the user's
     * approval, 2 those the user approved, got a copy of or finished; filtered as SearchDocumentsAct asks.
     */
    private Object list(Req r, String listType) {
        User u = s.user(r);
        List<Object> rows = new ArrayList<Object>();
        for (Receipt e : receipts.values()) {
            boolean copied = e.status != 1 && e.copies.contains(u.userId);
            boolean shown;
            if ("1".equals(listType)) {
                shown = e.applyerId.equals(u.userId);
            } else if ("3".equals(listType)) {
                shown = e.current() != null && u.userId.equals(e.current().get("userId"));
            } else {
                shown = copied || acted(e, u.userId) || u.userId.equals(e.doneUserId);
            }
            if (e.crewId.equals(r.get("crewId")) && shown && matches(e, r)) {
                List<Object> approvers = new ArrayList<Object>();
                for (Map<String, String> step : e.steps) {
                    approvers.add(map("userName", s.users.get(step.get("userId")).realName,
                            "resultType", Integer.parseInt(step.get("resultType"))));
                }
                rows.add(0, map("id", e.id, "title", e.get("title"), "receiptNo", e.receiptNo,
                        "ccType", "2".equals(listType) && copied && !acted(e, u.userId) ? 1 : 0, "type", e.get("receiptType"),
                        "money", money(e), "receiptDate", e.submitTime, "submitTime", e.submitTime,
                        "applyerName", s.users.get(e.applyerId).realName, "status", e.status,
                        "description", e.get("description"), "listType", Integer.parseInt(listType),
                        "currencyCode", "CNY", "currencyName", "人民币", "approverList", approvers));
            }
        }
        Map<String, Object> page = s.page(rows, r, "receiptList");
        page.put("receiptTotal", rows.size());
        return page;
    }

    private boolean matches(Receipt e, Req r) {
        String name = s.users.get(e.applyerId).realName;
        double money = Double.parseDouble(money(e));
        StringBuilder approvers = new StringBuilder();
        for (Map<String, String> step : e.steps) {
            approvers.append(s.users.get(step.get("userId")).realName).append(',');
        }
        String date = e.submitTime.substring(0, 10);
        return (isEmpty(r.get("receiptType")) || r.get("receiptType").equals(e.get("receiptType")))
                && (isEmpty(r.get("receiptStatus")) || r.get("receiptStatus").equals(e.status + ""))
                && e.receiptNo.contains(text(r, "receiptNo")) && name.contains(text(r, "applyerName"))
                && e.get("description").contains(text(r, "description")) && approvers.toString().contains(text(r, "approverName"))
                && (isEmpty(r.get("minMoney")) || money >= Double.parseDouble(r.get("minMoney")))
                && (isEmpty(r.get("maxMoney")) || money <= Double.parseDouble(r.get("maxMoney")))
                && (isEmpty(r.get("startDate")) || date.compareTo(r.get("startDate")) >= 0)
                && (isEmpty(r.get("endDate")) || date.compareTo(r.get("endDate")) <= 0);
    }

    /**
     * resultType 1 agrees (the last agreement finishes the receipt), 2 refuses, 3 sends it back to
     * the applicant as a draft: by the approver whose turn it is. 4 finishes it at once: by the
     * applicant or anyone who approves it or has a copy. The approver of a loan or payment may set
     * its finance subject, contract and detail rows.
     */
    private Object approveReceipt(Req r) {
        User u = s.user(r);
        Receipt e = receipt(r);
        String result = r.get("resultType");
        if ("4".equals(result)) {
            if (e.status != 2 || !(e.applyerId.equals(u.userId) || e.copies.contains(u.userId) || acted(e, u.userId)
                    || u.userId.equals(e.current() == null ? null : e.current().get("userId")))) {
                throw new Fail("您不能完结该单据");
            }
            e.status = 4;
            e.doneUserId = u.userId;
            return null;
        }
        Map<String, String> step = e.current();
        if (step == null || !u.userId.equals(step.get("userId"))) {
            throw new Fail("该单据不在您的审批环节");
        }
        if (!Arrays.asList("1", "2", "3").contains(result)) {
            throw new Fail("审批结果不正确");
        }
        step.put("resultType", "1".equals(result) ? "1" : "2");
        step.put("comment", r.get("comment"));
        step.put("approvalTime", now());
        for (String key : Arrays.asList("financeSubjId", "financeSubjName", "contractId", "contractType", "paymentSubjMapStr")) {
            if (!isEmpty(r.get(key))) {
                e.info.put(key, r.get(key));
            }
        }
        e.status = "2".equals(result) ? 3 : "3".equals(result) ? 1 : e.current() == null ? 4 : 2;
        return null;
    }

    /** The applicant takes a receipt in approval back as a draft. */
    private Object revokeReceipt(Req r) {
        Receipt e = own(r);
        if (e.status != 2) {
            throw new Fail("该单据不在审批中，不能撤销");
        }
        e.status = 1;
        return null;
    }

    /** A receipt finished before all approvers agreed goes back to them. */
    private Object activeReceipt(Req r) {
        s.user(r);
        Receipt e = receipt(r);
        if (e.status != 4 || e.doneUserId == null) {
            throw new Fail("该单据不能激活");
        }
        e.status = 2;
        e.doneUserId = null;
        return null;
    }

    private Object deleteReceipt(Req r) {
        Receipt e = own(r);
        if (e.status == 2 || e.status == 4) {
            throw new Fail("该单据已提交，不能删除");
        }
        receipts.remove(e.id);
        return null;
    }

    /** Sets a receipt's approvers (those who acted stay) and copies, as the applicant picks them while it waits. */
    private Object addApprover(Req r) {
        Receipt e = own(r);
        if (e.status != 2) {
            throw new Fail("该单据不在审批中");
        }
        List<Map<String, String>> kept = new ArrayList<Map<String, String>>();
        for (String id : ids(r.get("approverIds"))) {
            Map<String, String> step = null;
            for (Map<String, String> old : e.steps) {
                step = id.equals(old.get("userId")) ? old : step;
            }
            kept.add(step != null ? step : step(id));
        }
        e.steps.clear();
        e.steps.addAll(kept);
        e.copies.clear();
        e.copies.addAll(ids(r.get("bonCopyIds")));
        e.status = e.current() == null ? 4 : 2;
        return null;
    }

    // What the forms offer

    /** QueryApproverConfigBean: the crew's processes for the receipt type (processType 1), or free choice (0) without any. */
    private Object approverConfig(Req r) {
        s.user(r);
        List<Map<String, Object>> list = PROCESSES.getOrDefault(r.get("crewId") + r.get("approverType"), new ArrayList<Map<String, Object>>());
        return map("approverConfig", map("processType", list.isEmpty() ? 0 : 1), "approverTmpList", list);
    }

    /** ApprovalTmpBean: the user's default approvers for one receipt type. */
    private Object queryApproverTmp(Req r) {
        User u = s.user(r);
        Map<String, String> t = tmps.get(r.get("crewId") + u.userId + r.get("approverType"));
        List<Object> list = new ArrayList<Object>();
        if (t != null) {
            List<Object> approvers = new ArrayList<Object>();
            List<String> names = ids(t.get("approverName"));
            List<String> ids = ids(t.get("approverId"));
            for (int i = 0; i < ids.size(); i++) {
                approvers.add(map("approverId", ids.get(i), "approverName", i < names.size() ? names.get(i) : ""));
            }
            list.add(map("id", Integer.parseInt(t.get("id")), "crewId", r.get("crewId"),
                    "approverType", BackendServer.num(t.get("approverType"), 0), "approverId", t.get("approverId"),
                    "approverName", t.get("approverName"), "approverList", approvers));
        }
        return map("approverTmpList", list);
    }

    /** InitiateApplyPerBean: the id of the saved default. */
    private Object saveApproverTmpInfo(Req r) {
        User u = s.user(r);
        if (isEmpty(r.get("approverId"))) {
            throw new Fail("请选择审批人");
        }
        String key = r.get("crewId") + u.userId + r.get("approverType");
        Map<String, String> t = new HashMap<String, String>(r.form);
        t.put("id", tmps.containsKey(key) ? tmps.get(key).get("id") : String.valueOf(tmps.size() + 1));
        tmps.put(key, t);
        return map("id", Integer.parseInt(t.get("id")));
    }

    /** The crew's roles, as its members hold them. */
    private Object departments(Req r) {
        s.user(r);
        List<Object> list = new ArrayList<Object>();
        List<String> seen = new ArrayList<String>();
        for (BackendServer.Member m : s.crew(r.get("crewId")).members.values()) {
            for (String role : ids(m.roleNames)) {
                if (!seen.contains(role)) {
                    seen.add(role);
                    list.add(map("roleName", role));
                }
            }
        }
        return map("departmentList", list);
    }

    /** The payees of the crew's earlier payments (includePayment) and loans (includeLoan). */
    private Object aimPeople(Req r) {
        s.user(r);
        List<String> names = new ArrayList<String>();
        for (Receipt e : receipts.values()) {
            String type = e.get("receiptType");
            boolean wanted = "1".equals(type) ? "true".equals(r.get("includeLoan"))
                    : ("2".equals(type) || "4".equals(type)) && "true".equals(r.get("includePayment"));
            if (e.crewId.equals(r.get("crewId")) && wanted && !e.get("payeeName").isEmpty() && !names.contains(e.get("payeeName"))) {
                names.add(e.get("payeeName"));
            }
        }
        return map("aimPeople", names);
    }

    /** The bank account of the latest loan (type 1) or payment to the payee. */
    private Object bankAccount(Req r, String type) {
        s.user(r);
        Map<String, Object> account = null;
        for (Receipt e : receipts.values()) {
            boolean kind = "1".equals(type) ? "1".equals(e.get("receiptType")) : !"1".equals(e.get("receiptType"));
            if (e.crewId.equals(r.get("crewId")) && kind && e.get("payeeName").equals(r.get("payeeName"))) {
                account = map("bankName", e.get("bankName"), "bankAccountName", e.get("bankAccountName"),
                        "bankAccountNumber", e.get("bankAccountNumber"));
            }
        }
        return map("bankAccountInfo", account);
    }

    /**
     * BudgetAccountBean's tree. A crew's finance subjects are set up outside the app: each crew
     * starts with the plain chart below.
     */
    private Object subjects(Req r) {
        s.user(r);
        String crew = s.crew(r.get("crewId")).crewId;
        List<Object> tree = new ArrayList<Object>();
        String[][] chart = {{"筹备费", "差旅费", "餐费"}, {"拍摄费", "场地费", "器材租赁费"}};
        for (int i = 0; i < chart.length; i++) {
            List<Object> nodes = new ArrayList<Object>();
            for (int j = 1; j < chart[i].length; j++) {
                nodes.add(map("id", crew + "-" + i + j, "parentId", crew + "-" + i, "text", chart[i][j], "nodes", new ArrayList<Object>()));
            }
            tree.add(map("id", crew + "-" + i, "parentId", "0", "text", chart[i][0], "nodes", nodes));
        }
        return map("resultList", tree);
    }

    /** MoneyTypeBean: a crew keeps its accounts in its standard currency. */
    private Object currencies(Req r) {
        s.user(r);
        String crew = s.crew(r.get("crewId")).crewId;
        return map("currencyList", Arrays.asList(map("id", crew + "-CNY", "crewId", crew, "code", "CNY", "name", "人民币",
                "ifStandard", true, "ifEnable", true, "exchangeRate", 1)));
    }

    /** SeleteApprovalPerBean: the crew's members, under the crew and each member's role. */
    private Object userGroups(Req r) {
        s.user(r);
        Crew c = s.crew(r.get("crewId"));
        Map<String, List<Object>> roles = new LinkedHashMap<String, List<Object>>();
        for (Map.Entry<String, BackendServer.Member> m : c.members.entrySet()) {
            if (m.getValue().status == 1) {
                String role = isEmpty(m.getValue().roleNames) ? "成员" : m.getValue().roleNames;
                roles.computeIfAbsent(role, k -> new ArrayList<Object>()).add(map("userId", m.getKey(),
                        "name", s.users.get(m.getKey()).realName));
            }
        }
        List<Object> groupRoles = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> role : roles.entrySet()) {
            groupRoles.add(map("roleName", role.getKey(), "roleUserList", role.getValue()));
        }
        return map("crewUserGroupList", Arrays.asList(map("groupName", c.get("crewName"), "groupRoleList", groupRoles)));
    }

    // Helpers

    private Receipt receipt(Req r) {
        Receipt e = receipts.get(r.get("receiptId"));
        if (e == null) {
            throw new Fail("单据不存在");
        }
        return e;
    }

    /** A receipt of the user's own. */
    private Receipt own(Req r) {
        User u = s.user(r);
        Receipt e = receipt(r);
        if (!e.applyerId.equals(u.userId)) {
            throw new Fail("只有申请人可以操作该单据");
        }
        return e;
    }

    private static boolean acted(Receipt e, String userId) {
        for (Map<String, String> step : e.steps) {
            if (userId.equals(step.get("userId")) && !"0".equals(step.get("resultType"))) {
                return true;
            }
        }
        return false;
    }

    /** The name of the crew's approval process that the receipt was submitted by, "" when none. */
    private static String processName(Receipt e) {
        for (Map<String, Object> p : PROCESSES.getOrDefault(e.crewId + e.get("receiptType"), new ArrayList<Map<String, Object>>())) {
            if (String.valueOf(p.get("id")).equals(e.get("approvalProcessId"))) {
                return (String) p.get("processName");
            }
        }
        return "";
    }

    /** The linked contract as PayMentsContractAct lists it, null when none is linked. */
    @SuppressWarnings("unchecked")
    private static String contractName(Receipt e) {
        for (Map<String, Object> type : CONTRACTS.getOrDefault(e.crewId, new ArrayList<Map<String, Object>>())) {
            for (Map<String, Object> c : (List<Map<String, Object>>) type.get("contractList")) {
                if (c.get("contractId").equals(e.get("contractId"))) {
                    return c.get("contractNo") + " - " + c.get("name");
                }
            }
        }
        return null;
    }

    /** The amount, "0.0" for a receipt without one (as the lists read it). */
    private static String money(Receipt e) {
        String money = e.get("money");
        return money.isEmpty() ? "0.0" : money;
    }

    /** The rows of paymentSubjMapStr: mapId##summary##financeSubjId##financeSubjName##money joined by &&. */
    private static List<Object> subjMaps(Receipt e) {
        List<Object> rows = new ArrayList<Object>();
        int i = 0;
        for (String row : e.get("paymentSubjMapStr").split("&&")) {
            String[] f = (row + "## ").split("##");
            if (f.length >= 5 && !row.isEmpty()) {
                rows.add(map("mapId", f[0].isEmpty() ? e.id + "-" + i : f[0], "paymentId", e.id, "financeSubjId", f[2],
                        "financeSubjName", f[3], "crewId", e.crewId, "money", Double.parseDouble(f[4].trim().isEmpty() ? "0" : f[4].trim()),
                        "summary", f[1], "sequence", i++));
            }
        }
        return rows;
    }

    private static Map<String, String> step(String userId) {
        Map<String, String> step = new HashMap<String, String>();
        step.put("userId", userId);
        step.put("resultType", "0");
        return step;
    }

    private static Map<String, Object> person(User u, Object... more) {
        Map<String, Object> m = map("userId", u.userId, "userName", u.realName, "roleName", "", "phone", u.phone);
        m.putAll(map(more));
        return m;
    }

    private static String text(Req r, String name) {
        return r.get(name) == null ? "" : r.get(name);
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<String>();
        for (String id : String.valueOf(joined).split(",")) {
            if (!id.trim().isEmpty() && !"null".equals(id)) {
                ids.add(id.trim());
            }
        }
        return ids;
    }
}
