package permission;

import android.content.Context;

public final class PermissionChecker {
    private PermissionChecker() {
    }

    // 0 when the app holds the permission, -1 when it does not.
    public static final int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
