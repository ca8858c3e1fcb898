package com.weltanor.makeplay;

import android.widget.AdapterView;

/** What a list shows: the texts of each of its adapter's rows, a line each. */
public class Lists {

    public static String shown(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Start.texts(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }
}
