/*
 * Turns the label picked in the professional-status spinner into a StatutPro value and passes it
 * to the form that built the listener. Because the spinner holds display text, EnumTypeHelper maps
 * it back to the enum with the application context, and the form's status is replaced on every
 * selection.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.spinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.raldario.devisdroid.domain.nomenclatures.StatutPro;
import com.raldario.devisdroid.guiandroid.activity.FormulaireCoordonneesUtilisateurAware;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;

public class SpinnerStatutProUtilisateurListener implements OnItemSelectedListener {

    private FormulaireCoordonneesUtilisateurAware activity;

    public SpinnerStatutProUtilisateurListener(FormulaireCoordonneesUtilisateurAware activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The lookup uses the item's toString(), the text the user sees; a null item at this
        // position would throw a NullPointerException.
        String valeurAfficheeDansSpinner = parent.getItemAtPosition(pos).toString();
        StatutPro statutProUtilisateur = EnumTypeHelper.getSatutProUtilisateurFromValeureAffichee(valeurAfficheeDansSpinner, activity.getApplicationContext());
        // The form receives whatever the helper returns for this text.
        activity.setStatutPro(statutProUtilisateur);
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
        //TODO : a definir pourquoi et quand cette methode est appelée.
    }
}
