/*
 * Holds two nullable name strings in a class that does not extend BaseEvent.
 */
package com.weltanor.makeplay.bean.eventbus;

public class EvaluateCrewEventBean {
    //搜索同事名字
    public String searchCrewName;

    public String toEvalatePersonName;
}
