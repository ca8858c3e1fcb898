// Stand-in for xUtils3's view injector (org.xutils.ViewInjector). No class of the app carries
// @ContentView, @ViewInject or @Event, so there is nothing to bind.
package org.xutils;

import android.app.Activity;

public final class ViewInjector {

    public void inject(Activity activity) {
    }
}
