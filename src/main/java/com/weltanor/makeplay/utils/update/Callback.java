/*
 * Single-method hook through which a dialog reports an integer choice to its owner.
 */
package com.weltanor.makeplay.utils.update;

public interface Callback {
	void callback(int value);
}
