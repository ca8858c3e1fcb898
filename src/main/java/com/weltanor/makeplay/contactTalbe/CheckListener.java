/*
 * Callback that reports a checkbox's new checked state together with its index.
 */
package com.weltanor.makeplay.contactTalbe;

/**
 * 将checkbox的状态回调出去
 */
public interface CheckListener {
    void check(int index, boolean isChecked);
}
