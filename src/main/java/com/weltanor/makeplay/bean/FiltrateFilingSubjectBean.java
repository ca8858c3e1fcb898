/*
 * Holds a single subject string with no other state.
 */
package com.weltanor.makeplay.bean;

public class FiltrateFilingSubjectBean {
    public String subject;
}
