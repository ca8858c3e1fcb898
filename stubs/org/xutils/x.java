// Stand-in for xUtils3's entry class org.xutils.x (not served by the registry): its HTTP manager,
// its view injector and the set-up that the Application calls.
package org.xutils;

import android.app.Application;

public final class x {

    private static final HttpManager HTTP = new HttpManager();
    private static final ViewInjector VIEW = new ViewInjector();
    static boolean debug;

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static class Ext {
        private Ext() {
        }

        /** The stand-in keeps no application-wide state, so there is nothing to set up. */
        public static void init(Application app) {
        }

        /** In debug mode every request is logged. */
        public static void setDebug(boolean debug) {
            x.debug = debug;
        }
    }
}
