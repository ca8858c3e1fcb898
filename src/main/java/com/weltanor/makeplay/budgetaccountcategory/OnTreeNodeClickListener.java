/*
 * Callback receiving a tapped tree node together with its list position.
 */
package com.weltanor.makeplay.budgetaccountcategory;

public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}
