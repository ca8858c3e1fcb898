/*
 * One month label with its day strings.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class DateBeanLaterStage {

    public String months;

    public List<String> days;

    @Override
    public String toString() {
        // Uses exactly DateBeanFilmed's format, so a log line can't tell the two types apart.
        return "DateBean{" +
                "Month='" + months + '\'' +
                ", days=" + days +
                '}';
    }

}
