/*
 * Callback that receives a clicked view's id and its adapter position.
 */
package com.weltanor.makeplay.contactTalbe;

public interface RvListener {
    public void onItemClick(int viewId, int position);
}
