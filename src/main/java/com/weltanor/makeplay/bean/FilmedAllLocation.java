/*
 * List of entries, each a charactor string with its own list of strings.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class FilmedAllLocation {

    public List<LocationList> locationList;

    public class LocationList {
        public String charactor;
        public List<String> charactorList;

    }
}
