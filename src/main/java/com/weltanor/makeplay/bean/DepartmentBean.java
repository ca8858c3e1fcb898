/*
 * Serializable list of departments, each with an id, a name and a score held as a string.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentBean implements Serializable {
    public List<DepartmentM> departmentList;

    public class DepartmentM implements Serializable {
        /**
         * Text, not a number; parse it before ranking.
         */
        public String score;
        public String departmentId;
        public String departmentName;
    }
}
