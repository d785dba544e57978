/*
 * Switches the user form between professional and private layouts when the user-type spinner
 * changes. The displayed text is compared with the labels EnumTypeHelper gives for PROFESSIONNEL
 * and PARTICULIER. The professional branch shows the company name, SIRET, capital, VAT, logo and
 * pro-status views and hides the private-status spinner. The private branch hides those views,
 * shows the private-status spinner and the name asterisk, and each branch sets the form's
 * professional flag to match.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.spinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.raldario.devisdroid.domain.nomenclatures.TypeUtilisateur;
import com.raldario.devisdroid.guiandroid.activity.FormulaireCoordonneesUtilisateurAware;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.hotelinvoice.R;

public class SpinnerTypeUtilisateurListener implements OnItemSelectedListener {

    private FormulaireCoordonneesUtilisateurAware activity;

    public SpinnerTypeUtilisateurListener(FormulaireCoordonneesUtilisateurAware activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        //TODO extraire cette methode
        String valeurAfficheeDansSpinner = parent.getItemAtPosition(pos).toString();
        TypeUtilisateur typeUtilisateur = EnumTypeHelper.getTypeUtilisateurFromValeureAffichee(valeurAfficheeDansSpinner, activity.getApplicationContext());
        // The branch is chosen by string equality with each type's label in the application
        // context. Text equal to the PROFESSIONNEL label takes the first branch. Text matching
        // neither label leaves every view and the flag as they were.
        if (EnumTypeHelper.getValeur(TypeUtilisateur.PROFESSIONNEL, activity.getApplicationContext()).equals(valeurAfficheeDansSpinner)) {
            // These ten views, from the company name through the logo button, are the ones the
            // private branch hides again.
            VisibiliteHelper.rendVisible(R.id.tvNomEntrepriseArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.edtNomEntrepriseArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.ivAsteriskRougeNomEntrepriseArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.tvSiretCapitalEtCodeTVAArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.edtSiretArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.edtCapital, activity);
            VisibiliteHelper.rendVisible(R.id.edtCodeTVA, activity);
            VisibiliteHelper.rendVisible(R.id.tvLogoArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.ivLogoFormArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.buttonModifierLogo, activity);
            // The name asterisk is hidden with rendInvisible, while every other view this listener
            // hides goes through rendInvisibleEtSupprimeEspace.
            VisibiliteHelper.rendInvisible(R.id.ivAsteriskRougeNomEtPrenomArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.spinnerStatutProArtisan, activity);
            // Each branch shows one status spinner and hides the other, so only the status
            // matching the user type is offered.
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.spinnerStatutParticulierArtisan, activity);
            // The form's flag is set to match the layout just applied; it is the only form state
            // this listener writes.
            activity.setUtilisateurProfessionnel(true);
        } else if (EnumTypeHelper.getValeur(TypeUtilisateur.PARTICULIER, activity.getApplicationContext()).equals(valeurAfficheeDansSpinner)) {
            // This branch hides the same ten views the professional branch shows, so switching
            // back and forth always restores the matching set.
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvNomEntrepriseArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtNomEntrepriseArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.ivAsteriskRougeNomEntrepriseArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvSiretCapitalEtCodeTVAArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtSiretArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtCapital, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtCodeTVA, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLogoArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.ivLogoFormArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonModifierLogo, activity);
            // For a private user the asterisk beside the name is shown, the reverse of the
            // professional branch.
            VisibiliteHelper.rendVisible(R.id.ivAsteriskRougeNomEtPrenomArtisan, activity);
            VisibiliteHelper.rendVisible(R.id.spinnerStatutParticulierArtisan, activity);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.spinnerStatutProArtisan, activity);
            // The form's flag is set to false so it matches the private layout.
            activity.setUtilisateurProfessionnel(false);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
        //TODO : a definir pourquoi et quand cette methode est appelée.
    }
}
