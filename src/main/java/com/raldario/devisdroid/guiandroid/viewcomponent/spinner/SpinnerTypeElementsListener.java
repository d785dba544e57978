/*
 * Reacts to a new element type in the element popup. It maps the displayed label to a Type,
 * relabels the unit price and unit cost captions from resource keys that Type supplies, records
 * the type on the form, then shows the name part of the dialog and hides its price part. The
 * dialog supplies views and context, and the form keeps the chosen type, so both must be given to
 * the constructor.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.spinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;

import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.guiandroid.activity.FormulaireElementEtFamilleAware;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteFormulaireHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.hotelinvoice.R;

public class SpinnerTypeElementsListener implements OnItemSelectedListener {

    private DevisDroidPopUp dialog;
    private FormulaireElementEtFamilleAware activity;

    public SpinnerTypeElementsListener(DevisDroidPopUp dialog, FormulaireElementEtFamilleAware activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String valeurAfficheeDansSpinner = parent.getItemAtPosition(pos).toString();
        // The dialog's context is used for the lookup, so the label must be resolved against the
        // same resources the spinner was filled from.
        Type typeElement = EnumTypeHelper.getTypeFromValeureAffichee(valeurAfficheeDansSpinner, dialog.getContext());

        // findViewById returns null when the dialog's layout lacks these ids, and the setText
        // calls below would then throw a NullPointerException.
        TextView tvPrixUnitaire = (TextView) dialog.findViewById(R.id.tvPrixUnitaire);
        TextView tvPrixDeRevientUnitaire = (TextView) dialog.findViewById(R.id.tvPrixDeRevientUnitaire);
        // Each Type carries its own resource keys for the two captions, so the labels change with
        // the type without any switch here.
        tvPrixUnitaire.setText(ResourcesHelper.getTextPrClef(typeElement.getClefRessourceTextPourLabelPrixUnitaire(), dialog.getContext()));
        tvPrixDeRevientUnitaire.setText(ResourcesHelper.getTextPrClef(typeElement.getClefRessourceTextPourLabelPrixDeRevient(), dialog.getContext()));
        activity.setTypeElement(typeElement);
        // Each type change shows the name part and hides the price part, whatever was visible
        // before.
        VisibiliteFormulaireHelper.affichePartieConcernantLeNom(dialog);
        VisibiliteFormulaireHelper.cachePartieConcernantLePrix(dialog);
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
        //TODO : a definir pourquoi et quand cette methode est appelée.
    }
}
