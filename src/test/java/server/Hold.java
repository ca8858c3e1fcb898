package server;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Holds the running stand-in's answers to some paths until released, as a slow network does. The
 * stand-in answers one request at a time, so requests after a held one wait as well.
 */
public class Hold {

    private final BackendServer server;
    private final Map<String, BackendServer.Handler> answers = new HashMap<String, BackendServer.Handler>();
    private final CountDownLatch released = new CountDownLatch(1);

    private Hold(BackendServer server) {
        this.server = server;
    }

    /** From now on, requests to these paths (e.g. "clipFacade/obtainClipPropInfo") are answered only after release(). */
    public static Hold answers(BackendServer server, String... paths) {
        final Hold hold = new Hold(server);
        for (String path : paths) {
            final BackendServer.Handler answer = server.routes.get("/interface/" + path);
            hold.answers.put("/interface/" + path, answer);
            server.routes.put("/interface/" + path, r -> {
                try {
                    hold.released.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return answer.handle(r);
            });
        }
        return hold;
    }

    /** Answers what was held, and the paths are answered at once again. */
    public void release() {
        server.routes.putAll(answers);
        released.countDown();
    }
}
