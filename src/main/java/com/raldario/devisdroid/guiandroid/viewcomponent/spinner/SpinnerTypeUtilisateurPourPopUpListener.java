/*
 * Switches the user popup between professional and private layouts when its user-type spinner
 * changes, working on the dialog's views instead of an activity's. It compares the displayed text
 * with the PROFESSIONNEL and PARTICULIER labels from EnumTypeHelper. Each branch shows one set of
 * company, SIRET, capital, VAT and logo views and one status spinner and hides the other, then
 * sets the popup's professional flag. The dialog supplies views and context while PopUpUtilisateur
 * keeps the flag, so both come from the constructor.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.spinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.raldario.devisdroid.domain.nomenclatures.TypeUtilisateur;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpUtilisateur;
import com.raldario.hotelinvoice.R;

public class SpinnerTypeUtilisateurPourPopUpListener implements OnItemSelectedListener {

    private DevisDroidPopUp dialog;
    private PopUpUtilisateur popUpUtilisateur;

    public SpinnerTypeUtilisateurPourPopUpListener(DevisDroidPopUp dialog, PopUpUtilisateur popUpUtilisateur) {
        this.dialog = dialog;
        this.popUpUtilisateur = popUpUtilisateur;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String valeurAfficheeDansSpinner = parent.getItemAtPosition(pos).toString();
        // The dialog's context resolves the labels, so the comparison below uses the same
        // resources as the spinner's text.
        TypeUtilisateur typeUtilisateur = EnumTypeHelper.getTypeUtilisateurFromValeureAffichee(valeurAfficheeDansSpinner, dialog.getContext());
        //TODO extraire cette methode
        if (EnumTypeHelper.getValeur(TypeUtilisateur.PROFESSIONNEL, dialog.getContext()).equals(valeurAfficheeDansSpinner)) {
            // Unlike the form version, this layout has separate views for the SIRET caption and
            // for the capital and VAT caption, so eleven views are shown here.
            VisibiliteHelper.rendVisible(R.id.tvNomEntrepriseArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.edtNomEntrepriseArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.ivAsteriskRougeNomEntrepriseArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.tvSiretArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.edtSiretArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.tvCapitalEtCodeTVAArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.edtCapital, dialog);
            VisibiliteHelper.rendVisible(R.id.edtCodeTVA, dialog);
            VisibiliteHelper.rendVisible(R.id.tvLogoArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.ivLogoFormArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.buttonModifierLogo, dialog);
            // The name asterisk is the only view this listener hides with rendInvisible; every
            // other hidden view uses rendInvisibleEtSupprimeEspace.
            VisibiliteHelper.rendInvisible(R.id.ivAsteriskRougeNomArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.spinnerStatutProArtisan, dialog);
            // Only one status spinner is visible after either branch, so the status offered always
            // matches the user type.
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.spinnerStatutParticulierArtisan, dialog);
            // The popup's flag is set to match the layout just applied; it is the only popup state
            // this listener writes.
            popUpUtilisateur.setUtilisateurProfessionnel(true);
        } else if (EnumTypeHelper.getValeur(TypeUtilisateur.PARTICULIER, dialog.getContext()).equals(valeurAfficheeDansSpinner)) {
            // These are the same eleven ids the professional branch shows, so switching back and
            // forth always restores the matching set.
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvNomEntrepriseArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtNomEntrepriseArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.ivAsteriskRougeNomEntrepriseArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvSiretArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtSiretArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvCapitalEtCodeTVAArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtCapital, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtCodeTVA, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLogoArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.ivLogoFormArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonModifierLogo, dialog);
            // For a private user the asterisk beside the name is shown, the reverse of the
            // professional branch.
            VisibiliteHelper.rendVisible(R.id.ivAsteriskRougeNomArtisan, dialog);
            VisibiliteHelper.rendVisible(R.id.spinnerStatutParticulierArtisan, dialog);
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.spinnerStatutProArtisan, dialog);
            // The popup's flag is set to false so it matches the private layout.
            popUpUtilisateur.setUtilisateurProfessionnel(false);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
        //TODO : a definir pourquoi et quand cette methode est appelée.
    }
}
