package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sets an approval process for a receipt type of a crew of the running stand-in, as the crew office's web side does. */
public class ApprovalProcesses {

    private static int lastId;

    /** approvers: each user's id and the amount from which the user approves ("0": any amount). */
    public static void add(BackendServer server, String crewId, String receiptType, String processName, String[] copyIds, String... approverIdsAndMoney) {
        List<Object> approvers = new ArrayList<Object>();
        for (int i = 0; i < approverIdsAndMoney.length; i += 2) {
            approvers.add(BackendServer.map("approverId", approverIdsAndMoney[i], "approverName", server.users.get(approverIdsAndMoney[i]).realName,
                    "money", Long.parseLong(approverIdsAndMoney[i + 1])));
        }
        List<Object> copies = new ArrayList<Object>();
        for (String id : copyIds) {
            copies.add(BackendServer.map("copyId", id, "copyName", server.users.get(id).realName));
        }
        ApprovalRoutes.PROCESSES.computeIfAbsent(server.crew(crewId).crewId + receiptType, k -> new ArrayList<Map<String, Object>>())
                .add(BackendServer.map("id", ++lastId, "processName", processName, "approverList", approvers, "copyList", copies));
    }
}
