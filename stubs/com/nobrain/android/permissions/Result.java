// Stand-in for the nobrain "android-permissions" Result: maps the answer to a registered request code to its actions.
package com.nobrain.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Result {

    public interface Action0 {
        void call();
    }

    public interface Action1 {
        void call(String[] deniedPermissions, String[] deniedPermissionsNeverAskAgain);
    }

    private final Activity activity;
    private final Map<Integer, String[]> permissions = new HashMap<>();
    private final Map<Integer, Action0> grantedActions = new HashMap<>();
    private final Map<Integer, Action1> deniedActions = new HashMap<>();

    Result(Activity activity) {
        this.activity = activity;
    }

    public Result addPermissions(int requestCode, String... permissions) {
        this.permissions.put(requestCode, permissions);
        return this;
    }

    public Result putActions(int requestCode, Action0 granted, Action1 denied) {
        grantedActions.put(requestCode, granted);
        deniedActions.put(requestCode, denied);
        return this;
    }

    /** Every permission registered for the code must be granted in the answer; one missing from it counts as denied. */
    public void result(int requestCode, String[] permissions, int[] grantResults) {
        if (!this.permissions.containsKey(requestCode)) {
            return;
        }
        List<String> answered = Arrays.asList(permissions);
        List<String> denied = new ArrayList<>();
        List<String> neverAskAgain = new ArrayList<>();
        for (String permission : this.permissions.get(requestCode)) {
            int index = answered.indexOf(permission);
            if (index < 0 || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    neverAskAgain.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            grantedActions.get(requestCode).call();
        } else {
            deniedActions.get(requestCode).call(denied.toArray(new String[0]), neverAskAgain.toArray(new String[0]));
        }
    }
}
