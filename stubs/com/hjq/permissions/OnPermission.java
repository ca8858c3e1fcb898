// Stand-in for XXPermissions' com.hjq.permissions.OnPermission (not served by the registry): the
// answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** isAll is true when every asked permission is granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** quick is true when a denied permission is no longer asked for ("don't ask again"). */
    void noPermission(List<String> denied, boolean quick);
}
