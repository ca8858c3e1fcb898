/*
 * Paged list of track points; each point keeps its id, did, coordinates, times, locate mode,
 * radius, direction, speed and height as strings, with both create_time and createTime fields
 * present.
 */
package com.weltanor.makeplay.sendCar.bean;

import java.util.List;

public class QueryTrackBean {

    public int totalCount;
    public int pageCount;
    public int pageNo;

    public class TrackListBean {
        public String id;
        public String did;
        public String longitude;
        public String latitude;
        public String create_time;
        public String createTime;
        public String loc_time;
        public String locate_mode;
        public String radius;
        public String direction;
        public String speed;
        public String height;
    }

    public List<TrackListBean> trackList;

}
