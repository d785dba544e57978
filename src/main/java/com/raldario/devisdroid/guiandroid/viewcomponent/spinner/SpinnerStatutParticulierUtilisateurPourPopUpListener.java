/*
 * Turns the label picked in the private-status spinner of the user popup into a StatutParticulier
 * value and stores it on that popup. It mirrors the form listener, but takes its context from the
 * popup's getContext() and writes to PopUpUtilisateur instead of a form activity.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.spinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.raldario.devisdroid.domain.nomenclatures.StatutParticulier;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpUtilisateur;

public class SpinnerStatutParticulierUtilisateurPourPopUpListener implements OnItemSelectedListener {

    private PopUpUtilisateur popUpUtilisateur;

    public SpinnerStatutParticulierUtilisateurPourPopUpListener(PopUpUtilisateur popUpUtilisateur) {
        this.popUpUtilisateur = popUpUtilisateur;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The enum is found from the displayed text via toString(); a null item at this position
        // would throw a NullPointerException.
        String valeurAfficheeDansSpinner = parent.getItemAtPosition(pos).toString();
        StatutParticulier statutParticulierUtilisateur = EnumTypeHelper.getSatutParticulierUtilisateurFromValeureAffichee(valeurAfficheeDansSpinner, popUpUtilisateur.getContext());
        // The value goes to the popup that built the listener, not to an activity.
        popUpUtilisateur.setStatutParticulier(statutParticulierUtilisateur);
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
        //TODO : a definir pourquoi et quand cette methode est appelée.
    }
}
