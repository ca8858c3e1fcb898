package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Puts contracts into a crew of the running stand-in, as the crew office's web side makes them. */
public class Contracts {

    /** A contract of the type (grouped by typeName); returns its id. */
    @SuppressWarnings("unchecked")
    public static String add(BackendServer server, String crewId, String typeName, int contractType, String contractNo, String name) {
        List<Map<String, Object>> types = ApprovalRoutes.CONTRACTS.computeIfAbsent(server.crew(crewId).crewId, k -> new ArrayList<Map<String, Object>>());
        Map<String, Object> type = null;
        for (Map<String, Object> t : types) {
            type = typeName.equals(t.get("name")) ? t : type;
        }
        if (type == null) {
            type = BackendServer.map("name", typeName, "contractList", new ArrayList<Object>());
            types.add(type);
        }
        String id = BackendServer.newId();
        ((List<Object>) type.get("contractList")).add(BackendServer.map("contractId", id, "contractNo", contractNo, "name", name,
                "contractType", contractType));
        return id;
    }
}
