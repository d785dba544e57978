package com.raldario.devisdroid.guiandroid.viewcomponent.spinner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * Remplit les listes déroulantes d'une page ou d'une pop-up avec des valeurs affichées.
 */
public class SpinnerFactory {

    private Context context;

    public SpinnerFactory(Context context) {
        this.context = context;
    }

    /**
     * Remplit le spinner de la page avec les valeurs et lui associe le listener
     */
    public Spinner create(int idSpinner, List<String> valeurs, AdapterView.OnItemSelectedListener listener) {
        return init((Spinner) ((Activity) context).findViewById(idSpinner), valeurs, listener);
    }

    /**
     * Remplit le spinner de la pop-up avec les valeurs et lui associe le listener
     */
    public Spinner createForDialog(Dialog dialog, int idSpinner, List<String> valeurs, AdapterView.OnItemSelectedListener listener) {
        return init((Spinner) dialog.findViewById(idSpinner), valeurs, listener);
    }

    private Spinner init(Spinner spinner, List<String> valeurs, AdapterView.OnItemSelectedListener listener) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, valeurs);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(listener);
        return spinner;
    }
}
