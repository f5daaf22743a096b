package compat;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for androidx's permission check (androidx is not served here): asks the context
 * whether this process holds the permission.
 */
public final class PermissionCompat {

    private PermissionCompat() {
    }

    /** Returns 0 (PERMISSION_GRANTED) when granted, -1 otherwise. */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
