// Stand-in for the nobrain "android-permissions" Checker: asks the Activity whether every permission is granted.
package com.nobrain.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

public class Checker {

    public interface Action0 {
        void call(String[] permissions);
    }

    public interface Action1 {
        void call(String[] permissions);
    }

    private final Activity activity;
    private String[] permissions;
    private Action0 hasPermissions;
    private Action1 noPermissions;

    Checker(Activity activity) {
        this.activity = activity;
    }

    public Checker permissions(String... permissions) { this.permissions = permissions; return this; }
    public Checker hasPermissions(Action0 action) { this.hasPermissions = action; return this; }
    public Checker noPermissions(Action1 action) { this.noPermissions = action; return this; }

    public void check() {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                noPermissions.call(permissions);
                return;
            }
        }
        hasPermissions.call(permissions);
    }
}
