// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions, not served by the registry):
// checks and requests runtime permissions through the platform's permission API, the answer
// coming back through a headless fragment.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Nothing here checks that the asked permissions are declared in the manifest. The library's
     * request fails loudly for an undeclared one, while this stub asks anyway and the platform
     * answers with a denial.
     */
    public void request(OnPermission callback) {
        if (isHasPermission(activity, permissions.toArray(new String[0]))) {
            callback.hasPermission(permissions, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** Asks for the permissions once added, hands on the answer and removes itself. */
    public static final class PermissionFragment extends Fragment {
        String[] permissions;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Re-created by the system after the request that made it: nobody waits for it.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    quick |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, quick);
            }
        }
    }
}
