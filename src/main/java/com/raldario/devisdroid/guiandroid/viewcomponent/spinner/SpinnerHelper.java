/*
 * Selects the spinner entry whose text equals a given value, so a form can open with a stored
 * value already chosen.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.spinner;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpinnerHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(SpinnerHelper.class);

    public static void initSpinnerAvec(String valeureAAfficher, Spinner spinner) {
        // The cast requires the spinner's adapter to be an ArrayAdapter; any other adapter throws
        // a ClassCastException here.
        ArrayAdapter adapter = (ArrayAdapter) spinner.getAdapter();
        int positionDansListeDeroulante = adapter.getPosition(valeureAAfficher);
        spinner.setSelection(positionDansListeDeroulante);
    }
}
