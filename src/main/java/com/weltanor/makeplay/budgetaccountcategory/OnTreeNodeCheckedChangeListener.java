/*
 * Callback receiving the list position whose check state changed.
 */
package com.weltanor.makeplay.budgetaccountcategory;

public interface OnTreeNodeCheckedChangeListener {
    void onCheckChange(int position);
}
