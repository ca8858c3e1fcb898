/*
 * Holds room occupancy rows with their price and a list of room types, each as a non-static inner
 * Serializable class with string fields.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class RoomDetailBean implements Serializable {

    public List<livingM> livingList;
    public List<roomTypeM> roomTypeList;

    public class livingM implements Serializable {
        public String roomNo;
        public String roomType;
        public String roomPrice;
        public String peopleName;
    }

    public class roomTypeM implements Serializable {
        public String roomType;
    }
}
