/*
 * Turns the label picked in the private-status spinner into a StatutParticulier value and passes
 * it to the form that built the listener, so the form's status follows each new choice. The
 * spinner holds display text, so EnumTypeHelper maps that text back to the enum using the
 * application context.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.spinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.raldario.devisdroid.domain.nomenclatures.StatutParticulier;
import com.raldario.devisdroid.guiandroid.activity.FormulaireCoordonneesUtilisateurAware;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;

public class SpinnerStatutParticulierUtilisateurListener implements OnItemSelectedListener {

    private FormulaireCoordonneesUtilisateurAware activity;

    public SpinnerStatutParticulierUtilisateurListener(FormulaireCoordonneesUtilisateurAware activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The lookup works on the text shown, taken from the item's toString(); a null item at
        // this position would throw a NullPointerException before any lookup.
        String valeurAfficheeDansSpinner = parent.getItemAtPosition(pos).toString();
        StatutParticulier statutParticulierUtilisateur = EnumTypeHelper.getSatutParticulierUtilisateurFromValeureAffichee(valeurAfficheeDansSpinner, activity.getApplicationContext());
        // The form receives whatever the helper returns for this text.
        activity.setStatutParticulier(statutParticulierUtilisateur);
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
        //TODO : a definir pourquoi et quand cette methode est appelée.
    }
}
