/*
 * Implements the spinner selection callback with both methods empty, so a spinner given this
 * listener reacts to no selection; the activity passed in is only kept in a field.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

public class SpinnerListener implements OnItemSelectedListener {

    private Activity activity;

    public SpinnerListener(Activity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
}
