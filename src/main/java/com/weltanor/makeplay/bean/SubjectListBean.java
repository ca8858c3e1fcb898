/*
 * Extends BaseBean with a list of subjects, each with an id and a name.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class SubjectListBean extends BaseBean {
    public List<SubjectM> subjectList;

    public class SubjectM {
        public String subjectId;
        public String subjectName;
    }
}
