/*
 * Holds one list of function room name strings.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class FunctionBean {
    public List<String> functionRoomList;
}
