/*
 * Turns the label picked in the professional-status spinner of the user popup into a StatutPro
 * value and stores it on that popup. It follows the form version step for step, but takes its
 * context from the popup's getContext() and writes to PopUpUtilisateur.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.spinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.raldario.devisdroid.domain.nomenclatures.StatutPro;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpUtilisateur;

public class SpinnerStatutProUtilisateurPourPopUpListener implements OnItemSelectedListener {

    private PopUpUtilisateur popUpUtilisateur;

    public SpinnerStatutProUtilisateurPourPopUpListener(PopUpUtilisateur popUpUtilisateur) {
        this.popUpUtilisateur = popUpUtilisateur;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The enum comes from the displayed text via toString(); a null item at this position
        // would throw a NullPointerException.
        String valeurAfficheeDansSpinner = parent.getItemAtPosition(pos).toString();
        StatutPro statutProUtilisateur = EnumTypeHelper.getSatutProUtilisateurFromValeureAffichee(valeurAfficheeDansSpinner, popUpUtilisateur.getContext());
        // The popup that built the listener receives the status, not an activity.
        popUpUtilisateur.setStatutPro(statutProUtilisateur);
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
        //TODO : a definir pourquoi et quand cette methode est appelée.
    }
}
