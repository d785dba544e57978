/*
 * Turns the label picked in the family-type spinner into a TypeFamille value and stores it on the
 * form that built the listener. Only the dialog's context is used from the dialog; unlike the
 * element-type listener, no view of the dialog changes here.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.spinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.raldario.devisdroid.domain.nomenclatures.TypeFamille;
import com.raldario.devisdroid.guiandroid.activity.FormulaireElementEtFamilleAware;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;

public class SpinnerTypeFamillesListener implements OnItemSelectedListener {

    private DevisDroidPopUp dialog;
    private FormulaireElementEtFamilleAware activity;

    public SpinnerTypeFamillesListener(DevisDroidPopUp dialog, FormulaireElementEtFamilleAware activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The item's toString() is the displayed text; a null item at this position would throw a
        // NullPointerException.
        String valeurAfficheeDansSpinner = parent.getItemAtPosition(pos).toString();
        TypeFamille typeFamille = EnumTypeHelper.getTypeFamilleFromValeureAffichee(valeurAfficheeDansSpinner, dialog.getContext());
        // The family type on the form is replaced on every selection.
        activity.setTypeFamille(typeFamille);
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
        //TODO : a definir pourquoi et quand cette methode est appelée.
    }
}
