/*
 * Plain data holder read and written only through its getters and setters, which check no value.
 */
package com.weltanor.makeplay.approval;

/**
 * 款项明细某一行（positionid）选定的预算科目 id 和名称
 */
public class StorageAccountId {
    /**
     * Stays 0 until set, so a fresh object refers to row 0, while id and name stay null.
     */
    private int positionid;
    private String id;
    private String name;

    public int getPositionid() {
        return positionid;
    }

    public void setPositionid(int positionid) {
        this.positionid = positionid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
