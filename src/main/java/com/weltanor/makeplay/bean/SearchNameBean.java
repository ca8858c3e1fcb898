/*
 * Lists people to choose from, each with a name, fletter and position, all as text.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class SearchNameBean {
    public List<nameM> toSelectPeopleList;

    public class nameM {
        public String name;
        public String fletter;
        public String position;
    }
}
