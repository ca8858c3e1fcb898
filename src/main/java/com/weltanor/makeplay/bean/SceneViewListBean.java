/*
 * Wraps a list of location summaries, each with day and night counts, a page count, a city and an
 * address.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class SceneViewListBean implements Serializable {
    public List<SceneViewM> sceneViewList;

    /**
     * A non-static inner class that is Serializable, so serializing one entry also writes its
     * enclosing SceneViewListBean through the hidden outer reference.
     */
    public class SceneViewM implements Serializable {
        public String roleids;
        public String d_n;
        public String vName;
        public int DAY;
        public int night;
        public int value2;
        public int siteNum;
        public double pageCount;
        public String vCity;
        public String vAddress;
        public String location;
        public String id;
    }
}
