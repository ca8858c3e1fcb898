/*
 * One month label with its day strings.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class DateBeanFilmed {

    public String months;

    public List<String> days;

    @Override
    public String toString() {
        // Example: months "3" and days ["1","2"] give DateBean{Month='3', days=[1, 2]}.
        return "DateBean{" +
                "Month='" + months + '\'' +
                ", days=" + days +
                '}';
    }

}
