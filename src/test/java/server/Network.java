package server;

/**
 * Answers a path of the running stand-in a while late, as over a phone's network, for a screen
 * that fills its tabs from the answer: by then it has laid them out. A local answer can come
 * before that, and then the tabs stay empty.
 */
public class Network {

    /** Returns what puts the path's answer back in time. */
    public static Runnable slow(final BackendServer server, final String path) {
        final BackendServer.Handler answer = server.routes.get(path);
        server.routes.put(path, r -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return answer.handle(r);
        });
        return () -> server.routes.put(path, answer);
    }
}
