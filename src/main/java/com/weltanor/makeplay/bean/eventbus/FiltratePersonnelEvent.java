/*
 * Personnel filter whose age bounds are stored as Strings, not numbers, and stay null until set.
 */
package com.weltanor.makeplay.bean.eventbus;

public class FiltratePersonnelEvent extends BaseEvent {
    //性别
    public String sex;

    //最小年龄
    public String minAge;

    //最大年龄
    public String maxAge;

    //职位名称
    public String likePositionName;

}
