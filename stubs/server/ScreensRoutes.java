// Stand-in for the app's backend: the core-screens paths (messages, the profile, personal finance,
// payment information, weather), answered from what the app posted.
package server;

import server.BackendServer.Crew;
import server.BackendServer.Fail;
import server.BackendServer.Member;
import server.BackendServer.Req;
import server.BackendServer.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.isEmpty;
import static server.BackendServer.map;
import static server.BackendServer.newId;
import static server.BackendServer.now;

class ScreensRoutes {

    private final BackendServer s;
    /** MyMessageBean.messageM rows by userId, newest first. */
    private final Map<String, List<Map<String, Object>>> messages = new HashMap<String, List<Map<String, Object>>>();
    /** PaymentinformationBean.DataBean by userId. */
    private final Map<String, Map<String, Object>> payments = new HashMap<String, Map<String, Object>>();

    private ScreensRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        final ScreensRoutes a = new ScreensRoutes(s);
        Map<String, BackendServer.Handler> r = s.routes;
        r.put("/interface/messageInfoFacade/obtainMessageList", a::obtainMessageList);
        r.put("/interface/messageInfoFacade/checkHasNewMessage", a::checkHasNewMessage);
        r.put("/interface/messageInfoFacade/readMessage", q -> {
            a.message(q).put("status", 1);
            return null;
        });
        r.put("/interface/messageInfoFacade/deleteMessage", q -> {
            a.messages.get(q.get("userId")).remove(a.message(q));
            return null;
        });
        // An application to join a crew tells its creator.
        final BackendServer.Handler joinCrew = r.get("/interface/userFacade/joinCrew");
        r.put("/interface/userFacade/joinCrew", q -> {
            Object answer = joinCrew.handle(q);
            Crew c = s.crew(q.get("crewId"));
            a.tell(c.creator, 4, s.user(q).realName + "申请加入剧组" + c.get("crewName"));
            return answer;
        });
        r.put("/interface/userFacade/updateProfile", q -> {
            s.user(q).profile = q.get("profile");
            return null;
        });
        r.put("/interface/financeFacade/obtainPersonalFinanceData", a::obtainPersonalFinanceData);
        r.put("/interface/paymentUserInfoFacede/queryPaymentUserInfo", q -> map("data", a.payments.get(s.user(q).userId)));
        r.put("/interface/paymentUserInfoFacede/editPaymentInfo", a::editPaymentInfo);
        r.put("/interface/paymentUserInfoFacede/uploadIdentityPicture", a::uploadIdentityPicture);
        // No weather service is had: the forecast is empty.
        r.put("/interface/weatherFacade/obtainWeatherInfo", q -> map("weatherList", new ArrayList<Object>()));
    }

    // Messages

    private void tell(String userId, int type, String content) {
        if (!messages.containsKey(userId)) {
            messages.put(userId, new ArrayList<Map<String, Object>>());
        }
        messages.get(userId).add(0, map("id", newId(), "title", content, "content", content, "createTime", now(),
                "status", 0, "type", type));
    }

    private Object obtainMessageList(Req r) {
        List<Map<String, Object>> list = messages.get(s.user(r).userId);
        return s.page(list == null ? new ArrayList<Object>() : list, r, "messageList");
    }

    private Object checkHasNewMessage(Req r) {
        boolean unread = false;
        List<Map<String, Object>> list = messages.get(s.user(r).userId);
        for (Map<String, Object> m : list == null ? new ArrayList<Map<String, Object>>() : list) {
            unread |= Integer.valueOf(0).equals(m.get("status"));
        }
        return map("hasUnreadMessage", unread, "hasUnreadFeedback", false, "hasToApprovalReceipt", false);
    }

    private Map<String, Object> message(Req r) {
        List<Map<String, Object>> list = messages.get(s.user(r).userId);
        for (Map<String, Object> m : list == null ? new ArrayList<Map<String, Object>>() : list) {
            if (m.get("id").equals(r.get("messageId"))) {
                return m;
            }
        }
        throw new Fail("消息不存在");
    }

    // Personal finance

    /**
     * FinancePersonalBean: the member's name and duties in the crew. No screen of the app records
     * a payment to a member or a loan, so the lists and their totals are empty.
     */
    private Object obtainPersonalFinanceData(Req r) {
        User u = s.user(r);
        Member m = s.crew(r.get("crewId")).members.get(u.userId);
        if (m == null) {
            throw new Fail("您还不是该剧组的成员");
        }
        return map("userName", u.realName, "imgUrl", s.url(r, u.imgUrl), "roleNames", m.roleNames,
                "totalCollectionMoney", 0, "totalLoanMoney", 0, "totalLeftMoney", 0,
                "collectionList", new ArrayList<Object>(), "loanList", new ArrayList<Object>());
    }

    // Payment information

    private Object editPaymentInfo(Req r) {
        User u = s.user(r);
        for (String key : new String[] {"identityCardNumber", "bankName", "bankCardNum", "picPath"}) {
            if (isEmpty(r.get(key))) {
                throw new Fail("支付信息不完整");
            }
        }
        if (!s.uploads.containsKey(r.get("picPath"))) {
            throw new Fail("证件照不存在，请重新上传");
        }
        Map<String, Object> p = payments.get(u.userId);
        if (p == null) {
            p = map("id", payments.size() + 1);
            payments.put(u.userId, p);
        }
        p.putAll(map("identityCardType", BackendServer.num(r.get("identityCardType"), 1),
                "identityCardNumber", r.get("identityCardNumber"), "bankName", r.get("bankName"),
                "bankCardNum", r.get("bankCardNum"), "picPath", r.get("picPath")));
        return null;
    }

    /** PaymentinformationupBean: the address that editPaymentInfo takes as picPath. */
    private Object uploadIdentityPicture(Req r) {
        s.user(r);
        byte[] file = r.files.get("file");
        if (file == null) {
            throw new Fail("请选择证件照");
        }
        return map("picPath", s.save("identity", file));
    }
}
