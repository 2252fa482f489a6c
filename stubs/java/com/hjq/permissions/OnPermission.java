// Stand-in for XXPermissions' OnPermission (not served here): the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** granted holds the permissions held; isAll is true when all requested ones are. */
    void hasPermission(List<String> granted, boolean isAll);

    /** denied holds the permissions not held; quick is true when the system will not ask again. */
    void noPermission(List<String> denied, boolean quick);
}
