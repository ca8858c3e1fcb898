package server;

import java.util.HashMap;
import java.util.Map;

/** Puts scenes into a crew of the running stand-in, as the web side's import of a script does. */
public class Scenes {

    /** Returns the scene's viewId. */
    public static String add(BackendServer server, String crewId, String... keysAndValues) {
        Map<String, String> view = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            view.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        view.put("viewId", BackendServer.newId());
        server.crew(crewId).views.add(view);
        return view.get("viewId");
    }
}
