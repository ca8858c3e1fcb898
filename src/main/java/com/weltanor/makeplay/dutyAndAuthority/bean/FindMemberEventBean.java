/*
 * Carries no fields or methods, so only its type tells receivers anything.
 */
package com.weltanor.makeplay.dutyAndAuthority.bean;

public class FindMemberEventBean {
}
