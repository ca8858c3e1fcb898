package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Puts a crew's budget subjects, running accounts and finance password into the stand-in, as the crew office's web side does. */
public class Finance {

    /** A budget subject under parentId (null: at the top) with the given fields; returns its id. */
    public static String subject(String crewId, String parentId, String... keysAndValues) {
        Map<String, Object> subject = fields(keysAndValues);
        subject.put("financeSubjId", BackendServer.newId());
        subject.put("parentId", parentId);
        FinanceRoutes.subjects.computeIfAbsent(crewId, k -> new ArrayList<Map<String, Object>>()).add(subject);
        return (String) subject.get("financeSubjId");
    }

    /** A running account with the given fields (those of InAndOutDetailBean's rows, financeSubjId and paymentWayId); formType is a number. */
    public static void account(String crewId, int formType, String... keysAndValues) {
        Map<String, Object> account = fields(keysAndValues);
        account.put("receiptId", BackendServer.newId());
        account.put("formType", formType);
        FinanceRoutes.accounts.computeIfAbsent(crewId, k -> new ArrayList<Map<String, Object>>()).add(account);
    }

    public static void password(String crewId, String password) {
        FinanceRoutes.passwords.put(crewId, password);
    }

    private static Map<String, Object> fields(String... keysAndValues) {
        Map<String, Object> fields = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return fields;
    }
}
