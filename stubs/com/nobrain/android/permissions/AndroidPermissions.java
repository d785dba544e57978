// Stand-in for the nobrain "android-permissions" library (1.1.0): entry points of the checker and of the result mapper.
package com.nobrain.android.permissions;

import android.app.Activity;

public class AndroidPermissions {

    public static Checker check(Activity activity) {
        return new Checker(activity);
    }

    public static Result result(Activity activity) {
        return new Result(activity);
    }
}
