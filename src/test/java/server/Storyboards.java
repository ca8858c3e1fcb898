package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Puts storyboard shots into a crew of the running stand-in, as the web side does. */
public class Storyboards {

    /** A shot of the scene with one picture and the given fields (sceneType, shootMethod, angle, voice, content, remark); returns its id. */
    public static String add(BackendServer server, String crewId, String seriesViewNo, int lensNo, long timeLength, String... keysAndValues) {
        Map<String, Object> shot = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            shot.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        shot.put("storybordId", BackendServer.newId());
        shot.put("seriesViewNo", seriesViewNo);
        shot.put("lensNo", lensNo);
        shot.put("timeLength", timeLength);
        shot.put("pictures", new ArrayList<String>(Arrays.asList(server.save("storyboard", new byte[] {1, 2, 3}))));
        MakeupRoutes.STORYBOARDS.computeIfAbsent(crewId, k -> new ArrayList<Map<String, Object>>()).add(shot);
        return (String) shot.get("storybordId");
    }
}
