/*
 * Response holder with a success flag, a message and a nested object of four string lists; all
 * fields are public and filled from outside.
 */
package com.weltanor.makeplay.quarterage.bean;

import java.util.ArrayList;

public class LogTitleListBean {

    public boolean success;
    public String message;
    public LogTileListBean logTileList;


    public static class LogTileListBean {
        public ArrayList<String> noList;
        public ArrayList<String> hotelList;
        public ArrayList<String> roleList;
        public ArrayList<String> nameList;
    }

}
